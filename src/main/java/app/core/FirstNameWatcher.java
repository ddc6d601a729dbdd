package app.core;

/**
 * Passes the first name field's text to the view model.
 */
public final class FirstNameWatcher extends CustomerFieldWatcher {
    public FirstNameWatcher(CollectCustomerIdFragment collectCustomerIdFragment) {
        super(collectCustomerIdFragment);
    }

    @Override
    public void onTextUpdated(String text) {
        CollectCustomerIdFragment.getViewModel(this.fragment).setFirstName(text);
    }
}
