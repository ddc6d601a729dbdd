package app.core

import android.text.InputFilter
import android.text.Spanned
import java.util.Locale

object UppercaseInputFilter : InputFilter {

    /**
     * Returning null accepts the edit unchanged, as for a deletion. Returning "" drops the
     * inserted text.
     */
    override fun filter(
        source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int,
        dend: Int
    ): String? {
        // Upper-cases the input while the field, without the text it replaces, holds fewer than 17 characters and the new text starts with a letter or digit
        return if (source.isEmpty()) null
        else if (dest.length - (dend - dstart) < 17 && Character.isLetterOrDigit(source[start])) source.toString().toUpperCase(Locale.ENGLISH)
        else ""
    }
}
