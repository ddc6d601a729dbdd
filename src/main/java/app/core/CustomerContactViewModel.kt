package app.core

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
}
