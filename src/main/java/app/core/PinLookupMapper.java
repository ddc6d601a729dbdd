package app.core;

import io.reactivex.functions.Function;

/**
 * A PIN the backend does not know fails the lookup, so the error handler shows it.
 */
public final class PinLookupMapper implements Function<Boolean, Boolean> {
    public final PinViewModel viewModel;

    public PinLookupMapper(PinViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public Boolean apply(Boolean valid) throws Exception {
        if (!valid) {
            throw new IllegalArgumentException("Unknown adapter PIN");
        }
        return valid;
    }
}
