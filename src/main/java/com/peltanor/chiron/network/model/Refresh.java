/*
 * Immutable value holding one refresh token string, mapped to the JSON key "refresh_token".
 * Equality and hashing rest on that token alone, and a null token is refused at construction.
 */
package com.peltanor.chiron.network.model;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;
import kotlin.jvm.internal.Intrinsics;

@JsonClass(generateAdapter = true)
public final class Refresh {
    public final String refreshToken;

    public final String getRefreshToken() {
        return this.refreshToken;
    }

    /**
     * The Intrinsics check throws when refreshToken is null, so every instance holds a non-null
     * token.
     */
    public Refresh(@Json(name = "refresh_token") String refreshToken) {
        Intrinsics.checkParameterIsNotNull(refreshToken, "refreshToken");
        this.refreshToken = refreshToken;
    }

    @Override
    public String toString() {
        return "Refresh(refreshToken=" + this.refreshToken + ")";
    }

    /**
     * Hash is the token's own hash, so two Refresh objects with equal tokens hash alike, matching
     * equals.
     */
    @Override
    public int hashCode() {
        String refreshToken = this.refreshToken;
        return refreshToken != null ? refreshToken.hashCode() : 0;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof Refresh) {
                Refresh refresh = (Refresh)other;
                if (Intrinsics.areEqual(this.refreshToken, refresh.refreshToken)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }
}
