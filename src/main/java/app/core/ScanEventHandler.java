package app.core;

import android.content.Context;

import com.peltanor.chiron.R;
import com.peltanor.chiron.ui.activation.CustomUIScanActivity;

/**
 * Handles form events in three ways: launching the scan, caching a submitted value, or showing the
 * result dialog. Any other event is ignored.
 */
public final class ScanEventHandler<T> implements LiveDataObserver<InputValidator.ViewEvent> {
    public final CustomerContactFragment viewModel;
    public final CollectCustomerIdFragment fragment;
    public final ResultDialog.Companion scanner;

    @Override
    public final void onEvent(InputValidator.ViewEvent viewEvent) {
        if (viewEvent instanceof CustomerContactFragment.ScanCustomerId) {
            ContactFragment contactFragment = fragment;
            CustomUIScanActivity.Companion launcher = CustomUIScanActivity.Companion;
            Context context = contactFragment.getContext();
            String hint = fragment.getString(R.string.scan_customer_id_hint);
            Preconditions.checkNotNull(hint, "getString(R.string.scan_customer_id_hint)");
            // Request code 1 is returned with the scan result and identifies this launch.
            contactFragment.startActivityForResult(launcher.newIntent(context, hint, R.drawable.img_dl_location, "USDL"), 1);
        } else if (viewEvent instanceof CustomerContactFragment.Submit) {
            // The submitted value is cached under the fragment's own key.
            fragment.viewCache().store(((CustomerContactFragment.Submit) viewEvent).getValue(), fragment.getCacheKey());
        } else if (viewEvent instanceof CustomerContactFragment.ShowDialog) {
            // The result observer uses the fragment as its owner and is attached before the dialog
            // is shown.
            scanner.results(1, ((CustomerContactFragment.ShowDialog) viewEvent).getValue()).observe(fragment, new DialogResultObserver(this));
            ResultDialog.Companion.newInstance().show(fragment.getFragmentManager(), null);
        }
    }

    public ScanEventHandler(CustomerContactFragment customerContactFragment, CollectCustomerIdFragment collectCustomerIdFragment, ResultDialog.Companion companion) {
        this.viewModel = customerContactFragment;
        this.fragment = collectCustomerIdFragment;
        this.scanner = companion;
    }
}
