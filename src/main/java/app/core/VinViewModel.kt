/*
 * Drives VIN entry: it holds the typed VIN and the decoded year, make and model, and turns them
 * into a Continue button state and a decode display. When the VIN reaches 17 characters, the
 * repository decodes it on the io scheduler and the result is applied on the main thread. Any
 * other length, or a failed decode, clears the vehicle. Scanned barcodes are cleaned and sent back
 * through scannedVin. A vehicle picked by hand goes through the same applyVehicle then
 * updateContinueState path. Pending decodes are held in one CompositeDisposable that onCleared
 * disposes.
 */
package app.core

import android.annotation.SuppressLint
import android.content.Intent
import androidx.lifecycle.LiveData
import com.peltanor.chiron.repository.Repository
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class VinViewModel(private val repository: Repository) : BaseViewModel(repository) {

    val scannedVin = SingleLiveEvent<String>()
    val continueEnable = StateLiveData<ContinueEnable>()
    val decodeState = StateLiveData<DecodeState>()

    var vin: String = ""
    var year: String = ""
    var make: String = ""
    var model: String = ""

    private val decodes = CompositeDisposable()

    data class ContinueWithVinEvent(val vin: String, val yearMakeModel: YearMakeModel) : InputValidator.ViewEvent

    class ClearVinEvent : InputValidator.ViewEvent

    data class YearMakeModel(val year: String, val make: String, val model: String)

    data class DecodeState(val yearMakeModel: YearMakeModel, val show: Boolean)

    data class ContinueEnable(val charsLeft: String, val enabled: Boolean)

    override fun onContinue() {
        getEvents().setValue(ContinueWithVinEvent(vin, YearMakeModel(year, make, model)))
    }

    fun observeContinueEnable(): LiveData<ContinueEnable> = continueEnable

    fun observeDecodeState(): LiveData<DecodeState> = decodeState

    fun observeScannedVin(): LiveData<String> = scannedVin

    fun getResult(): EventStream = getEvents()

    fun onTextUpdated(text: String) {
        onVinEntered(text)
    }

    /**
     * Complete means all three fields are non-blank; the decode display and the Continue button
     * both depend on it.
     */
    private fun isVehicleComplete(): Boolean = !year.isBlank()
            && !make.isBlank()
            && !model.isBlank()

    fun onReset() {
        getEvents().setValue(ClearVinEvent())
    }

    private fun updateContinueState() {
        val vinLen = vin.length
        val isVinComp = vinLen == 17
        val vehicleCmp = isVehicleComplete()
        val enabled = isVinComp && vehicleCmp

        // charsLeft counts down from 17: a 12-character VIN shows "5", and an 18-character one
        // shows "-1".
        continueEnable.setValue(ContinueEnable(charsLeft = "${17 - vinLen}", enabled = enabled))

        if (enabled) {
            decodeVehicle()
        }

        if (!isVinComp) {
            isScanning = false
        }
    }

    @SuppressLint("CheckResult")
    fun onVinEntered(text: String) {
        this.vin = text
        if (vin.length == 17) { // decode only a complete VIN
            // Called before the decode returns, so the count reads "0" at once while year, make
            // and model still hold their earlier values.
            updateContinueState()
            decodes.add(repository.decodeVin(vin)
                    .subscribeOn(Schedulers.io())
                    .observeOn(SchedulerProvider.mainThread())
                    .doOnSubscribe { getState().setValue(null) }
                    .subscribe({ decoded ->
                        applyVehicle(decoded.year, decoded.make, decoded.model)
                        updateContinueState()
                    },
                            {
                                // A failed decode leaves no vehicle, which keeps Continue
                                // disabled.
                                getState().setValue(null)
                                applyVehicle(year = "", make = "", model = "")
                                updateContinueState()
                            }
                    ))
        } else {
            getState().setValue(null)
            applyVehicle(year = "", make = "", model = "")
            updateContinueState()
        }
    }


    private fun applyVehicle(year: String, make: String, model: String) {
        this.year = year
        this.make = make
        this.model = model
        if (!isVehicleComplete()) {
            isScanning = false
        }
        decodeState.setValue(DecodeState(YearMakeModel(this.year, this.make, this.model), isVehicleComplete()))
    }

    fun onScanResult(data: Intent?) {
        data?.also {
            (it.getStringExtra("scan_result"))?.also { vin ->
                runCatching {
                    val regex = Regex("^I") // I is not a valid VIN code
                    val cleanVin = regex.replace(vin, "").replace(" ", "").substring(0, 17)
                    scannedVin.setValue(cleanVin)
                    isScanning = true
                }
            }
        }
    }

    override fun onCleared() {
        // Disposes pending decodes so their callbacks no longer write to this ViewModel's state
        // after it is cleared.
        decodes.clear()
    }

    fun onVehicleSelected(ymm: YearMakeModel?) {
        ymm?.also {
            applyVehicle(it.year, it.make, it.model)
            updateContinueState()
        }
    }
}
