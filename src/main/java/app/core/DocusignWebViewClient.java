package app.core;

import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Reports each URL the signing WebView reaches to the view model. A navigation the view model
 * takes over (the signing page's redirect) is not loaded.
 */
public final class DocusignWebViewClient extends WebViewClient {
    public final DocusignViewModel viewModel;

    public DocusignWebViewClient(DocusignViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return this.viewModel.onUrlChanged(Uri.parse(url));
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        this.viewModel.onUrlChanged(Uri.parse(url));
    }
}
