package app.core;

/**
 * Passes the zip field's text to the view model.
 */
public final class ZipWatcher extends CustomerFieldWatcher {
    public ZipWatcher(CollectCustomerIdFragment collectCustomerIdFragment) {
        super(collectCustomerIdFragment);
    }

    @Override
    public void onTextUpdated(String text) {
        CollectCustomerIdFragment.getViewModel(this.fragment).setZip(text);
    }
}
