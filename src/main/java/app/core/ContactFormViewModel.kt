/*
 * Holds the state of a contact form with an email and a North American phone number, and reports
 * whether the form can be submitted. Phone text changes are formatted to the "+1 (555) 123-4567"
 * mask and passed through validateInput. The value is then either checked against the number
 * pattern, which sets or clears the error in getState, or sent out as a one-off event. Every email
 * or phone change recomputes formValid from the error state, the phone length and the repository's
 * email pattern; submit sends the raw values in a ContinueEvent.
 */
package app.core

import androidx.lifecycle.LiveData
import com.peltanor.chiron.repository.Repository

/**
 * form gets submitted (pending)
 * update UI state with errors and form value state
 */
class ContactFormViewModel constructor(repository: Repository) : BaseFormViewModel(repository) {

    val formValid = StateLiveData<Boolean>()
    // One-off: the fragment observes again when its view comes back, and must not get an old result.
    private val events = SingleLiveEvent<InputValidator.ValidationResult>()
    private val emailPattern = Regex(repository.emailPattern())

    private var email = ""
    var phone = ""

    fun setEmail(text: String) {
        this.email = text
        updateFormValid()
    }

    private fun validatePhone(value: String) {
        phone = value
        val phoneNumberPattern = Regex("^[+]1[2-9][0-9]{2}[2-9][0-9]{6}$")
        val normalizedPhone = stripNonPhoneChars(value)
        // Partial numbers shorter than twelve characters after stripping, such as "+1555", are not
        // flagged, so no error shows while the user is still typing.
        if (normalizedPhone.length >= 12 && !phoneNumberPattern.matches(normalizedPhone)) {
            getState().setValue(ErrorResult("Oops! $value is an invalid phone number!"))
        } else {
            getState().setValue(null)
        }
        updateFormValid()
    }

    fun observeFormValid(): LiveData<Boolean> = formValid

    fun observeEvents(): LiveData<InputValidator.ValidationResult> = events

    fun onPhoneTextChanged(textSeq: CharSequence, start: Int, before: Int, count: Int) {
        val value = textSeq.toString()
        val formatted = formatPhone(value)
        validateInput(value, start, before, count, formatted, 17, 4).also { result ->
            if (result == null) {
                validatePhone(value)
            } else {
                events.setValue(result)
            }
        }
    }

    fun updateFormValid() {
        // Valid needs no error, a full "+1" plus ten digits (12 characters once stripped) and a
        // matching email.
        formValid.setValue(getState().value == null &&
                stripNonPhoneChars(phone).length == 12 &&
                emailPattern.matches(email))
    }

    fun submit() {
        getEvents().setValue(ContinueEvent(ContactForm(email, phone)))
    }

    class ContactForm(val email: String, val phoneNumber: String) {
        fun withFormattedPhone(): ContactForm = ContactForm(email, stripNonPhoneChars(phoneNumber))
    }

    data class ContinueEvent(val form: ContactForm) : InputValidator.ViewEvent

    companion object {
        /**
         * Example: "555 123 4567" normalizes to "5551234567", becomes "+1 (5551234567", then "+1
         * (555) 1234567", then "+1 (555) 123-4567", which is 17 characters, the length given to
         * validateInput.
         */
        fun formatPhone(phone: String): String {
            var newText = normalizeDigits(phone)
            if (newText.isNotEmpty()) {
                newText = newText.replaceRange(0, 0, "+1 (").toString()
            }

            if (newText.length > 7) {
                newText = newText.replaceRange(7, 7, ") ").toString()
            }

            if (newText.length > 12) {
                newText = newText.replaceRange(12, 12, "-").toString()
            }

            return newText
        }

        fun stripNonPhoneChars(phone: String): String =
            Regex("[^0-9+]").replace(phone, "")

        fun normalizeDigits(phone: String): String {
            val regex = Regex("\\D")
            val phoneDigits = regex.replace(phone, "")
            // Only one leading 1 is removed, so a typed country code is not counted twice when
            // "+1" is prefixed.
            val leadingOne = Regex("^1")
            return leadingOne.replace(phoneDigits, "")
        }
    }
}
