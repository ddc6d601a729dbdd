package app.core;

import io.reactivex.functions.Consumer;

/**
 * Despite its name, the failure side of the envelope request: the error becomes the signing
 * step's state.
 */
public final class SigningCompleteCallback implements Consumer<Throwable> {
    public final DocusignViewModel viewModel;

    public SigningCompleteCallback(DocusignViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void accept(Throwable error) {
        this.viewModel.getState().emit(ErrorMapper.toFailure(error, "Failed to create the signing envelope"));
    }
}
