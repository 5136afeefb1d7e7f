// Stand-in for the X5 WebChromeClient under its obfuscated name: a system WebChromeClient whose callbacks reach the X5-named methods.
package com.tencent.smtt.sdk;

import android.view.View;
import android.webkit.JsResult;

import com.tencent.smtt.a.a.b.d;
import com.tencent.smtt.a.a.b.i;

public class l extends android.webkit.WebChromeClient {

    @Override
    public final void onReceivedTitle(android.webkit.WebView view, String title) {
        a((WebView) view, title);
    }

    @Override
    public final void onProgressChanged(android.webkit.WebView view, int newProgress) {
        a((WebView) view, newProgress);
    }

    @Override
    public final void onShowCustomView(View view, final CustomViewCallback callback) {
        a(view, new d.a_2() {
            @Override
            public void a() {
                callback.onCustomViewHidden();
            }
        });
    }

    @Override
    public final void onHideCustomView() {
        b();
    }

    @Override
    public final View getVideoLoadingProgressView() {
        return a();
    }

    @Override
    public final boolean onJsAlert(android.webkit.WebView view, String url, String message, JsResult result) {
        return a(url, message, new i(result));
    }

    /** onReceivedTitle */
    public void a(WebView view, String title) {
    }

    /** onProgressChanged */
    public void a(WebView view, int newProgress) {
    }

    /** onShowCustomView：不接管时立即收起 */
    public void a(View view, d.a_2 callback) {
        callback.a();
    }

    /** onHideCustomView */
    public void b() {
    }

    /** getVideoLoadingProgressView */
    public View a() {
        return null;
    }

    /** onJsAlert：false 时由 WebView 自己弹框 */
    public boolean a(String url, String message, i result) {
        return false;
    }
}
