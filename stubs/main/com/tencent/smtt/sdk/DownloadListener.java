// Stand-in for the X5 DownloadListener: the system one, onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength).
package com.tencent.smtt.sdk;

public interface DownloadListener extends android.webkit.DownloadListener {
}
