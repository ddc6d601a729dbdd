/*
 * Drives a document-signing flow. requestSignature asks the repository for an envelope once and
 * returns a LiveData of SignatureResult events, with the outcome handled by callbacks that receive
 * this view model. setEnvelope stores the envelope, and onUrlChanged then compares each reported
 * URL against it, posting SHOW_WEBVIEW or SIGNATURE_VERIFIED. The static accessors give other
 * classes access to the base state, the result LiveData and the envelope field.
 */
package app.core;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.util.Log;

import androidx.lifecycle.LiveData;

import com.peltanor.chiron.network.model.DocusignEnvelope;
import com.peltanor.chiron.repository.Repository;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

public final class DocusignViewModel extends BaseFormViewModel {

    private static final String TAG = "DocusignViewModel";

    public static final Companion Companion = new Companion(null);

    public final Repository repository;
    /**
     * Stays null until the first requestSignature call. onUrlChanged posts to it directly, so
     * requestSignature must run first.
     */
    public EventLiveData<SignatureResult> resultLiveData;
    /**
     * Set through setEnvelope. While it is null, onUrlChanged matches nothing and returns false.
     */
    public DocusignEnvelope docusignEnvelope;

    public DocusignViewModel(Repository repository) {
        super(repository);
        this.repository = repository;
    }

    public static final EventLiveData liveDataOf(DocusignViewModel viewModel) {
        return viewModel.getState();
    }

    public static final EventLiveData resultProcessOf(DocusignViewModel viewModel) {
        return viewModel.resultLiveData;
    }

    public static final void setEnvelope(DocusignViewModel viewModel, DocusignEnvelope envelope) {
        viewModel.docusignEnvelope = envelope;
    }

    public static final class SignatureResult {

        public final SignatureState state;

        public final SignatureState getState() { return state; }

        public final String url;

        public final String getUrl() { return url; }

        public final String envelopeId;

        public final String getEnvelopeId() { return envelopeId; }

        public SignatureResult(SignatureState state, String url, String envelopeId) {
            super();
            this.state = state;
            this.url = url;
            this.envelopeId = envelopeId;
        }

        // Bits 2 and 4 of the mask replace url and envelopeId with an empty string.
        public SignatureResult(SignatureState state, String url, String envelopeId, int mask, DefaultConstructorMarker marker) {
            // Mask 6 blanks both strings and mask 2 blanks only url, so onUrlChanged's results
            // never carry the nulls it passes in.
            this(state, (mask & 2) != 0 ? "" : url, (mask & 4) != 0 ? "" : envelopeId);
        }

        public boolean equals(Object other) {
            if(this != other) {
                if(other instanceof SignatureResult) {
                    SignatureResult result = (SignatureResult)other;
                    // Compares all three fields with null-safe equality, matching the fields used
                    // by hashCode.
                    if(Intrinsics.areEqual(state, result.state) && Intrinsics.areEqual(url, result.url) && Intrinsics.areEqual(envelopeId, result.envelopeId)) return true;
                    else return false;
                }else {
                    return false;
                }
            }else {
                return true;
            }
        }

        public int hashCode() {
            int stateHash = state != null ? state.hashCode() : 0;
            int result = stateHash * 31;
            int envelopeIdHash = 0;
            int urlHash;
            if(url != null) {
                urlHash = url.hashCode();
            }else {
                urlHash = 0;
            }

            // The hash is ((stateHash * 31) + urlHash) * 31 + envelopeIdHash, and a null field
            // counts as 0.
            result = (result + urlHash) * 31;
            if(envelopeId != null) {
                envelopeIdHash = envelopeId.hashCode();
            }

            return result + envelopeIdHash;
        }

        public String toString() {
            return "Result(state=" + state + ", url=" + url + ", envelopeId=" + envelopeId + ")";
        }
    }

    /**
     * Of these states, this class itself posts only SHOW_WEBVIEW and SIGNATURE_VERIFIED.
     */
    public enum SignatureState {
        INITIAL_URL_PROCESS, START_LOADING_URL, SHOW_WEBVIEW, SIGNATURE_VERIFICATION_PROCESS, SIGNATURE_VERIFIED;

        SignatureState() {
        }
    }

    @SuppressLint({"CheckResult"})
    public final LiveData<SignatureResult> requestSignature(ContactFormViewModel.ContactForm contact, CustomerContactViewModel.SignerInfo signer) {
        // Because of this guard the envelope is requested only once, and every later call returns
        // the same LiveData.
        if (resultLiveData == null) {
            resultLiveData = new EventLiveData<>();
            // If either argument is missing, the error goes to the base state instead. The
            // LiveData is still created and kept, so later calls return it without trying again.
            if (contact != null && signer != null) {
                // The signer's name is joined with one space, so first name "A" and last name "B"
                // give "A B". observeOn makes the success and error callbacks run on the UI
                // scheduler.
                repository
                        .createEnvelope(contact.getEmail(), signer.getFirstName() + " " + signer.getLastName())
                        .observeOn(SchedulerProvider.ui())
                        .doOnSuccess(new SigningSuccessCallback(this))
                        .subscribe(new DocusignUrlConsumer(this), new SigningErrorCallback(this));
            } else {
                getState().postEvent(new LoginState.ErrorResult("Email, first or last name is not set"));
            }
        }
        return resultLiveData;
    }

    public final boolean onUrlChanged(Uri uri) {
        Log.d(TAG, "onUrlChangeDetected: " + uri);

        // String.valueOf turns a null uri into "null", so the checks below still run on a string.
        String url = String.valueOf(uri);
        // The redirect URL is treated as a regular expression that may match anywhere in the URL,
        // and the "event" query parameter must also equal signing_complete.
        if (docusignEnvelope != null && new Regex(docusignEnvelope.getRedirectUrl()).containsMatchIn(url)
                && Intrinsics.areEqual(uri != null ? uri.getQueryParameter("event") : null, "signing_complete")) {
            // Mask 2 keeps the envelope id that the verified result carries. Returning true
            // reports that the URL was the completed redirect.
            resultLiveData.postEvent(new SignatureResult(SignatureState.SIGNATURE_VERIFIED, null, docusignEnvelope.getEnvelopeId(), 2, null));
            return true;
        } else {
            if ((docusignEnvelope != null ? docusignEnvelope.getUrl() : null) != null) {

                // Case-sensitive containment: any URL that includes the envelope URL triggers
                // SHOW_WEBVIEW. This branch returns false either way.
                if (StringsKt.contains(String.valueOf(uri), docusignEnvelope.getUrl(), false)) {
                    resultLiveData.postEvent(new SignatureResult(SignatureState.SHOW_WEBVIEW, null, null, 6, null));
                }
            }

            return false;

        }
    }

    /**
     * Holds nothing. The marker constructor only delegates to the plain one.
     */
    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

}
