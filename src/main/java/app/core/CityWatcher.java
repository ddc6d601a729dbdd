package app.core;

/**
 * Passes the city field's text to the view model.
 */
public final class CityWatcher extends CustomerFieldWatcher {
    public CityWatcher(CollectCustomerIdFragment collectCustomerIdFragment) {
        super(collectCustomerIdFragment);
    }

    @Override
    public void onTextUpdated(String text) {
        CollectCustomerIdFragment.getViewModel(this.fragment).setCity(text);
    }
}
