package app.core;

/**
 * Passes the last name field's text to the view model.
 */
public final class LastNameWatcher extends CustomerFieldWatcher {
    public LastNameWatcher(CollectCustomerIdFragment collectCustomerIdFragment) {
        super(collectCustomerIdFragment);
    }

    @Override
    public void onTextUpdated(String text) {
        CollectCustomerIdFragment.getViewModel(this.fragment).setLastName(text);
    }
}
