package app.core;

import android.content.Intent;

import com.peltanor.chiron.ui.LauncherActivity;
import com.peltanor.chiron.ui.activation.CollectInfoActivity;

import io.reactivex.functions.Consumer;

/**
 * A user with an activated vehicle goes to the main screen. Without one, the activation wizard
 * starts for request 101: its Done leads on to the main screen (LauncherActivity.onActivityResult).
 */
public final class LaunchSuccess implements Consumer<Boolean> {
    public final LauncherActivity activity;

    public LaunchSuccess(LauncherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Boolean vehicleConnected) {
        if (vehicleConnected.booleanValue()) {
            LauncherActivity.launchMain(this.activity);
        } else {
            this.activity.startActivityForResult(new Intent(this.activity, CollectInfoActivity.class), 101);
        }
    }
}
