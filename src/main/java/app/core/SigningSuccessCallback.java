package app.core;

import com.peltanor.chiron.network.model.DocusignEnvelope;

import io.reactivex.functions.Consumer;

/**
 * A created envelope clears any failure the signing step showed before.
 */
public final class SigningSuccessCallback implements Consumer<DocusignEnvelope> {
    public final DocusignViewModel viewModel;

    public SigningSuccessCallback(DocusignViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void accept(DocusignEnvelope envelope) {
        this.viewModel.getState().emit(null);
    }
}
