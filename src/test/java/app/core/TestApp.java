package app.core;

import com.peltanor.chiron.stub.AndroidKeyStoreProvider;

/**
 * Robolectric runs this in place of App (its name is "Test" + the application's): the device's
 * key store is there before the app starts, as it is on a phone.
 */
public class TestApp extends App {
    @Override
    public void onCreate() {
        AndroidKeyStoreProvider.install();
        super.onCreate();
    }
}
