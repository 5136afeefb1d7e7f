// Stand-in for the X5 WebSettings under its obfuscated name: hands each setting on to the system WebSettings.
package com.tencent.smtt.sdk;

import android.webkit.WebSettings;

public class m {
    /** ZoomDensity */
    public enum a_2 {
        MEDIUM
    }

    private final WebSettings settings;

    m(WebSettings settings) {
        this.settings = settings;
    }

    /** setJavaScriptEnabled(true) */
    public void a() {
        settings.setJavaScriptEnabled(true);
    }

    /** setJavaScriptCanOpenWindowsAutomatically(true) */
    public void b() {
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
    }

    /** setAllowFileAccess(true) */
    public void c() {
        settings.setAllowFileAccess(true);
    }

    /** setSupportZoom(true) */
    public void d() {
        settings.setSupportZoom(true);
    }

    /** getUserAgentString */
    public String e() {
        return settings.getUserAgentString();
    }

    /** setBuiltInZoomControls(true) */
    public void f() {
        settings.setBuiltInZoomControls(true);
    }

    /** setUseWideViewPort(true) */
    public void g() {
        settings.setUseWideViewPort(true);
    }

    /** setLoadWithOverviewMode(true) */
    public void h() {
        settings.setLoadWithOverviewMode(true);
    }

    /** setDomStorageEnabled(true) */
    public void i() {
        settings.setDomStorageEnabled(true);
    }

    /** setDatabaseEnabled(true) */
    public void j() {
        settings.setDatabaseEnabled(true);
    }

    /** setDefaultZoom */
    @SuppressWarnings("deprecation")
    public void a(a_2 zoom) {
        settings.setDefaultZoom(WebSettings.ZoomDensity.valueOf(zoom.name()));
    }

    /** setUserAgentString */
    public void a(String userAgent) {
        settings.setUserAgentString(userAgent);
    }
}
