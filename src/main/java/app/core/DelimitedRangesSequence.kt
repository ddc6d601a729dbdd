package app.core

/**
 * Ranges of [input] between the delimiters that [getNextMatch] finds, searching from [startIndex].
 * [getNextMatch] returns the index and length of the next delimiter at or after the given index, or
 * null when there is none. A positive [limit] caps the number of ranges.
 */
internal class DelimitedRangesSequence(
    val input: CharSequence,
    val startIndex: Int,
    val limit: Int,
    val getNextMatch: CharSequence.(currentIndex: Int) -> Pair<Int, Int>?
)
