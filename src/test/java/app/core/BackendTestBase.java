package app.core;

import com.peltanor.chiron.repository.Repository;
import com.peltanor.chiron.stub.BackendServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Tests against the stand-in backend: it runs on a free port of 127.0.0.1 for the test class, with
 * the user dealer/secret and the adapter PINs ABCDEFGH (valid) and BLOCKED1 (not valid), and the
 * app's base-URL setting points at it before the app starts. Prefs keeps its stores for the whole
 * run, as a process does, so each test starts logged out.
 */
public abstract class BackendTestBase {
    static BackendServer server;

    @BeforeClass
    public static void startBackend() throws IOException {
        Map<String, Boolean> pins = new HashMap<>();
        pins.put("ABCDEFGH", true);
        pins.put("BLOCKED1", false);
        server = new BackendServer(0, Collections.singletonMap("dealer", "secret"), pins).start();
        System.setProperty("chiron.base_url", server.getBaseUrl());
    }

    @AfterClass
    public static void stopBackend() {
        server.stop();
        System.clearProperty("chiron.base_url");
    }

    @Before
    public void clearStores() {
        Prefs.AUTH.clear();
        Prefs.USER.clear();
        Prefs.SETTINGS.clear();
    }

    static Repository loggedIn() {
        Repository repository = App.instance.getRepository();
        repository.authenticate("dealer", "secret").blockingAwait();
        return repository;
    }
}
