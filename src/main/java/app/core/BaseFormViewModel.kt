package app.core

import com.peltanor.chiron.repository.Repository
import io.reactivex.Observable

/**
 * A step's view model that also watches the client session the activation runs in.
 */
abstract class BaseFormViewModel(private val repository: Repository) : BaseViewModel(repository) {

    /**
     * Emits whether the stored session is still valid, once on subscription.
     */
    fun getClientSession(): Observable<Boolean> = repository.getAuthToken()
        .map { token -> token.isNotEmpty() }
        .onErrorReturnItem(false)
        .toObservable()
}
