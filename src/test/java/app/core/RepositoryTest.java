/*
 * Exercises the Repository that App builds, against the backend that BackendTestBase starts:
 * refreshing an expired token, a refused refresh ending in Repository.AuthException and its
 * ErrorMapper failure, and logout revoking the access token on the server. Each test starts from
 * loggedIn(), which returns the repository with a session already open.
 */
package app.core;

import com.peltanor.chiron.network.model.VinDecode;
import com.peltanor.chiron.repository.Repository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.UnknownHostException;

import io.reactivex.observers.TestObserver;
import retrofit2.HttpException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The repository as App builds it, against the stand-in backend.
 */
@RunWith(RobolectricTestRunner.class)
public class RepositoryTest extends BackendTestBase {

    @Test
    public void expiredTokenIsRefreshedAndTheCallRetried() {
        // A lifetime of zero makes the token issued at login already expired, so the later decode
        // has to refresh it and the token afterwards differs from the first.
        server.setTokenLifetimeSeconds(0);
        Repository repository = loggedIn();
        String first = repository.getAuthToken().blockingGet();
        server.setTokenLifetimeSeconds(3600);
        VinDecode decoded = repository.decodeVin("1HGCM82633A004352").blockingGet();
        assertEquals("Honda", decoded.getMake());
        assertNotEquals(first, repository.getAuthToken().blockingGet());
    }

    @Test
    public void refusedRefreshEndsInAuthException() {
        Repository repository = loggedIn();
        // An unknown refresh token plus a revoked access token means both the call and the refresh
        // get refused.
        Prefs.AUTH.putEncrypted(Prefs.PrefKey.REFRESH_TOKEN, "unknown");
        ChironClient.accessToken = "revoked";
        try {
            repository.lookupAdapterPin("ABCDEFGH").blockingGet();
            fail();
        } catch (RuntimeException e) {
            assertTrue(e.getCause() instanceof Repository.AuthException);
            assertTrue(ErrorMapper.toFailure(e.getCause(), "x") instanceof LoginState.AuthError);
        }
        // UnknownHostException maps to NoConnection, while another IOException falls back to the
        // given message "x".
        assertTrue(ErrorMapper.toFailure(new UnknownHostException(), "x") instanceof LoginState.NoConnection);
        assertEquals("x", ErrorMapper.toFailure(new IOException(), "x").getMessage());
    }

    @Test
    public void logoutRevokesTheToken() {
        Repository repository = loggedIn();
        String token = repository.getAuthToken().blockingGet();
        // Subscribing before logout lets the test wait for the updater's first value, so the
        // revoke has finished before the old token is tried again.
        TestObserver<String> answered = ((AuthRepository) repository).tokenUpdater.test();
        repository.logout();
        assertEquals("", repository.getAuthToken().blockingGet());
        answered.awaitCount(1);
        // Putting the old token straight back on the client skips the cleared session, so the 401
        // can only come from the server refusing the revoked token.
        ChironClient.accessToken = token;
        try {
            ChironClient.chironApi.decodeVin(new com.peltanor.chiron.network.model.VinDecodeRequest("1HGCM82633A004352")).blockingGet();
            fail();
        } catch (HttpException e) {
            assertEquals(401, e.code());
        }
    }
}
