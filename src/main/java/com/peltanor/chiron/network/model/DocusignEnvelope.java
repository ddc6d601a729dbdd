/*
 * Value model for a signing envelope. Because of @JsonClass(generateAdapter = true), Moshi's
 * generated adapter builds it through the constructor and maps the keys url, redirect_url and
 * envelope_id. equals and hashCode both cover the same three strings, so two envelopes with equal
 * fields act as one in sets and maps.
 */
package com.peltanor.chiron.network.model;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;
import kotlin.jvm.internal.Intrinsics;

/**
 * A signing envelope: the page to open (url), the address the signing page leads to when it is
 * done (redirect_url) and the envelope's id. DocusignEnvelopeJsonAdapter reads and writes it.
 */
@JsonClass(generateAdapter = true)
public final class DocusignEnvelope {
    public final String url;
    public final String redirectUrl;
    public final String envelopeId;

    public DocusignEnvelope(@Json(name = "url") String url, @Json(name = "redirect_url") String redirectUrl,
                            @Json(name = "envelope_id") String envelopeId) {
        // These checks make all three fields non-null, which hashCode needs because it calls
        // hashCode on each field without a guard.
        Intrinsics.checkParameterIsNotNull(url, "url");
        Intrinsics.checkParameterIsNotNull(redirectUrl, "redirectUrl");
        Intrinsics.checkParameterIsNotNull(envelopeId, "envelopeId");
        this.url = url;
        this.redirectUrl = redirectUrl;
        this.envelopeId = envelopeId;
    }

    public final String getUrl() {
        return this.url;
    }

    public final String getRedirectUrl() {
        return this.redirectUrl;
    }

    public final String getEnvelopeId() {
        return this.envelopeId;
    }

    @Override
    public String toString() {
        return "DocusignEnvelope(url=" + this.url + ", redirectUrl=" + this.redirectUrl + ", envelopeId=" + this.envelopeId + ")";
    }

    @Override
    public int hashCode() {
        // Combines the three field hashes as ((url·31) + redirectUrl)·31 + envelopeId, which stays
        // consistent with equals.
        return (this.url.hashCode() * 31 + this.redirectUrl.hashCode()) * 31 + this.envelopeId.hashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false.
        if (other instanceof DocusignEnvelope) {
            DocusignEnvelope envelope = (DocusignEnvelope) other;
            return Intrinsics.areEqual(this.url, envelope.url) && Intrinsics.areEqual(this.redirectUrl, envelope.redirectUrl) && Intrinsics.areEqual(this.envelopeId, envelope.envelopeId);
        }
        return false;
    }
}
