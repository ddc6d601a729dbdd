package app.core

/**
 * Checks typed text against its formatted form. null means the text is already formatted and may
 * be stored; otherwise the result says what the field must show instead and where the cursor goes.
 */
object InputValidator {

    interface ViewEvent

    /**
     * text is what the field shows next, selection the cursor position in it.
     */
    data class ValidationResult(val text: String, val selection: Int)

    /**
     * viewModel is the view model the field belongs to. prefixLength counts the characters the formatting puts before the first typed one, such as
     * "+1 (" for a phone number: a cursor never goes inside it.
     */
    @JvmStatic
    @JvmOverloads
    fun validate(
        viewModel: BaseViewModel,
        text: String,
        start: Int,
        before: Int,
        count: Int,
        formatted: String,
        maxLength: Int,
        prefixLength: Int = 0
    ): ValidationResult? {
        val shown = if (formatted.length > maxLength) formatted.substring(0, maxLength) else formatted
        if (shown == text) return null
        // The cursor keeps its distance from the end of the text, so an edit in the middle stays
        // where it was typed, and a deletion that only removed formatting moves past it.
        val cursorFromEnd = text.length - (start + count)
        var selection = shown.length - cursorFromEnd
        if (before > 0 && count == 0) selection = minOf(selection, start)
        selection = selection.coerceIn(minOf(prefixLength, shown.length), shown.length)
        return ValidationResult(shown, selection)
    }
}

typealias ViewEvent = InputValidator.ViewEvent

typealias ValidationResult = InputValidator.ValidationResult
