package app.core;

import android.content.Context;
import android.content.SharedPreferences;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Zero-argument function object. Each invoke asks the app context for the named private
 * preferences file.
 */
public final class SettingsPreferences extends Lambda<SharedPreferences> implements Function0<SharedPreferences> {
    public static final SettingsPreferences INSTANCE = new SettingsPreferences();

    public SettingsPreferences() {
        super(0);
    }

    @Override
    public final SharedPreferences invoke() {
        return Prefs.getAppContext().getSharedPreferences("com.peltanor.chiron.settings", Context.MODE_PRIVATE);
    }
}
