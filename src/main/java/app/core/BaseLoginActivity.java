package app.core;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.lifecycle.ViewModelProviders;

import com.peltanor.chiron.R;

import java.util.HashMap;

/**
 * The login screen: user name and password, the forgot links, and biometric quick login. A login
 * ends it with RESULT_OK; the screen that started it for a result decides what comes next.
 */
public class BaseLoginActivity extends BaseActivity {
    public LoginViewModel viewModel;
    public HashMap viewCache;

    public static final LoginViewModel getViewModel(BaseLoginActivity activity) {
        return activity.viewModel;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_login);
        LoginViewModel viewModel = ViewModelProviders.of(this, new ViewModelFactory()).get(LoginViewModel.class);
        this.viewModel = viewModel;
        viewModel.getState().observe(this, new LoginStateObserver(this));
        viewModel.getBiometricState().observe(this, new BiometricStateObserver(viewModel, this));
        viewModel.getEvents().observe(this, new LoginEventObserver(this));
        View loginButton = this.findCachedView(ViewIds.loginButton);
        viewModel.getSubmitEnabled().observe(this, enabled -> loginButton.setEnabled(Boolean.TRUE.equals(enabled)));
        ((EditText) this.findCachedView(ViewIds.loginField)).addTextChangedListener(new CredentialFieldWatcher(viewModel, false));
        ((EditText) this.findCachedView(ViewIds.passwordField)).addTextChangedListener(new CredentialFieldWatcher(viewModel, true));
        loginButton.setOnClickListener(new ButtonClickListener(this));
        this.findCachedView(ViewIds.forgotPasswordButton).setOnClickListener(it -> viewModel.onForgotPassword());
        this.findCachedView(ViewIds.forgotUsernameButton).setOnClickListener(it -> viewModel.onForgotUsername());
        // The switch shows the stored setting before it listens, so showing it changes nothing.
        CompoundButton fingerToggle = (CompoundButton) this.findCachedView(ViewIds.loginWithFingerToggle);
        fingerToggle.setChecked(LoginViewModel.getRepository(viewModel).isBiometricEnabled());
        fingerToggle.setOnCheckedChangeListener(new FingerToggleListener(viewModel));
        if (savedInstanceState == null) {
            viewModel.fetchSettings();
        }
    }

    /**
     * Views are looked up once and then served from the map.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View rv = (View) this.viewCache.get(id);
        if (rv == null) {
            rv = this.findViewById(id);
            this.viewCache.put(id, rv);
        }

        return rv;
    }
}
