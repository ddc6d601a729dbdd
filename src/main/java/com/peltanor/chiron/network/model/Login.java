/*
 * Holds a username and password as an immutable pair whose equality, hash and text form all use
 * both fields; the JsonClass annotation has Moshi use the generated LoginJsonAdapter.
 */
package com.peltanor.chiron.network.model;

import com.squareup.moshi.JsonClass;
import kotlin.jvm.internal.Intrinsics;

@JsonClass(generateAdapter = true)
public final class Login {

  public final String username;

  public final String password;

  /**
   * Both values must be non-null; Intrinsics throws if either is null.
   */
  public Login(String username, String password) {
    Intrinsics.checkParameterIsNotNull(username, "username");
    Intrinsics.checkParameterIsNotNull(password, "password");
    this.username = username;
    this.password = password;
  }

  public final String getPassword() {
    return this.password;
  }

  public final String getUsername() {
    return this.username;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj instanceof Login) {
      Login login = (Login) obj;
      return Intrinsics.areEqual(this.username, login.username) && Intrinsics.areEqual(this.password, login.password);
    }
    return false;
  }

  @Override
  public int hashCode() {
    String str = this.username;
    int i = 0;
    // Computed as 31 times the username hash plus the password hash; for username "a" and password
    // "b" that is 97 * 31 + 98 = 3105.
    int hashCode = (str != null ? str.hashCode() : 0) * 31;
    String str2 = this.password;
    if (str2 != null) {
      i = str2.hashCode();
    }
    return hashCode + i;
  }

  @Override
  public String toString() {
    return "Login(username=" + this.username + ", password=" + this.password + ")";
  }
}
