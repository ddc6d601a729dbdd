/*
 * Tracks an adapter PIN that is typed or scanned, looks it up once it reaches eight characters
 * without dashes, and enables Continue only for a complete PIN while no state value is set. Text
 * changes are checked by InputValidator against the dashed format. Accepted text reaches setPin,
 * which either starts the repository lookup, handled by PinLookupMapper, PinLookupSuccess and
 * PinValidationErrorHandler, or clears the state and recomputes Continue. Navigation goes out as
 * events: the PIN on continue, plus reset and retry requests.
 */
package app.core

import android.annotation.SuppressLint
import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.peltanor.chiron.repository.Repository

class PinViewModel constructor(private val repository: Repository) : BaseViewModel(repository) {

    class RetryEvent : ViewEvent

    class ResetEvent : ViewEvent

    class AdapterPinEvent(val adapterPin: String) : ViewEvent {
        override fun toString(): String {
            return "ContinueEvent(adapterPin=$adapterPin)"
        }

        override fun equals(other: Any?): Boolean {
            return when (other) {
                is AdapterPinEvent -> adapterPin == other.adapterPin
                else -> false
            }
        }

        override fun hashCode(): Int {
            return adapterPin.hashCode()
        }
    }


    private val _pinLiveData = SingleLiveEvent<String>()

    private val _continueEnabled = MutableLiveData<Boolean>()

    private val _resultLiveData = MutableLiveData<ValidationResult>()

    private var pin: String = ""

    val pinLiveData: LiveData<String> get() = _pinLiveData

    val continueEnabled: LiveData<Boolean> get() = _continueEnabled

    val resultLiveData: LiveData<ValidationResult> get() = _resultLiveData



    override fun submitPin() {
        getEvents().value = AdapterPinEvent(pin)
    }

    fun onContinueClicked() {
        submitPin()
    }

    fun getNavigationLiveData(): EventStream = getEvents()

    fun requestReset() {
        getEvents().value = ResetEvent()
    }

    fun requestRetry() {
        getEvents().value = RetryEvent()
    }

    @SuppressLint("CheckResult")
    fun setPin(value: String) {
        pin = value
        // Dashes are stripped before counting, so "ABC-12-345" counts as eight characters.
        val cleanPin = Regex("-").replace(input = pin, replacement = "")
        if (cleanPin.length == 8)
            repository.lookupAdapterPin(cleanPin)
                .observeOn(SchedulerProvider.mainThread())
                .map(PinLookupMapper(this))
                .subscribe(
                    PinLookupSuccess(this),
                    PinValidationErrorHandler(this)
                )
        else {
            // An incomplete PIN clears any earlier state before Continue is recomputed.
            getState().value = null
            updateContinueEnabled()
        }
    }

    fun onInputChanged(textSequence: CharSequence, start: Int, before: Int, count: Int) {
        val input = textSequence.toString()
        val result = InputValidator.validate(
            viewModel = this,
            text = input,
            start = start,
            before = before,
            count = count,
            formatted = formatPin(input),
            maxLength = 10
        )
        if (result == null) setPin(input) else _resultLiveData.value = result
    }

    fun updateContinueEnabled() {
        // Loading stops whenever Continue cannot be enabled. When Continue is enabled,
        // onPinComplete is called on every run of this method.
        if (Regex("-").replace(pin, "" ).length != 8 || getState().value != null) setLoading(false)
        _continueEnabled.value = Regex("-").replace(pin, "" ).length == 8 && getState().value == null
        if (continueEnabled.value == true) onPinComplete()
    }

    fun onScanResult(data: Intent?) {
        data?.getStringExtra("scan_result")?.let {
            runCatching {
                setLoading(true)
                // Loading is switched on first. Only the text after the last comma of the scan
                // result is posted, and a result without commas is posted whole.
                _pinLiveData.value = it.split(",").last()
            }.onSuccess { Unit }
        }
    }

    companion object {
        fun formatPin(input: String): String {
            var formattedPin = Regex("[^A-Za-z0-9]").replace(input, "").toUpperCase()
            // The second dash is inserted at index 6 of the already dashed text, which falls after
            // the fifth original character. So "abc12345" becomes "ABC-12-345", grouped three, two
            // and three.
            if (formattedPin.length > 3) formattedPin = formattedPin.replaceRange(3, 3, "-")
            if (formattedPin.length > 6) formattedPin = formattedPin.replaceRange(6, 6, "-")
            return formattedPin
        }
    }

}
