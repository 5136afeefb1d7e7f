// Stand-in for the Tencent X5 WebView (a browser engine): a FrameLayout holding the system android.webkit.WebView, under the X5 names the app calls.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.widget.FrameLayout;

public class WebView extends FrameLayout {
    private final android.webkit.WebView view;
    private WebSettings settings;

    public WebView(Context context) {
        super(context);
        // Always the system WebView, whereas the X5 SDK renders with its own engine once that is
        // loaded.
        view = new android.webkit.WebView(context);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public WebSettings getSettings() {
        if (settings == null) {
            settings = new WebSettings(view.getSettings());
        }
        return settings;
    }

    public void loadUrl(String url) {
        view.loadUrl(url);
    }

    public void setWebViewClient(WebViewClient client) {
        view.setWebViewClient(client);
    }

    public void setWebChromeClient(WebChromeClient client) {
        view.setWebChromeClient(client);
    }

    public void setDownloadListener(DownloadListener listener) {
        view.setDownloadListener(listener);
    }

    public void stopLoading() {
        view.stopLoading();
    }

    public void clearHistory() {
        view.clearHistory();
    }

    public void destroy() {
        view.destroy();
    }
}
