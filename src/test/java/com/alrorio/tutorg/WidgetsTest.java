/*
 * Exercises WebActivity, the CrashHandler installed as the default uncaught exception handler, and
 * AsyncImageView under Robolectric. The web tests open the agreement from the login screen's
 * clause button. They drive the page through the shadow of the inner WebView: its chrome client
 * for progress, title and JS alerts, and its view client and download listener for links handed to
 * other apps. The crash test calls the handler directly, turns System.exit into an exception, and
 * reads the log and toast it leaves. The image test loads files from a local BackendServer into a
 * circular and a plain AsyncImageView.
 */
package com.alrorio.tutorg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.Process;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alrorio.tutorg.activity.WebActivity;
import com.alrorio.tutorg.stub.BackendServer;
import com.alrorio.tutorg.stub.Host;
import com.alrorio.tutorg.util.CrashHandler;
import com.renrelor.widget.AsyncImageView;
import com.renrelor.widget.CircleDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.security.Permission;
import java.time.Duration;
import java.util.stream.Collectors;

/** The web page, crash handling and the rounded async image. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    /**
     * The URL the clause button loads; its scheme and host reappear in the JS alert title.
     */
    private static final String AGREEMENT = "http://www.tutor-service.example/org/agreement";

    private WebActivity openAgreement() {
        Activity login = Host.start();
        login.findViewById(R.id.btn_clause).performClick();
        return Host.follow(login);
    }

    /**
     * The WebView sits two levels inside R.id.webview: that view's first child is a group, and the
     * group's first child is the WebView whose shadow the tests read.
     */
    private static WebView webView(Activity activity) {
        android.view.ViewGroup x5WebView = (android.view.ViewGroup) ((android.view.ViewGroup) activity.findViewById(R.id.webview)).getChildAt(0);
        return (WebView) x5WebView.getChildAt(0);
    }

    @Test
    public void webPageLoadsUrlWithTitleProgressAndAlert() {
        WebActivity web = openAgreement();
        ShadowWebView page = shadowOf(webView(web));
        assertEquals(AGREEMENT, page.getLastLoadedUrl());
        assertEquals("服务协议", ((TextView) web.findViewById(R.id.nav_title)).getText().toString());

        ProgressBar progress = web.findViewById(R.id.progress);
        // Progress values are copied straight onto the bar.
        page.getWebChromeClient().onProgressChanged(webView(web), 40);
        assertEquals(40, progress.getProgress());
        page.getWebChromeClient().onProgressChanged(webView(web), 100);
        // Reaching 100 hides the bar only after a delay; idling the main looper for 250 ms lets
        // that happen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        assertEquals(View.GONE, progress.getVisibility());

        boolean[] confirmed = {false};
        // onJsAlert must return true to mark the page alert as handled; the receiver records that
        // the JsResult was confirmed.
        assertTrue(page.getWebChromeClient().onJsAlert(webView(web), AGREEMENT, "报名成功", new JsResult(
                new JsResult.ResultReceiver() {
                    @Override
                    public void onJsResultComplete(JsResult result) {
                        confirmed[0] = true;
                    }
                })));
        AlertDialog alert = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // The alert title names the page's scheme and host, without the path.
        assertEquals("来自http://www.tutor-service.example的网页消息", shadowOf(alert).getTitle().toString());
        assertEquals("报名成功", shadowOf(alert).getMessage().toString());
        assertTrue(confirmed[0]);

        WebActivity.start(new WeakReference<Activity>(web), AGREEMENT, null); // a link without a title of its own
        WebActivity untitled = Host.follow(web);
        // With a null title, the nav title follows the page's own title as the chrome client
        // receives it.
        shadowOf(webView(untitled)).getWebChromeClient().onReceivedTitle(webView(untitled), "服务协议全文");
        assertEquals("服务协议全文", ((TextView) untitled.findViewById(R.id.nav_title)).getText().toString());
    }

    @Test
    public void webLinksOfOtherSchemesAndDownloadsGoToOtherApps() {
        WebActivity web = openAgreement();
        ShadowWebView page = shadowOf(webView(web));
        // An https link is left to the WebView (false); a tel link is overridden and sent out as
        // an ACTION_VIEW intent.
        assertFalse(page.getWebViewClient().shouldOverrideUrlLoading(webView(web), "https://www.tutor-service.example/a"));
        assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(webView(web), "tel:10086"));
        Intent dial = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());

        // Downloads are not handled in the page: the URL becomes the data of an activity started
        // for another app.
        page.getDownloadListener().onDownloadStart("http://www.tutor-service.example/a.zip", "", "", "application/zip", 10);
        assertEquals("http://www.tutor-service.example/a.zip", shadowOf(web).getNextStartedActivity().getDataString());
    }

    @Test
    public void crashIsReportedAndLoggedThenProcessEnds() throws Exception {
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        assertTrue(handler instanceof CrashHandler); // the Application set it up
        System.setSecurityManager(new SecurityManager() { // stands in for the end of the process
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                // Turns the exit into an exception that carries the status, so the test can read
                // it.
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // A cause chain is passed, so the log must show both the top exception and its "Caused
            // by" line.
            handler.uncaughtException(Thread.currentThread(), new IllegalStateException("boom", new IOException("disk full")));
            // Reaching this line means the handler returned without calling exit.
            fail();
        } catch (SecurityException e) {
            assertEquals("exit 1", e.getMessage());
        } finally {
            // Removed even when an assertion fails, so later tests run without it.
            System.setSecurityManager(null);
        }
        // Besides exiting with status 1, the handler has killed its own process.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        String log = ShadowLog.getLogsForTag("TutorgLog").stream().map(l -> l.msg).collect(Collectors.joining("\n"));
        assertTrue(log, log.startsWith("Error info:java.lang.IllegalStateException: boom\nCause Result:"));
        assertTrue(log, log.contains("Caused by: java.io.IOException: disk full"));
        // The toast appears asynchronously, so it is awaited rather than read at once.
        Host.await(() -> "很抱歉，程序出现异常，即将退出".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("程序出现异常，即将退出", ShadowLog.getLogsForTag("CrashHandler").get(0).msg);
    }

    @Test
    public void asyncImageShowsCirclePlainOrDefault() throws Exception {
        // Every image load fetches from this server; it is stopped in finally even if an assertion
        // fails.
        BackendServer server = BackendServer.start();
        try {
            Activity activity = Robolectric.setupActivity(Activity.class);
            // as the README declares it: app:RCShape="1" app:RCDefDrawable="@drawable/default_icon"
            AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.RCShape, "1")
                    .addAttribute(R.attr.RCDefDrawable, "@drawable/default_icon").build();
            AsyncImageView circle = new AsyncImageView(activity, attrs);
            // The default drawable is set at construction, before any load starts.
            Drawable byDefault = circle.getDrawable();
            assertTrue(byDefault != null);
            circle.setResource(server.baseUrl() + "/files/avatar.png");
            // RCShape 1 yields a CircleDrawable once the load finishes; the plain view below,
            // built without attributes, gets a BitmapDrawable instead.
            Host.await(() -> circle.getDrawable() instanceof CircleDrawable);

            AsyncImageView plain = new AsyncImageView(activity);
            plain.setResource(server.baseUrl() + "/files/avatar.png");
            Host.await(() -> plain.getDrawable() instanceof BitmapDrawable);

            // none.png fails to load; although the drawable is cleared meanwhile, the view ends
            // with its default drawable again.
            circle.setResource(server.baseUrl() + "/files/none.png");
            shadowOf(Looper.getMainLooper()).idle(); // the load starts
            circle.setImageDrawable(null);
            Host.await(() -> circle.getDrawable() == byDefault);
            // Checks that it is the very instance set at construction, not merely an equal one.
            assertSame(byDefault, circle.getDrawable());
        } finally {
            server.stop();
        }
    }
}
