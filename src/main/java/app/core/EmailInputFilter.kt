package app.core

import android.text.InputFilter
import android.text.Spanned

/**
 * An email address holds no whitespace: spaces typed or pasted into the field are dropped.
 */
object EmailInputFilter : InputFilter {

    /**
     * Returning null accepts the edit unchanged; otherwise the input without its whitespace is
     * inserted.
     */
    override fun filter(
        source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int,
        dend: Int
    ): CharSequence? {
        val input = source.subSequence(start, end).toString()
        val kept = input.filterNot { it.isWhitespace() }
        return if (kept.length == input.length) null else kept
    }
}
