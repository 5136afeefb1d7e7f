/*
 * Shows a web page from the "urlStr" extra in a WebView built in code. The navigation bar title
 * comes from the "titleResId" extra, or from the page title when that extra is absent.
 * VideoChromeClient drives the progress bar, JS alerts and full-screen custom views, where a video
 * shown in landscape replaces the WebView until back is pressed. UrlInterceptClient keeps http and
 * file links in the page and sends every other scheme to an outside ACTION_VIEW intent. Pending
 * file uploads are completed from onActivityResult using pageUri, which survives activity
 * recreation through the saved state.
 */
package com.alrorio.tutorg.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.alrorio.tutorg.R;
import com.alrorio.tutorg.base.BaseActivity;
import com.alrorio.tutorg.util.ActivityTransition;
import com.alrorio.tutorg.util.AppInfoUtils;
import com.alrorio.tutorg.util.LogHelper;
import com.alrorio.tutorg.widget.NavigationBar;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

public class WebActivity extends BaseActivity {

    private FrameLayout webContainer;
    /**
     * The same client is kept here so onKeyDown can call its onHideCustomView directly.
     */
    private VideoChromeClient chromeClient;

    private FrameLayout customViewContainer;
    /**
     * customView is non-null exactly while a full-screen custom view is shown. Both
     * onShowCustomView and onKeyDown rely on this.
     */
    private View customView;
    private WebView webView;
    /**
     * This callback is saved when a custom view is shown and is told the view has been hidden when
     * onHideCustomView runs.
     */
    private IX5WebChromeClient.CustomViewCallback customViewCallback;

    private ViewGroup container;

    private NavigationBar navigationBar;

    /**
     * uploadMessage is the page's pending file chooser callback. It must receive exactly one
     * value, a Uri or null, and is then cleared.
     */
    private ValueCallback<Uri> uploadMessage;

    /**
     * pageUri is the Uri handed to a pending upload. It is written to and read from the saved
     * instance state under "fromUri".
     */
    private Uri pageUri;

    /**
     * The handler delays the progress bar step after a page finishes loading.
     */
    private Handler handler;
    /**
     * title holds the caller's title. When it is null, onReceivedTitle uses the page's own title
     * instead.
     */
    private String title;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The window format is set before setContentView. TRANSLUCENT pixel format is commonly
        // used to avoid drawing problems with video surfaces.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.web);

        // pageUri is restored here so a result that arrives after the activity was recreated can
        // still be delivered in onActivityResult.
        if (savedInstanceState != null) {
            String fromUri = savedInstanceState.getString("fromUri");
            if (fromUri != null) {
                pageUri = Uri.parse(fromUri);
            }
        }

        // CookieSyncManager needs an instance before the WebView starts handling cookies.
        CookieSyncManager.createInstance(this);

        container = (ViewGroup) findViewById(R.id.container);
        navigationBar = (NavigationBar) findViewById(R.id.nav);
        webContainer = (FrameLayout) findViewById(R.id.webview);
        // The WebView is created in code and added to the placeholder frame, so onDestroy can
        // detach it before destroying it.
        webView = new WebView(this);
        webContainer.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        progressBar = (ProgressBar) findViewById(R.id.progress);

        customViewContainer = (FrameLayout) findViewById(R.id.customViewContainer);

        navigationBar.setOnNavigationListener(new WebNavigationListener(this));

        webView.setDownloadListener(new WebDownloadListener(this));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        webView.getSettings().setDomStorageEnabled(true);
        String defaultUserAgent = webView.getSettings().getUserAgentString();
        // The app's version name is appended to the default user agent, so served pages can tell
        // they are running inside this app.
        webView.getSettings().setUserAgentString(defaultUserAgent + " AlrorioBrowser/" + AppInfoUtils.getVersionName(this));

        webView.setWebViewClient(new UrlInterceptClient());

        chromeClient = new VideoChromeClient();
        webView.setWebChromeClient(chromeClient);
        handler = new Handler();

        Intent i = getIntent();
        String url = i.getStringExtra("urlStr");
        title = i.getStringExtra("titleResId");
        // The URL comes straight from the intent, and the title is applied only when one was
        // passed in.
        webView.loadUrl(url);
        if (title != null) {
            navigationBar.setTitle(title);
        }
    }

    /**
     * Sends null to a pending upload so the page's file chooser finishes with no file instead of
     * waiting, then clears it so it cannot be answered twice.
     */
    private void clearUploadMessage() {
        if (uploadMessage != null) {
            uploadMessage.onReceiveValue(null);
            uploadMessage = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        // While a custom view is shown, back only leaves full screen. Otherwise the key goes to
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && customView != null) {
            chromeClient.onHideCustomView();
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    protected void onDestroy() {
        // The WebView is stopped and detached from its container before destroy is called on it,
        // and only then does the activity finish being destroyed.
        if (webView != null) {
            webView.stopLoading();
            webView.clearHistory();
            webContainer.removeView(webView);
            webView.removeAllViews();
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (pageUri != null) {
            outState.putString("fromUri", pageUri.toString());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            // For request 10, success delivers the already stored pageUri, so pageUri must be set
            // before that request starts. Any other result clears the upload with null.
            case 10:
                if (resultCode == Activity.RESULT_OK) {
                    if (uploadMessage != null) {
                        uploadMessage.onReceiveValue(pageUri);
                        uploadMessage = null;
                    }
                } else {
                    clearUploadMessage();
                }
                break;

            // For request 11, the chosen Uri comes from the result intent and is stored in pageUri
            // before being delivered.
            case 11:
                if (resultCode == Activity.RESULT_OK) {
                    if (uploadMessage != null) {
                        pageUri = intent.getData();
                        uploadMessage.onReceiveValue(pageUri);
                        uploadMessage = null;
                    }
                } else {
                    clearUploadMessage();
                }
        }
    }

    /**
     * The launch is skipped if the host activity is no longer held. The title travels under the
     * "titleResId" key, even though it is a plain string.
     */
    public static void start(WeakReference<Activity> host, String urlStr, String title) {
        Activity activity = host.get();
        if (activity != null) {
            Intent i = new Intent(activity, WebActivity.class);
            i.putExtra("titleResId", title);
            i.putExtra("urlStr", urlStr);
            activity.startActivity(i);
            ActivityTransition.applyTransition(host, 2);
        }
    }


    /**
     * Handles page events that need the activity's views: the title, the loading progress bar, JS
     * alerts and full-screen custom views such as video.
     */
    final class VideoChromeClient extends WebChromeClient {

        final WebActivity outer = WebActivity.this;
        private View progressView;

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // The page title is used only when no title was passed in the intent, so a caller's
            // title always wins.
            if(outer.title==null){
                navigationBar.titleView.setText(title);
            }
        }

        @Override
        public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
            // A second show request while one view is already full screen is refused at once by
            // reporting it as hidden.
            if (customView != null) {
                callback.onCustomViewHidden();
            } else {
                // The screen turns to landscape and the WebView is hidden while the custom view
                // fills its container.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                customView = view;
                webView.setVisibility(View.GONE);
                customViewContainer.setVisibility(View.VISIBLE);
                customViewContainer.addView(view);
                customViewCallback = callback;
            }
        }

        @Override
        public View getVideoLoadingProgressView() {
            // The progress view is inflated once and then reused for every later video load.
            if (progressView == null) {
                progressView = LayoutInflater.from(WebActivity.this).inflate(R.layout.video_progress, null);
            }
            return progressView;
        }

        @Override
        public void onHideCustomView() {
            super.onHideCustomView();
            // Only a shown custom view is torn down. The orientation returns to portrait, the view
            // is removed, the saved callback is told, and customView is cleared last.
            if (customView != null) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                webView.setVisibility(View.VISIBLE);
                customViewContainer.setVisibility(View.GONE);
                customView.setVisibility(View.GONE);
                customViewContainer.removeView(customView);
                customViewCallback.onCustomViewHidden();
                customView = null;
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar is filled and HideViewRunnable is posted with a 250 ms delay, so the
            // full bar is visible briefly. Values below 100 first make a hidden bar visible again.
            if (newProgress == 100) {
                progressBar.setProgress(100);
                handler.postDelayed(new HideViewRunnable(this), 250);
            } else {
                if (progressBar.getVisibility() == View.GONE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // The app shows its own alert titled after the page's origin, confirms the JS result
            // right away so the script continues, and returns true so the WebView shows no dialog
            // of its own.
            ActivityTransition.showAlert(WebActivity.this, getTitleFromUrl(url), message);
            result.confirm();
            return true;
        }

        /**
         * A data URL gets the default title. Otherwise the protocol and host are joined with "://"
         * into the title resource, dropping the path and query. A URL that cannot be parsed is
         * returned unchanged.
         */
        private String getTitleFromUrl(String urlString) {
            if (URLUtil.isDataUrl(urlString)) {
                return getApplicationContext().getString(R.string.js_dialog_title_default);
            }
            try {
                URL url = new URL(urlString);
                return getApplicationContext().getString(R.string.js_dialog_title, url.getProtocol() + "://" + url.getHost());
            } catch (MalformedURLException e) {
                return urlString;
            }
        }
    }

    /**
     * Decides which links stay in the WebView.
     */
    final class UrlInterceptClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean override;
            // URLs starting with http, which covers https, or with file get the default WebView
            // handling.
            if (url.toLowerCase(Locale.ENGLISH).startsWith("http") || url.toLowerCase(Locale.ENGLISH).startsWith("https") || url.toLowerCase(Locale.ENGLISH).startsWith("file")) {
                override = super.shouldOverrideUrlLoading(view, url);
            } else {
                try {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (Exception e) {
                    LogHelper.e("Web", e.getMessage());
                }
                override = true;
            }
            return override;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }
    }
}
