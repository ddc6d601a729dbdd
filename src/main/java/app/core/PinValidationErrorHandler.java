package app.core;

import app.core.Consumer;

public final class PinValidationErrorHandler<T> implements Consumer<Throwable> {
    public final PinViewModel owner;

    @Override
    public final void accept(Throwable it) {
        // Publish the mapped failure first, then recompute whether the user may continue.
        PinViewModel.getSharedState(this.owner).emit(ErrorMapperKt.toFailure(it, "Fail to validate adapter PIN"));
        PinViewModel.refreshContinueState(this.owner);
    }

    public PinValidationErrorHandler(PinViewModel viewModel) {
        this.owner = viewModel;
    }
}
