/*
 * The VIN entry step of a multi-step flow, where a VIN can be typed or scanned. onCreate gets the
 * VinViewModel and attaches five observers, and only then sets the viewModel field that the view
 * code reads. onCreateView inflates the layout, adds an uppercase filter and a text watcher to the
 * entry field, and wires Continue and Scan to listeners. A scan is started with request code 1,
 * and its result is handed to the view model. findCachedView keeps a lookup cache that
 * onDestroyView clears.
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

import com.peltanor.chiron.ui.activation.CustomUIScanActivity;
import com.peltanor.chiron.ui.view.ProgressStepper;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Allows entry of a VIN via the keypad or auxiliary apps.
 */
public final class CollectVinFragment extends BaseFragment {
    /**
     * A single shared factory instance, created in the static initializer below.
     */
    public static final Companion companion;

    public VinViewModel viewModel;
    public HashMap viewCache;

    /**
     * Static accessor that throws an uninitialized-property error, rather than returning null,
     * when called before onCreate sets the view model.
     */
    public static final VinViewModel getViewModel(CollectVinFragment fragment) {
        VinViewModel viewModel = fragment.viewModel;
        if (viewModel == null) {
            Intrinsics.throwUninitializedProperty("viewModel");
            throw null;
        }
        return viewModel;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the cache here stops views from the destroyed hierarchy from being returned
        // after the view is recreated.
        clearViewCache();
    }

    @Override
    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    /**
     * Creates the cache on first use and caches findViewById results under the boxed id. When the
     * fragment has no view it returns null and caches nothing. A null lookup is stored, but it
     * reads back as null, so it is searched again next time.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(id);
        if (view == null) {
            view = this.getView();
            if (view == null) {
                return null;
            }

            view = view.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    @Override
    public int getFlowStep(int index) {
        // The step number is the same for every index.
        return 6;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // All five observers use the fragment as lifecycle owner. LiveData sends them updates only
        // while the fragment is started and removes them when it is destroyed.
        VinViewModel vinViewModel = ViewModelProviders.of(this, new ViewModelFactory())
                .get(VinViewModel.class);
        vinViewModel.getStatus().observe(this,
                new StatusObserver(this));

        vinViewModel.getScannedVin().observe(this,
                new ScannedVinObserver(this));

        vinViewModel.getContinueEnable().observe(this,
                new ContinueEnableObserver(this));

        vinViewModel.getDecodeState().observe(this,
                new DecodeStateObserver(this));

        vinViewModel.getResult().observe(this,
                new ResultObserver(this));
        Intrinsics.checkNotNullExpressionValue(vinViewModel, "ViewModelProviders.of(th\u2026        })\n\n            }");
        viewModel = vinViewModel;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View view = inflater.inflate(com.peltanor.chiron.R.layout.fragment_collect_vin,
                container, false);

        Intrinsics.checkNotNullExpressionValue(view, "layout");
        FragmentActivity host = getActivity();
        if (host == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        Intrinsics.checkNotNullExpressionValue(host, "activity!!");
        ViewUtils.setupUI(view, host);
        EditText editTextVinEntry = (EditText)view.findViewById(ViewIds.vinEntry);
        // setFilters replaces any filters the field already has, leaving uppercase conversion as
        // the only one.
        editTextVinEntry.setFilters(new InputFilter[] {UppercaseInputFilter.INSTANCE});

        editTextVinEntry.addTextChangedListener(new VinTextWatcher(this, savedInstanceState));


        Button buttonContinue = (Button)view.findViewById(ViewIds.continueButton);
        // Continue starts out disabled, and nothing in this method enables it.
        buttonContinue.setEnabled(false);
        buttonContinue.setOnClickListener(new ContinueClickListener(this, savedInstanceState));

        ((TextView)view.findViewById(ViewIds.scanButton)).setOnClickListener(new ScanClickListener(this, savedInstanceState));


        TextView textViewVehicleModel = (TextView)view.findViewById(ViewIds.vehicleModelTitle);
        Intrinsics.checkNotNullExpressionValue(textViewVehicleModel, "layout.vehicleModelTitle");
        textViewVehicleModel.setVisibility(View.GONE);

        TextView vehicleModelView = (TextView)view.findViewById(ViewIds.vehicleModel);
        Intrinsics.checkNotNullExpressionValue(vehicleModelView, "layout.vehicleModel");
        vehicleModelView.setVisibility(View.GONE);

        // In edit mode, the progress indicator and step number are hidden and Continue gets the
        // save label.
        if (isEditMode()) {
            ProgressStepper progressStepper = (ProgressStepper)view.findViewById(ViewIds.progress);
            Intrinsics.checkNotNullExpressionValue(progressStepper, "layout.progress");
            progressStepper.setVisibility(View.GONE);
            TextView textViewStepNumber = (TextView)view.findViewById(ViewIds.stepNumber);
            Intrinsics.checkNotNullExpressionValue(textViewStepNumber, "layout.stepNumber");
            textViewStepNumber.setVisibility(View.GONE);
            ((Button) view.findViewById(ViewIds.continueButton)).setText(com.peltanor.chiron.R.string.save);
        }

        // Only on a fresh creation is the flow's stored VIN pushed into the view model and the
        // field. Because the watcher is already attached, this setText also reaches it. On restore
        // the step is skipped.
        if (savedInstanceState == null) {
            VinViewModel viewModel = this.viewModel;
            if (viewModel == null) {
                Intrinsics.throwUninitializedProperty("viewModel");
                throw null;
            }
            viewModel.onVinEntered(getFlowViewModel().getVin());
            ((EditText)view.findViewById(ViewIds.vinEntry)).setText(getFlowViewModel().getVin());
        }

        Intrinsics.checkNotNullExpressionValue(view, "inflater.inflate(R.layou\u2026)\n            }\n        }");
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request code 1, the scan started by onScanClicked, are handled. Other
        // codes and cancelled scans are ignored.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            VinViewModel viewModel = this.viewModel;
            if (viewModel == null) {
                Intrinsics.throwUninitializedProperty("viewModel");
                throw null;
            }
            viewModel.onScanResult(data);
        }
    }

    @Override
    public void onContinueClicked() {
        getViewModel(this).onContinue();
    }

    @Override
    public void onScanClicked() {
        // Request code 1 sends the scan result back through onActivityResult.
        startActivityForResult(CustomUIScanActivity.Companion.createIntent(getContext(), getString(com.peltanor.chiron.R.string.scan_vin_hint), 0, "VIN"), 1);
    }

    public static final class Companion {
        public Companion() {
        }

        /**
         * Instantiates a new fragment.
         */
        public final Fragment newInstance(boolean edit) {
            // The edit flag is stored on the new instance through FragmentArgs rather than in a
            // field.
            CollectVinFragment fragment = new CollectVinFragment();
            FragmentArgs.setEditMode(fragment, edit);
            return fragment;
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    static {
        companion = new Companion(null);
    }
}
