/*
 * Fragment for the contact step of a multi-step flow, collecting an email address and a phone
 * number. onCreateView inflates the form, attaches input filters and text watchers, starts with
 * Continue disabled, and hides the step header in edit mode. On a fresh start it also prefills the
 * fields from the flow's stored contact form. onActivityCreated then binds the
 * ContactFormViewModel's streams to observers tied to the view lifecycle. Continue submits through
 * the view model, and views found by id are cached in a map that is emptied when the view is
 * destroyed.
 */
package app.core;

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

public final class CustomerContactFragment extends BaseFragment {
   public static final CustomerContactFragment.Companion Companion = new CustomerContactFragment.Companion(null);
   /**
    * Views keyed by id for findCachedView; the map is created on the first lookup and emptied in
    * clearViewCache.
    */
   public HashMap viewCache;
   public ContactFormViewModel viewModel;

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      // Cached entries belong to the destroyed view, so they must go before a new view is created,
      // or lookups would return stale views.
      this.clearViewCache();
   }

   @Override
   public void clearViewCache() {
      if (this.viewCache != null) {
         this.viewCache.clear();
      }

   }

   @Override
   public void onActivityCreated(Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);
      // The provider is scoped to this fragment, so on a fresh start this returns the same
      // instance that onCreateView already stored.
      ContactFormViewModel contactViewModel = ViewModelProviders.of(this, new ViewModelFactory()).get(ContactFormViewModel.class);
      // Observers are bound to the view's lifecycle, so they go with the view, and a view made
      // again from the back stack gets one set of them.
      contactViewModel.observeEvents().observe(getViewLifecycleOwner(), new ContactInfoObserver(this));
      contactViewModel.getFormValid().observe(getViewLifecycleOwner(), new FormValidationObserver(this));
      contactViewModel.getEvents().observe(getViewLifecycleOwner(), new SuccessObserver(this));
      contactViewModel.getViewState().observe(getViewLifecycleOwner(), new LoadingObserver(this));
      Intrinsics.checkExpressionValueIsNotNull(contactViewModel, "ViewModelProviders.of(th\u2026         })\n            }");
      // Also set in onCreateView on a fresh start, before the prefill runs the watchers.
      this.viewModel = contactViewModel;
   }

   @Override
   public int getFlowStep(int step) {
      // Always step 2, whatever step is passed in.
      return 2;
   }

   /**
    * Continue (or save) submits the form; SuccessObserver hands it on to the wizard.
    */
   @Override
   public void onContinueClicked() {
      // Throws through getViewModel if neither onCreateView nor onActivityCreated has set the view
      // model yet.
      getViewModel(this).submit();
   }

   public View findCachedView(int viewId) {
      if (this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View view = (View) this.viewCache.get(viewId);
      // A miss searches the current root again, and so does an id cached as null because
      // findViewById found nothing.
      if (view == null) {
         View root = this.getView();
         // Before the view exists or after it is gone there is nothing to search, and nothing is
         // cached.
         if (root == null) {
            return null;
         }

         view = root.findViewById(viewId);
         this.viewCache.put(viewId, view);
      }
      return view;
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      Intrinsics.checkParameterIsNotNull(inflater, "inflater");
      // attachToRoot is false because the fragment manager attaches the returned view itself.
      View layout = inflater.inflate(com.peltanor.chiron.R.layout.fragment_collect_customer_contact_info, container, false);
      Intrinsics.checkExpressionValueIsNotNull(layout, "layout");
      FragmentActivity activity = this.getActivity();
      // With no host activity the layout cannot be set up, so this throws a NullPointerException.
      if (activity == null) {
         Intrinsics.throwNpe();
         throw null;
      }

      Intrinsics.checkExpressionValueIsNotNull(activity, "activity!!");
      ViewUtils.setupUI(layout, activity);
      Button continueButton = (Button) layout.findViewById(ViewIds.continueButton);
      continueButton.setEnabled(false);
      // The listener and both watchers receive savedInstanceState, which is null only on a fresh
      // start.
      continueButton.setOnClickListener(new ContinueClickListener(this, savedInstanceState));
      EditText emailEntry = (EditText) layout.findViewById(ViewIds.emailEntry);
      emailEntry.setFilters(new InputFilter[]{EmailInputFilter.INSTANCE});
      emailEntry.addTextChangedListener(new EmailTextWatcher(this, savedInstanceState));
      EditText phoneNumberEntry = (EditText) layout.findViewById(ViewIds.phoneNumberEntry);
      // Phone input is capped at 17 characters.
      phoneNumberEntry.setFilters(new InputFilter.LengthFilter[]{new InputFilter.LengthFilter(17)});
      phoneNumberEntry.addTextChangedListener(new PhoneTextWatcher(this, savedInstanceState));
      // Edit mode hides the step number and progress stepper and relabels Continue as save.
      if (this.isEditMode()) {
         TextView stepNumber = (TextView) layout.findViewById(ViewIds.stepNumber);
         Intrinsics.checkExpressionValueIsNotNull(stepNumber, "layout.stepNumber");
         stepNumber.setVisibility(View.GONE);
         ProgressStepper progress = (ProgressStepper) layout.findViewById(ViewIds.progress);
         Intrinsics.checkExpressionValueIsNotNull(progress, "layout.progress");
         progress.setVisibility(View.GONE);
         ((Button) layout.findViewById(ViewIds.continueButton)).setText(com.peltanor.chiron.R.string.save);
      }

      // On recreation savedInstanceState is non-null, so the prefill is skipped and the view model
      // is set only later, in onActivityCreated.
      if (savedInstanceState == null) {
         // The collected form, as the other steps' edits show theirs; its watchers need the view model.
         this.viewModel = ViewModelProviders.of(this, new ViewModelFactory()).get(ContactFormViewModel.class);
         ContactFormViewModel.ContactForm contactInfo = getFlowViewModel().getContactForm();
         // With no stored form, both fields stay empty.
         if (contactInfo != null) {
            ((EditText) layout.findViewById(ViewIds.emailEntry)).setText(contactInfo.getEmail());
            ((EditText) layout.findViewById(ViewIds.phoneNumberEntry)).setText(contactInfo.getPhoneNumber());
         }
      }

      Intrinsics.checkExpressionValueIsNotNull(layout, "inflater.inflate(R.layou\u2026}\n            }\n        }");
      return layout;
   }

   /**
    * Static accessor that throws UninitializedPropertyAccessException while the field is still
    * unset.
    */
   public static final ContactFormViewModel getViewModel(CustomerContactFragment fragment) {
      ContactFormViewModel viewModel = fragment.viewModel;
      if (viewModel == null) {
         Intrinsics.throwUninitializedPropertyAccessException("viewModel");
         throw null;
      }

      return viewModel;
   }

   public static final class Companion {
      /**
       * Builds the fragment with the edit flag set through FragmentArgs; a true flag gives the
       * save layout in onCreateView.
       */
      public final Fragment newInstance(boolean edit) {
         CustomerContactFragment fragment = new CustomerContactFragment();
         FragmentArgs.setEditMode(fragment, edit);
         return fragment;
      }

      public Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }
   }
}
