/*
 * Robolectric tests drive the contacts screen in its three uses: plain editing, notice sending and
 * picking friends for publish. A BackendServer is started before each test and stopped after it,
 * and the app is logged in through Host. Each test opens LinkmanActivity from a tab or from
 * publish, follows the activities it starts with Host.follow, and answers their results through
 * the shadow activities. It then checks toasts, the backend's stored contacts and notices, and the
 * local conversation database. Asynchronous work is waited on with Host.await conditions rather
 * than fixed delays.
 */
package com.alrorio.tutorg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alrorio.tutorg.activity.FriendManageActivity;
import com.alrorio.tutorg.activity.LinkmanActivity;
import com.alrorio.tutorg.activity.NoticeActivity;
import com.alrorio.tutorg.activity.PublishActivity;
import com.alrorio.tutorg.entity.Friend;
import com.alrorio.tutorg.stub.BackendServer;
import com.alrorio.tutorg.stub.Host;
import com.alrorio.tutorg.stub.MediaStoreProvider;
import com.alrorio.tutorg.util.ConversationDbHelper;
import com.alrorio.tutorg.widget.NavigationBar;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** Contacts, editing a friend and the class notice: from the main screen's tabs two and three and from publish. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {
    private BackendServer server;
    private Activity main;

    @Before
    public void setUp() throws Exception {
        // A fresh backend per test, so contacts, uploads and notices written by one test are not
        // seen by another.
        server = BackendServer.start();
        // Every test starts from the screen shown after logging in with this phone number.
        main = Host.startLoggedIn(server, "13800000001", "123456");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Taps a main tab (or any view) and opens the contacts screen it starts, once the list has loaded. */
    private LinkmanActivity openContacts(Activity from, int viewId) {
        from.findViewById(viewId).performClick();
        LinkmanActivity linkman = Host.follow(from);
        // Returns only once the adapter holds three rows, the count every test here relies on for
        // positions 0 to 2.
        Host.await(() -> list(linkman).getAdapter().getCount() == 3);
        return linkman;
    }

    private static ListView list(Activity linkman) {
        return linkman.findViewById(R.id.list);
    }

    private static CheckBox checkBox(LinkmanActivity linkman, int position) {
        ListView list = list(linkman);
        // Measures and lays out the list at 480x800 so its child rows exist; getChildAt takes a
        // child index, which equals the adapter position only while the first row is at the top.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.getChildAt(position).findViewById(R.id.checkbox);
    }

    private static NavigationBar nav(Activity activity) {
        return activity.findViewById(R.id.nav);
    }

    private static String toast() {
        // Only the latest toast is read, so each check must come right after the action that shows
        // it.
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Plain mode, opened from the third tab: rows have no checkbox, and tapping one opens the
     * editor for that friend.
     */
    @Test
    public void plainModeTapOpensEditorWhichSavesNameAndNewAvatar() throws Exception {
        // a chat with 张妈妈 is stored as the IM server delivers her message
        RongIMClient.getInstance().deliverMessage(Message.obtain("20001", Conversation.ConversationType.PRIVATE,
                TextMessage.obtain("老师好")));
        // Waits for the stored conversation, so the save can later be checked against its nickname
        // and avatar.
        Host.await(() -> ConversationDbHelper.findConversation("20001") != null);
        // Installed before the camera step, which hands out a MediaStore content address for its
        // photo.
        MediaStoreProvider.install();
        LinkmanActivity linkman = openContacts(main, R.id.main_3);
        assertEquals(View.GONE, checkBox(linkman, 0).getVisibility());
        assertTrue(Host.describe(linkman).contains("[张妈妈] [13900000001]"));
        shadowOf(list(linkman)).performItemClick(0);
        FriendManageActivity editor = Host.follow(linkman);
        EditText name = editor.findViewById(R.id.item_name);
        EditText phone = editor.findViewById(R.id.item_phone);
        assertEquals("张妈妈", name.getText().toString());
        assertEquals("一年级二班", ((EditText) editor.findViewById(R.id.item_remark)).getText().toString());
        ImageView avatar = editor.findViewById(R.id.item_avatar);
        // The avatar is captured once it is the rounded drawable, so the later wait can tell when
        // a new one replaces it.
        Host.await(() -> avatar.getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable);
        Drawable shown = avatar.getDrawable();

        // album: the picked path goes to the crop
        avatar.performClick();
        // The dialog's album row; the picker is answered with the chosen file paths under "Back".
        ShadowDialog.getLatestDialog().findViewById(R.id.select_pic).performClick();
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals("com.alrorio.tutorg.select.PreSelectActivity", pick.getComponent().getClassName());
        File picked = image(new File(editor.getCacheDir(), "picked.png"));
        ArrayList<String> paths = new ArrayList<>();
        paths.add(picked.getPath());
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("Back", paths));
        // This crop is only checked, never answered, so nothing from the album is uploaded.
        Intent crop = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(Uri.fromFile(picked), crop.getData());

        // camera: the photo is cropped, the crop uploaded and shown
        avatar.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.take_photo).performClick();
        Intent camera = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri shot = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The content id is 1-based, so id minus one indexes the files MediaStoreProvider has
        // scanned; the photo is written there before the camera result arrives.
        File photo = image(MediaStoreProvider.scanned.get((int) ContentUris.parseId(shot) - 1));
        // A null result Intent, as a camera given EXTRA_OUTPUT returns; the editor must use the
        // address it chose itself.
        shadowOf(editor).receiveResult(camera, Activity.RESULT_OK, null);
        crop = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(Uri.fromFile(photo), crop.getData());
        Uri cropped = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The crop output must hold image bytes before the crop result arrives, since that file is
        // what gets uploaded.
        image(new File(cropped.getPath()));
        shadowOf(editor).receiveResult(crop, Activity.RESULT_OK, null);
        Host.await(() -> avatar.getDrawable() != shown && avatar.getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable);
        // The camera's crop is the only upload in this test, so the backend stores it as
        // upload1.jpg and serves it under /files/.
        String url = server.baseUrl() + "/files/upload1.jpg";
        assertNotNull(server.file("upload1.jpg"));

        // the name and phone checks, then a save
        name.setText("");
        // Each check is set up with the other field valid, so its own message is the latest toast.
        nav(editor).rightView.performClick();
        assertEquals("用户名不能为空！", toast());
        name.setText("张小妈");
        phone.setText("");
        nav(editor).rightView.performClick();
        assertEquals("用户联系方式不能为空！", toast());
        phone.setText("13900000009");
        nav(editor).rightView.performClick();
        // Saving finishes the editor with RESULT_OK after the backend answers, and also writes the
        // new name and avatar into the stored conversation.
        Host.await(editor::isFinishing);
        assertEquals("修改成功！", toast());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertEquals("张小妈", contact("20001").get("friend_name").getAsString());
        assertEquals("13900000009", contact("20001").get("friend_mobile").getAsString());
        assertEquals(url, contact("20001").get("friend_avatar").getAsString());
        assertEquals("张小妈", ConversationDbHelper.findConversation("20001").getTargetNickname());
        assertEquals(url, ConversationDbHelper.findConversation("20001").getTargetAvatar());

        // back on the list, which reloads
        shadowOf(linkman).receiveResult(editor.getIntent(), Activity.RESULT_OK, null);
        // The editor's result is fed back to the list by hand; the list then reloads from the
        // backend and shows the new name.
        Host.await(() -> Host.describe(linkman).contains("[张小妈]"));
    }

    @Test
    public void savingFriendNeverChattedWithFinishes() throws Exception {
        // Row 2 is friend 20003, who has no stored conversation, yet saving must still finish with
        // RESULT_OK.
        LinkmanActivity linkman = openContacts(main, R.id.main_3);
        shadowOf(list(linkman)).performItemClick(2);
        FriendManageActivity editor = Host.follow(linkman);
        ((EditText) editor.findViewById(R.id.item_name)).setText("王主任");
        nav(editor).rightView.performClick();
        Host.await(editor::isFinishing);
        assertEquals("修改成功！", toast());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertEquals("王主任", contact("20003").get("friend_name").getAsString());
    }

    @Test
    public void noticeModeChecksAllCancelsAndSendsNoticeToTicked() throws Exception {
        // Notice mode, from the second tab: the nav's right button toggles between ticking all and
        // clearing all, and the bottom button leads to the notice screen.
        LinkmanActivity linkman = openContacts(main, R.id.main_2);
        TextView bottom = linkman.findViewById(R.id.bottom);
        assertEquals("填写通知", bottom.getText().toString());
        NavigationBar nav = nav(linkman);
        assertEquals("全选", nav.rightView.getText().toString());

        // check all, then cancel
        nav.rightView.performClick();
        assertEquals("取消", nav.rightView.getText().toString());
        // checkBox lays the list out again on each call, so the states read are current.
        for (int i = 0; i < 3; i++) {
            assertTrue(checkBox(linkman, i).isChecked());
        }
        nav.rightView.performClick();
        assertEquals("全选", nav.rightView.getText().toString());
        for (int i = 0; i < 3; i++) {
            assertFalse(checkBox(linkman, i).isChecked());
        }

        // confirm with nobody ticked
        bottom.performClick();
        // With nobody ticked the bottom button only toasts, and the contacts screen stays open.
        assertEquals("请选择发送对象", toast());
        assertFalse(linkman.isFinishing());

        // tick two, write the notice
        checkBox(linkman, 0).performClick();
        checkBox(linkman, 2).performClick();
        // 张妈妈's row scrolls out (reused for 李爸爸) and back: her tick stays
        View row = list(linkman).getChildAt(0);
        // Binds the first row's view to position 1 and then back to 0, as scrolling would recycle
        // it; the tick must come from the adapter's own state, not from the reused CheckBox.
        list(linkman).getAdapter().getView(1, row, list(linkman));
        list(linkman).getAdapter().getView(0, row, list(linkman));
        assertTrue(checkBox(linkman, 0).isChecked());
        bottom.performClick();
        // Confirming closes the contacts screen as the notice screen starts.
        assertTrue(linkman.isFinishing());
        NoticeActivity notice = Host.follow(linkman);
        notice.findViewById(R.id.btn).performClick();
        assertEquals("请输入内容", toast());
        // Empty content is refused on the device, so no notice reaches the backend.
        assertTrue(server.notices().isEmpty());
        ((EditText) notice.findViewById(R.id.et)).setText("明天停课一天");
        notice.findViewById(R.id.btn).performClick();
        Host.await(notice::isFinishing);
        assertEquals("发送成功！", toast());
        JsonObject sent = server.notices().get(0);
        assertEquals("明天停课一天", sent.get("message").getAsString());
        // Receivers are the ticked friends' ids in row order, and sender is the id of the user
        // logged in at setUp.
        assertEquals("[\"20001\",\"20003\"]", sent.get("receivers").toString());
        assertEquals("10001", sent.get("sender").getAsString());
    }

    @Test
    public void noticeShowsNetworkError() throws Exception {
        LinkmanActivity linkman = openContacts(main, R.id.main_2);
        checkBox(linkman, 1).performClick();
        linkman.findViewById(R.id.bottom).performClick();
        NoticeActivity notice = Host.follow(linkman);
        ((EditText) notice.findViewById(R.id.et)).setText("家长会改期");
        server.stop(); // the backend goes down; the app still asks it
        notice.findViewById(R.id.btn).performClick();
        // The failure arrives asynchronously, so the test waits for that toast; the notice screen
        // stays open for another try.
        Host.await(() -> "网络连接失败，请检查网络".equals(toast()));
        assertFalse(notice.isFinishing());
    }

    @Test
    public void pickModeHandsTickedFriendsBackToPublish() throws Exception {
        // Pick mode: the fourth tab leads through a portal screen to publish, which opens the
        // contacts list for a result.
        main.findViewById(R.id.main_4).performClick();
        Activity portal = Host.follow(main);
        portal.findViewById(R.id.temp_three).performClick();
        PublishActivity publish = Host.follow(portal);
        shadowOf(publish).getNextStartedActivityForResult(); // the album picker it opens first
        publish.findViewById(R.id.send_linkman).performClick();
        LinkmanActivity linkman = openContacts(publish, R.id.tv_select_linkman);
        // In pick mode the bottom button reads 确定.
        assertEquals("确定", ((TextView) linkman.findViewById(R.id.bottom)).getText().toString());
        checkBox(linkman, 1).performClick();
        linkman.findViewById(R.id.bottom).performClick();
        assertTrue(linkman.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(linkman).getResultCode());
        Intent back = shadowOf(linkman).getResultIntent();
        @SuppressWarnings("unchecked")
        ArrayList<Friend> picked = (ArrayList<Friend>) back.getSerializableExtra("Back");
        assertEquals(1, picked.size());
        assertEquals("20002", picked.get(0).getFriend_id());
        shadowOf(publish).receiveResult(linkman.getIntent(), Activity.RESULT_OK, back);
        // Publish shows the picked name padded with a space on each side.
        assertEquals(" 李爸爸 ", ((TextView) publish.findViewById(R.id.val_linkman)).getText().toString());
    }

    private JsonObject contact(String id) {
        // Searches the backend's stored contacts one by one for the friend_id; an unknown id fails
        // the test with that id as its message.
        for (int i = 0; i < server.contacts().size(); i++) {
            JsonObject c = server.contacts().get(i).getAsJsonObject();
            if (c.get("friend_id").getAsString().equals(id)) {
                return c;
            }
        }
        throw new AssertionError(id);
    }

    /** The image the camera or the crop writes: a 1x1 png. */
    private File image(File file) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The bytes are the backend's avatar.png, so every written picture decodes as a real
            // image.
            out.write(server.file("avatar.png"));
        }
        return file;
    }
}
