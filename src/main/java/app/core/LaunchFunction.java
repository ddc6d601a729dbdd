package app.core;

import com.peltanor.chiron.ui.LauncherActivity;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

/**
 * The start-up step after the session check: the settings (remote config) are loaded first, then
 * the check's answer, whether this user has an activated vehicle, is passed on unchanged.
 */
public final class LaunchFunction implements Function<Boolean, SingleSource<Boolean>> {
    public final LauncherActivity activity;

    public LaunchFunction(LauncherActivity activity) {
        this.activity = activity;
    }

    @Override
    public SingleSource<Boolean> apply(Boolean vehicleConnected) {
        return this.activity.getRepository().loadSettings().andThen(Single.just(vehicleConnected));
    }
}
