/*
 * Response model that Moshi reads from the PIN check, pairing the checked PIN with the server's
 * verdict.
 */
package com.peltanor.chiron.network.model;

import com.squareup.moshi.Json;

/**
 * The server's verdict on an adapter PIN: {"pin": ..., "valid": true or false}.
 */
public final class AdapterValidation {
    @Json(name = "pin")
    public final String pin;
    @Json(name = "valid")
    public final boolean valid;

    /**
     * Neither value is checked, so pin may be null.
     */
    public AdapterValidation(String pin, boolean valid) {
        this.pin = pin;
        this.valid = valid;
    }

    public final String getPin() {
        return this.pin;
    }

    /**
     * True when the server accepted the PIN held in pin.
     */
    public final boolean isValid() {
        return this.valid;
    }

    @Override
    public String toString() {
        return "AdapterValidation(pin=" + this.pin + ", valid=" + this.valid + ")";
    }
}
