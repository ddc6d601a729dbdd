package app.core

import android.content.Intent
import com.peltanor.chiron.repository.Repository

/**
 * The customer identity step: name and billing address of the person who signs.
 */
class CustomerContactViewModel(repository: Repository) : BaseFormViewModel(repository) {

    /**
     * The signer as the activation, DocuSign and the backend take it.
     */
    data class SignerInfo(
        val firstName: String,
        val lastName: String,
        val addressLine1: String,
        val addressLine2: String,
        val city: String,
        val state: String,
        val zip: String
    )

    /** Starts the scanner for the customer's ID card. */
    class ScanCustomerId : InputValidator.ViewEvent

    /** A value the screen keeps for itself. */
    class Submit(val value: String) : InputValidator.ViewEvent

    /** Shows value in a dialog that offers to scan again. */
    class ShowDialog(val value: String) : InputValidator.ViewEvent

    private var info = SignerInfo("", "", "", "", "", "", "")
    private val contactUpdates = StateLiveData<SignerInfo>()
    private val validationState = StateLiveData<Boolean>()
    private val statePickerRequests = SingleLiveEvent<Unit>()
    private val completionEvents = SingleLiveEvent<SignerInfo>()

    /** A signer read from the ID card, for the screen to show. */
    fun getContactUpdates(): StateLiveData<SignerInfo> = contactUpdates

    /** true while the entries make a complete identity. */
    fun getValidationState(): StateLiveData<Boolean> = validationState

    /** The state list is to be shown. */
    fun getStatePickerRequests(): SingleLiveEvent<Unit> = statePickerRequests

    /** The checked identity, once Continue is clicked. */
    fun getCompletionEvents(): SingleLiveEvent<SignerInfo> = completionEvents

    fun setFirstName(value: String) = update(info.copy(firstName = value))

    fun setLastName(value: String) = update(info.copy(lastName = value))

    fun setAddressLine1(value: String) = update(info.copy(addressLine1 = value))

    fun setAddressLine2(value: String) = update(info.copy(addressLine2 = value))

    fun setCity(value: String) = update(info.copy(city = value))

    fun setState(value: String?) = update(info.copy(state = value ?: ""))

    fun setZip(value: String) = update(info.copy(zip = value))

    fun onStatePickerClicked() {
        statePickerRequests.setValue(Unit)
    }

    fun onScanClicked() {
        getEvents().setValue(ScanCustomerId())
    }

    /**
     * The scanner's "scan_result" is the text of the ID card's PDF417 barcode.
     */
    fun onScanResult(data: Intent?) {
        onCustomerIdChanged(data?.getStringExtra(SCAN_RESULT) ?: "")
    }

    /**
     * Reads the ID card's text (one field per line, keyed by its first three characters) into a
     * signer for the screen to show. A barcode that is no licence (no AAMVA "ANSI " header) is shown
     * in the result dialog instead, and the fields stay as they are.
     */
    fun onCustomerIdChanged(text: String) {
        if (!text.contains("ANSI ")) return getEvents().setValue(ShowDialog(text))
        val record = KeyedRecord(text)
        contactUpdates.setValue(
            SignerInfo(
                firstName = record.firstName,
                lastName = record.lastName,
                addressLine1 = record.addressLine1,
                addressLine2 = record.addressLine2,
                city = record.city,
                state = record.state,
                zip = record.zipCode
            )
        )
    }

    /**
     * Hands the identity on when it is complete; Continue is disabled otherwise.
     */
    fun submit() {
        if (isValid(info)) completionEvents.setValue(info)
    }

    private fun update(value: SignerInfo) {
        info = value
        validationState.setValue(isValid(value))
    }

    // Every field but the second address line is needed; the zip has five digits, or five, a dash
    // and four.
    private fun isValid(value: SignerInfo) =
        value.firstName.isNotBlank() && value.lastName.isNotBlank() && value.addressLine1.isNotBlank() &&
            value.city.isNotBlank() && value.state.isNotBlank() && ZIP.matches(value.zip)

    companion object {
        const val SCAN_RESULT = "scan_result"
        private val ZIP = Regex("\\d{5}(-\\d{4})?")
    }
}
