/*
 * Single-field request body that Moshi writes under the key pin.
 */
package com.peltanor.chiron.network.model;

import com.squareup.moshi.Json;
import kotlin.jvm.internal.Intrinsics;

/**
 * Request body for checking an adapter's PIN: {"pin": ...}.
 */
public final class Adapter {
    @Json(name = "pin")
    public final String pin;

    public Adapter(String pin) {
        // A null pin throws here, so an Adapter always carries a PIN string.
        Intrinsics.checkParameterIsNotNull(pin, "pin");
        this.pin = pin;
    }

    public final String getPin() {
        return this.pin;
    }

    @Override
    public String toString() {
        return "Adapter(pin=" + this.pin + ")";
    }
}
