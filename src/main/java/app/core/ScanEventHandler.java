package app.core;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.peltanor.chiron.R;
import com.peltanor.chiron.ui.activation.CustomUIScanActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * Handles form events in three ways: launching the scan, caching a submitted value, or showing the
 * result dialog. Any other event is ignored.
 */
public final class ScanEventHandler<T> implements Observer<InputValidator.ViewEvent> {
    public final CustomerContactViewModel viewModel;
    public final CollectCustomerIdFragment fragment;
    public final ResultDialog.Companion scanner;

    @Override
    public final void onChanged(InputValidator.ViewEvent viewEvent) {
        if (viewEvent instanceof CustomerContactViewModel.ScanCustomerId) {
            Fragment contactFragment = fragment;
            CustomUIScanActivity.Companion launcher = CustomUIScanActivity.Companion;
            Context context = contactFragment.getContext();
            String hint = fragment.getString(R.string.scan_customer_id_hint);
            Intrinsics.checkExpressionValueIsNotNull(hint, "getString(R.string.scan_customer_id_hint)");
            // Request code 1 is returned with the scan result and identifies this launch.
            contactFragment.startActivityForResult(launcher.createIntent(context, hint, R.drawable.img_dl_location, "USDL"), 1);
        } else if (viewEvent instanceof CustomerContactViewModel.Submit) {
            // The submitted value is cached under the fragment's own key.
            fragment.viewCache().store(((CustomerContactViewModel.Submit) viewEvent).getValue(), fragment.getCacheKey());
        } else if (viewEvent instanceof CustomerContactViewModel.ShowDialog) {
            // The result observer uses the fragment as its owner and is attached before the dialog
            // is shown.
            scanner.results(1, ((CustomerContactViewModel.ShowDialog) viewEvent).getValue()).observe(fragment, new DialogResultObserver(this));
            ResultDialog.Companion.newInstance().show(fragment.getFragmentManager(), null);
        }
    }

    public ScanEventHandler(CustomerContactViewModel customerContactViewModel, CollectCustomerIdFragment collectCustomerIdFragment, ResultDialog.Companion companion) {
        this.viewModel = customerContactViewModel;
        this.fragment = collectCustomerIdFragment;
        this.scanner = companion;
    }
}
