package app.core;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.peltanor.chiron.R;
import com.peltanor.chiron.ui.view.ProgressStepper;

/**
 * Third step, shown only when the mileage feature is on: the vehicle's mileage, formatted as it
 * is typed. Edit mode hides the step indicators and the button reads save.
 */
public final class MileageFragment extends BaseFragment {
    public MileageViewModel viewModel;

    /**
     * The edit flag goes into the fragment arguments, so it survives recreation.
     */
    public static Fragment newInstance(boolean edit) {
        MileageFragment fragment = new MileageFragment();
        FragmentArgs.setEditMode(fragment, edit);
        return fragment;
    }

    /**
     * The view model is set here, before onCreateView, whose prefill runs the text watcher.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.viewModel = ViewModelProviders.of(this, new ViewModelFactory()).get(MileageViewModel.class);
        this.viewModel.getContinueEnabled().observe(this, enabled -> {
            Button continueButton = (Button) requireView().findViewById(ViewIds.continueButton);
            continueButton.setEnabled(Boolean.TRUE.equals(enabled));
        });
        this.viewModel.getValidationResult().observe(this, result -> {
            EditText mileageEntry = (EditText) requireView().findViewById(ViewIds.mileageEntry);
            mileageEntry.setText(result.getText());
            mileageEntry.setSelection(result.getSelection());
        });
        this.viewModel.getEvents().observe(this, event -> {
            if (event instanceof MileageViewModel.MileageContinueEvent) {
                // Cleared, so a view model kept across recreation does not hand the value on again.
                this.viewModel.getEvents().setValue(null);
                getFlowViewModel().onMileage(((MileageViewModel.MileageContinueEvent) event).getMileage());
            }
        });
    }

    @Override
    public int getFlowStep(int step) {
        return 3;
    }

    @Override
    public void onContinueClicked() {
        this.viewModel.onContinueClicked();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_collect_mileage, container, false);
        ViewUtils.setupUI(layout, requireActivity());
        Button continueButton = (Button) layout.findViewById(ViewIds.continueButton);
        // Starts disabled, so an empty mileage can't be submitted.
        continueButton.setEnabled(false);
        continueButton.setOnClickListener(new ContinueClickListener(this, savedInstanceState));
        EditText mileageEntry = (EditText) layout.findViewById(ViewIds.mileageEntry);
        mileageEntry.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                MileageFragment.this.viewModel.onInputChanged(s, start, before, count);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        if (isEditMode()) {
            TextView stepNumber = (TextView) layout.findViewById(ViewIds.stepNumber);
            stepNumber.setVisibility(View.GONE);
            ProgressStepper progress = (ProgressStepper) layout.findViewById(ViewIds.progress);
            progress.setVisibility(View.GONE);
            continueButton.setText(R.string.save);
        }
        // Prefilled with the collected mileage only on a fresh start, so restored text is kept.
        if (savedInstanceState == null) {
            mileageEntry.setText(getFlowViewModel().getMileage());
        }
        return layout;
    }
}
