package app.core

import com.peltanor.chiron.repository.Repository

/**
 * The activation's collected data and its order of steps, as the steps number themselves: the
 * customer's identity (1), contact (2) and mileage (3), the device handed to the customer to sign
 * (4), handed back to the dealer for the adapter PIN (5) and the VIN (6), then the review and the
 * submit. Each step hands its value here; the host's StateObserver shows what comes next. A step
 * opened from the review in edit mode returns to the review instead.
 */
class CollectInfoViewModel(private val repository: Repository) : BaseFormViewModel(repository) {

    enum class Step {
        CUSTOMER, CONTACT, MILEAGE, PIN, VIN, HAND_TO_CUSTOMER, DOCUSIGN, HAND_TO_DEALER, REVIEW, ACTIVATION
    }

    /** Shows a step; edit is true when the review opened it. */
    data class ShowStep(val step: Step, val edit: Boolean = false) : InputValidator.ViewEvent

    /** Goes back to the review after an edit. */
    class BackToReview : InputValidator.ViewEvent

    /** Asks whether to cancel the activation. */
    class CancelRequested : InputValidator.ViewEvent

    /** Ends the activation without a result. */
    class Cancelled : InputValidator.ViewEvent

    var customerInfo: CustomerContactViewModel.SignerInfo? = null
    var contactForm: ContactFormViewModel.ContactForm? = null
    var mileage: String? = null
    var pin: String = ""
    var vin: String = ""
    var yearMakeModel: VinViewModel.YearMakeModel? = null
    var envelopeId: String? = null
    var handedTo: HandDeviceFragment.EntryType? = null
        private set
    private var editing = false

    fun onCustomerIdentity(signerInfo: CustomerContactViewModel.SignerInfo) {
        customerInfo = signerInfo
        next(Step.CONTACT)
    }

    fun onContactForm(form: ContactFormViewModel.ContactForm) {
        contactForm = form
        next(if (repository.isMileageEnabled()) Step.MILEAGE else Step.HAND_TO_CUSTOMER)
    }

    fun onMileage(value: String) {
        mileage = value
        next(Step.HAND_TO_CUSTOMER)
    }

    fun onAdapterPin(value: String) {
        pin = value
        next(Step.VIN)
    }

    fun onVin(value: String, vehicle: VinViewModel.YearMakeModel) {
        vin = value
        yearMakeModel = vehicle
        next(Step.REVIEW)
    }

    fun onSignatureVerified(envelope: String) {
        envelopeId = envelope
        next(Step.HAND_TO_DEALER)
    }

    /**
     * The hand-over dialog was confirmed: the customer signs next, the dealer enters the adapter.
     */
    fun setEntryType(passedFor: HandDeviceFragment.EntryType) {
        handedTo = passedFor
        next(if (passedFor == HandDeviceFragment.EntryType.CUSTOMER_ENTRY) Step.DOCUSIGN else Step.PIN)
    }

    fun onReviewConfirmed() {
        getEvents().setValue(ShowStep(Step.ACTIVATION))
    }

    fun edit(step: Step) {
        editing = true
        getEvents().setValue(ShowStep(step, edit = true))
    }

    fun cancelActivation() {
        getEvents().setValue(CancelRequested())
    }

    fun onCancelConfirmed() {
        getEvents().setValue(Cancelled())
    }

    /**
     * Back from a step: leaving an edited step ends the edit. The fragment manager pops the step.
     */
    fun handleBackStackEntry(fragmentName: String?): Boolean {
        editing = false
        return false
    }

    private fun next(step: Step) {
        if (editing) {
            editing = false
            getEvents().setValue(BackToReview())
        } else {
            getEvents().setValue(ShowStep(step))
        }
    }
}
