package com.peltanor.chiron.repository;

import com.peltanor.chiron.network.model.ActivationResult;
import com.peltanor.chiron.network.model.DocusignEnvelope;
import com.peltanor.chiron.network.model.VinDecode;

import app.core.BiometricCrypto;
import app.core.ContactFormViewModel;
import app.core.EncryptedPayload;
import app.core.Intrinsics;
import app.core.JsonClass;
import app.core.Observable;
import app.core.Signers;
import app.core.Single;
import app.core.VinViewModel;

public interface Repository {
	void setBiometricEnabled(boolean state);
	boolean isBiometricEnabled();
	void logout();
	void clearSession();
	boolean isActivated();
	boolean isOnline();
	boolean isRegistered();
	
	// biometric
	EncryptedPayload saveCredentials(String unencryptedUserName, String unencryptedPassword);

	Single<String> getUserName();
	Single<String> getAccessToken();

	Single<VinDecode> decodeVin(String vin);
	
	Single<ActivationResult> activate(Signers.SignerInfo signerInfo,
																	 ContactFormViewModel.ContactForm contactForm,
																	 String vin,
																	 String dealerCode,
																	 VinViewModel.YearMakeModel yearMakeModel,
																	 String bluetoothId,
																	 String email);
	
	void refreshSession();
	
	Single<Boolean> checkEmailAvailable(String email);
	Single<DocusignEnvelope> getDocusignEnvelope(String envelopeId, String customerEmail);
	
	Single<Boolean> isVehicleConnected();
	String getDeviceId();
	
	Observable<BiometricCrypto.BiometricReadResult> getEvents();
	
	long getLastSyncTime();
	
	/**
	 * Moshi generates Repository_BiometricCredentialsJsonAdapter for this class from this
	 * annotation, so field names here must match the JSON keys the adapter reads and writes.
	 */
	@JsonClass(generateAdapter = true)
	final class BiometricCredentials {
		public final String username;
		public final String password;

		public BiometricCredentials(String username, String password) {
			this.username = username;
			this.password = password;
		}

		public final String getPassword() {
			return password;
		}

		public final String getUsername() {
			return username;
		}

		@Override
		public boolean equals(Object other) {
			if (this != other) {
				if (other instanceof BiometricCredentials) {
					BiometricCredentials credentials = (BiometricCredentials) other;
					if (Intrinsics.areEqual(username, credentials.username) && Intrinsics.areEqual(password, credentials.password)) {
						return true;
					}
				}
				return false;
			}
			return true;
		}

		@Override
		public int hashCode() {
			String user = username;
			int result = (user != null ? user.hashCode() : 0) * 31;
			String pass = password;
			return result + (pass != null ? pass.hashCode() : 0);
		}

		@Override
		public String toString() {
			return "BiometricCredentials(username=" + username + ", password=" + password + ")";
		}
	}

	final class RepositoryException extends Exception {}
}
