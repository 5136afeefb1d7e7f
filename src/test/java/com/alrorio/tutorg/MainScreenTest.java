package com.alrorio.tutorg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alrorio.tutorg.activity.HuodActivity;
import com.alrorio.tutorg.activity.LinkmanActivity;
import com.alrorio.tutorg.activity.MainActivity;
import com.alrorio.tutorg.activity.PhotoPortalActivity;
import com.alrorio.tutorg.activity.SessionActivity;
import com.alrorio.tutorg.activity.WebActivity;
import com.alrorio.tutorg.base.AppState;
import com.alrorio.tutorg.entity.AdEntity;
import com.alrorio.tutorg.setting.AboutActivity;
import com.alrorio.tutorg.stub.BackendServer;
import com.alrorio.tutorg.stub.Host;
import com.alrorio.tutorg.widget.NavigationBar;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;

/** The main screen after a logged-in start. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void tabsSettingsAdsAndBack() throws Exception {
        MainActivity main = (MainActivity) Host.startLoggedIn(server, "13800000001", "123456");
        int[] tabs = {R.id.main_1, R.id.main_2, R.id.main_3, R.id.main_4, R.id.main_5};
        Class<?>[] screens = {HuodActivity.class, LinkmanActivity.class, LinkmanActivity.class,
                PhotoPortalActivity.class, SessionActivity.class};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // getIntExtra defaults to 0, so the other tabs pass whether they send Type 0 or no
            // Type at all.
            assertEquals(i == 1 ? 2 : 0, next.getIntExtra("Type", 0)); // tab 2 picks contacts to notify
        }
        ((NavigationBar) main.findViewById(R.id.nav)).rightView.performClick();
        assertEquals(AboutActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        ViewPager pager = (ViewPager) main.findViewById(R.id.adv_pager);
        // Ads load asynchronously, and the adapter is set only once they arrive.
        Host.await(() -> pager.getAdapter() != null);
        assertEquals(2, ((ViewGroup) main.findViewById(R.id.viewGroup)).getChildCount()); // a dot per seeded ad
        int page = pager.getCurrentItem();
        // Five seconds of main-looper time must move the pager exactly one page on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(page + 1, pager.getCurrentItem()); // auto-advance
        View linked = adView(pager, true);
        linked.performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(((AdEntity) linked.getTag()).getUri(), web.getStringExtra("urlStr"));
        assertFalse(adView(pager, false).hasOnClickListeners()); // an ad without uri opens nothing

        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出优学", ShadowToast.getTextOfLatestToast()); // the second press ends the process
    }

    @Test
    public void versionCheckAfterStart() throws Exception {
        // Each call starts the app again and waits out the 2.5 s delay before the check runs.
        assertNull(updateDialogAfterStart(false)); // seeded latest code is below the app's 12
        server.version().addProperty("android_latest_code", 13);
        AlertDialog newer = updateDialogAfterStart(false);
        assertEquals("忽略此版本", newer.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        newer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The ignored code is remembered across starts.
        assertNull(updateDialogAfterStart(false)); // the ignored version stays quiet
        // Raising the minimum makes the same ignored code forced: the only way out is exit, and
        // the dialog can't be cancelled.
        server.version().addProperty("android_min_code", 13);
        AlertDialog forced = updateDialogAfterStart(false);
        assertEquals("退出", forced.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertFalse(shadowOf(forced).isCancelable());
        assertNotNull(updateDialogAfterStart(true)); // another screen opened in the first 2.5 s: checked once back
    }

    @Test
    public void unreadBadgeShowsSumOfConversations() throws Exception {
        MainActivity main = (MainActivity) Host.startLoggedIn(server, "13800000001", "123456");
        TextView badge = (TextView) main.findViewById(R.id.unread);
        // With no unread messages the badge is INVISIBLE, not GONE, so it keeps its space.
        assertEquals(View.INVISIBLE, badge.getVisibility());
        deliver("20001", "明天几点上课？");
        deliver("20002", "收到");
        deliver("20001", "好的");
        // This deliver doesn't idle the looper, so the badge is awaited. Two messages from 20001
        // and one from 20002 sum to 3.
        Host.await(() -> "3".contentEquals(badge.getText()));
        assertEquals(View.VISIBLE, badge.getVisibility());
    }

    private static void deliver(String from, String text) {
        RongIMClient.getInstance().deliverMessage(
                Message.obtain(from, Conversation.ConversationType.PRIVATE, TextMessage.obtain(text)));
    }

    /**
     * Searches only the pages attached to the pager, by the AdEntity tag on each page's first
     * child; getUri must not be null. Throws if no attached page matches.
     */
    private static View adView(ViewPager pager, boolean withUri) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View image = ((ViewGroup) pager.getChildAt(i)).getChildAt(0);
            if (((AdEntity) image.getTag()).getUri().isEmpty() != withUri) {
                return image;
            }
        }
        throw new AssertionError("no ad page");
    }

    /** Starts logged in (paused for its first 2.5 s if asked, as another screen would), lets the 2.5 s version check answer and returns the update dialog it showed, or null. */
    private AlertDialog updateDialogAfterStart(boolean paused) throws Exception {
        // If the latest dialog is the same reference afterwards, no new dialog was shown.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        MainActivity main = (MainActivity) Host.startLoggedIn(server, "13800000001", "123456");
        if (paused) {
            ShadowInstrumentation.getInstrumentation().callActivityOnPause(main);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
            ShadowInstrumentation.getInstrumentation().callActivityOnResume(main);
        }
        AtomicBoolean checked = new AtomicBoolean();
        // Added before the 2.5 s pass so the delayed request is seen. compareAndSet from false
        // keeps the flag true once the update URL has finished, whatever requests follow.
        AppState.getInstance().getRequestQueue().addRequestFinishedListener(
                request -> checked.compareAndSet(false, request.getUrl().contains("/org/common/chk-update")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        Host.await(checked::get);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == before ? null : dialog;
    }
}
