/*
 * Holds the sixteen string values of an activation request as an immutable object: customer,
 * billing, device, vehicle and envelope values. Each constructor parameter carries a Json
 * annotation giving its snake_case key, which Moshi's generated adapter uses when reading or
 * writing the object. equals, hashCode and toString each walk all sixteen fields in declaration
 * order.
 */
package com.peltanor.chiron.network.model;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;
import kotlin.jvm.internal.Intrinsics;

@JsonClass(generateAdapter = true)
public final class MobilActivationRequest {

  /**
   * Sent under the key client; like every field it is a String and is set once in the constructor.
   */
  public final String client;
  public final String customerFirstName;
  public final String customerLastName;
  /**
   * Sent under customer_email; no format check is made on it or on any other field.
   */
  public final String customerEmail;
  public final String customerPhone;
  /**
   * The four billing fields map to customer_billing_street, customer_billing_city,
   * customer_billing_state and customer_billing_zip.
   */
  public final String customerBillingStreet;
  public final String customerBillingCity;
  public final String customerBillingState;
  public final String customerBillingZip;
  public final String devicePIN;
  /**
   * Sent under vehicle_vin and stored as given, with no length or character check.
   */
  public final String vehicleVIN;
  /**
   * Year and mileage are held as Strings, so any number formatting is up to the caller and the
   * JSON carries them as strings.
   */
  public final String vehicleYear;
  public final String vehicleMake;
  public final String vehicleModel;
  /**
   * The only field whose constructor parameter is not null-checked, so it may hold null; equals
   * and hashCode treat null as an ordinary value.
   */
  public final String vehicleMileage;
  /**
   * Uses the same JSON key, envelope_id, that DocusignEnvelopeJsonAdapter reads into
   * DocusignEnvelope's envelope id.
   */
  public final String envelopeId;

  /**
   * Checks fifteen parameters with Intrinsics, which throws on the first null in the order listed;
   * vehicleMileage is passed through unchecked.
   */
  public MobilActivationRequest(@Json(name = "client") String client, @Json(name = "customer_first_name") String customerFirstName, @Json(name = "customer_last_name") String customerLastName, @Json(name = "customer_email") String customerEmail, @Json(name = "customer_phone") String customerPhone, @Json(name = "customer_billing_street") String customerBillingStreet, @Json(name = "customer_billing_city") String customerBillingCity, @Json(name = "customer_billing_state") String customerBillingState, @Json(name = "customer_billing_zip") String customerBillingZip, @Json(name = "device_pin") String devicePIN, @Json(name = "vehicle_vin") String vehicleVIN, @Json(name = "vehicle_year") String vehicleYear, @Json(name = "vehicle_make") String vehicleMake, @Json(name = "vehicle_model") String vehicleModel, @Json(name = "vehicle_mileage") String vehicleMileage, @Json(name = "envelope_id") String envelopeId) {
    Intrinsics.checkParameterIsNotNull(client, "client");
    Intrinsics.checkParameterIsNotNull(customerFirstName, "customerFirstName");
    Intrinsics.checkParameterIsNotNull(customerLastName, "customerLastName");
    Intrinsics.checkParameterIsNotNull(customerEmail, "customerEmail");
    Intrinsics.checkParameterIsNotNull(customerPhone, "customerPhone");
    Intrinsics.checkParameterIsNotNull(customerBillingStreet, "customerBillingStreet");
    Intrinsics.checkParameterIsNotNull(customerBillingCity, "customerBillingCity");
    Intrinsics.checkParameterIsNotNull(customerBillingState, "customerBillingState");
    Intrinsics.checkParameterIsNotNull(customerBillingZip, "customerBillingZip");
    Intrinsics.checkParameterIsNotNull(devicePIN, "devicePIN");
    Intrinsics.checkParameterIsNotNull(vehicleVIN, "vehicleVIN");
    Intrinsics.checkParameterIsNotNull(vehicleYear, "vehicleYear");
    Intrinsics.checkParameterIsNotNull(vehicleMake, "vehicleMake");
    Intrinsics.checkParameterIsNotNull(vehicleModel, "vehicleModel");
    Intrinsics.checkParameterIsNotNull(envelopeId, "envelopeId");
    this.client = client;
    this.customerFirstName = customerFirstName;
    this.customerLastName = customerLastName;
    this.customerEmail = customerEmail;
    this.customerPhone = customerPhone;
    this.customerBillingStreet = customerBillingStreet;
    this.customerBillingCity = customerBillingCity;
    this.customerBillingState = customerBillingState;
    this.customerBillingZip = customerBillingZip;
    this.devicePIN = devicePIN;
    this.vehicleVIN = vehicleVIN;
    this.vehicleYear = vehicleYear;
    this.vehicleMake = vehicleMake;
    this.vehicleModel = vehicleModel;
    this.vehicleMileage = vehicleMileage;
    this.envelopeId = envelopeId;
  }

  public final String getClient() {
    return this.client;
  }

  public final String getCustomerBillingCity() {
    return this.customerBillingCity;
  }

  public final String getCustomerBillingState() {
    return this.customerBillingState;
  }

  public final String getCustomerBillingStreet() {
    return this.customerBillingStreet;
  }

  public final String getCustomerBillingZip() {
    return this.customerBillingZip;
  }

  public final String getCustomerEmail() {
    return this.customerEmail;
  }

  public final String getCustomerFirstName() {
    return this.customerFirstName;
  }

  public final String getCustomerLastName() {
    return this.customerLastName;
  }

  public final String getCustomerPhone() {
    return this.customerPhone;
  }

  public final String getDevicePIN() {
    return this.devicePIN;
  }

  public final String getEnvelopeId() {
    return this.envelopeId;
  }

  public final String getVehicleMake() {
    return this.vehicleMake;
  }

  /**
   * The one getter here that can return null, since vehicleMileage is not checked in the
   * constructor.
   */
  public final String getVehicleMileage() {
    return this.vehicleMileage;
  }

  public final String getVehicleModel() {
    return this.vehicleModel;
  }

  public final String getVehicleVIN() {
    return this.vehicleVIN;
  }

  public final String getVehicleYear() {
    return this.vehicleYear;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    // The instanceof test is false for null, so equals(null) returns false.
    if (obj instanceof MobilActivationRequest) {
      MobilActivationRequest mobilActivationRequest = (MobilActivationRequest) obj;
      // Compares all sixteen fields with the null-safe Intrinsics.areEqual and stops at the first
      // difference, so two requests that differ only in a null versus a set mileage are unequal.
      return Intrinsics.areEqual(this.client, mobilActivationRequest.client) && Intrinsics.areEqual(this.customerFirstName, mobilActivationRequest.customerFirstName) && Intrinsics.areEqual(this.customerLastName, mobilActivationRequest.customerLastName) && Intrinsics.areEqual(this.customerEmail, mobilActivationRequest.customerEmail) && Intrinsics.areEqual(this.customerPhone, mobilActivationRequest.customerPhone) && Intrinsics.areEqual(this.customerBillingStreet, mobilActivationRequest.customerBillingStreet) && Intrinsics.areEqual(this.customerBillingCity, mobilActivationRequest.customerBillingCity) && Intrinsics.areEqual(this.customerBillingState, mobilActivationRequest.customerBillingState) && Intrinsics.areEqual(this.customerBillingZip, mobilActivationRequest.customerBillingZip) && Intrinsics.areEqual(this.devicePIN, mobilActivationRequest.devicePIN) && Intrinsics.areEqual(this.vehicleVIN, mobilActivationRequest.vehicleVIN) && Intrinsics.areEqual(this.vehicleYear, mobilActivationRequest.vehicleYear) && Intrinsics.areEqual(this.vehicleMake, mobilActivationRequest.vehicleMake) && Intrinsics.areEqual(this.vehicleModel, mobilActivationRequest.vehicleModel) && Intrinsics.areEqual(this.vehicleMileage, mobilActivationRequest.vehicleMileage) && Intrinsics.areEqual(this.envelopeId, mobilActivationRequest.envelopeId);
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Folds the fields in declaration order as hash = (hash + fieldHash) * 31; a null field adds 0
    // and int overflow wraps around.
    String str = this.client;
    int i = 0;
    int hashCode = (str != null ? str.hashCode() : 0) * 31;
    str = this.customerFirstName;
    hashCode = (hashCode + (str != null ? str.hashCode() : 0)) * 31;
    str = this.customerLastName;
    hashCode = (hashCode + (str != null ? str.hashCode() : 0)) * 31;
    str = this.customerEmail;
    hashCode = (hashCode + (str != null ? str.hashCode() : 0)) * 31;
    str = this.customerPhone;
    hashCode = (hashCode + (str != null ? str.hashCode() : 0)) * 31;
    str = this.customerBillingStreet;
    hashCode = (hashCode + (str != null ? str.hashCode() : 0)) * 31;
    str = this.customerBillingCity;
    hashCode = (hashCode + (str != null ? str.hashCode() : 0)) * 31;
    str = this.customerBillingState;
    hashCode = (hashCode + (str != null ? str.hashCode() : 0)) * 31;
    str = this.customerBillingZip;
    hashCode = (hashCode + (str != null ? str.hashCode() : 0)) * 31;
    str = this.devicePIN;
    hashCode = (hashCode + (str != null ? str.hashCode() : 0)) * 31;
    str = this.vehicleVIN;
    hashCode = (hashCode + (str != null ? str.hashCode() : 0)) * 31;
    str = this.vehicleYear;
    hashCode = (hashCode + (str != null ? str.hashCode() : 0)) * 31;
    str = this.vehicleMake;
    hashCode = (hashCode + (str != null ? str.hashCode() : 0)) * 31;
    str = this.vehicleModel;
    hashCode = (hashCode + (str != null ? str.hashCode() : 0)) * 31;
    // vehicleMileage is the one field in this chain that can actually be null and add 0.
    str = this.vehicleMileage;
    hashCode = (hashCode + (str != null ? str.hashCode() : 0)) * 31;
    // The last field is added with no final multiply, so it weighs 1 while the field before it
    // weighs 31: a change of 1 in the envelopeId hash moves the result by 1, and the same change
    // in vehicleMileage moves it by 31.
    str = this.envelopeId;
    if (str != null) {
      i = str.hashCode();
    }
    return hashCode + i;
  }

  @Override
  public String toString() {
    // Lists all sixteen fields by their Java names, not their JSON keys, and prints null for a
    // missing mileage.
    return "MobilActivationRequest(client=" + this.client + ", customerFirstName=" + this.customerFirstName + ", customerLastName=" + this.customerLastName + ", customerEmail=" + this.customerEmail + ", customerPhone=" + this.customerPhone + ", customerBillingStreet=" + this.customerBillingStreet + ", customerBillingCity=" + this.customerBillingCity + ", customerBillingState=" + this.customerBillingState + ", customerBillingZip=" + this.customerBillingZip + ", devicePIN=" + this.devicePIN + ", vehicleVIN=" + this.vehicleVIN + ", vehicleYear=" + this.vehicleYear + ", vehicleMake=" + this.vehicleMake + ", vehicleModel=" + this.vehicleModel + ", vehicleMileage=" + this.vehicleMileage + ", envelopeId=" + this.envelopeId + ")";
  }
}
