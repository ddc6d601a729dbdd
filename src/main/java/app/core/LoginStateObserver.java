/*
 * Reacts to login state changes for a BaseLoginActivity. It logs each state with its message. A
 * NoConnection state opens the no-connection screen. Any other state shows the activity's error
 * text with the state's message.
 */
package app.core;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.peltanor.chiron.ui.NoConnectionActivity;

public final class LoginStateObserver implements Observer<LoginState> {
    @Override
    public final void onChanged(LoginState loginState) {
        Log.e("BaseLoginActivity", loginState + " " + (loginState != null ? loginState.getMessage() : null));
        if (loginState instanceof LoginState.NoConnection) {
            this.activity.startActivity(new Intent(this.activity, NoConnectionActivity.class));
            return;
        }
        // A null state falls through to here and shows the error text with a null message, which
        // leaves it empty.
        TextView errorText = (TextView) this.activity.findCachedView(ViewIds.errorText);
        errorText.setVisibility(View.VISIBLE);
        errorText.setText(loginState != null ? loginState.getMessage() : null);
    }

    public LoginStateObserver(BaseLoginActivity activity) {
        this.activity = activity;
    }

    public final BaseLoginActivity activity;
}
