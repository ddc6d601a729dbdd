/*
 * Wraps a single access token as an immutable value that maps to the JSON key access_token and is
 * compared, hashed and printed by that token alone.
 */
package com.peltanor.chiron.network.model;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;
import kotlin.jvm.internal.Intrinsics;

@JsonClass(generateAdapter = true)
public final class Logout {

  public final String accessToken;

  /**
   * The annotation maps this parameter to the access_token key; a null token throws.
   */
  public Logout(@Json(name = "access_token") String accessToken) {
    Intrinsics.checkParameterIsNotNull(accessToken, "accessToken");
    this.accessToken = accessToken;
  }

  public final String getAccessToken() {
    return this.accessToken;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj instanceof Logout) {
      return Intrinsics.areEqual(this.accessToken, ((Logout) obj).accessToken);
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Uses the token's own String hash, which matches equals, since equals also compares only the
    // token.
    String str = this.accessToken;
    if (str != null) {
      return str.hashCode();
    }
    return 0;
  }

  @Override
  public String toString() {
    return "Logout(accessToken=" + this.accessToken + ")";
  }
}
