/*
 * Drives the logged-in app under Robolectric to check its IM features end to end. Messages
 * injected through RongIMClient.deliverMessage must reach the main screen's unread badge and the
 * sessions list. Opening a chat clears that conversation's unread count, the settings screen
 * changes notification status and clears history, and chat rows and buttons start the map, gallery
 * and pickers. Each test first calls start to log in against the BackendServer made in setUp, then
 * uses deliver and the screen helpers. Every helper that triggers work idles the main looper, so
 * posted callbacks finish before the assertions run.
 */
package com.alrorio.tutorg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.alrorio.tutorg.activity.AlbumGalleryActivity;
import com.alrorio.tutorg.activity.ConversationActivity;
import com.alrorio.tutorg.activity.MapActivity;
import com.alrorio.tutorg.activity.MapPickActivity;
import com.alrorio.tutorg.activity.SessionActivity;
import com.alrorio.tutorg.activity.SessionSettingActivity;
import com.alrorio.tutorg.base.AppState;
import com.alrorio.tutorg.entity.LocalLocation;
import com.alrorio.tutorg.select.PreSelectActivity;
import com.alrorio.tutorg.stub.BackendServer;
import com.alrorio.tutorg.stub.Host;
import com.alrorio.tutorg.widget.NavigationBar;
import com.amap.api.maps.model.LatLng;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Sessions, the chat and its settings, and the IM link; the IM server is the stand-in's deliverMessage. */
@RunWith(RobolectricTestRunner.class)
public class ImTest {
    /**
     * Base for every received time. deliver adds one second per delivered message, so the n-th
     * message gets TIME + n*1000 and each later message is newer than the one before.
     */
    private static final long TIME = 1718000000000L; // 06-10 in GMT+8
    private BackendServer server;
    /**
     * Main activity of the most recent start. badge and sessions read from it, so after a second
     * start they refer to the new login.
     */
    private Activity main;
    /**
     * Count of messages delivered in this test, pre-incremented in deliver. JUnit builds a new
     * instance for each test method, so it restarts at zero.
     */
    private int delivered;

    @Before
    public void setUp() throws Exception {
        // A fresh backend for each test; tearDown stops it so its state cannot reach the next
        // test.
        server = BackendServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void incomingMessagesReachBadgeAndSessionsAndOpeningTheChatClearsUnread() throws Exception {
        start("13800000001", "123456");
        // The IM connection's current user id equals the saved login token, so login connected IM
        // with that token.
        assertEquals(AppState.getInstance().getCredential().getToken(), RongIMClient.getInstance().getCurrentUserId());
        deliver("20001", "张妈妈", TextMessage.obtain("明天几点上课？"));
        deliver("20002", "李爸爸", TextMessage.obtain("收到"));
        // One unread text from each of two senders: the badge sums unread counts across
        // conversations, 1 + 1 = 2.
        assertEquals("2", badge());

        // The sessions screen stays open while the next message arrives, so both the open list and
        // the badge must update live.
        SessionActivity sessions = sessions();
        deliver("20001", "张妈妈", TextMessage.obtain("谢谢老师"));
        assertEquals("3", badge());
        // The first sender now has 2 unread and the newest message, and is listed first; the other
        // sender follows with 1.
        assertEquals("张妈妈|2|谢谢老师|06-10", row(sessions, 0));
        assertEquals("李爸爸|1|收到|06-10", row(sessions, 1));

        Locale locale = Locale.getDefault();
        Locale.setDefault(new Locale("tr", "TR")); // a Turkish device: the address's "private" has an i
        ConversationActivity chat;
        // The finally block restores the default locale even if opening the chat throws, so later
        // tests keep the original locale.
        try {
            chat = openChat(sessions, 0);
        } finally {
            Locale.setDefault(locale);
        }
        assertEquals("张妈妈", ((NavigationBar) chat.findViewById(R.id.nav)).titleView.getText().toString());
        // The chat shows both of this sender's texts, in delivery order.
        assertTrue(Host.describe(chat).contains("[张妈妈：明天几点上课？] [张妈妈：谢谢老师]"));
        // After opening, the row's unread field is hidden, read as "", and the badge drops from 3
        // to 1: the other sender's single message.
        assertEquals("张妈妈||谢谢老师|06-10", row(sessions, 0));
        assertEquals("1", badge());
    }

    @Test
    public void previewPerMessageTypeAndUnreadPast99() throws Exception {
        start("13800000001", "123456");
        // Four senders with one message of a different type each, then 99 texts from a fifth
        // sender, give the badge 1+1+1+1+99 = 103.
        deliver("20001", "张妈妈", TextMessage.obtain("好的\u263a"));
        deliver("20002", "李爸爸", ImageMessage.obtain(Uri.parse("file:///a.jpg"), Uri.parse("file:///a.jpg")));
        deliver("20003", "王老师", LocationMessage.obtain(39.9, 116.4, "学校", null));
        deliver("20004", "赵妈妈", VoiceMessage.obtain(Uri.parse("file:///a.amr"), 3));
        for (int i = 0; i < 99; i++) {
            deliver("20005", "孙爸爸", TextMessage.obtain("第" + i + "条"));
        }
        SessionActivity sessions = sessions();
        assertEquals("103", badge());
        // At exactly 99 unread the row shows the number. The 100th message below switches the
        // field to "...".
        assertEquals("孙爸爸|99|第98条|06-10", row(sessions, 0));
        deliver("20005", "孙爸爸", TextMessage.obtain("再一条"));
        assertEquals("孙爸爸|...|再一条|06-10", row(sessions, 0));
        // Non-text messages preview as a bracketed type label. Rows run newest first, so the
        // senders appear in reverse order of their first messages.
        assertEquals("赵妈妈|1|[语音]|06-10", row(sessions, 1));
        assertEquals("王老师|1|[位置]|06-10", row(sessions, 2));
        assertEquals("李爸爸|1|[图片]|06-10", row(sessions, 3));
        assertEquals("张妈妈|1|好的\u263a|06-10", row(sessions, 4));
        // The preview keeps the ☺ character in its text but draws it with exactly one ImageSpan.
        CharSequence text = ((TextView) view(sessions, 4).findViewById(R.id.item_content)).getText();
        assertEquals(1, ((Spanned) text).getSpans(0, text.length(), ImageSpan.class).length);
    }

    @Test
    public void conversationsAreKeptPerLoggedInUser() throws Exception {
        start("13800000001", "123456");
        deliver("20001", "张妈妈", TextMessage.obtain("你好"));
        // The second account starts with a hidden badge, so the first account's unread message
        // does not carry over.
        start("13800000002", "654321");
        assertEquals("", badge());
        deliver("20003", "王老师", TextMessage.obtain("在吗"));
        // The second account lists only its own single conversation.
        assertEquals(1, list(sessions()).getAdapter().getCount());
        // Logging back into the first account restores its own conversation with unread 1, without
        // the second account's conversation.
        start("13800000001", "123456");
        SessionActivity sessions = sessions();
        assertEquals(1, list(sessions).getAdapter().getCount());
        assertEquals("张妈妈|1|你好|06-10", row(sessions, 0));
    }

    @Test
    public void settingsWriteDoNotDisturbOnlyWhenChangedAndClearTheHistory() throws Exception {
        start("13800000001", "123456");
        deliver("20001", "张妈妈", TextMessage.obtain("你好"));
        ConversationActivity chat = openChat(sessions(), 0);

        SessionSettingActivity settings = settings(chat);
        // On this screen temp_two is the notification box. Ticked means NOTIFY; unticking it and
        // leaving by the left nav button stores DO_NOT_DISTURB.
        CheckBox notify = (CheckBox) settings.findViewById(R.id.temp_two);
        assertTrue(notify.isChecked());
        notify.performClick();
        ((NavigationBar) settings.findViewById(R.id.nav)).leftView.performClick();
        assertEquals(Conversation.ConversationNotificationStatus.DO_NOT_DISTURB, status());

        // Reopening shows the stored status as unticked. The status is then set to NOTIFY directly
        // and the box is left untouched. Leaving must keep NOTIFY, so the screen may not write
        // back a status the user did not change.
        settings = settings(chat);
        assertFalse(((CheckBox) settings.findViewById(R.id.temp_two)).isChecked());
        RongIMClient.getInstance().setConversationNotificationStatus(Conversation.ConversationType.PRIVATE, "20001",
                Conversation.ConversationNotificationStatus.NOTIFY, null); // changed elsewhere meanwhile
        ((NavigationBar) settings.findViewById(R.id.nav)).leftView.performClick();
        assertEquals(Conversation.ConversationNotificationStatus.NOTIFY, status());

        // temp_three asks for confirmation. The positive button clears the history, and idling
        // runs the clear callback, which toasts success and removes the message from the
        // still-open chat.
        settings.findViewById(R.id.temp_three).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("清除聊天记录成功", ShadowToast.getTextOfLatestToast());
        assertFalse(Host.describe(chat).contains("张妈妈：你好"));
    }

    @Test
    public void chatLinksOpenMapGalleryAndPickersAndSendWhatTheyHandBack() throws Exception {
        start("13800000001", "123456");
        deliver("20001", "张妈妈", LocationMessage.obtain(39.9, 116.4, "学校", null));
        deliver("20001", "张妈妈", ImageMessage.obtain(Uri.parse("file:///a.jpg"), Uri.parse("file:///a.jpg")));
        ConversationActivity chat = openChat(sessions(), 0);

        ListView messages = list(chat);
        // populateItems lays out the message rows so getChildAt returns real views: row 0 is the
        // location message and row 1 the image, in delivery order.
        shadowOf(messages).populateItems();
        messages.performItemClick(messages.getChildAt(0), 0, 0);
        // A location message opens MapActivity, with its poi passed as the Address extra.
        Intent map = shadowOf(chat).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("学校", map.getStringExtra("Address"));
        messages.performItemClick(messages.getChildAt(1), 1, 0);
        assertEquals(AlbumGalleryActivity.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());

        // The 位置 button opens MapPickActivity. A ticked entry is added straight to its private
        // locations list, and the right nav button confirms it.
        button(chat, "位置").performClick();
        MapPickActivity pick = Host.follow(chat);
        LocalLocation place = new LocalLocation();
        place.setLabel("北京市东城区学校");
        place.setLaglng(new LatLng(39.9, 116.4));
        place.setChecked(true);
        locations(pick).add(place); // the place the map picker's geocoding would list
        ((NavigationBar) pick.findViewById(R.id.nav)).rightView.performClick();
        idle();
        // Confirming finishes the picker, and the chat shows an outgoing location message carrying
        // the picked label.
        assertTrue(pick.isFinishing());
        assertTrue(Host.describe(chat).contains("[我：[位置] 北京市东城区学校]"));

        // The 图片 button starts PreSelectActivity. The two paths handed back in the Back extra each
        // become one outgoing image message, placed after the location message and before the
        // input buttons.
        button(chat, "图片").performClick();
        Intent picker = shadowOf(chat).getNextStartedActivity();
        assertEquals(PreSelectActivity.class.getName(), picker.getComponent().getClassName());
        ArrayList<String> paths = new ArrayList<String>();
        paths.add("file:///b.jpg");
        paths.add("file:///c.jpg");
        shadowOf(chat).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("Back", paths));
        idle();
        assertTrue(Host.describe(chat).endsWith("[我：[位置] 北京市东城区学校] [我：[图片]] [我：[图片]] [发送] [图片] [拍照] [位置]"));
    }

    private void start(String mobile, String password) throws Exception {
        // Also replaces main. Idling lets the callbacks posted during login and IM connection
        // finish before the caller asserts.
        main = Host.startLoggedIn(server, mobile, password);
        idle();
    }

    private String badge() {
        TextView unread = (TextView) main.findViewById(R.id.unread);
        // A badge that is not VISIBLE reads as "", so a hidden zero count and an empty text look
        // the same.
        return unread.getVisibility() == View.VISIBLE ? unread.getText().toString() : "";
    }

    private SessionActivity sessions() {
        // main_5 is the tab that starts the sessions screen; Host.follow opens the activity it
        // started.
        main.findViewById(R.id.main_5).performClick();
        return Host.follow(main);
    }

    private static ConversationActivity openChat(SessionActivity sessions, int position) {
        ListView list = list(sessions);
        // Clicks the adapter-built row at position, with position also used as the id. Idling lets
        // the chat load its history and clear unread before callers assert.
        list.performItemClick(view(sessions, position), position, position);
        ConversationActivity chat = Host.follow(sessions);
        idle();
        return chat;
    }

    private static SessionSettingActivity settings(ConversationActivity chat) {
        ((NavigationBar) chat.findViewById(R.id.nav)).rightView.performClick();
        SessionSettingActivity settings = Host.follow(chat);
        idle();
        return settings;
    }

    private static Conversation.ConversationNotificationStatus status() {
        final List<Conversation.ConversationNotificationStatus> got = new ArrayList<Conversation.ConversationNotificationStatus>();
        // The first idle runs pending work, such as the settings screen's write; the second runs
        // the read callback. If the read fails, got stays empty and get(0) throws, which fails the
        // test.
        idle();
        RongIMClient.getInstance().getConversationNotificationStatus(Conversation.ConversationType.PRIVATE, "20001",
                new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
                    @Override
                    public void onSuccess(Conversation.ConversationNotificationStatus s) {
                        got.add(s);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                    }
                });
        idle();
        return got.get(0);
    }

    private void deliver(String from, String name, MessageContent content) {
        // UserInfo on the content gives the row and chat the sender's display name.
        content.setUserInfo(new UserInfo(from, name, null));
        Message message = Message.obtain(from, Conversation.ConversationType.PRIVATE, content);
        // The pre-increment stamps the first message TIME + 1000, the second TIME + 2000, and so
        // on.
        message.setReceivedTime(TIME + 1000 * ++delivered);
        RongIMClient.getInstance().deliverMessage(message);
        // Idling runs the receive listeners that update the badge and the sessions list.
        idle();
    }

    /** A sessions row as title|unread|preview|date, each "" when hidden. */
    private static String row(SessionActivity sessions, int position) {
        View row = view(sessions, position);
        StringBuilder b = new StringBuilder();
        for (int id : new int[] {R.id.item_title, R.id.item_unread, R.id.item_content, R.id.item_date}) {
            TextView t = (TextView) row.findViewById(id);
            // The separator goes before every field except the first. A hidden field adds nothing,
            // so a hidden unread count gives "title||preview|date".
            b.append(b.length() == 0 ? "" : "|").append(t.getVisibility() == View.VISIBLE ? t.getText() : "");
        }
        return b.toString();
    }

    private static View view(SessionActivity sessions, int position) {
        ListView list = list(sessions);
        // A fresh view with no convertView reflects the adapter's current data, even when the list
        // has not laid out any rows.
        return list.getAdapter().getView(position, null, list);
    }

    @SuppressWarnings("unchecked")
    private static List<LocalLocation> locations(MapPickActivity pick) throws Exception {
        // Reflection on the private locations field, so a test can add a place without running
        // geocoding.
        Field field = MapPickActivity.class.getDeclaredField("locations");
        field.setAccessible(true);
        return (List<LocalLocation>) field.get(pick);
    }

    private static void idle() {
        // Runs every task queued on the main looper that is due now; delayed tasks stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ListView list(Activity activity) {
        // Returns the first ListView in a depth-first search from the decor view.
        return find(activity.getWindow().getDecorView(), ListView.class, null);
    }

    private static Button button(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), Button.class, text);
    }

    private static <T extends View> T find(View view, Class<T> type, String text) {
        // Pre-order, depth-first: the view is tested before its children, and the first match in
        // child order wins. A non-null text must equal the view's text exactly. Returns null when
        // nothing matches.
        if (type.isInstance(view) && (text == null || text.contentEquals(((TextView) view).getText()))) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
