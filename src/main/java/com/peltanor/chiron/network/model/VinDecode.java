/*
 * Immutable holder of three non-null strings, make, model and year, read from JSON keys of the
 * same names. Equality compares all three fields, and the hash mixes them in that same order.
 */
package com.peltanor.chiron.network.model;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;
import kotlin.jvm.internal.Intrinsics;

@JsonClass(generateAdapter = true)
public final class VinDecode {
    public final String make;
    public final String model;
    public final String year;

    public final String getMake() {
        return this.make;
    }

    public final String getModel() {
        return this.model;
    }

    public final String getYear() {
        return this.year;
    }

    /**
     * Each argument is checked for null before any field is set, so no instance can exist with a
     * null make, model or year.
     */
    public VinDecode(@Json(name = "make") String make, @Json(name = "model") String model,
                     @Json(name = "year") String year) {
        Intrinsics.checkParameterIsNotNull(make, "make");
        Intrinsics.checkParameterIsNotNull(model, "model");
        Intrinsics.checkParameterIsNotNull(year, "year");
        this.make = make;
        this.model = model;
        this.year = year;
    }

    @Override
    public String toString() {
        return "VinDecode(make=" + this.make + ", model=" + this.model + ", year=" + this.year + ")";
    }

    @Override
    public int hashCode() {
        String make = this.make;
        // The hash is (h(make)*31 + h(model))*31 + h(year). With hashes 1, 2 and 3 it gives
        // (31+2)*31+3 = 1026.
        int result = (make != null ? make.hashCode() : 0) * 31;
        String model = this.model;
        result = (result + (model != null ? model.hashCode() : 0)) * 31;
        String year = this.year;
        return result + (year != null ? year.hashCode() : 0);
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof VinDecode) {
                VinDecode decode = (VinDecode)other;
                // Compares the same three fields the hash uses, so equal objects always produce
                // equal hashes.
                if (Intrinsics.areEqual(this.make, decode.make) && Intrinsics.areEqual(this.model, decode.model) && Intrinsics.areEqual(this.year, decode.year)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }
}
