/*
 * Receives download requests from the embedded web view and hands each URL to another app as a
 * VIEW intent. A failure to start that app, such as when no app can handle the URL, is only
 * logged.
 */
package com.alrorio.tutorg.activity;

import android.content.Intent;
import android.net.Uri;

import com.alrorio.tutorg.util.LogHelper;
import com.tencent.smtt.sdk.DownloadListener;

/**
 * 网页中的下载交给浏览器
 */
final class WebDownloadListener implements DownloadListener {
    final WebActivity activity;
    WebDownloadListener(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            LogHelper.e("Web", e.getMessage());
        }
    }
}
