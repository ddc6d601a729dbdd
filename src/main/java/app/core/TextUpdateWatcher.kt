package app.core

import android.text.Editable
import android.text.TextWatcher

/**
 * A TextWatcher for fields that only need the new text: each change hands the whole text to
 * onTextUpdated once it is in place.
 */
interface TextUpdateWatcher : TextWatcher {

    fun onTextUpdated(text: String)

    override fun afterTextChanged(s: Editable?) {
        onTextUpdated(s.toString())
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
}
