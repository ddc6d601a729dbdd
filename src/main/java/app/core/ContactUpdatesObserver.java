/*
 * Fills the identity step's fields from a scanned ID card: CustomerContactViewModel publishes the
 * parsed signer to its contact updates, and this observer hands it to the fragment's bindCustomer.
 */
package app.core;

import androidx.lifecycle.Observer;

/**
 * Shows a signer read from the ID card in the fields of the identity step.
 */
public final class ContactUpdatesObserver implements Observer<CustomerContactViewModel.SignerInfo> {
    public final CustomerContactViewModel viewModel;
    public final CollectCustomerIdFragment fragment;
    public final CollectInfoViewModel hostViewModel;

    public ContactUpdatesObserver(CustomerContactViewModel customerContactViewModel, CollectCustomerIdFragment collectCustomerIdFragment, CollectInfoViewModel collectInfoViewModel) {
        this.viewModel = customerContactViewModel;
        this.fragment = collectCustomerIdFragment;
        this.hostViewModel = collectInfoViewModel;
    }

    @Override
    public void onChanged(CustomerContactViewModel.SignerInfo signerInfo) {
        // The signer is only shown here; it reaches the activation later, through Continue and
        // CompletionObserver.
        this.fragment.bindCustomer(signerInfo);
    }
}
