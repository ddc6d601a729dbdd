package app.core;

import com.peltanor.chiron.network.model.AdapterValidation;

import io.reactivex.functions.Function;

/**
 * The backend's answer on an adapter PIN, as whether the PIN is valid.
 */
public final class PinValidityMapper implements Function<AdapterValidation, Boolean> {
    public static final PinValidityMapper INSTANCE = new PinValidityMapper();

    @Override
    public Boolean apply(AdapterValidation validation) {
        return validation.isValid();
    }
}
