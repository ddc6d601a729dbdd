/*
 * Dispatches customer contact view events. A scan event opens the document scan activity with a
 * hint and image. A submit event stores the submitted value in the fragment's view cache, and a
 * show-dialog event sets up a result dialog. Any other event type is ignored.
 */
package app.core;

import android.content.Context;

import androidx.lifecycle.Observer;

import com.peltanor.chiron.R;
import com.peltanor.chiron.ui.activation.CustomUIScanActivity;

import kotlin.jvm.internal.Intrinsics;

public final class ScanEventHandler implements Observer<InputValidator.ViewEvent> {
    public final CustomerContactViewModel viewModel;
    public final CollectCustomerIdFragment fragment;
    public final ResultDialog.Companion resultDialog;

    @Override
    public final void onChanged(InputValidator.ViewEvent viewEvent) {
        if (viewEvent instanceof CustomerContactViewModel.ScanCustomerId) {
            Context context = fragment.getContext();
            String hint = fragment.getString(R.string.scan_customer_id_hint);
            Intrinsics.checkExpressionValueIsNotNull(hint, "getString(R.string.scan_customer_id_hint)");
            // Request code 1 identifies this scan when its result comes back to the fragment's
            // onActivityResult.
            fragment.startActivityForResult(CustomUIScanActivity.Companion.createIntent(context, hint, R.drawable.img_dl_location, "USDL"), 1);
        } else if (viewEvent instanceof CustomerContactViewModel.Submit) {
            // The value is stored under the fragment's own cache key.
            fragment.viewCache().store(((CustomerContactViewModel.Submit) viewEvent).getValue(), fragment.getCacheKey());
        } else if (viewEvent instanceof CustomerContactViewModel.ShowDialog) {
            // The result observer is tied to the fragment's lifecycle and registered with request
            // code 1 before the dialog is shown, and DialogResultObserver receives this handler.
            resultDialog.results(1, ((CustomerContactViewModel.ShowDialog) viewEvent).getValue()).observe(fragment, new DialogResultObserver(this));
            // A new dialog instance is shown each time, with no tag.
            ResultDialog.Companion.newInstance().show(fragment.getFragmentManager(), null);
        }
    }

    public ScanEventHandler(CustomerContactViewModel viewModel, CollectCustomerIdFragment fragment, ResultDialog.Companion resultDialog) {
        this.viewModel = viewModel;
        this.fragment = fragment;
        this.resultDialog = resultDialog;
    }
}
