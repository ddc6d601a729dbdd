/*
 * Request body that Moshi writes under the keys email and name to ask for a signing envelope.
 */
package com.peltanor.chiron.network.model;

import com.squareup.moshi.Json;
import kotlin.jvm.internal.Intrinsics;

/**
 * Request body for a new signing envelope: {"email": ..., "name": ...} of the customer who signs.
 */
public final class CustomerNameEmail {
    @Json(name = "email")
    public final String email;
    @Json(name = "name")
    public final String name;

    public CustomerNameEmail(String email, String name) {
        // A null email or name throws before anything is assigned, so every body sent carries both
        // values.
        Intrinsics.checkParameterIsNotNull(email, "email");
        Intrinsics.checkParameterIsNotNull(name, "name");
        this.email = email;
        this.name = name;
    }

    public final String getEmail() {
        return this.email;
    }

    public final String getName() {
        return this.name;
    }

    @Override
    public String toString() {
        return "CustomerNameEmail(email=" + this.email + ", name=" + this.name + ")";
    }
}
