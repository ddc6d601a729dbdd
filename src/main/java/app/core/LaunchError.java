package app.core;

import android.content.Intent;

import com.peltanor.chiron.repository.Repository;
import com.peltanor.chiron.ui.LauncherActivity;
import com.peltanor.chiron.ui.NoConnectionActivity;

import java.io.IOException;

import io.reactivex.functions.Consumer;

/**
 * No usable session: the login screen starts for request 101, and a login leads on to the main
 * screen. An unreachable backend shows the no-connection screen over the launcher. Anything else
 * closes the launcher.
 */
public final class LaunchError implements Consumer<Throwable> {
    public final LauncherActivity activity;

    public LaunchError(LauncherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Throwable error) {
        if (error instanceof Repository.AuthException) {
            this.activity.startActivityForResult(new Intent(this.activity, BaseLoginActivity.class), 101);
        } else if (error instanceof IOException) {
            this.activity.startActivity(new Intent(this.activity, NoConnectionActivity.class));
        } else {
            this.activity.finish();
        }
    }
}
