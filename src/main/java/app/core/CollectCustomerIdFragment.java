package app.core;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.peltanor.chiron.ui.view.ProgressStepper;

import java.util.HashMap;

/**
 * Collects the customer's name and address and passes the entries to CustomerContactViewModel.
 */
public final class CollectCustomerIdFragment extends BaseFragment {
    public static final Companion FACTORY = new Companion(null);
    public CustomerContactViewModel viewModel;
    public HashMap _$_findViewCache;

    public static final class Companion {
        public Companion() {
        }

        /**
         * The argument is unused; this only delegates.
         */
        public Companion(oY marker) {
            this();
        }

        public final Tg newInstance(boolean z) {
            CollectCustomerIdFragment collectCustomerIdFragment = new CollectCustomerIdFragment();
            FragmentArgs.putFlag(collectCustomerIdFragment, z);
            return collectCustomerIdFragment;
        }
    }

    public static final void access$bindCustomer(CollectCustomerIdFragment collectCustomerIdFragment, CustomerContactViewModel.SignerInfo signerInfo) {
        collectCustomerIdFragment.bindCustomer(signerInfo);
    }

    /**
     * Never returns null. With viewModel unset, qY.c is called, and if it returns, throw null
     * raises a NullPointerException.
     */
    public static final CustomerContactViewModel getViewModel(CollectCustomerIdFragment collectCustomerIdFragment) {
        CustomerContactViewModel model = collectCustomerIdFragment.viewModel;
        if (model != null) {
            return model;
        }
        qY.c("viewModel");
        throw null;
    }

    // Looks up the host's view model and creates and observes this screen's view model.
    @Override
    public void c(Bundle bundle) {
        // Every failure, including "Wrong Activity", leaves unchecked through sneakyThrow.
        try {
            super.c(bundle);
            Vg activity = e();
            if (activity != null) {
                CheckoutHost.SharedViewModel hostViewModel = hi.a(activity).a(CheckoutHost.SharedViewModel.class);
                if (hostViewModel != null) {
                    qY.a(hostViewModel, "activity?.run {\n        \u2026ception(\"Wrong Activity\")");
                    // All four observers are registered before viewModel is assigned.
                    fi provided = hi.a(this, new CustomerContactViewModelFactory()).a(CustomerContactViewModel.class);
                    CustomerContactViewModel model = (CustomerContactViewModel) provided;
                    model.getContactUpdates().a(this, new ContactUpdatesObserver(model, this, hostViewModel));
                    model.getValidationState().a(this, new ValidationStateObserver(this, hostViewModel));
                    model.getStatePickerRequests().a(this, new StatePickerObserver(this, hostViewModel));
                    model.getCompletionEvents().a(this, new CompletionObserver(this, hostViewModel));
                    qY.a(provided, "ViewModelProviders.of(th\u2026         })\n            }");
                    this.viewModel = model;
                    return;
                }
            }
            // Reached when there is no activity or the host view model is null.
            throw new Exception("Wrong Activity");
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void a(int i, int i2, Intent intent) {
        super.a(i, i2, intent);
        // Only request code 1 with RESULT_OK (-1) passes the result intent to onScanResult.
        if (i == 1 && i2 == -1) {
            CustomerContactViewModel model = this.viewModel;
            if (model != null) {
                model.onScanResult(intent);
            } else {
                qY.c("viewModel");
                throw null;
            }
        }
    }

    @Override
    public View a(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        qY.b(layoutInflater, "inflater");
        View inflate = layoutInflater.inflate(com.peltanor.chiron.R.layout.fragment_collect_customer_id, viewGroup, false);
        qY.a(inflate, "layout");
        Vg activity = e();
        if (activity == null) {
            qY.a();
            throw null;
        }
        qY.a(activity, "activity!!");
        ViewStyling.apply(inflate, activity);
        ((EditText) inflate.findViewById(ViewIds.firstNameEntry)).addTextChangedListener(new FirstNameWatcher(this));
        ((EditText) inflate.findViewById(ViewIds.lastNameEntry)).addTextChangedListener(new LastNameWatcher(this));
        ((EditText) inflate.findViewById(ViewIds.addressLane1Entry)).addTextChangedListener(new AddressLine1Watcher(this));
        ((EditText) inflate.findViewById(ViewIds.addressLane2Entry)).addTextChangedListener(new AddressLine2Watcher(this));
        ((EditText) inflate.findViewById(ViewIds.addressCityEntry)).addTextChangedListener(new CityWatcher(this));
        ((EditText) inflate.findViewById(ViewIds.addressZipEntry)).addTextChangedListener(new ZipWatcher(this));
        ((Button) inflate.findViewById(ViewIds.addressStateEntry)).setOnClickListener(new StatePickerClickListener(this));
        EditText editText = (EditText) inflate.findViewById(ViewIds.addressZipEntry);
        qY.a(editText, "layout.addressZipEntry");
        // Replaces any filters already set on the zip field.
        editText.setFilters(new InputFilter[]{UpperCaseDashFilter.INSTANCE});
        Button button = (Button) inflate.findViewById(ViewIds.continueButton);
        button.setEnabled(false);
        button.setOnClickListener(new ContinueClickListener(this));
        ((TextView) inflate.findViewById(ViewIds.scanButton)).setOnClickListener(new ScanClickListener(this));
        // In edit mode the step number and progress are hidden (8 is View.GONE) and the button
        // reads save.
        if (isEditMode()) {
            TextView textView = (TextView) inflate.findViewById(ViewIds.stepNumber);
            qY.a(textView, "layout.stepNumber");
            textView.setVisibility(8);
            ProgressStepper progressStepper = (ProgressStepper) inflate.findViewById(ViewIds.progress);
            qY.a(progressStepper, "layout.progress");
            progressStepper.setVisibility(8);
            ((Button) inflate.findViewById(ViewIds.continueButton)).setText(com.peltanor.chiron.R.string.save);
        }
        qY.a(inflate, "inflater.inflate(R.layou\u2026)\n            }\n        }");
        return inflate;
    }

    @Override
    public void a(View view, Bundle bundle) {
        qY.b(view, "view");
        super.a(view, bundle);
        // Binds only without saved state, so a recreated fragment does not refill the fields from
        // getCustomerInfo.
        if (bundle == null) {
            bindCustomer(getFlowViewModel().getCustomerInfo());
        }
    }

    // Clears the cached view lookups after the base handling.
    @Override
    public void M() {
        super.M();
        // The cached views are dropped after the base handling, so a new view gets fresh lookups.
        clearViewCache();
    }

    @Override
    public int getFlowStep(int i) {
        return 1;
    }

    @Override
    public void clearViewCache() {
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view == null) {
            // Without a view nothing is cached and null is returned.
            View view2 = A();
            if (view2 == null) {
                return null;
            }
            view = view2.findViewById(i);
            this._$_findViewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    /**
     * A null signerInfo clears every field. The state goes both to the button text and to the view
     * model, so viewModel must be set before this runs.
     */
    public final void bindCustomer(CustomerContactViewModel.SignerInfo signerInfo) {
        String str = null;
        ((EditText) _$_findCachedViewById(ViewIds.firstNameEntry)).setText(signerInfo != null ? signerInfo.getFirstName() : null);
        ((EditText) _$_findCachedViewById(ViewIds.lastNameEntry)).setText(signerInfo != null ? signerInfo.getLastName() : null);
        ((EditText) _$_findCachedViewById(ViewIds.addressLane1Entry)).setText(signerInfo != null ? signerInfo.getAddressLine1() : null);
        ((EditText) _$_findCachedViewById(ViewIds.addressLane2Entry)).setText(signerInfo != null ? signerInfo.getAddressLine2() : null);
        ((EditText) _$_findCachedViewById(ViewIds.addressCityEntry)).setText(signerInfo != null ? signerInfo.getCity() : null);
        Button button2 = (Button) _$_findCachedViewById(ViewIds.addressStateEntry);
        qY.a(button2, "addressStateEntry");
        button2.setText(signerInfo != null ? signerInfo.getState() : null);
        CustomerContactViewModel model = this.viewModel;
        if (model != null) {
            model.setState(signerInfo != null ? signerInfo.getState() : null);
            EditText editText = (EditText) _$_findCachedViewById(ViewIds.addressZipEntry);
            if (signerInfo != null) {
                str = signerInfo.getZip();
            }
            editText.setText(str);
            return;
        }
        qY.c("viewModel");
        throw null;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast lets a checked throwable leave undeclared; the return type only lets
        // callers write throw.
        throw (T) thrown;
    }
}
