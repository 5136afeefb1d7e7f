// Stand-in for the X5 WebViewClient under its obfuscated name: a system WebViewClient whose callbacks reach the X5-named methods.
package com.tencent.smtt.sdk;

import android.graphics.Bitmap;

public class p extends android.webkit.WebViewClient {

    @Override
    public final boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
        return a((WebView) view, url);
    }

    @Override
    public final void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
        a((WebView) view, url, favicon);
    }

    /** shouldOverrideUrlLoading：false 时由 WebView 自己加载 */
    public boolean a(WebView view, String url) {
        return false;
    }

    /** onPageStarted */
    public void a(WebView view, String url, Bitmap favicon) {
    }
}
