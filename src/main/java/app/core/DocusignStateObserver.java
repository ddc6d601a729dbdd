/*
 * Reacts to signature state updates from the view model. Depending on the state, it switches the
 * fragment's view animator to child 0 or child 1, loads the signing URL into the web view, or
 * passes the verified envelope id to the fragment's listener. States that no case lists are
 * ignored.
 */
package app.core;

import android.util.Log;
import android.webkit.WebView;
import android.widget.ViewAnimator;

import androidx.lifecycle.Observer;

import kotlin.jvm.internal.Intrinsics;

public final class DocusignStateObserver implements Observer<DocusignViewModel.SignatureResult> {
    public final DocusignFragment fragment;

    @Override
    public final void onChanged(DocusignViewModel.SignatureResult signatureResult) {
        Log.d("DocusignFragment", "url state " + signatureResult.getState());
        DocusignViewModel.SignatureState state = signatureResult.getState();
        switch (state) {
            // Child 0 is shown for the initial, loading and verification states, and only
            // SHOW_WEBVIEW selects child 1.
            case INITIAL_URL_PROCESS:
                ViewAnimator viewSwitcher = (ViewAnimator) fragment.findCachedView(ViewIds.viewSwitcher);
                // Fails at once with a NullPointerException naming viewSwitcher if the cached view
                // lookup returned null.
                Intrinsics.checkNotNull(viewSwitcher, "viewSwitcher");
                viewSwitcher.setDisplayedChild(0);
                return;
            case START_LOADING_URL:
                ViewAnimator viewSwitcher2 = (ViewAnimator) fragment.findCachedView(ViewIds.viewSwitcher);
                Intrinsics.checkNotNull(viewSwitcher2, "viewSwitcher");
                // The URL starts loading while child 0 is still displayed, and nothing here shows
                // child 1 until a SHOW_WEBVIEW update arrives.
                viewSwitcher2.setDisplayedChild(0);
                ((WebView) fragment.findCachedView(ViewIds.webview)).loadUrl(signatureResult.getUrl());
                return;
            case SIGNATURE_VERIFICATION_PROCESS:
                ViewAnimator viewSwitcher3 = (ViewAnimator) fragment.findCachedView(ViewIds.viewSwitcher);
                Intrinsics.checkNotNull(viewSwitcher3, "viewSwitcher");
                viewSwitcher3.setDisplayedChild(0);
                return;
            case SIGNATURE_VERIFIED:
                // Passes the envelope id to the listener and leaves the switcher's displayed child
                // unchanged.
                fragment.getListener().onSignatureVerified(signatureResult.getEnvelopeId());
                return;
            case SHOW_WEBVIEW:
                ViewAnimator viewSwitcher4 = (ViewAnimator) fragment.findCachedView(ViewIds.viewSwitcher);
                Intrinsics.checkNotNull(viewSwitcher4, "viewSwitcher");
                viewSwitcher4.setDisplayedChild(1);
                return;
            default:
                return;
        }
    }

    public DocusignStateObserver(DocusignFragment fragment) {
        this.fragment = fragment;
    }
}
