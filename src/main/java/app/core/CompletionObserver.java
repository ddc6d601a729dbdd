package app.core;

import androidx.lifecycle.Observer;

/**
 * Hands the checked identity to the activation, which moves on to the next step.
 */
public final class CompletionObserver implements Observer<CustomerContactViewModel.SignerInfo> {
    public final CollectCustomerIdFragment fragment;
    public final CollectInfoViewModel hostViewModel;

    public CompletionObserver(CollectCustomerIdFragment collectCustomerIdFragment, CollectInfoViewModel collectInfoViewModel) {
        this.fragment = collectCustomerIdFragment;
        this.hostViewModel = collectInfoViewModel;
    }

    @Override
    public void onChanged(CustomerContactViewModel.SignerInfo signerInfo) {
        this.hostViewModel.onCustomerIdentity(signerInfo);
    }
}
