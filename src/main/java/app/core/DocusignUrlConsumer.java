/*
 * Takes a newly created signing envelope, stores it in the view model and logs its URL and
 * redirect URL. It then publishes a START_LOADING_URL result that carries the envelope URL.
 */
package app.core;

import android.util.Log;

import com.peltanor.chiron.network.model.DocusignEnvelope;

import io.reactivex.functions.Consumer;

public final class DocusignUrlConsumer implements Consumer<DocusignEnvelope> {
    public final DocusignViewModel viewModel;

    public DocusignUrlConsumer(DocusignViewModel docusignViewModel) {
        this.viewModel = docusignViewModel;
    }

    @Override
    public final void accept(DocusignEnvelope docusignEnvelope) {
        // The envelope is stored before the result is published, so anything reacting to
        // START_LOADING_URL can already read it.
        DocusignViewModel.setEnvelope(this.viewModel, docusignEnvelope);
        Log.d("DocusignViewModel", "Docusign Enevelope " + docusignEnvelope.getUrl() + " -> " + docusignEnvelope.getRedirectUrl());
        DocusignViewModel.resultProcessOf(this.viewModel).setValue(new DocusignViewModel.SignatureResult(DocusignViewModel.SignatureState.START_LOADING_URL, docusignEnvelope.getUrl(), null, 4, null));
    }
}
