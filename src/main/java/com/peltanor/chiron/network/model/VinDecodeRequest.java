/*
 * Single-field request body that Moshi writes under the key vin when asking the server to decode a
 * vehicle identification number.
 */
package com.peltanor.chiron.network.model;

import com.squareup.moshi.Json;
import kotlin.jvm.internal.Intrinsics;

/**
 * Request body for decoding a vehicle identification number: {"vin": ...}.
 */
public final class VinDecodeRequest {
    @Json(name = "vin")
    public final String vin;

    public VinDecodeRequest(String vin) {
        // A null VIN throws here instead of producing a request without a vin value.
        Intrinsics.checkParameterIsNotNull(vin, "vin");
        this.vin = vin;
    }

    public final String getVin() {
        return this.vin;
    }

    @Override
    public String toString() {
        return "VinDecodeRequest(vin=" + this.vin + ")";
    }
}
