/*
 * Runs the adapter PIN step of a setup flow as a fragment backed by a PinViewModel. onCreate gets
 * the view model and subscribes observers for errors, the PIN, the continue button, results and
 * navigation. onCreateView inflates the form and wires the PIN field's watcher and the continue,
 * scan and PIN-location clicks; on a fresh start it also fills the field from the flow's PIN. A
 * scan starts a camera activity with request code 1, whose OK result goes to the view model, while
 * continue submits the PIN. Views are looked up through a cache that is cleared when the view is
 * destroyed.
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

import com.peltanor.chiron.R;
import com.peltanor.chiron.ui.activation.CustomUIScanActivity;
import com.peltanor.chiron.ui.view.ProgressStepper;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ProgressPinFragment extends BaseFragment {
    /**
     * Holds the factory; the marker constructor only delegates to the no-argument one.
     */
    public static final Companion companion = new Companion(null);
    /**
     * Maps view ids to views for findCachedView; it is created on the first lookup.
     */
    public HashMap viewCache;
    /**
     * Null until onCreate assigns it.
     */
    public PinViewModel viewModel;

    public final static class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Stores editMode in the fragment's arguments; in edit mode onCreateView hides the stepper
         * and step number and relabels continue as save.
         */
        public final Fragment newInstance(boolean editMode) {
            ProgressPinFragment fragment = new ProgressPinFragment();
            FragmentArgs.setEditMode(fragment, editMode);
            return fragment;
        }

    }

    /**
     * Throws if called before onCreate has set the view model.
     */
    public static final PinViewModel getViewModel(ProgressPinFragment fragment) {
        PinViewModel pinViewModel = fragment.viewModel;
        if (pinViewModel == null) {
            Intrinsics.throwUninitializedProperty("viewModel");
            throw null;
        }
        return pinViewModel;
    }

    @Override
    public int getFlowStep(int currentStep) {
        // Ignores currentStep and reports step 5 for this screen in every case.
        return 5;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ViewModelProviders keeps one PinViewModel per fragment scope, so a fragment recreated
        // after a configuration change gets the same instance.
        PinViewModel it = ViewModelProviders.of(this, new ViewModelFactory()).get(PinViewModel.class);
        // LiveData observers bound to this lifecycle receive updates only while the fragment is at
        // least started and are removed on destroy.
        it.getState().observe(this, new ErrorObserver(this));
        it.getPinLiveData().observe(this, new PinObserver(this));
        it.getContinueEnabled().observe(this, new ContinueButtonObserver(this));
        it.getResultLiveData().observe(this, new ResultObserver(this));
        it.getNavigationLiveData().observe(this, new NavigationObserver(this));
        Intrinsics.checkNotNullExpressionValue(it, "ViewModelProviders.of(th\u2026         })\n            }");
        this.viewModel = it;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View layout = inflater.inflate(R.layout.fragment_collect_adapter_pin, container, false);
        Intrinsics.checkNotNullExpressionValue(layout, "layout");
        FragmentActivity hostActivity = getActivity();
        if (hostActivity == null) {
            // getActivity is null when the fragment is not attached, and this then throws a
            // null-pointer exception.
            Intrinsics.throwNpe();
            throw null;
        }
        Intrinsics.checkNotNullExpressionValue(hostActivity, "activity!!");
        ViewUtils.setupUI(layout, hostActivity);
        EditText pinInput = (EditText) layout.findViewById(ViewIds.adapterPin);
        // Caps the PIN at 10 characters and upper-cases letters; setText applies these filters
        // too, so the prefilled PIN below is also capped.
        pinInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10), new InputFilter.AllCaps()});
        // Added before the prefill below, so that text also reaches the view model through the
        // watcher.
        pinInput.addTextChangedListener(new PinTextWatcher(this, savedInstanceState));
        Button continueButton = (Button) layout.findViewById(ViewIds.continueButton);
        // Starts disabled; enabling is left to the continue-enabled observation set up in
        // onCreate.
        continueButton.setEnabled(false);
        continueButton.setOnClickListener(new ContinueClickListener(this, savedInstanceState));
        TextView scanButton = (TextView) layout.findViewById(ViewIds.scanButton);
        scanButton.setOnClickListener(new ScanClickListener(this, savedInstanceState));
        TextView pinLocationLink = (TextView) layout.findViewById(ViewIds.pinLocationLink);
        pinLocationLink.setOnClickListener(new PinLocationClickListener(this, savedInstanceState));
        if (isEditMode()) {
            ProgressStepper progress = (ProgressStepper) layout.findViewById(ViewIds.progress);
            Intrinsics.checkNotNullExpressionValue(progress, "layout.progress");
            // Gone, the hidden views take up no layout space.
            progress.setVisibility(View.GONE);
            TextView stepNumber = (TextView) layout.findViewById(ViewIds.stepNumber);
            Intrinsics.checkNotNullExpressionValue(stepNumber, "layout.stepNumber");
            stepNumber.setVisibility(View.GONE);
            // Same view as continueButton, relabelled to save in edit mode.
            Button saveButton = (Button) layout.findViewById(ViewIds.continueButton);
            saveButton.setText(R.string.save);
        }
        // Only on a fresh creation: after a restore, the EditText brings back its own text, and a
        // prefill would overwrite it.
        if (savedInstanceState == null) {
            EditText restoredPinInput = (EditText) layout.findViewById(ViewIds.adapterPin);
            restoredPinInput.setText(getFlowViewModel().getPin());
        }
        Intrinsics.checkNotNullExpressionValue(layout, "inflater.inflate(R.layou\u2026)\n            }\n        }");
        return layout;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 is handled here, and only with RESULT_OK. Cancelled or failed
        // scans are ignored.
        if (requestCode == 1) {
            if (resultCode != Activity.RESULT_OK) {
                return;
            }
            // Reads the field directly rather than through getViewModel; both paths throw when it
            // is still unset.
            PinViewModel pinViewModel = this.viewModel;
            if (pinViewModel == null) {
                Intrinsics.throwUninitializedProperty("viewModel");
                throw null;
            }
            // Passes the returned intent to the view model unchanged.
            pinViewModel.onScanResult(data);
        }
    }

    @Override
    public void onContinueClicked() {
        getViewModel(this).submitPin();
    }

    @Override
    public void onScanClicked() {
        // Request code 1 must match the check in onActivityResult, or the scan result would be
        // ignored.
        startActivityForResult(CustomUIScanActivity.Companion.createIntent(getContext(), getString(R.string.scan_adapter_pin_hint), 0, "PIN"), 1);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops views from the destroyed hierarchy so that later lookups find views in the new one
        // instead of stale ones.
        clearViewCache();
    }

    @Override
    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    /**
     * Returns null without caching when there is no view yet; an id that is not found is stored as
     * null, so it is searched again on each call.
     */
    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            } else {
                view = root.findViewById(id);
                viewCache.put(id, view);
            }
        }
        return view;
    }

}
