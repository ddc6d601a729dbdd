/*
 * Error consumer for PIN validation that turns the throwable into a failure state with a fixed
 * message, then recomputes whether continue is enabled.
 */
package app.core;

import io.reactivex.functions.Consumer;


public final class PinValidationErrorHandler implements Consumer<Throwable> {
    public final PinViewModel owner;

    @Override
    public final void accept(Throwable it) {
        this.owner.getState().emit(ErrorMapper.toFailure(it, "Fail to validate adapter PIN"));
        this.owner.updateContinueEnabled();
    }

    public PinValidationErrorHandler(PinViewModel viewModel) {
        this.owner = viewModel;
    }
}
