package app.core

import android.text.InputFilter
import android.text.Spanned
import java.util.Locale

/**
 * Formats input as five characters, a dash, then the rest, upper-cased. Returning null keeps the
 * input, and "" rejects it.
 */
object UpperCaseDashFilter : InputFilter {
    override fun filter(
        source: CharSequence?,
        start: Int,
        end: Int,
        dest: Spanned?,
        dstart: Int,
        dend: Int
    ): String? {
        if (source == null || source.isEmpty())
            return null

        // An insertion at the very start of more than five characters has its dashes stripped and,
        // when more than five remain, a dash put after the fifth, so "abcde1234" becomes "ABCDE-1234".
        if (source.length > 5
            && dstart == 0
            && dend == 0
        )
            return source.toString().replace("-", "").let { if (it.length > 5) it.replaceRange(5, 5, "-") else it }
                .toUpperCase(Locale.ENGLISH)

        // Accepts input only while the field holds fewer than 10 characters and the input starts
        // with a digit. Typing "7" at position 5 inserts "-7".
        return if (dest!!.length < 10 && source[start].isDigit()) {
            if (dstart == 5 && dend == 5) {
                "-${source.toString().toUpperCase(Locale.ENGLISH)}"
            } else {
                "${source.toString().toUpperCase(Locale.ENGLISH)}"
            }
        } else ""
    }
}
