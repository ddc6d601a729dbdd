package app.core;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import com.peltanor.chiron.R;

import java.util.HashMap;

/**
 * Step 4: the customer signs the envelope the backend creates for the collected name and email.
 * Child 0 of viewSwitcher shows progress (and a failure), child 1 the signing page. Once the page
 * reaches its redirect, the activation goes on with the envelope id.
 */
public final class DocusignFragment extends BaseFragment {
    public DocusignViewModel viewModel;
    public HashMap viewCache;

    public DocusignFragment() {
    }

    @Override
    public int getFlowStep(int step) {
        return 4;
    }

    /**
     * Told the envelope id once the signature is verified.
     */
    public final CollectInfoViewModel getListener() {
        return getFlowViewModel();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.viewModel = ViewModelProviders.of(this, new ViewModelFactory()).get(DocusignViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_docusign, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        WebView webView = (WebView) findCachedView(ViewIds.webview);
        // The signing page needs JavaScript.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new DocusignWebViewClient(this.viewModel));
        this.viewModel.getState().observe(getViewLifecycleOwner(), state ->
                ((TextView) findCachedView(ViewIds.errorText)).setText(state != null ? state.getMessage() : null));
        CollectInfoViewModel collected = getFlowViewModel();
        this.viewModel.requestSignature(collected.getContactForm(), collected.getCustomerInfo())
                .observe(getViewLifecycleOwner(), new DocusignStateObserver(this));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    @Override
    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    /**
     * Caches lookups by id in the content view; null while there is none.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.getView();
            if (view == null) {
                return null;
            }

            view = view.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }
}
