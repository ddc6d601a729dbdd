package app.core;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContracts;

import com.peltanor.chiron.repository.Repository;
import com.peltanor.chiron.ui.LauncherActivity;
import com.peltanor.chiron.ui.NoConnectionActivity;

import java.io.IOException;

import io.reactivex.functions.Consumer;

/**
 * No usable session: the login screen starts, and a login leads on to a new check, as at start.
 * An unreachable backend shows the no-connection screen over the launcher; closing it (Reconnect
 * or Back) checks again. Anything else, or leaving the login screen, closes the launcher.
 */
public final class LaunchError implements Consumer<Throwable> {
    public final LauncherActivity activity;

    public LaunchError(LauncherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Throwable error) {
        if (error instanceof Repository.AuthException) {
            this.checkAgainAfter(BaseLoginActivity.class, true);
        } else if (error instanceof IOException) {
            this.checkAgainAfter(NoConnectionActivity.class, false);
        } else {
            this.activity.finish();
        }
    }

    /**
     * Starts the screen for a result; when it ends, the launcher starts again and checks anew.
     */
    private void checkAgainAfter(Class<? extends Activity> screen, boolean onlyAfterOk) {
        this.activity.getActivityResultRegistry().register(screen.getName(), new ActivityResultContracts.StartActivityForResult(), result -> {
            if (!onlyAfterOk || result.getResultCode() == Activity.RESULT_OK) {
                this.activity.startActivity(new Intent(this.activity, LauncherActivity.class));
            }
            this.activity.finish();
        }).launch(new Intent(this.activity, screen));
    }
}
