/*
 * Handles each login view event. The two forgot events open their URL with ACTION_VIEW and leave
 * the login screen open. A login success finishes the screen with RESULT_OK. Any other event, such
 * as NoOpEvent, does nothing.
 */
package app.core;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.lifecycle.Observer;

/**
 * The login screen's view events: the forgot links open their page in the browser; a login ends
 * the screen with RESULT_OK.
 */
public final class LoginEventObserver implements Observer<InputValidator.ViewEvent> {
    public final BaseLoginActivity activity;

    public LoginEventObserver(BaseLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(InputValidator.ViewEvent event) {
        if (event instanceof LoginViewModel.ForgotPasswordEvent) {
            this.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(((LoginViewModel.ForgotPasswordEvent) event).getUrl())));
        } else if (event instanceof LoginViewModel.ForgotUsernameEvent) {
            this.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(((LoginViewModel.ForgotUsernameEvent) event).getUrl())));
        } else if (event instanceof LoginSuccessEvent) {
            // The result is set before finishing. LaunchError starts the launcher again only on
            // RESULT_OK; any other result closes the launcher.
            this.activity.setResult(Activity.RESULT_OK);
            this.activity.finish();
        }
    }
}
