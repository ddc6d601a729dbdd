/*
 * Response model that Moshi fills from the activation call's JSON under the keys given in @Json.
 */
package com.peltanor.chiron.network.model;

import com.squareup.moshi.Json;

/**
 * The server's answer to an activation: {"activation_id": ..., "status": ...}.
 */
public final class ActivationResult {
    @Json(name = "activation_id")
    public final String activationId;
    @Json(name = "status")
    public final String status;

    /**
     * Unlike the request models, this constructor checks neither argument for null, so either
     * field may hold null.
     */
    public ActivationResult(String activationId, String status) {
        this.activationId = activationId;
        this.status = status;
    }

    public final String getActivationId() {
        return this.activationId;
    }

    public final String getStatus() {
        return this.status;
    }

    @Override
    public String toString() {
        return "ActivationResult(activationId=" + this.activationId + ", status=" + this.status + ")";
    }
}
