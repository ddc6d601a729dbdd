/*
 * Compares the package's own collection helpers, which share names with Kotlin's standard
 * functions, against Kotlin's results: map builders, array conversion, a delimited-range sequence
 * with its iterator, and javaObjectType. Inside this package, unqualified calls such as mapOf
 * resolve to the package's versions. The kotlin.collections-qualified calls supply the reference
 * results.
 */
package app.core

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Test

class KotlinHelpersTest {

    /** Reports [size] elements but yields [items]. */
    private class MisreportedCollection(override val size: Int, private val items: List<String>) : AbstractCollection<String>() {
        override fun iterator(): Iterator<String> = items.iterator()
    }

    @Test
    fun shadowedMapBuildersGiveKotlinsResults() {
        val map = mapOf("b" to 2, "a" to 1, "c" to 3)
        assertEquals(kotlin.collections.mapOf("b" to 2, "a" to 1, "c" to 3), map)
        // Key order follows insertion, not sorting.
        assertEquals(listOf("b", "a", "c"), map.keys.toList())
        assertEquals(kotlin.collections.mapOf("k" to 1), mapOf("k" to 1))
        // Empty builders must return Kotlin's shared empty-map instance itself, checked by
        // identity.
        assertSame(kotlin.collections.emptyMap<String, Int>(), mapOf<String, Int>())
        assertSame(kotlin.collections.emptyMap<String, Int>(), emptyMap<String, Int>())
        // The expected values fit n + 1 below 3 and n + n / 3 from 3 up: 0 → 1, 2 → 3, 3 → 4 and 6
        // → 8.
        assertEquals(listOf(1, 3, 4, 8), listOf(0, 2, 3, 6).map { mapCapacity(it) })
    }

    @Test
    fun collectionToArrayFollowsWhatTheIteratorYields() {
        // Array length follows the iterator, not size. A reported 5 with 3 items gives 3, a
        // reported 2 with 4 items gives 4, and no items give an empty array.
        assertArrayEquals(arrayOf("a", "b", "c"), toArray(MisreportedCollection(5, listOf("a", "b", "c"))))
        assertArrayEquals(arrayOf("a", "b", "c", "d"), toArray(MisreportedCollection(2, listOf("a", "b", "c", "d"))))
        assertEquals(0, toArray(MisreportedCollection(3, emptyList())).size)

        val roomy: Array<Any?> = arrayOf("x", "x", "x", "x")
        // A target that is big enough is returned itself, filled from the front with a null after
        // the last element. Later slots keep their old values.
        assertSame(roomy, toArrayInto(listOf("a", "b"), roomy))
        assertArrayEquals(arrayOf("a", "b", null, "x"), roomy)

        val small = arrayOfNulls<String>(1) as Array<Any?>
        // A target that is too small is replaced by a new array with the same component type
        // (String here), sized to what the iterator yields.
        val grown = toArrayInto(MisreportedCollection(4, listOf("a", "b", "c")), small)
        assertEquals(String::class.java, grown.javaClass.componentType)
        assertArrayEquals(arrayOf("a", "b", "c"), grown)
    }

    /**
     * The finder returns the next delimiter index paired with the delimiter's length from
     * currentIndex, or null when no delimiter is left. The substring of each resulting range is
     * collected.
     */
    private fun ranges(input: String, delimiter: String, limit: Int = 0, startIndex: Int = 0): List<String> {
        val sequence = DelimitedRangesSequence(input, startIndex, limit) { currentIndex ->
            indexOf(delimiter, currentIndex).let { if (it < 0) null else it to delimiter.length }
        }
        val result = mutableListOf<String>()
        DelimitedRangeIterator(sequence).forEach { result.add(input.substring(it)) }
        return result
    }

    @Test
    fun delimitedRangesMatchSplit() {
        // Expected lists come from String.split: empty fields are kept, limit 2 leaves the rest in
        // the second piece, and an empty delimiter splits between every character.
        assertEquals("a,b,,c".split(","), ranges("a,b,,c", ","))
        assertEquals("a,b,,c,".split(",", limit = 2), ranges("a,b,,c,", ",", limit = 2))
        assertEquals("ab".split(""), ranges("ab", ""))
        // Starting at index 4 skips "a,b,", so the ranges are c and the empty tail after the final
        // comma.
        assertEquals(listOf("c", ""), ranges("a,b,c,", ",", startIndex = 4))

        // Even empty input yields one empty range, 0..-1, after which the iterator is exhausted
        // and a further next throws NoSuchElementException.
        val iterator = DelimitedRangeIterator(DelimitedRangesSequence("", 0, 0) { null })
        assertEquals(0..-1, iterator.next())
        assertFalse(iterator.hasNext())
        try {
            iterator.next()
            throw AssertionError()
        } catch (expected: NoSuchElementException) {
        }
    }

    @Test
    fun javaObjectTypeBoxesPrimitives() {
        // javaObjectType maps a primitive class to its boxed class and leaves a reference class
        // unchanged.
        assertSame(java.lang.Integer::class.java, Int::class.javaPrimitiveType!!.kotlin.javaObjectType)
        assertSame(java.lang.Boolean::class.java, Boolean::class.javaPrimitiveType!!.kotlin.javaObjectType)
        assertSame(String::class.java, String::class.javaObjectType)
    }
}
