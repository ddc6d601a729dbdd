package app.core;

import io.reactivex.functions.Consumer;

/**
 * The failure side of the envelope request: the error becomes the signing step's state.
 */
public final class SigningErrorCallback implements Consumer<Throwable> {
    public final DocusignViewModel viewModel;

    public SigningErrorCallback(DocusignViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void accept(Throwable error) {
        this.viewModel.getState().emit(ErrorMapper.toFailure(error, "Failed to create the signing envelope"));
    }
}
