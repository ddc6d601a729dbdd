package app.core;

/**
 * Passes the second address line field's text to the view model.
 */
public final class AddressLine2Watcher extends CustomerFieldWatcher {
    public AddressLine2Watcher(CollectCustomerIdFragment collectCustomerIdFragment) {
        super(collectCustomerIdFragment);
    }

    @Override
    public void onTextUpdated(String text) {
        CollectCustomerIdFragment.getViewModel(this.fragment).setAddressLine2(text);
    }
}
