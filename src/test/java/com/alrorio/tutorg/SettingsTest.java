/*
 * Drives the settings screen of a logged-in app under Robolectric against a BackendServer that is
 * started before each test and stopped after it. openSettings logs in and follows the navigation
 * bar's right button to AboutActivity. checkUpdate taps the update button and waits for either a
 * new toast or a new alert dialog, returning the dialog or null. newVersion edits the server's
 * version record so the check finds a newer code. The update tests then follow the download
 * through the notification with id 1, the install intent it leads to, or the browser intent
 * offered on cancel or failure.
 */
package com.alrorio.tutorg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.alrorio.tutorg.activity.LoginActivity;
import com.alrorio.tutorg.activity.MainActivity;
import com.alrorio.tutorg.base.AppState;
import com.alrorio.tutorg.setting.AboutActivity;
import com.alrorio.tutorg.stub.BackendServer;
import com.alrorio.tutorg.stub.Host;
import com.alrorio.tutorg.util.FileUtils;
import com.alrorio.tutorg.widget.ConfirmDialog;
import com.alrorio.tutorg.widget.DownloadNotifier;
import com.alrorio.tutorg.widget.NavigationBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Settings and the app update. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Started in setUp and stopped in tearDown around every test; newVersion edits its version
     * record, and the synchronized blocks lock on this same object.
     */
    private BackendServer server;
    /**
     * Set by openSettings; the logout test needs it to hand the logout intent to the running main
     * screen.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Logs in with a fixed account and password, taps the navigation bar's right view and returns
     * the activity that tap started, as Host.follow gives it.
     */
    private AboutActivity openSettings() throws Exception {
        main = (MainActivity) Host.startLoggedIn(server, "13800000001", "123456");
        ((NavigationBar) main.findViewById(R.id.nav)).rightView.performClick();
        return Host.follow(main);
    }

    private AlertDialog checkUpdate(AboutActivity about) {
        // The latest toast and dialog are captured before the tap so the wait below can tell a
        // fresh answer from a leftover one; the comparison is by identity.
        Toast toast = ShadowToast.getLatestToast();
        Dialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        about.findViewById(R.id.check_update).performClick();
        // The update check answers asynchronously with either a toast or a dialog, so the wait
        // ends on whichever changes first.
        Host.await(() -> ShadowToast.getLatestToast() != toast || ShadowAlertDialog.getLatestAlertDialog() != dialog);
        // Null means no new dialog appeared, so the answer was a toast; a caller expecting a
        // dialog then fails on the null.
        return ShadowAlertDialog.getLatestAlertDialog() == dialog ? null : (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Taps a dialog button; the dialog hands the tap on through the main looper. */
    static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // Without idling, the handler posted by the button has not run yet when the next assertion
        // reads the state.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Notification notification() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The download notification is always read under id 1; getNotification gives null when
        // nothing was posted under that id, which existingApkInstallsWithoutDownload relies on.
        return shadowOf(manager).getNotification(1);
    }

    private String notificationText() {
        // String.valueOf turns a missing text into the string "null", so a text comparison fails
        // on a value rather than throwing.
        return String.valueOf(notification().extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    @Test
    public void settingsShowVersionAndSayLatest() throws Exception {
        AboutActivity about = openSettings();
        assertEquals("师家通 1.2.0", ((TextView) about.findViewById(R.id.about_version)).getText().toString());
        // With the server's default version record, the check ends with a toast, not a dialog.
        assertNull(checkUpdate(about));
        assertEquals("当前已是最新版!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logoutAsksClearsCredentialAndOpensLogin() throws Exception {
        AboutActivity about = openSettings();
        // The exit button only asks; nothing is cleared until the positive button is tapped.
        about.findViewById(R.id.exit).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您确定要退出吗？", shadowOf(dialog).getMessage().toString());
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        assertFalse(AppState.getInstance().isLoggedIn());
        // The credential file mxf, which StartTest writes to simulate a saved login, must be gone
        // after logout.
        assertFalse(new File(about.getFilesDir(), "mxf").exists());
        // Logout starts an intent rather than opening Login itself; the test then delivers it by
        // hand.
        Intent logout = shadowOf(about).getNextStartedActivity();
        // MainActivity is singleTask: Android hands the intent to the running one
        ShadowInstrumentation.getInstrumentation().callActivityOnNewIntent(main, logout);
        assertTrue(Host.follow(main) instanceof LoginActivity);
    }

    /**
     * Makes the server advertise the given version code and download path, then runs the check,
     * which must answer with the new-version dialog. The local file is named from the code and not
     * from the served file name: code 13 with tutorg.apk gives tutorg13.apk in
     * FileUtils.getApkDir.
     */
    private AlertDialog newVersion(AboutActivity about, int code, String file) {
        server.version().addProperty("android_latest_code", code);
        server.version().addProperty("android_download_url", "/files/" + file);
        new File(FileUtils.getApkDir(about), "tutorg" + code + ".apk").delete(); // none from an earlier run
        AlertDialog dialog = checkUpdate(about);
        assertEquals("发现新版本", shadowOf(dialog).getTitle().toString());
        return dialog;
    }

    @Test
    public void updateDownloadsApkWithProgressAndInstalls() throws Exception {
        AboutActivity about = openSettings();
        AlertDialog dialog = newVersion(about, 13, "tutorg.apk");
        synchronized (server) { // the server holds back the file until the first step is seen
            click(dialog, AlertDialog.BUTTON_POSITIVE);
            // While the lock is held, nothing of the file has arrived yet, so the first
            // notification shows 0 percent.
            assertEquals("下载中...0%", notificationText());
        }
        // The install intent is read only once the notification shows the completion text.
        Host.await(() -> notificationText().equals("下载完成！"));
        Intent install = shadowOf(about).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install intent carries a file path, and the APK it points to must be the file for
        // code 13 and have exactly the served file's length.
        File apk = new File(install.getData().getPath());
        assertEquals(new File(FileUtils.getApkDir(about), "tutorg13.apk"), apk);
        assertEquals(server.file("tutorg.apk").length, apk.length());
    }

    @Test
    public void existingApkInstallsWithoutDownload() throws Exception {
        AboutActivity about = openSettings();
        AlertDialog dialog = newVersion(about, 13, "tutorg.apk");
        File apk = new File(FileUtils.getApkDir(about), "tutorg13.apk");
        // An empty file with the expected name counts as already downloaded: the positive button
        // installs it at once and no download notification is posted.
        apk.createNewFile();
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        assertEquals(apk.getPath(), shadowOf(about).getNextStartedActivity().getData().getPath());
        assertNull(notification());
    }

    @Test
    public void cancelledOrFailedDownloadOffersBrowser() throws Exception {
        AboutActivity about = openSettings();
        AlertDialog dialog = newVersion(about, 13, "tutorg.apk");
        synchronized (server) { // the server holds back the file until the download is cancelled
            click(dialog, AlertDialog.BUTTON_POSITIVE);
            // Tapping the ongoing download's notification is what asks to cancel; the
            // ConfirmDialog appears asynchronously, so it is awaited.
            notification().contentIntent.send();
            Host.await(() -> ShadowAlertDialog.getLatestAlertDialog() instanceof ConfirmDialog);
            AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("你确定要取消下载？", shadowOf(ask).getMessage().toString());
            click(ask, AlertDialog.BUTTON_POSITIVE);
        }
        Host.await(() -> notificationText().startsWith("已取消下载！"));
        // The cancelled notification's content intent now opens the browser on the full download
        // URL.
        assertBrowser(server.baseUrl() + "/files/tutorg.apk");
        // Cancelling leaves no partial APK behind.
        assertFalse(new File(FileUtils.getApkDir(about), "tutorg13.apk").exists());

        // Second round with code 14: the server has no missing.apk, so the download fails, and the
        // failure notification again offers the browser.
        click(newVersion(about, 14, "missing.apk"), AlertDialog.BUTTON_POSITIVE);
        Host.await(() -> notificationText().equals("下载失败！点击启动浏览器下载..."));
        assertBrowser(server.baseUrl() + "/files/missing.apk");
    }

    private void assertBrowser(String url) {
        // getSavedIntent reads the intent wrapped in the notification's PendingIntent without
        // sending it.
        Intent browser = shadowOf(notification().contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(url, browser.getDataString());
    }

    @Test
    public void updateProgressStepsByWholePercent() {
        DownloadNotifier notifier = new DownloadNotifier(RuntimeEnvironment.getApplication());
        // updateProgress returns whether the shown percentage changed: with a total of 1000, the
        // first call at 0 and then 10 bytes (1%) both report a change.
        assertTrue(notifier.updateProgress(1000, 0));
        assertTrue(notifier.updateProgress(1000, 10));
        // 19 bytes is still 1%, so there is nothing to redraw.
        assertFalse(notifier.updateProgress(1000, 19));
        assertTrue(notifier.updateProgress(1000, 20));
        // A repeat of 20 bytes stays at 2%; 1000 bytes then reaches 100%.
        assertFalse(notifier.updateProgress(1000, 20));
        assertTrue(notifier.updateProgress(1000, 1000));
    }
}
