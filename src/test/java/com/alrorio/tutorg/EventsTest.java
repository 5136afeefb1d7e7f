/*
 * Robolectric tests drive the events list, creating an event and editing one, against a fresh
 * BackendServer per test. MediaStoreProvider is installed so that camera addresses resolve to
 * files. Helpers seed events on the backend, log in and open the list or its first event, and
 * dispatch finger drags for paging. Others pick rows from the latest option sheet and answer
 * camera, crop and album screens by writing avatar.png where each started screen expects a
 * picture. Tests then check toasts, result codes and the events the backend has stored.
 */
package com.alrorio.tutorg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.alrorio.tutorg.activity.HuodActivity;
import com.alrorio.tutorg.activity.HuodPostActivity;
import com.alrorio.tutorg.stub.BackendServer;
import com.alrorio.tutorg.stub.Host;
import com.alrorio.tutorg.stub.MediaStoreProvider;
import com.alrorio.tutorg.widget.NavigationBar;
import com.alrorio.tutorg.widget.ptr.PullToRefreshListView;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/** The events list, creating an event and editing one: from the main screen's first tab against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class EventsTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        // Installed for every test, since the camera flow hands out content addresses that picture
        // later maps to files.
        MediaStoreProvider.install();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String url(String file) {
        return server.baseUrl() + "/files/" + file;
    }

    private void seed(int n, String content) {
        // Titles are numbered from 1 on each call, so a later seed(1, …) adds another event also
        // titled 活动1; every seeded event has a far-future deadline and avatar.png as its thumb.
        for (int i = 1; i <= n; i++) {
            Map<String, String> f = new HashMap<>();
            f.put("title", "活动" + i);
            f.put("event_type", "2");
            f.put("event_time", "周日");
            f.put("place", "少年宫");
            f.put("quota", "20");
            f.put("cost", "0");
            f.put("tel", "13900000002");
            f.put("deadline", "2099-01-01 10:00:00");
            f.put("thumb", url("avatar.png"));
            f.put("content", content);
            server.createEvent(f);
        }
    }

    private static void idle() {
        // Runs the main looper's pending tasks, so layouts and posted work finish before views are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in, taps the first tab and waits for the events list's answer. */
    private HuodActivity openList() throws Exception {
        Activity main = Host.startLoggedIn(server, "13800000001", "123456");
        main.findViewById(R.id.main_1).performClick();
        HuodActivity list = Host.follow(main);
        // Returns when rows arrive or when the empty view shows, so it also works for an empty
        // list.
        Host.await(() -> count(list) > 0 || list.findViewById(android.R.id.empty).isShown());
        return list;
    }

    /** Opens the list's first event for editing and waits for its detail. */
    private HuodPostActivity openFirst() throws Exception {
        HuodActivity list = openList();
        ListView lv = ptr(list).getRefreshableView();
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        HuodPostActivity post = Host.follow(list);
        // The scroll view is shown once the event's detail has filled the form.
        Host.await(() -> post.findViewById(R.id.scroll).isShown());
        return post;
    }

    private static PullToRefreshListView ptr(Activity a) {
        return (PullToRefreshListView) a.findViewById(R.id.list);
    }

    private static int count(Activity a) {
        return ptr(a).getRefreshableView().getAdapter().getCount();
    }

    private static NavigationBar nav(Activity a) {
        return (NavigationBar) a.findViewById(R.id.nav);
    }

    /** A finger drag on the list: from the top downwards or from the end upwards. */
    private static void pull(PullToRefreshListView v, boolean fromStart) {
        // All four events share one down time and are 10 ms apart.
        long t = SystemClock.uptimeMillis();
        float d = fromStart ? 1 : -1;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        // From the end the Y positions are 200, 150, 10, 10; from the top they are 200, 250, 390,
        // 390.
        float[] ys = {200, 200 + d * 50, 200 + d * 190, 200 + d * 190};
        for (int i = 0; i < 4; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, actions[i], 100, ys[i], 0));
        }
    }

    /** Taps the row of the option sheet shown last. */
    private static TextView choose(int id) {
        TextView row = ShadowDialog.getLatestDialog().findViewById(id);
        row.performClick();
        return row;
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** A picture that the camera, the crop or the album leaves where the address says. */
    private String picture(Uri uri) throws Exception {
        // A file address names the file directly; a content address ends in a 1-based id, so id
        // minus one indexes MediaStoreProvider.scanned.
        File f = uri.getScheme().equals("file") ? new File(uri.getPath())
                : MediaStoreProvider.scanned.get(Integer.parseInt(uri.getLastPathSegment()) - 1);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), server.file("avatar.png"));
        return uri.toString();
    }

    /** Answers the activity's last started screen as Android would: camera/crop (pictures -1) or album with pictures. */
    private Intent answer(Activity a, int pictures) throws Exception {
        // The started Intent is returned, so callers can check its action or extras.
        Intent started = shadowOf(a).getNextStartedActivity();
        Intent data = null;
        if (pictures < 0) {
            // Camera and crop write to their EXTRA_OUTPUT and return no data Intent.
            picture(started.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        } else {
            ArrayList<String> paths = new ArrayList<>();
            for (int i = 0; i < pictures; i++) {
                // Album pictures are p0.png, p1.png, … in the external files directory, and their
                // address strings go back under "Back".
                paths.add(picture(Uri.fromFile(new File(a.getExternalFilesDir(null), "p" + i + ".png"))));
            }
            data = new Intent().putExtra("Back", paths);
        }
        shadowOf(a).receiveResult(started, Activity.RESULT_OK, data);
        return started;
    }

    /** Tap on the grid's "add" cell, then the album, which hands back pictures. */
    private Intent addFromAlbum(HuodPostActivity post, int pictures) throws Exception {
        GridView grid = post.findViewById(R.id.gv);
        // Idles first so the grid has laid out its cells; the last index is taken from the adapter
        // count and is the add cell.
        idle();
        int last = grid.getAdapter().getCount() - 1;
        grid.performItemClick(grid.getChildAt(last), last, last);
        choose(R.id.select_pic);
        return answer(post, pictures);
    }

    /** The deadline picker: a day from today at 00:00, confirmed. */
    private static void deadline(HuodPostActivity post, int days) {
        post.findViewById(R.id.huod_endate_value).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The pickers are found by type in the dialog's view tree.
        DatePicker date = find(dialog.getWindow().getDecorView(), DatePicker.class);
        TimePicker time = find(dialog.getWindow().getDecorView(), TimePicker.class);
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.add(java.util.Calendar.DAY_OF_MONTH, days);
        date.updateDate(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH), c.get(java.util.Calendar.DAY_OF_MONTH));
        // The result is midnight on today plus days: -1 gives yesterday 00:00, in the past, while
        // 1 or 2 lie ahead.
        time.setHour(0);
        time.setMinute(0);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View v, Class<T> c) {
        // A depth-first search: it returns the view itself if it matches, otherwise the first
        // match among its children in order, or null.
        if (c.isInstance(v)) {
            return (T) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T t = find(((ViewGroup) v).getChildAt(i), c);
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    /** Page 1 fills the list, a pull from the end loads the next page (20 + 5, then nothing twice), a pull from the top reloads. */
    @Test
    public void listPagesAndRefreshes() throws Exception {
        // With 25 events the first page shows 20, and 活动25 is among them, so the first page holds
        // the last seeded events.
        seed(25, "");
        HuodActivity list = openList();
        assertEquals(20, count(list));
        assertEquals(View.GONE, list.findViewById(android.R.id.empty).getVisibility());
        assertTrue(Host.describe(list).contains("[活动25]"));
        // Selects the last loaded row so the drag from the end starts at the bottom of the list.
        ptr(list).getRefreshableView().setSelection(19);
        idle();
        pull(ptr(list), false);
        Host.await(() -> count(list) == 25);
        // A second pull finds nothing more: the test waits for refreshing to end, and the count
        // stays 25.
        pull(ptr(list), false);
        Host.await(() -> !ptr(list).isRefreshing());
        assertEquals(25, count(list));
        // A 26th event, again titled 活动1. The pull from the top reloads page 1, so the count drops
        // back to 20 and the new event is shown.
        seed(1, "");
        ptr(list).getRefreshableView().setSelection(0);
        idle();
        pull(ptr(list), true);
        Host.await(() -> count(list) == 20);
        assertTrue(Host.describe(list).contains("[活动1]"));
    }

    /** Creating: empty list, "发布", camera + crop for the main image, one album image, type, deadline, post; the list reloads. */
    @Test
    public void createEvent() throws Exception {
        HuodActivity list = openList();
        // With no seeded events the empty view is shown.
        assertTrue(list.findViewById(android.R.id.empty).isShown());
        nav(list).rightView.performClick();
        HuodPostActivity post = Host.follow(list);
        assertEquals("发布活动", nav(post).titleView.getText().toString());
        post.findViewById(R.id.upload_main).performClick();
        // The camera is answered first, then the crop it starts for the main image.
        choose(R.id.take_photo);
        answer(post, -1);
        assertEquals("com.android.camera.action.CROP", answer(post, -1).getAction());
        // The album is told how many pictures it may return: 20, with none chosen yet.
        assertEquals(20, addFromAlbum(post, 1).getIntExtra("TargetNum", 0));
        post.findViewById(R.id.huod_type_value).performClick();
        ListView types = (ListView) shadowOf(post.getApplication()).getLatestPopupWindow().getContentView();
        // Position 2 of the type popup shows 游学 and is stored as event_type 3.
        types.performItemClick(null, 2, 2);
        assertEquals("游学", ((TextView) post.findViewById(R.id.huod_type_value)).getText().toString());
        deadline(post, 2);
        type(post, R.id.huod_theme_value, "春游");
        type(post, R.id.huod_time_value, "周六上午");
        type(post, R.id.huod_location_value, "人民公园");
        type(post, R.id.huod_joinnum_value, "30");
        type(post, R.id.huod_cost_value, "50");
        type(post, R.id.huod_tel_value, "13900000001");
        nav(post).rightView.performClick();
        Host.await(post::isFinishing);
        assertEquals("发布活动成功！", toast());
        assertEquals(Activity.RESULT_OK, shadowOf(post).getResultCode());
        JsonObject e = server.events().get(0);
        assertEquals(3, e.get("event_type").getAsInt());
        assertEquals("春游", e.get("title").getAsString());
        // The main image's crop is the first upload and the album picture the second, hence
        // upload1 and upload2.
        assertEquals(url("upload1.jpg"), e.get("thumb").getAsString());
        assertEquals(url("upload2.jpg"), e.get("content").getAsString());
        assertTrue(server.file("upload2.jpg").length > 0);
        // Feeds the post screen's result back to the list, which reloads and now finds one event.
        shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        Host.await(() -> count(list) == 1);
        assertFalse(list.findViewById(android.R.id.empty).isShown());
    }

    /** Creating's rules: each missing field toasts in the code's order, a past deadline is refused, 20 images at most, a failed upload toasts. */
    @Test
    public void formChecksInOrder() throws Exception {
        HuodActivity list = openList();
        nav(list).rightView.performClick();
        HuodPostActivity post = Host.follow(list);
        // ids line up with toasts by index; at index 0 the check is the main image, which is
        // chosen through the album instead of typed.
        int[] ids = {0, R.id.huod_theme_value, R.id.huod_time_value, R.id.huod_location_value, R.id.huod_joinnum_value,
                R.id.huod_cost_value, R.id.huod_tel_value};
        // Eight messages but seven ids: the last round reaches the deadline check with nothing
        // left to type.
        String[] toasts = {"请选择活动主图！", "请输入本次活动的主题！", "请选择本次活动的时间！", "请输入活动地址!", "请输入人数!",
                "请输入费用!", "请输入预约电话!", "请选择报名截止日期!"};
        for (int i = 0; i < toasts.length; i++) {
            nav(post).rightView.performClick();
            assertEquals(toasts[i], toast());
            if (i == 0) { // main image from the album, then crop
                post.findViewById(R.id.upload_main).performClick();
                choose(R.id.select_pic);
                // For the main image the album may return only one picture.
                assertEquals(1, answer(post, 1).getIntExtra("TargetNum", 0));
                answer(post, -1);
            } else if (i < ids.length) {
                // Filling each field with "1" makes the next press move on to the following check.
                type(post, ids[i], "1");
            }
        }
        // Yesterday at 00:00 is refused, and the next press shows the deadline is still unset.
        deadline(post, -1);
        assertEquals("请选择大于当前时间", toast());
        nav(post).rightView.performClick();
        assertEquals("请选择报名截止日期!", toast());
        // With 20 album pictures the grid holds 20 cells, so no add cell follows the images.
        addFromAlbum(post, 20);
        GridView grid = post.findViewById(R.id.gv);
        assertEquals(20, grid.getAdapter().getCount());
        idle();
        assertNull(grid.getChildAt(19).getTag());
        deadline(post, 1);
        // The backend stops only once the form is valid, so the press gets as far as the upload
        // and fails there.
        server.stop();
        nav(post).rightView.performClick();
        Host.await(() -> "发布活动失败,请重试！".equals(toast()));
        assertFalse(post.isFinishing());
    }

    /** Editing: tapping an event fills the form from its detail; save keeps the remote images and uploads the new one. */
    @Test
    public void editSavesEvent() throws Exception {
        // The content holds two image URLs joined by ";", which the form shows as two grid cells
        // plus the add cell.
        seed(1, url("ad1.png") + ";" + url("ad2.png"));
        HuodPostActivity post = openFirst();
        assertEquals("编辑活动", nav(post).titleView.getText().toString());
        assertTrue(Host.describe(post).contains("[讲座] [活动主题] [活动1]"));
        assertEquals(3, ((GridView) post.findViewById(R.id.gv)).getAdapter().getCount());
        // With two images already present, the album may add 18, keeping the total at 20.
        assertEquals(18, addFromAlbum(post, 1).getIntExtra("TargetNum", 0));
        type(post, R.id.huod_theme_value, "新主题");
        nav(post).rightView.performClick();
        // The right nav button opens a sheet, and its save row submits the edit.
        choose(R.id.save);
        Host.await(post::isFinishing);
        assertEquals("修改活动成功！", toast());
        assertEquals(Activity.RESULT_OK, shadowOf(post).getResultCode());
        JsonObject e = server.events().get(0);
        assertEquals("新主题", e.get("title").getAsString());
        assertEquals(url("avatar.png"), e.get("thumb").getAsString());
        // The remote images stay as URLs, and the new album picture is uploaded and appended, all
        // joined by ";"; thumb and deadline stay as seeded.
        assertEquals(url("ad1.png") + ";" + url("ad2.png") + ";" + url("upload1.jpg"), e.get("content").getAsString());
        assertEquals("2099-01-01 10:00:00", e.get("deadline").getAsString());
    }

    /** Editing: the shelf item's label follows attr (1 on shelf: "下架"), each tap flips it; delete returns OK. */
    @Test
    public void shelfToggleAndDelete() throws Exception {
        seed(1, "");
        HuodPostActivity post = openFirst();
        // The loop expects attr 2 after the first tap and 1 after the second (2 - i).
        String[] labels = {"下架", "上架"};
        String[] toasts = {"活动下架成功！", "活动上架成功！"};
        for (int i = 0; i < 2; i++) {
            nav(post).rightView.performClick();
            assertEquals(labels[i], choose(R.id.up).getText().toString());
            int shown = i + 1;
            // Waits on the toast count rather than the text, since the text could still be the
            // previous round's toast.
            Host.await(() -> ShadowToast.shownToastCount() == shown);
            assertEquals(toasts[i], toast());
            assertEquals(2 - i, server.events().get(0).get("attr").getAsInt());
        }
        nav(post).rightView.performClick();
        // Delete finishes the editor with RESULT_OK and removes the event from the backend.
        choose(R.id.delete);
        Host.await(post::isFinishing);
        assertEquals("删除活动成功！", toast());
        assertEquals(Activity.RESULT_OK, shadowOf(post).getResultCode());
        assertTrue(server.events().isEmpty());
    }
}
