/*
 * Tests photo publishing from the main screen's fourth tab: camera and album entry points, the
 * photo picker with its nine-photo limit and preview, the gallery with delete, and the album post
 * received by BackendServer. Activities are chained with follow and back, which pass intents
 * through a Parcel so each side works on copies. photo writes real JPEG files and adds the media
 * store rows the picker lists, and SelectionStore is cleared before each test. Toasts and dialogs
 * appear after posted work, so toast and confirm idle the main looper first.
 */
package com.alrorio.tutorg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alrorio.tutorg.activity.AlbumGalleryActivity;
import com.alrorio.tutorg.activity.LinkmanActivity;
import com.alrorio.tutorg.activity.PublishActivity;
import com.alrorio.tutorg.select.PhotoItem;
import com.alrorio.tutorg.select.PreSelectActivity;
import com.alrorio.tutorg.select.SelectionStore;
import com.alrorio.tutorg.stub.BackendServer;
import com.alrorio.tutorg.stub.Host;
import com.alrorio.tutorg.stub.MediaStoreProvider;
import com.alrorio.tutorg.widget.NavigationBar;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

/** Publishing, picking, and viewing and deleting photos: from the main screen's fourth tab. */
@RunWith(RobolectricTestRunner.class)
public class PhotosTest {

    /**
     * A per-test folder for the JPEG files that photo writes; it is deleted after each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        SelectionStore.clear(); // a new process
        // Installs the media store provider the picker queries.
        MediaStoreProvider.install();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String photo(String name, long dateAdded) throws Exception {
        // Writes a decodable JPEG, then adds its media store row: name, bucket, path and date
        // added. Returns the file URI form used in picks, so assertions can compare with it.
        File file = tmp.newFile(name);
        jpeg(file);
        MediaStoreProvider.rows.add(new Object[] {name, "Camera", file.getPath(), dateAdded});
        return "file://" + file.getPath();
    }

    private static void jpeg(File file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 40x30 bitmap compressed at quality 90, so the file decodes as an image and has
            // non-zero length.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** Intents cross processes as parcels: extras reach the other side as copies. */
    private static Intent parcel(Intent intent) {
        if (intent == null) {
            return null;
        }
        Parcel p = Parcel.obtain();
        intent.writeToParcel(p, 0);
        // The position must return to 0 before reading back; otherwise createFromParcel would
        // start at the end of the written data.
        p.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(p);
        p.recycle();
        return copy;
    }

    /** Opens the activity that {@code from} started last (a copy of its intent, as Android delivers it). */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T follow(Activity from) {
        // Opens a parcelled copy, so changes the child makes to its intent's extras cannot reach
        // the parent's objects.
        return (T) Host.open(parcel(shadowOf(from).getNextStartedActivity()));
    }

    /** Hands the finished child's result back to the activity that started it, as Android does. */
    private static void back(Activity parent, Activity child) {
        // Only a finishing child has a final result. Its result intent is parcelled as well before
        // the parent receives it.
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
                parcel(shadowOf(child).getResultIntent()));
    }

    private static void nav(Activity activity, boolean right) {
        NavigationBar bar = activity.findViewById(R.id.nav);
        (right ? bar.rightView : bar.leftView).performClick();
    }

    private static String title(Activity activity) {
        return ((NavigationBar) activity.findViewById(R.id.nav)).titleView.getText().toString();
    }

    private static String toast() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /** Main screen, fourth tab, then the portal button (temp_two: camera, temp_three: album). */
    private PublishActivity publish(int button) throws Exception {
        // Logs in, taps the fourth tab main_4 and opens the portal screen it starts, whose button
        // then starts PublishActivity.
        Activity main = Host.startLoggedIn(server, "13800000001", "123456");
        main.findViewById(R.id.main_4).performClick();
        Activity portal = follow(main);
        portal.findViewById(button).performClick();
        return follow(portal);
    }

    /** The camera writes its picture where the app asked and answers OK. */
    private static void shoot(PublishActivity publish) throws Exception {
        // The capture intent names an output content URI. Its id minus one indexes
        // MediaStoreProvider.scanned, so id 1 maps to scanned.get(0). That file gets a JPEG before
        // the OK result with no data is delivered.
        Intent camera = shadowOf(publish).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        jpeg(MediaStoreProvider.scanned.get((int) ContentUris.parseId(output) - 1));
        shadowOf(publish).receiveResult(camera, Activity.RESULT_OK, null);
    }

    private static void tick(PreSelectActivity picker, int position) {
        GridView grid = picker.findViewById(R.id.gv);
        // Clicks the checkbox of a freshly built cell for position rather than a laid-out view.
        grid.getAdapter().getView(position, null, grid).findViewById(R.id.media_cbx).performClick();
    }

    private static void tap(AdapterView<?> grid, int position) {
        // Clicks a freshly built cell, with position also used as the id.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    private static void send(PublishActivity publish, String text) {
        ((EditText) publish.findViewById(R.id.et)).setText(text);
        // The right nav button is the send action.
        nav(publish, true);
    }

    private static AlertDialog confirm() {
        shadowOf(Looper.getMainLooper()).idle();
        // Idles first so the dialog posted by the click is shown.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    // Publishing: camera picture, template one (shown again after a switch of target), sent to the platform
    @Test
    public void publishesCameraPictureToPlatform() throws Exception {
        PublishActivity publish = publish(R.id.temp_two);
        shoot(publish);
        // The camera photo is already in the grid. temp_two picks the template, and switching the
        // target to contacts and back to the platform follows.
        publish.findViewById(R.id.temp_two).performClick();
        publish.findViewById(R.id.send_linkman).performClick();
        publish.findViewById(R.id.send_platform).performClick();
        send(publish, "春游");
        Host.await(() -> "发送成功！".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject post = server.albumPosts().get(0);
        assertEquals("春游", post.get("summary").getAsString());
        assertEquals(1, post.get("album_type").getAsInt());
        String image = post.getAsJsonArray("images").get(0).getAsString();
        // The uploaded image's file name, the part of its URL after the last slash, must exist on
        // the server with content.
        assertTrue(server.file(image.substring(image.lastIndexOf('/') + 1)).length > 0);
    }

    // Publishing and picking: album picks (newest first, returned in tick order), template two
    @Test
    public void publishesAlbumPicksWithTemplateTwo() throws Exception {
        // The grid lists newest first, so position 0 holds newer and position 1 older. Ticking 1
        // and then 0 returns [older, newer], the tick order.
        String older = photo("a.jpg", 1686787200L);
        String newer = photo("b.jpg", 1689465600L);
        PublishActivity publish = publish(R.id.temp_three);
        PreSelectActivity picker = follow(publish);
        assertEquals("2023/07", ((TextView) picker.findViewById(R.id.label)).getText().toString());
        tick(picker, 1);
        tick(picker, 0);
        nav(picker, true);
        assertEquals(Arrays.asList(older, newer), shadowOf(picker).getResultIntent().getSerializableExtra("Back"));
        back(publish, picker);
        // With no target switch before sending, temp_two gives album_type 2, and both picks are
        // uploaded.
        publish.findViewById(R.id.temp_two).performClick();
        send(publish, "春游");
        Host.await(() -> server.albumPosts().size() == 1);
        assertEquals(2, server.albumPosts().get(0).get("album_type").getAsInt());
        assertEquals(2, server.albumPosts().get(0).getAsJsonArray("images").size());
    }

    // Publishing: picked contacts receive the photos (send-user) and the screen closes
    @Test
    public void sendsToPickedContacts() throws Exception {
        PublishActivity publish = publish(R.id.temp_two);
        shoot(publish);
        publish.findViewById(R.id.send_linkman).performClick();
        publish.findViewById(R.id.tv_select_linkman).performClick();
        LinkmanActivity linkman = follow(publish);
        // Waits until the contact list has loaded three contacts from the server. The right nav
        // button and then bottom pick and confirm them, and the post lists all three ids as
        // receivers without album_type.
        Host.await(() -> ((ListView) linkman.findViewById(R.id.list)).getAdapter().getCount() == 3);
        nav(linkman, true);
        linkman.findViewById(R.id.bottom).performClick();
        back(publish, linkman);
        send(publish, "春游");
        Host.await(publish::isFinishing);
        JsonObject post = server.albumPosts().get(0);
        assertEquals("[\"20001\",\"20002\",\"20003\"]", post.get("receivers").toString());
        assertFalse(post.has("album_type"));
        assertEquals("发送成功！", ShadowToast.getTextOfLatestToast());
    }

    // Publishing's rules, viewing: empty text, text over 50, no target; the last photo deleted closes the gallery, then no image
    @Test
    public void refusesWhatCannotBeSent() throws Exception {
        PublishActivity publish = publish(R.id.temp_two);
        shoot(publish);
        send(publish, "");
        assertEquals("请输入内容", toast());
        // 51 copies of one character, one more than the 50 allowed.
        send(publish, new String(new char[51]).replace('\0', '字'));
        assertEquals("内容不能超过50个字", toast());
        publish.findViewById(R.id.send_linkman).performClick();
        send(publish, "春游");
        assertEquals("请选择发送对象", toast());
        // Tapping the only photo opens the gallery. Deleting it finishes the gallery, which back
        // checks, and with no photo left the platform send asks for an image.
        tap((AdapterView<?>) publish.findViewById(R.id.gv), 0);
        AlbumGalleryActivity gallery = follow(publish);
        nav(gallery, true);
        confirm().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        back(publish, gallery);
        publish.findViewById(R.id.send_platform).performClick();
        send(publish, "春游");
        assertEquals("请至少添加一张图片", toast());
        assertTrue(server.albumPosts().isEmpty());
    }

    // Picking: the picker opens empty when the media store is unavailable, and keeps its ticks when recreated
    @Test
    public void pickerWithoutMediaStoreAndRecreated() throws Exception {
        // Registering null for the media authority leaves no provider to query, and the picker
        // must still open with an empty grid.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, null);
        // The picker's intent is kept as a parcelled copy, so the same picker can be built again
        // below.
        Intent pick = parcel(shadowOf(publish(R.id.temp_three)).getNextStartedActivity());
        assertEquals(0, ((GridView) Host.open(pick).findViewById(R.id.gv)).getAdapter().getCount());

        MediaStoreProvider.install();
        String older = photo("a.jpg", 1686787200L);
        String newer = photo("b.jpg", 1689465600L);
        // setup creates, starts and resumes the picker. recreate destroys and rebuilds it as a
        // rotation would, and the tick on position 0 (newer) must survive, so ticking 1 (older)
        // afterwards returns [newer, older].
        ActivityController<PreSelectActivity> controller = Robolectric.buildActivity(PreSelectActivity.class, pick).setup();
        tick(controller.get(), 0);
        PreSelectActivity picker = controller.recreate().get(); // the screen turns
        tick(picker, 1);
        nav(picker, true);
        assertEquals(Arrays.asList(newer, older), shadowOf(picker).getResultIntent().getSerializableExtra("Back"));
    }

    // Picking's rules: finishing with none toasts; ticking stops at the maximum, in the grid and in the preview
    @Test
    public void pickerKeepsToTheMaximum() throws Exception {
        for (int i = 0; i < 10; i++) {
            // Ten photos, each added one second after the previous one.
            photo(i + ".jpg", 1686787200L + i);
        }
        PreSelectActivity picker = follow(publish(R.id.temp_three));
        // Finishing with nothing ticked toasts and keeps the picker open.
        nav(picker, true);
        assertEquals("请至少选择一张图片", toast());
        assertFalse(picker.isFinishing());
        // The tenth tick would exceed nine and is refused with a toast, and the counter stays at
        // 完成(9/9).
        for (int i = 0; i < 10; i++) {
            tick(picker, i);
        }
        assertEquals("最多只能选择9张图片", toast());
        assertEquals("完成(9/9)", ((NavigationBar) picker.findViewById(R.id.nav)).rightView.getText().toString());
        // Previewing the unticked tenth cell and ticking it there is refused the same way. reset
        // clears the earlier toasts, so the check sees a fresh one.
        tap((AdapterView<?>) picker.findViewById(R.id.gv), 9);
        Activity preview = follow(picker);
        ShadowToast.reset();
        preview.findViewById(R.id.select_iv).performClick();
        assertEquals("最多只能选择9张图片", toast());
    }

    // Picking: a tick in the preview reaches the grid; the first photo's preview shows its tick; finish returns the picks
    @Test
    public void previewTicksReachTheGrid() throws Exception {
        String older = photo("a.jpg", 1686787200L);
        String newer = photo("b.jpg", 1689465600L);
        PublishActivity publish = publish(R.id.temp_three);
        PreSelectActivity picker = follow(publish);
        GridView grid = picker.findViewById(R.id.gv);
        // Preview opened on the older photo at position 1. Three clicks on the tick controls leave
        // it ticked, and leaving by the left button hands that state back to the grid, whose
        // counter reads 1/9.
        tap(grid, 1);
        Activity preview = follow(picker);
        preview.findViewById(R.id.select_iv).performClick();
        preview.findViewById(R.id.select_val).performClick();
        preview.findViewById(R.id.select_iv).performClick();
        nav(preview, false);
        back(picker, preview);
        assertTrue(((PhotoItem) grid.getAdapter().getItem(1)).isSelected());
        assertEquals("完成(1/9)", ((NavigationBar) picker.findViewById(R.id.nav)).rightView.getText().toString());
        // Newer is ticked after older. The preview of position 0 is titled 1/2 and shows the
        // checked drawable; its right button finishes both preview and picker, returning [older,
        // newer] in tick order.
        tick(picker, 0);
        tap(grid, 0);
        preview = follow(picker);
        assertEquals("1/2", title(preview));
        ImageView box = preview.findViewById(R.id.select_iv);
        assertEquals(R.drawable.check_bg, shadowOf(box.getDrawable()).getCreatedFromResId());
        nav(preview, true);
        back(picker, preview);
        assertTrue(picker.isFinishing());
        assertEquals(Arrays.asList(older, newer), shadowOf(picker).getResultIntent().getSerializableExtra("Back"));
    }

    // Viewing: the picked photos page with n/N, a tap hides and shows the bar, delete asks and hands the rest back
    @Test
    public void galleryDeletesAndHandsBackTheRest() throws Exception {
        photo("a.jpg", 1686787200L);
        String newer = photo("b.jpg", 1689465600L);
        PublishActivity publish = publish(R.id.temp_three);
        PreSelectActivity picker = follow(publish);
        tick(picker, 0);
        tick(picker, 1);
        nav(picker, true);
        back(publish, picker);
        AdapterView<?> grid = publish.findViewById(R.id.gv);
        // The two returned picks, ticked newer then older, give the publish grid three cells.
        assertEquals(3, grid.getAdapter().getCount());
        // Cell 1 holds the older photo, the second pick, so the gallery title is 2/2.
        tap(grid, 1);
        AlbumGalleryActivity gallery = follow(publish);
        assertEquals("2/2", title(gallery));
        View bar = gallery.findViewById(R.id.nav);
        // Each click on the photo toggles the nav bar between GONE and VISIBLE.
        gallery.findViewById(R.id.photoview).performClick();
        assertEquals(View.GONE, bar.getVisibility());
        gallery.findViewById(R.id.photoview).performClick();
        assertEquals(View.VISIBLE, bar.getVisibility());
        nav(gallery, true);
        AlertDialog dialog = confirm();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("要删除这张照片吗"));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the delete only the newer photo is left, titled 1/1. Going back hands it to the
        // publish grid, which drops to 2 cells with newer first.
        assertEquals("1/1", title(gallery));
        nav(gallery, false);
        back(publish, gallery);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(newer, ((PhotoItem) grid.getAdapter().getItem(0)).getUri());
    }
}
