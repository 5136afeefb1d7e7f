// Stand-in for the Tencent X5 WebView (a browser engine): the system android.webkit.WebView under the X5 names the app calls.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.webkit.DownloadListener;

public class WebView extends android.webkit.WebView {
    private m settings;

    public WebView(Context context) {
        super(context);
    }

    /** getSettings */
    public m d() {
        if (settings == null) {
            settings = new m(getSettings());
        }
        return settings;
    }

    /** loadUrl */
    public void a(String url) {
        loadUrl(url);
    }

    public void a(p client) {
        setWebViewClient(client);
    }

    public void a(l client) {
        setWebChromeClient(client);
    }

    public void a(DownloadListener listener) {
        setDownloadListener(listener);
    }

    /** stopLoading */
    public void b() {
        stopLoading();
    }

    /** clearHistory */
    public void c() {
        clearHistory();
    }

    /** destroy */
    public void a() {
        destroy();
    }
}
