package app.core;

import com.peltanor.chiron.network.model.ActivationResult;
import com.peltanor.chiron.network.model.DocusignEnvelope;
import com.peltanor.chiron.network.model.VinDecode;
import com.peltanor.chiron.repository.Repository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.UnknownHostException;

import retrofit2.HttpException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The repository as App builds it, against the stand-in backend.
 */
@RunWith(RobolectricTestRunner.class)
public class RepositoryTest extends BackendTestBase {

    @Test
    public void loginStoresTheTokenEncrypted() {
        Repository repository = App.instance.getRepository();
        assertEquals("", repository.getAuthToken().blockingGet());
        repository.authenticate("dealer", "secret").blockingAwait();
        String token = repository.getAuthToken().blockingGet();
        assertFalse(token.isEmpty());
        assertNotEquals(token, Prefs.AUTH.getString(Prefs.PrefKey.TOKEN));
        assertEquals("dealer", repository.getUserName().blockingGet());
    }

    @Test
    public void wrongPasswordIsRefused() {
        try {
            App.instance.getRepository().authenticate("dealer", "wrong").blockingAwait();
            fail();
        } catch (HttpException e) {
            assertEquals(401, e.code());
        }
    }

    @Test
    public void expiredTokenIsRefreshedAndTheCallRetried() {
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
        Prefs.AUTH.putEncrypted(Prefs.PrefKey.REFRESH_TOKEN, "unknown");
        ChironClient.accessToken = "revoked";
        try {
            repository.lookupAdapterPin("ABCDEFGH").blockingGet();
            fail();
        } catch (RuntimeException e) {
            assertTrue(e.getCause() instanceof Repository.AuthException);
            assertTrue(ErrorMapperKt.toFailure(e.getCause(), "x") instanceof LoginState.AuthError);
        }
        assertTrue(ErrorMapperKt.toFailure(new UnknownHostException(), "x") instanceof LoginState.NoConnection);
        assertEquals("x", ErrorMapperKt.toFailure(new IOException(), "x").getMessage());
    }

    @Test
    public void logoutRevokesTheToken() throws Exception {
        Repository repository = loggedIn();
        String token = repository.getAuthToken().blockingGet();
        repository.logout();
        assertEquals("", repository.getAuthToken().blockingGet());
        ChironClient.accessToken = token;
        Thread.sleep(300);
        try {
            ChironClient.chironApi.decodeVin(new com.peltanor.chiron.network.model.VinDecodeRequest("1HGCM82633A004352")).blockingGet();
            fail();
        } catch (HttpException e) {
            assertEquals(401, e.code());
        }
    }

    @Test
    public void vinsDecodeToTheirVehicles() {
        Repository repository = loggedIn();
        VinDecode honda = repository.decodeVin("1HGCM82633A004352").blockingGet();
        VinDecode other = repository.decodeVin("1FTFW1ET9DFC10312").blockingGet();
        assertNotEquals(honda.getMake(), other.getMake());
        assertNotEquals(honda.getYear(), other.getYear());
        try {
            repository.decodeVin("1HGCM82633A004353").blockingGet();
            fail();
        } catch (HttpException e) {
            assertEquals(422, e.code());
        }
    }

    @Test
    public void adapterPinsValidate() {
        Repository repository = loggedIn();
        assertTrue(repository.lookupAdapterPin("ABCDEFGH").blockingGet());
        assertFalse(repository.lookupAdapterPin("BLOCKED1").blockingGet());
        assertFalse(repository.lookupAdapterPin("ZZZZZZZZ").blockingGet());
    }

    @Test
    public void activationNeedsEveryField() {
        Repository repository = loggedIn();
        DocusignEnvelope envelope = repository.createEnvelope("ann@example.com", "Ann Lee").blockingGet();
        assertTrue(envelope.getUrl().startsWith(server.getBaseUrl()));
        CustomerContactViewModel.SignerInfo signer = new CustomerContactViewModel.SignerInfo("Ann", "Lee", "1 Main St", "", "Austin", "TX", "78701");
        VinViewModel.YearMakeModel vehicle = new VinViewModel.YearMakeModel("2003", "Honda", "Accord");
        ContactFormViewModel.ContactForm contact = new ContactFormViewModel.ContactForm("ann@example.com", "+15125550100");
        ActivationResult result = repository.activate(signer, contact, "ABCDEFGH", "1HGCM82633A004352", vehicle, "12345", envelope.getEnvelopeId()).blockingGet();
        assertEquals(result.getActivationId(), server.getActivations().get(0).get("activation_id"));
        assertEquals("12345", server.getActivations().get(0).get("vehicle_mileage"));
        assertTrue(repository.isActivated());
        try {
            repository.activate(signer, new ContactFormViewModel.ContactForm("ann@example.com", ""), "ABCDEFGH", "1HGCM82633A004352", vehicle, "1", envelope.getEnvelopeId()).blockingGet();
            fail();
        } catch (HttpException e) {
            assertEquals(400, e.code());
        }
    }

    @Test
    public void settingsAndRemoteConfigFlags() {
        Repository repository = App.instance.getRepository();
        repository.setBiometricEnabled(true);
        assertTrue(repository.isBiometricEnabled());
        repository.setBiometricEnabled(false);
        assertFalse(repository.isBiometricEnabled());
        assertFalse(repository.isMileageEnabled());
        assertTrue(repository.checkEmailAvailable("ann@example.com").blockingGet());
        RemoteConfigClient.getInstance().setRemoteValue(Feature.MILEAGE.getServerName(), true);
        repository.fetchRemoteConfig();
        assertTrue(repository.isMileageEnabled());
        RemoteConfigClient.getInstance().setRemoteValue(Feature.MILEAGE.getServerName(), false);
        repository.fetchRemoteConfig();
    }
}
