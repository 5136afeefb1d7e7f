package com.alrorio.tutorg.select;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.GridView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrorio.tutorg.R;
import com.alrorio.tutorg.base.BaseActivity;
import com.alrorio.tutorg.util.ActivityTransition;
import com.alrorio.tutorg.util.DateUtil;
import com.alrorio.tutorg.widget.NavigationBar;

import io.rong.imkit.widget.provider.InputProvider;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;

public class PreSelectActivity extends BaseActivity {
    /**
     * Kept in step with the adapter through updateSelectedCount; ToolbarActionListener refuses to
     * finish while it is zero.
     */
    int selectedCount;
    /**
     * The maximum selectable count, read from the TargetNum extra; it is 0 if the extra is absent.
     */
    int targetNum;
    Animation fadeAnimation;
    ArrayList<PhotoItem> photos;

    private static final String[] PROJECTION = {
            MediaStore.Images.ImageColumns.DISPLAY_NAME,
            MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
            MediaStore.Images.ImageColumns.DATA,
            MediaStore.Images.ImageColumns.DATE_ADDED};

    private GridView gridView;
    private NavigationBar navigationBar;
    private PhotoGridAdapter adapter;
    private ArrayList<String> selectedPaths;
    TextView dateLabel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.pre_select);

        // The selection is restored only on recreation, from a copy of SelectionStore.paths, so
        // loadPhotos can remove matches from the copy without touching the store.
        if (savedInstanceState != null) {
            selectedPaths = new ArrayList<String>(SelectionStore.paths);
        }

        gridView = (GridView) findViewById(R.id.gv);
        navigationBar = (NavigationBar) findViewById(R.id.nav);
        dateLabel = (TextView) findViewById(R.id.label);

        navigationBar.setTitle(R.string.title_photo);
        navigationBar.showRightButton();
        navigationBar.rightView.setText(R.string.finish);
        navigationBar.rightView.setEnabled(false);

        navigationBar.setOnNavigationListener(new ToolbarActionListener(this));

        // Fades the label from opaque to transparent over one second; the scroll listener reuses
        // the same animation.
        fadeAnimation = new AlphaAnimation(1, 0);
        fadeAnimation.setDuration(1000);
        fadeAnimation.setAnimationListener(new LabelFadeListener(this));

        gridView.setOnScrollListener(new GridScrollListener(this));
        gridView.setOnItemClickListener(new GridItemClickListener(this));

        // Must be read before the adapter is built, because the adapter takes it as its cap.
        targetNum = this.getIntent().getIntExtra("TargetNum", 0);

        loadPhotos();

        adapter = new PhotoGridAdapter(this, photos, targetNum);
        gridView.setAdapter(adapter);

        // Flashes the newest photo's month once on open; the list is already sorted, so index 0 is
        // the most recent.
        if (photos != null && photos.size() != 0) {
            PhotoItem firstPhoto = photos.get(0);
            dateLabel.setText(DateUtil.formatTime(firstPhoto.getDateAdded() * 1000, "yyyy/MM"));
            dateLabel.setVisibility(View.VISIBLE);
            dateLabel.clearAnimation();
            dateLabel.startAnimation(fadeAnimation);
        }
    }

    private void loadPhotos() {
        photos = new ArrayList<PhotoItem>();
        // No selection, order or limit is applied: every external image row is read, and sorting
        // happens below.
        Cursor cursor = this.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                PROJECTION, null, null, null);
        // A null cursor leaves photos empty, because the loop never runs.
        while (cursor != null && cursor.moveToNext()) {
            String data = cursor.getString(cursor
                    .getColumnIndex(MediaStore.Images.ImageColumns.DATA));
            String bucket = cursor
                    .getString(cursor
                            .getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME));
            String displayName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DISPLAY_NAME));
            long dateAdded = cursor.getLong(cursor
                    .getColumnIndex(MediaStore.Images.ImageColumns.DATE_ADDED));
            String uri = "file://" + data;

            PhotoItem item = new PhotoItem();
            item.setDisplayName(displayName);
            item.setUri(uri);
            item.setDateAdded(dateAdded);

            try {
                if (selectedPaths != null && selectedPaths.size() > 0) {
                    // Walks backward so removing a match does not skip the next entry. Each
                    // matched path is removed so later rows do not test it again.
                    for (int i = selectedPaths.size() - 1; i >= 0; i--) {
                        String selected = selectedPaths.get(i);
                        if (uri.equals(selected)) {
                            item.setSelected(true);
                            selectedPaths.remove(selected);
                        }
                    }

                }
            } catch (Exception e) {
            }

            photos.add(item);
        }

        if (cursor != null) {
            cursor.close();
        }

        // Sorting after the scan makes the cursor order irrelevant.
        Collections.sort(photos, new DateDescComparator(this));
    }

    /**
     * A count of zero or less disables the finish button; otherwise the button reads 完成(3/9) for 3
     * picked out of 9.
     */
    public final void updateSelectedCount(int count) {
        selectedCount = count;
        if (count <= 0) {
            navigationBar.rightView.setText(R.string.finish);
            navigationBar.rightView.setEnabled(false);
        } else {
            StringBuffer sb = new StringBuffer();
            sb.append("完成(").append(count).append("/").append(targetNum).append(")");
            navigationBar.rightView.setText(sb);
            navigationBar.rightView.setEnabled(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with data is handled; the gallery sets that only when something changed
        // or on send.
        if (resultCode == RESULT_OK && data != null) {
            boolean isSend = data.getBooleanExtra("IsSend", false);
            ArrayList<PhotoItem> photos = (ArrayList<PhotoItem>) data.getSerializableExtra("Back");
            // Cleared and refilled in place rather than reassigned, because the adapter holds this
            // same list object.
            this.photos.clear();
            this.photos.addAll(photos);
            ArrayList<String> selected = new ArrayList<String>();
            // Snapshot taken before any finish, since finish clears SelectionStore.
            selected.addAll(SelectionStore.paths);

            if (isSend) {
                // 返回所选中的图片
                Intent back = new Intent();
                back.putExtra("Back", selected);
                this.setResult(RESULT_OK, back);

                this.finish();
            } else {
                // 更新状态
                updateSelectedCount(selected.size());
                // Resyncs the adapter's count from the store; otherwise its next cap check would
                // use the old count.
                adapter.resetSelectedCount();
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Clearing here means the next picker session starts with no stored paths.
        SelectionStore.clear();
        ImageLoader.getInstance().clearMemoryCache();
        ActivityTransition.applyTransition(new WeakReference<Activity>(this), 1);

    }


    /**
     * Through the weak reference, nothing starts if the caller has already been collected.
     */
    public static void start(WeakReference<Activity> weakRef, int maxSelectNum, int requestCode) {
        Activity activity = weakRef.get();
        if (activity != null) {
            Intent intent = new Intent(activity, PreSelectActivity.class);
            intent.putExtra("TargetNum", maxSelectNum);
            activity.startActivityForResult(intent, requestCode);
            ActivityTransition.applyTransition(weakRef, 2);
        }
    }

    /**
     * Launches with a fixed cap of 9 and request code 11, so the result goes to the InputProvider.
     */
    public static void startFromInputProvider(WeakReference<InputProvider> weakRef, View view) {
        InputProvider ip = weakRef.get();
        if (ip != null) {
            Intent intent = new Intent(view.getContext(), PreSelectActivity.class);
            intent.putExtra("TargetNum", 9);
            ip.startActivityForResult(intent, 11);
        }
    }


}
