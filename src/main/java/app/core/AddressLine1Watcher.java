package app.core;

/**
 * Passes the first address line field's text to the view model.
 */
public final class AddressLine1Watcher extends CustomerFieldWatcher {
    public AddressLine1Watcher(CollectCustomerIdFragment collectCustomerIdFragment) {
        super(collectCustomerIdFragment);
    }

    @Override
    public void onTextUpdated(String text) {
        CollectCustomerIdFragment.getViewModel(this.fragment).setAddressLine1(text);
    }
}
