/*
 * Checks the activation's step order by calling each CollectInfoViewModel callback in turn and
 * reading the step of the latest ShowStep event. The mileage step depends on a remote feature
 * flag, which reaches the flow only after fetchRemoteConfig runs on the shared repository. The
 * values collected along the way, such as the signing envelope id and the mileage, are still on
 * the flow when the last step is reached.
 */
package app.core;

import com.peltanor.chiron.repository.Repository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * The activation's order of steps.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectInfoViewModelTest {
    static CollectInfoViewModel.Step shown(CollectInfoViewModel flow) {
        return ((CollectInfoViewModel.ShowStep) flow.getEvents().getValue()).getStep();
    }

    @Test
    public void stepsFollowEachOtherAndMileageOnlyWhenEnabled() {
        Repository repository = App.instance.getRepository();
        CollectInfoViewModel flow = new CollectInfoViewModel(repository);
        flow.onCustomerIdentity(new CustomerContactViewModel.SignerInfo("Ann", "Lee", "1 Main St", "", "Austin", "TX", "78701"));
        assertEquals(CollectInfoViewModel.Step.CONTACT, shown(flow));
        ContactFormViewModel.ContactForm contact = new ContactFormViewModel.ContactForm("ann@example.com", "+15125550100");
        flow.onContactForm(contact);
        assertEquals(CollectInfoViewModel.Step.HAND_TO_CUSTOMER, shown(flow));
        // With mileage enabled, the same contact form now leads to the mileage step instead of
        // handing the device to the customer.
        RemoteConfigClient.getInstance().setRemoteValue(Feature.MILEAGE.getServerName(), true);
        repository.fetchRemoteConfig();
        flow.onContactForm(contact);
        assertEquals(CollectInfoViewModel.Step.MILEAGE, shown(flow));
        RemoteConfigClient.getInstance().setRemoteValue(Feature.MILEAGE.getServerName(), false);
        repository.fetchRemoteConfig();
        flow.onMileage("12,345");
        // After mileage, choosing customer entry goes to the signing step, and a verified
        // signature hands the device back to the dealer.
        flow.setEntryType(HandDeviceFragment.EntryType.CUSTOMER_ENTRY);
        assertEquals(CollectInfoViewModel.Step.DOCUSIGN, shown(flow));
        flow.onSignatureVerified("env-1");
        assertEquals(CollectInfoViewModel.Step.HAND_TO_DEALER, shown(flow));
        flow.setEntryType(HandDeviceFragment.EntryType.DEALER_ENTRY);
        assertEquals(CollectInfoViewModel.Step.PIN, shown(flow));
        flow.onAdapterPin("ABCDEFGH");
        assertEquals(CollectInfoViewModel.Step.VIN, shown(flow));
        flow.onVin("1HGCM82633A004352", new VinViewModel.YearMakeModel("2003", "Honda", "Accord"));
        assertEquals(CollectInfoViewModel.Step.REVIEW, shown(flow));
        flow.onReviewConfirmed();
        assertEquals(CollectInfoViewModel.Step.ACTIVATION, shown(flow));
        assertEquals("env-1", flow.getEnvelopeId());
        assertEquals("12,345", flow.getMileage());
    }
}
