/*
 * Hosts the step-by-step collection flow in a single fragment container, starting with
 * CollectCustomerIdFragment. CollectInfoViewModel drives the flow: StateObserver watches its
 * events, and its client session is subscribed only while the activity is resumed. Back, Up and
 * the cancel menu item are routed through the view model. The Up arrow is recomputed from the
 * current FlowFragment and the back-stack depth whenever the stack changes. Entry-type and
 * hand-over dialog callbacks arrive through CollectInfoInterface and are forwarded to the view
 * model.
 */
package com.peltanor.chiron.ui.activation;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.peltanor.chiron.R;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;

import app.core.BaseActivity;
import app.core.CollectCustomerIdFragment;
import app.core.CollectInfoInterface;
import app.core.CollectInfoViewModel;
import app.core.ConfirmCancelListener;
import app.core.DismissListener;
import app.core.FlowFragment;
import app.core.HandDeviceFragment;
import app.core.SessionConsumer;
import app.core.StateObserver;
import app.core.ViewModelFactory;
import app.core.ViewUtils;
import io.reactivex.disposables.Disposable;

public final class CollectInfoActivity extends BaseActivity implements CollectInfoInterface {
	/**
	 * Session subscription made in onResume and disposed in onPause; it stays null until the first
	 * onResume.
	 */
	public Disposable disposable;
	public CollectInfoViewModel viewModel;

	/**
	 * Makes entry count plus one passes, because i runs from 0 up to the count inclusive. Each
	 * pass queues an asynchronous popBackStack. For example, two entries request three pops, and
	 * pops beyond the stack's depth have no effect.
	 */
	public final void clearBackStack() {
		FragmentManager fragmentManager = this.getSupportFragmentManager();
		int backStackEntryCount = fragmentManager.getBackStackEntryCount();
		int i = 0;
		if (i <= backStackEntryCount) {
			do {
				this.getSupportFragmentManager().popBackStack();
			} while (i++ != backStackEntryCount);
		}

	}

	@Override
	public void onBackPressed() {
		String fragmentName;
		boolean handled;
		FragmentManager fragmentManager = this.getSupportFragmentManager();
		Fragment fragment;
		FlowFragment flowFragment;
		// Back is resolved in three tiers. A FlowFragment that reports isTopLevel consumes Back
		// with no action. Otherwise the view model receives the fragment's class name, or null
		// when the container is empty. Only if the view model declines does the default Back run.
		fragment = fragmentManager.findFragmentById(R.id.container);
		if (fragment instanceof FlowFragment) {
			flowFragment = (FlowFragment) fragment;
		} else {
			flowFragment = null;
		}

		if (flowFragment != null) {
			handled = flowFragment.isTopLevel();
		} else {
			handled = false;
		}

		if (!handled) {
			if (fragment != null) {
				fragmentName = fragment.getClass().getName();
			} else {
				fragmentName = null;
			}
			
			handled = this.viewModel.handleBackStackEntry(fragmentName);
		}

		if (!handled) {
			super.onBackPressed();
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The view model is scoped to this activity, so it survives configuration changes. Its
		// events are observed with this activity as the lifecycle owner.
		CollectInfoViewModel collectInfoViewModel = ViewModelProviders.of(this, new ViewModelFactory()).get(CollectInfoViewModel.class);
		(collectInfoViewModel.getEvents()).observe(this, new StateObserver(this));
		this.viewModel = collectInfoViewModel;
		// The Up arrow follows the back stack, also when Back or Up pops a step.
		this.getSupportFragmentManager().addOnBackStackChangedListener(this::updateHomeButton);
		setContentView(R.layout.activity_collect_info);
		View container = this.findViewById(R.id.container);
		View rootView = container.getRootView();
		ViewUtils.setupUI(rootView, this);
		// The first step is added and Up is hidden only on a fresh start; after recreation, the
		// fragment manager restores the container and back stack itself. The first step is not
		// added to the back stack, so the count starts at 0.
		if (savedInstanceState == null) {
			FragmentManager fragmentManager = this.getSupportFragmentManager();
			FragmentTransaction ft = fragmentManager.beginTransaction();
			ft.add(R.id.container, CollectCustomerIdFragment.FACTORY.newInstance(false));
			ft.commit();
			ActionBar actionBar = this.getSupportActionBar();
			if (actionBar != null) {
				actionBar.setDisplayHomeAsUpEnabled(false);
			}
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = this.getMenuInflater();
		inflater.inflate(R.menu.activity_collect_info, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Integer itemId;
		if (item != null) {
			itemId = item.getItemId();
		} else {
			itemId = null;
		}

		boolean handled;
		// Up behaves exactly like Back, so it passes through the same FlowFragment and view-model
		// checks.
		if (itemId != null && itemId == android.R.id.home) {
			this.onBackPressed();
			handled = true;
		} else if (itemId != null && itemId == R.id.ai_cancel) {
			this.viewModel.cancelActivation();
			handled = true;
		} else {
			handled = super.onOptionsItemSelected(item);
		}

		return handled;
	}

	@Override
	public void onPause() {
		// Disposed before super, so no session callback reaches the activity while it is paused;
		// onResume makes a fresh subscription.
		this.disposable.dispose();
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		this.disposable = this.viewModel.getClientSession().subscribe(new SessionConsumer(this));
	}

	/**
	 * The positive button confirms through ConfirmCancelListener; the negative button only
	 * dismisses the dialog.
	 */
	public final void showCancelConfirmation() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.PositiveDestructiveDialogTheme);
		builder.setTitle(R.string.cancel_activation_confirmation_title);
		String message = this.getString(R.string.cancel_activation_confirmation_message);
		builder.setMessage(message);
		builder.setPositiveButton(R.string.yes_cancel, new ConfirmCancelListener(this));
		builder.setNegativeButton(R.string.no_continue, DismissListener.INSTANCE);
		builder.show();
	}

	public final void updateHomeButton() {
		FragmentManager fragmentManager = this.getSupportFragmentManager();
		Fragment fragment = fragmentManager.findFragmentById(R.id.container);
		FlowFragment flowFragment = (FlowFragment) (fragment instanceof FlowFragment ? fragment : null);
		boolean topLevel = false;
		
		if (flowFragment != null) {
			topLevel = flowFragment.isTopLevel();
		}

		ActionBar actionBar = this.getSupportActionBar();
		if (actionBar != null) {
			boolean showHomeAsUp;
			// Up shows only when the current step is not top level and at least one entry is on
			// the back stack. For example, the first step added in onCreate leaves the count at 0,
			// so no arrow appears.
			if (!topLevel && fragmentManager.getBackStackEntryCount() > 0) {
				showHomeAsUp = true;
			} else {
				showHomeAsUp = false;
			}

			actionBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
		}

	}

	@Override
	public void onEntryTypeSelected(HandDeviceFragment.EntryType passedFor) {
		this.viewModel.setEntryType(passedFor);
	}

	/**
	 * The hand-over dialog's Continue: the dialog closes and the entry type it was shown for
	 * decides the next step.
	 */
	@Override
	public void onHandDeviceDialogConfirm() {
		// The dialog is found by the tag from StateObserver. Its passed_for argument is an ordinal
		// into EntryType, so reordering that enum changes which type is chosen.
		DialogFragment dialog = (DialogFragment) this.getSupportFragmentManager().findFragmentByTag(StateObserver.HAND_DEVICE_TAG);
		int passedFor = dialog.requireArguments().getInt("passed_for");
		dialog.dismiss();
		this.onEntryTypeSelected(HandDeviceFragment.EntryType.values()[passedFor]);
	}

	/**
	 * Static forwarders that let other classes holding the activity trigger these actions.
	 */
	public static final void popAllFragments(CollectInfoActivity activity) {
		activity.clearBackStack();
	}

	public static final void showCancelDialog(CollectInfoActivity activity) {
		activity.showCancelConfirmation();
	}
}
