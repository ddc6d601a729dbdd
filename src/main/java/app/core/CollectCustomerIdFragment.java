/*
 * Runs a customer entry screen for names, address lines, city, state and zip, plus a scan button.
 * onCreate links a fragment-scoped CustomerContactViewModel to the activity-scoped
 * CollectInfoViewModel through four observers and a scan event handler. onCreateView wires each
 * field and button to a listener that is given this fragment. On a fresh creation, onViewCreated
 * fills the fields from the flow's customer info, and a successful result for request code 1 goes
 * back to the view model. View lookups are cached per view and cleared in onDestroyView; methods
 * that need viewModel throw until onCreate has set it.
 */
package app.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.peltanor.chiron.ui.view.ProgressStepper;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class CollectCustomerIdFragment extends BaseFragment {
    public static final Companion FACTORY = new Companion(null);
    public CustomerContactViewModel viewModel;
    /**
     * Maps a view id, boxed as an Integer, to the View found for it. findCachedView creates and
     * fills it lazily, and it stays null until that first call.
     */
    public HashMap viewCache;

    public static final class Companion {
        public Companion() {
        }

        /**
         * Ignores its marker argument and delegates to the no-argument constructor, so FACTORY can
         * be built with null.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final Fragment newInstance(boolean edit) {
            CollectCustomerIdFragment collectCustomerIdFragment = new CollectCustomerIdFragment();
            // The edit flag goes to FragmentArgs before the fragment is returned, so it is in
            // place before any lifecycle callback runs.
            FragmentArgs.setEditMode(collectCustomerIdFragment, edit);
            return collectCustomerIdFragment;
        }
    }

    /**
     * Never returns null. With viewModel unset, Intrinsics.throwUninitializedPropertyAccessException
     * is called, and if it returns, throw null raises a NullPointerException.
     */
    public static final CustomerContactViewModel getViewModel(CollectCustomerIdFragment collectCustomerIdFragment) {
        CustomerContactViewModel model = collectCustomerIdFragment.viewModel;
        if (model != null) {
            return model;
        }
        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        throw null;
    }

    // Looks up the host's view model and creates and observes this screen's view model.
    @Override
    public void onCreate(Bundle bundle) {
        // Every throwable raised inside, including the "Wrong Activity" exception, is rethrown
        // unchanged through sneakyThrow, so checked exceptions leave onCreate without a throws
        // clause.
        try {
            super.onCreate(bundle);
            FragmentActivity activity = getActivity();
            if (activity != null) {
                // Scoped to the activity, so this model outlives the fragment and is shared with
                // other fragments of the same activity.
                CollectInfoViewModel hostViewModel = ViewModelProviders.of(activity).get(CollectInfoViewModel.class);
                if (hostViewModel != null) {
                    Intrinsics.checkExpressionValueIsNotNull(hostViewModel, "activity?.run {\n        \u2026ception(\"Wrong Activity\")");
                    // Scoped to this fragment and built by ViewModelFactory. Each observer below
                    // also receives the activity-wide model, which links this screen's live data
                    // to it.
                    CustomerContactViewModel model = ViewModelProviders.of(this, new ViewModelFactory()).get(CustomerContactViewModel.class);
                    model.getContactUpdates().observe(this, new ContactUpdatesObserver(model, this, hostViewModel));
                    model.getValidationState().observe(this, new ValidationStateObserver(this, hostViewModel));
                    model.getStatePickerRequests().observe(this, new StatePickerObserver(this, hostViewModel));
                    model.getCompletionEvents().observe(this, new CompletionObserver(this, hostViewModel));
                    Intrinsics.checkExpressionValueIsNotNull(model, "ViewModelProviders.of(th\u2026         })\n            }");
                    // Set only after the observers are registered. LiveData delivers values only
                    // once the owner is at least started, so an observer that reaches the model
                    // through this fragment runs after this assignment.
                    this.viewModel = model;
                    // The scan link's events start the ID card scanner.
                    model.getEvents().observe(this, new ScanEventHandler(model, this, ResultDialog.Companion));
                    return;
                }
            }
            // Reached when there is no activity or no host view model.
            throw new Exception("Wrong Activity");
        } catch (Throwable thrown) {
            // sneakyThrow never returns; its RuntimeException return type only lets this line be
            // written as a throw.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK passes the result intent to onScanResult.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            CustomerContactViewModel model = this.viewModel;
            if (model != null) {
                model.onScanResult(data);
            } else {
                // An unset viewModel fails here rather than silently dropping the scan result.
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(layoutInflater, "inflater");
        // attachToRoot is false because the fragment's container attaches the returned view
        // itself.
        View inflate = layoutInflater.inflate(com.peltanor.chiron.R.layout.fragment_collect_customer_id, viewGroup, false);
        Intrinsics.checkExpressionValueIsNotNull(inflate, "layout");
        FragmentActivity activity = getActivity();
        // Without an attached activity, throwNpe runs, and throw null raises a
        // NullPointerException if it returns.
        if (activity == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        Intrinsics.checkExpressionValueIsNotNull(activity, "activity!!");
        ViewUtils.setupUI(inflate, activity);
        ((EditText) inflate.findViewById(ViewIds.firstNameEntry)).addTextChangedListener(new FirstNameWatcher(this));
        ((EditText) inflate.findViewById(ViewIds.lastNameEntry)).addTextChangedListener(new LastNameWatcher(this));
        ((EditText) inflate.findViewById(ViewIds.addressLane1Entry)).addTextChangedListener(new AddressLine1Watcher(this));
        ((EditText) inflate.findViewById(ViewIds.addressLane2Entry)).addTextChangedListener(new AddressLine2Watcher(this));
        ((EditText) inflate.findViewById(ViewIds.addressCityEntry)).addTextChangedListener(new CityWatcher(this));
        ((EditText) inflate.findViewById(ViewIds.addressZipEntry)).addTextChangedListener(new ZipWatcher(this));
        ((Button) inflate.findViewById(ViewIds.addressStateEntry)).setOnClickListener(new StatePickerClickListener(this));
        EditText editText = (EditText) inflate.findViewById(ViewIds.addressZipEntry);
        Intrinsics.checkExpressionValueIsNotNull(editText, "layout.addressZipEntry");
        // setFilters replaces any filters already on the zip field with this single one.
        editText.setFilters(new InputFilter[]{UpperCaseDashFilter.INSTANCE});
        Button button = (Button) inflate.findViewById(ViewIds.continueButton);
        // Continue starts disabled, and clicks go to ContinueClickListener, which leads to
        // onContinueClicked.
        button.setEnabled(false);
        button.setOnClickListener(new ContinueClickListener(this));
        ((TextView) inflate.findViewById(ViewIds.scanButton)).setOnClickListener(new ScanClickListener(this));
        // In edit mode the step number and progress are hidden and the button reads save.
        if (isEditMode()) {
            TextView textView = (TextView) inflate.findViewById(ViewIds.stepNumber);
            Intrinsics.checkExpressionValueIsNotNull(textView, "layout.stepNumber");
            textView.setVisibility(View.GONE);
            ProgressStepper progressStepper = (ProgressStepper) inflate.findViewById(ViewIds.progress);
            Intrinsics.checkExpressionValueIsNotNull(progressStepper, "layout.progress");
            progressStepper.setVisibility(View.GONE);
            ((Button) inflate.findViewById(ViewIds.continueButton)).setText(com.peltanor.chiron.R.string.save);
        }
        Intrinsics.checkExpressionValueIsNotNull(inflate, "inflater.inflate(R.layou\u2026)\n            }\n        }");
        return inflate;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, bundle);
        // A null bundle means a fresh creation. When state is being restored, the fields keep
        // their saved text instead of being overwritten with the flow's customer info.
        if (bundle == null) {
            bindCustomer(getFlowViewModel().getCustomerInfo());
        }
    }

    // Clears the cached view lookups after the base handling.
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    @Override
    public int getFlowStep(int step) {
        // Always step 1, whatever step is passed in.
        return 1;
    }

    @Override
    public void onContinueClicked() {
        // getViewModel throws if onCreate has not set the model yet.
        getViewModel(this).submit();
    }

    @Override
    public void onScanClicked() {
        getViewModel(this).onScanClicked();
    }

    // Values the screen submits stay in the fragment's arguments, under getCacheKey().
    public final ViewCache viewCache() {
        // Builds a new ViewCache over the same arguments Bundle on each call. requireArguments
        // throws IllegalStateException if the fragment has no arguments.
        return new ViewCache(requireArguments());
    }

    public final String getCacheKey() {
        return "customer_id";
    }

    @Override
    public void clearViewCache() {
        // Does nothing before the first findCachedView call, because the map is still null then.
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    /**
     * On a miss, it searches the current root view and stores the result. If there is no root
     * view, it returns null and stores nothing. An id that is not found is stored as null and
     * counts as a miss again next time, so the search repeats.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }

    /**
     * Needs the view to exist, because findCachedView returns null without one and the casts would
     * then fail. A null signerInfo sets every field to empty text.
     */
    public final void bindCustomer(CustomerContactViewModel.SignerInfo signerInfo) {
        String str = null;
        ((EditText) findCachedView(ViewIds.firstNameEntry)).setText(signerInfo != null ? signerInfo.getFirstName() : null);
        ((EditText) findCachedView(ViewIds.lastNameEntry)).setText(signerInfo != null ? signerInfo.getLastName() : null);
        ((EditText) findCachedView(ViewIds.addressLane1Entry)).setText(signerInfo != null ? signerInfo.getAddressLine1() : null);
        ((EditText) findCachedView(ViewIds.addressLane2Entry)).setText(signerInfo != null ? signerInfo.getAddressLine2() : null);
        ((EditText) findCachedView(ViewIds.addressCityEntry)).setText(signerInfo != null ? signerInfo.getCity() : null);
        Button button2 = (Button) findCachedView(ViewIds.addressStateEntry);
        Intrinsics.checkExpressionValueIsNotNull(button2, "addressStateEntry");
        button2.setText(signerInfo != null ? signerInfo.getState() : null);
        // The text fields and the state button are filled before this check. With viewModel unset,
        // the state is not stored, the zip is left untouched, and the method throws.
        CustomerContactViewModel model = this.viewModel;
        if (model != null) {
            // The state is shown on the button and also stored in the view model, because it comes
            // from a picker rather than a text watcher.
            model.setState(signerInfo != null ? signerInfo.getState() : null);
            EditText editText = (EditText) findCachedView(ViewIds.addressZipEntry);
            if (signerInfo != null) {
                str = signerInfo.getZip();
            }
            editText.setText(str);
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        throw null;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased to Throwable, so the cast never fails and no checked exception has to be
        // declared.
        throw (T) thrown;
    }
}
