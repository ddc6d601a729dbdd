package app.core

import androidx.lifecycle.ViewModel
import com.peltanor.chiron.repository.Repository

/**
 * Streams every step's view model shares: view events for its screen, the failure state, the
 * loading flag and whether the current input came from the scanner.
 */
abstract class BaseViewModel(private val repository: Repository) : ViewModel() {

    private val eventStream = EventStream()
    private val state = EventLiveData<LoginState>()
    private val viewState = StateLiveData<Boolean>()
    private val status = StateLiveData<Boolean>()

    var isScanning: Boolean = false

    /** false while the PIN field shows text the dealer did not enter, such as the PIN the step opened with. */
    var isDealerInput: Boolean = true

    fun getEvents(): EventStream = eventStream

    /**
     * The failure shown on the screen; null when there is none.
     */
    fun getState(): EventLiveData<LoginState> = state

    /**
     * true while a request of this step runs.
     */
    fun getViewState(): StateLiveData<Boolean> = viewState

    fun setLoading(loading: Boolean) {
        viewState.setValue(loading)
    }

    /**
     * true once the step's input is complete and checked, such as a decoded vehicle.
     */
    fun getStatus(): StateLiveData<Boolean> = status

    fun validateInput(text: String, start: Int, before: Int, count: Int, formatted: String, maxLength: Int, prefixLength: Int) =
        InputValidator.validate(this, text, start, before, count, formatted, maxLength, prefixLength)

    /**
     * A complete adapter PIN the dealer typed or scanned moves the step on by itself.
     */
    fun onPinComplete() {
        setLoading(false)
        if (isDealerInput) submitPin()
    }

    fun decodeVehicle() {
        setLoading(false)
        status.setValue(true)
    }

    open fun submitPin() {}

    open fun onContinue() {}
}
