/*
 * Declares the data-layer contract that the screens call. It covers session and login state,
 * biometric credential storage, remote settings, VIN decoding, adapter PIN lookup, activation and
 * signing-envelope creation. Asynchronous work returns RxJava Completable, Single or Observable
 * types, and quick checks return plain values. It also holds the credential value type that Moshi
 * serializes and two checked exceptions.
 */
package com.peltanor.chiron.repository;

import com.peltanor.chiron.network.model.ActivationResult;
import com.peltanor.chiron.network.model.DocusignEnvelope;
import com.peltanor.chiron.network.model.VinDecode;

import app.core.BiometricCrypto;
import app.core.ContactFormViewModel;
import app.core.CustomerContactViewModel;
import app.core.VinViewModel;

import com.squareup.moshi.JsonClass;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

import javax.crypto.Cipher;

import kotlin.jvm.internal.Intrinsics;

public interface Repository {
	void setBiometricEnabled(boolean state);
	boolean isBiometricEnabled();
	void logout();
	void clearSession();
	boolean isActivated();
	boolean isOnline();
	boolean isRegistered();
	
	// biometric
	Completable saveCredentials(String unencryptedUserName, String unencryptedPassword);
	boolean hasStoredCredentials();
	Observable<BiometricCrypto.BiometricReadResult> readCredentials();
	Observable<BiometricCrypto.BiometricReadResult> readCredentials(Cipher unlockedCipher);
	boolean shouldShowQuickLoginDialog();
	void hideQuickLoginDialog();

	Completable authenticate(String login, String password);
	Completable loadSettings();
	Single<String> getUserName();
	Single<String> getAuthToken();
	long getClientExpirationMillis();

	boolean isMileageEnabled();
	String emailPattern();
	void fetchRemoteConfig();
	Single<Boolean> isRooted();

	Single<VinDecode> decodeVin(String vin);
	
	Single<Boolean> lookupAdapterPin(String pin);

	Single<ActivationResult> activate(CustomerContactViewModel.SignerInfo signerInfo,
																	 ContactFormViewModel.ContactForm contactForm,
																	 String adapterPin,
																	 String vin,
																	 VinViewModel.YearMakeModel yearMakeModel,
																	 String mileage,
																	 String envelopeId);
	
	void refreshSession();
	
	Single<Boolean> checkEmailAvailable(String email);
	Single<DocusignEnvelope> createEnvelope(String customerEmail, String customerName);
	void setAccepted(boolean accepted);
	void save();
	
	Single<Boolean> isVehicleConnected();
	String getDeviceId();
	
	/**
	 * Moshi's generated adapter reads and writes the keys username and password through the two
	 * getters and the two-argument constructor, so those members must stay in step with it.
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
			// Computes 31 * hash(username) + hash(password), with null counting as 0. For example,
			// both fields null gives 0, which keeps this consistent with equals.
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

	/**
	 * The backend refused the stored session or the credentials.
	 */
	final class AuthException extends Exception {
		public AuthException(String message) {
			super(message);
		}
	}
}
