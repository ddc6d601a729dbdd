package com.peltanor.chiron.network.model;

import com.squareup.moshi.Json;
import kotlin.jvm.internal.Intrinsics;

/**
 * The tokens the server issues at login and refresh: {"access_token": ..., "refresh_token": ...,
 * "expires_in": seconds}. Moshi reads it field by field, under the keys named here.
 */
public final class AccessToken {
    @Json(name = "access_token")
    public final String accessToken;
    @Json(name = "refresh_token")
    public final String refreshToken;
    @Json(name = "expires_in")
    public final long expiresIn;

    public AccessToken(String accessToken, String refreshToken, long expiresIn) {
        Intrinsics.checkParameterIsNotNull(accessToken, "accessToken");
        Intrinsics.checkParameterIsNotNull(refreshToken, "refreshToken");
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.expiresIn = expiresIn;
    }

    public final String getAccessToken() {
        return this.accessToken;
    }

    public final String getRefreshToken() {
        return this.refreshToken;
    }

    /**
     * Seconds the access token lives after it was issued.
     */
    public final long getExpiresIn() {
        return this.expiresIn;
    }

    @Override
    public String toString() {
        return "AccessToken(accessToken=" + this.accessToken + ", refreshToken=" + this.refreshToken + ", expiresIn=" + this.expiresIn + ")";
    }
}
