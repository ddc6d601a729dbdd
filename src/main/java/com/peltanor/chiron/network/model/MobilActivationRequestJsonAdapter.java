/*
 * Converts MobilActivationRequest objects to and from JSON objects with snake_case keys through
 * Moshi. The constructor builds the key table and the String adapters once, and both directions
 * reuse them. toJson writes all sixteen keys in a fixed order. fromJson accepts the keys in any
 * order, collects them into locals and builds the request only once the whole object is read.
 * Fifteen fields must be non-null strings; vehicle_mileage alone may be null or absent, and every
 * other failure surfaces as a JsonDataException naming the property and the reader's path.
 */
package com.peltanor.chiron.network.model;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import java.io.IOException;
import java.util.Collections;
import kotlin.jvm.internal.Intrinsics;

public final class MobilActivationRequestJsonAdapter
        extends JsonAdapter<MobilActivationRequest> {
    /**
     * Key table that selectName matches against in fromJson. Each name's position is its case
     * number in the switch, so "client" is 0 and "envelope_id" is 15. Inserting or reordering a
     * name shifts every case after it.
     */
    public final JsonReader.Options options;

    /**
     * Used only for vehicle_mileage, in both directions; fromJson keeps whatever it returns
     * without a null check.
     */
    public final JsonAdapter<String> nullableStringAdapter;

    /**
     * Used for the fifteen required keys; fromJson rejects a null result from it for each of them.
     */
    public final JsonAdapter<String> stringAdapter;

    /**
     * Returns the fixed label "GeneratedJsonAdapter(MobilActivationRequest)", which identifies
     * this adapter in logs and errors.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder(44);
        builder.append("GeneratedJsonAdapter");
        builder.append("(");
        builder.append("MobilActivationRequest");
        builder.append(")");
        return builder.toString();
    }

    /**
     * The Intrinsics check throws when moshi is null. The adapters are looked up here once so that
     * each read or write reuses them rather than asking moshi again.
     */
    public MobilActivationRequestJsonAdapter(Moshi moshi) {
        Intrinsics.checkParameterIsNotNull(moshi, "moshi");
        JsonReader.Options options = JsonReader.Options.of("client", "customer_first_name",
                "customer_last_name", "customer_email", "customer_phone",
                "customer_billing_street", "customer_billing_city",
                "customer_billing_state", "customer_billing_zip",
                "device_pin", "vehicle_vin", "vehicle_year", "vehicle_make",
                "vehicle_model", "vehicle_mileage", "envelope_id");
        Intrinsics.checkExpressionValueIsNotNull(options, "JsonReader.Options.of(\"c…_mileage\", \"envelope_id\")");
        this.options = options;
        // Both adapters are requested the same way, with String.class and no qualifier
        // annotations. They differ only in the property name passed and in which fields use them.
        JsonAdapter adapter = moshi.adapter(String.class, Collections.emptySet(),
                "client");
        Intrinsics.checkExpressionValueIsNotNull(adapter, "moshi.adapter<String>(St…ons.emptySet(), \"client\")");
        this.stringAdapter = adapter;
        JsonAdapter nullableAdapter = moshi.adapter(String.class, Collections.emptySet(),
                "vehicleMileage");
        Intrinsics.checkExpressionValueIsNotNull(nullableAdapter, "moshi.adapter<String?>(S…ySet(), \"vehicleMileage\")");
        this.nullableStringAdapter = nullableAdapter;
    }

    /**
     * Writes one JSON object with all sixteen keys, in the same order as the options table. A null
     * value throws NullPointerException, so callers that may pass null must wrap this adapter with
     * nullSafe().
     */
    @Override
    public void toJson(JsonWriter writer,
                       MobilActivationRequest value) throws IOException {
        Intrinsics.checkParameterIsNotNull(writer, "writer");
        if (value == null) {
            throw new NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.");
        } else {
            // Between beginObject and endObject, every name() call must be followed by exactly one
            // value. Adding a field means adding both calls together.
            writer.beginObject();
            writer.name("client");
            this.stringAdapter.toJson(writer, value.getClient());
            writer.name("customer_first_name");
            this.stringAdapter.toJson(writer, value.getCustomerFirstName());
            writer.name("customer_last_name");
            this.stringAdapter.toJson(writer, value.getCustomerLastName());
            writer.name("customer_email");
            this.stringAdapter.toJson(writer, value.getCustomerEmail());
            writer.name("customer_phone");
            this.stringAdapter.toJson(writer, value.getCustomerPhone());
            writer.name("customer_billing_street");
            this.stringAdapter.toJson(writer, value.getCustomerBillingStreet());
            writer.name("customer_billing_city");
            this.stringAdapter.toJson(writer, value.getCustomerBillingCity());
            writer.name("customer_billing_state");
            this.stringAdapter.toJson(writer, value.getCustomerBillingState());
            writer.name("customer_billing_zip");
            this.stringAdapter.toJson(writer, value.getCustomerBillingZip());
            writer.name("device_pin");
            this.stringAdapter.toJson(writer, value.getDevicePIN());
            writer.name("vehicle_vin");
            this.stringAdapter.toJson(writer, value.getVehicleVIN());
            writer.name("vehicle_year");
            this.stringAdapter.toJson(writer, value.getVehicleYear());
            writer.name("vehicle_make");
            this.stringAdapter.toJson(writer, value.getVehicleMake());
            writer.name("vehicle_model");
            this.stringAdapter.toJson(writer, value.getVehicleModel());
            // Mileage goes through the nullable adapter because getVehicleMileage may return null.
            writer.name("vehicle_mileage");
            this.nullableStringAdapter.toJson(writer, value.getVehicleMileage());
            writer.name("envelope_id");
            this.stringAdapter.toJson(writer, value.getEnvelopeId());
            writer.endObject();
        }
    }

    /**
     * Every local starts as null, meaning "not seen yet". A null after the loop therefore marks a
     * missing key, not a JSON null, because JSON nulls for required keys are rejected inside the
     * loop.
     */
    @Override
    public MobilActivationRequest fromJson(JsonReader reader) throws IOException {
        Intrinsics.checkParameterIsNotNull(reader, "reader");
        // beginObject fails when the next token is not an object, so a top-level array or string
        // never reaches the key loop.
        reader.beginObject();
        String client = null;
        String customerFirstName = null;
        String customerLastName = null;
        String customerEmail = null;
        String customerPhone = null;
        String customerBillingStreet = null;
        String customerBillingCity = null;
        String customerBillingState = null;
        String customerBillingZip = null;
        String devicePIN = null;
        String vehicleVIN = null;
        String vehicleYear = null;
        String vehicleMake = null;
        String vehicleModel = null;
        String vehicleMileage = null;
        String envelopeId = null;
        // Visits every key of the object in whatever order it arrives. A repeated key overwrites
        // the earlier value, so {"client":"a","client":"b"} yields client "b".
        while(reader.hasNext()) {
            switch(reader.selectName(this.options)) {
                // For an unrecognised key such as {"extra":{"x":1}}, selectName returns -1.
                // skipName then drops the key and skipValue drops its whole value, nested parts
                // included, so unknown keys are ignored rather than failing.
                case -1:
                    reader.skipName();
                    reader.skipValue();
                    break;
                case 0:
                    client = this.stringAdapter.fromJson(reader);
                    // An explicit JSON null for a required key fails here with the "Non-null
                    // value" message. This stays separate from the "Required property" error
                    // raised later for an absent key.
                    if (client == null) {
                        throw new JsonDataException("Non-null value 'client' was null at " + reader.getPath());
                    }
                    break;
                case 1:
                    customerFirstName = this.stringAdapter.fromJson(reader);
                    if (customerFirstName == null) {
                        throw new JsonDataException("Non-null value 'customerFirstName' was null at " + reader.getPath());
                    }
                    break;
                case 2:
                    customerLastName = this.stringAdapter.fromJson(reader);
                    if (customerLastName == null) {
                        throw new JsonDataException("Non-null value 'customerLastName' was null at " + reader.getPath());
                    }
                    break;
                case 3:
                    customerEmail = this.stringAdapter.fromJson(reader);
                    if (customerEmail == null) {
                        throw new JsonDataException("Non-null value 'customerEmail' was null at " + reader.getPath());
                    }
                    break;
                case 4:
                    customerPhone = this.stringAdapter.fromJson(reader);
                    if (customerPhone == null) {
                        throw new JsonDataException("Non-null value 'customerPhone' was null at " + reader.getPath());
                    }
                    break;
                case 5:
                    customerBillingStreet = this.stringAdapter.fromJson(reader);
                    if (customerBillingStreet == null) {
                        throw new JsonDataException("Non-null value 'customerBillingStreet' was null at " + reader.getPath());
                    }
                    break;
                case 6:
                    customerBillingCity = this.stringAdapter.fromJson(reader);
                    if (customerBillingCity == null) {
                        throw new JsonDataException("Non-null value 'customerBillingCity' was null at " + reader.getPath());
                    }
                    break;
                case 7:
                    customerBillingState = this.stringAdapter.fromJson(reader);
                    if (customerBillingState == null) {
                        throw new JsonDataException("Non-null value 'customerBillingState' was null at " + reader.getPath());
                    }
                    break;
                case 8:
                    customerBillingZip = this.stringAdapter.fromJson(reader);
                    if (customerBillingZip == null) {
                        throw new JsonDataException("Non-null value 'customerBillingZip' was null at " + reader.getPath());
                    }
                    break;
                case 9:
                    devicePIN = this.stringAdapter.fromJson(reader);
                    if (devicePIN == null) {
                        throw new JsonDataException("Non-null value 'devicePIN' was null at " + reader.getPath());
                    }
                    break;
                case 10:
                    vehicleVIN = this.stringAdapter.fromJson(reader);
                    if (vehicleVIN == null) {
                        throw new JsonDataException("Non-null value 'vehicleVIN' was null at " + reader.getPath());
                    }
                    break;
                case 11:
                    vehicleYear = this.stringAdapter.fromJson(reader);
                    if (vehicleYear == null) {
                        throw new JsonDataException("Non-null value 'vehicleYear' was null at " + reader.getPath());
                    }
                    break;
                case 12:
                    vehicleMake = this.stringAdapter.fromJson(reader);
                    if (vehicleMake == null) {
                        throw new JsonDataException("Non-null value 'vehicleMake' was null at " + reader.getPath());
                    }
                    break;
                case 13:
                    vehicleModel = this.stringAdapter.fromJson(reader);
                    if (vehicleModel == null) {
                        throw new JsonDataException("Non-null value 'vehicleModel' was null at " + reader.getPath());
                    }
                    break;
                // Mileage may be JSON null or absent; both leave the local null and neither one
                // fails.
                case 14:
                    vehicleMileage = this.nullableStringAdapter.fromJson(reader);
                    break;
                case 15:
                    envelopeId = this.stringAdapter.fromJson(reader);
                    if (envelopeId == null) {
                        throw new JsonDataException("Non-null value 'envelopeId' was null at " + reader.getPath());
                    }
                    break;
            }
        }

        // The closing brace is consumed before the checks, so a missing key is reported only after
        // the whole object has been read. The path in the error then points past the object.
        reader.endObject();
        // The checks run in field order and stop at the first failure. For example, an object
        // lacking both customer_email and vehicle_vin reports only customerEmail.
        if (client == null) {
            throw new JsonDataException("Required property 'client' missing at " + reader.getPath());
        } else if (customerFirstName == null) {
            throw new JsonDataException("Required property 'customerFirstName' missing at " + reader.getPath());
        } else if (customerLastName == null) {
            throw new JsonDataException("Required property 'customerLastName' missing at " + reader.getPath());
        } else if (customerEmail == null) {
            throw new JsonDataException("Required property 'customerEmail' missing at " + reader.getPath());
        } else if (customerPhone == null) {
            throw new JsonDataException("Required property 'customerPhone' missing at " + reader.getPath());
        } else if (customerBillingStreet == null) {
            throw new JsonDataException("Required property 'customerBillingStreet' missing at " + reader.getPath());
        } else if (customerBillingCity == null) {
            throw new JsonDataException("Required property 'customerBillingCity' missing at " + reader.getPath());
        } else if (customerBillingState == null) {
            throw new JsonDataException("Required property 'customerBillingState' missing at " + reader.getPath());
        } else if (customerBillingZip == null) {
            throw new JsonDataException("Required property 'customerBillingZip' missing at " + reader.getPath());
        } else if (devicePIN == null) {
            throw new JsonDataException("Required property 'devicePIN' missing at " + reader.getPath());
        } else if (vehicleVIN == null) {
            throw new JsonDataException("Required property 'vehicleVIN' missing at " + reader.getPath());
        } else if (vehicleYear == null) {
            throw new JsonDataException("Required property 'vehicleYear' missing at " + reader.getPath());
        } else if (vehicleMake == null) {
            throw new JsonDataException("Required property 'vehicleMake' missing at " + reader.getPath());
        } else if (vehicleModel == null) {
            throw new JsonDataException("Required property 'vehicleModel' missing at " + reader.getPath());
        } else if (envelopeId == null) {
            throw new JsonDataException("Required property 'envelopeId' missing at " + reader.getPath());
        } else {
            // All fifteen required locals are non-null by this point, and vehicleMileage passes
            // through exactly as read, possibly null.
            return new MobilActivationRequest(client, customerFirstName, customerLastName, customerEmail, customerPhone, customerBillingStreet, customerBillingCity, customerBillingState, customerBillingZip, devicePIN, vehicleVIN, vehicleYear, vehicleMake, vehicleModel, vehicleMileage, envelopeId);
        }
    }
}
