package app.core;

import io.reactivex.functions.Consumer;

/**
 * A known PIN clears the shared failure, then Continue is recomputed.
 */
public final class PinLookupSuccess implements Consumer<Boolean> {
    public final PinViewModel viewModel;

    public PinLookupSuccess(PinViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void accept(Boolean valid) {
        this.viewModel.getState().emit(null);
        this.viewModel.updateContinueEnabled();
    }
}
