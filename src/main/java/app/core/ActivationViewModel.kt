package app.core

import android.annotation.SuppressLint
import androidx.lifecycle.LiveData
import com.peltanor.chiron.network.model.ActivationResult
import com.peltanor.chiron.repository.Repository
import io.reactivex.Single

/**
 * Submits the collected activation. loading emits when a submit starts, the result arrives on the
 * LiveData that activate returns, and a failure on errors. retry submits the same values again.
 */
class ActivationViewModel(private val repository: Repository) : BaseFormViewModel(repository) {

    val loading = StateLiveData<Boolean>()
    val errors: LiveData<LoginState> get() = getState()
    private val result = StateLiveData<ActivationResult>()
    private var request: Single<ActivationResult>? = null

    /**
     * Sends the activation once; a re-created screen calling it again gets the same result.
     */
    fun activate(
        signerInfo: CustomerContactViewModel.SignerInfo?,
        contactForm: ContactFormViewModel.ContactForm?,
        adapterPin: String,
        vin: String,
        yearMakeModel: VinViewModel.YearMakeModel?,
        mileage: String?,
        envelopeId: String?
    ): LiveData<ActivationResult> {
        if (request == null) {
            request = Single.defer { repository.activate(signerInfo, contactForm?.withFormattedPhone(), adapterPin, vin, yearMakeModel, mileage, envelopeId) }
            submit()
        }
        return result
    }

    fun retry() {
        submit()
    }

    @SuppressLint("CheckResult")
    private fun submit() {
        loading.setValue(true)
        request!!.observeOn(SchedulerProvider.mainThread())
            .subscribe(
                { result.setValue(it) },
                { getState().setValue(ErrorMapper.toFailure(it, "The server did not accept the activation")) }
            )
    }
}
