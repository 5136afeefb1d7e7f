/*
 * Full-screen pager over the photo list handed in by the grid, where the user can toggle selection
 * of the current page within the MaxCount cap. Each toggle flips the item's flag, updates
 * SelectionStore and the local count, and marks the list as changed. On back, or on the navigation
 * bar's back action, the edited list is returned only if it changed. The finish action always
 * returns it with IsSend so the grid finishes too. GalleryChromeToggleListener shows and hides the
 * bars through the package-visible fields.
 */
package com.alrorio.tutorg.select;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrorio.tutorg.R;
import com.alrorio.tutorg.adapter.AlbumPagerAdapter;
import com.alrorio.tutorg.base.BaseActivity;
import com.alrorio.tutorg.util.ActivityTransition;
import com.alrorio.tutorg.widget.MyViewPager;
import com.alrorio.tutorg.widget.NavigationBar;

import java.lang.ref.WeakReference;
import java.text.MessageFormat;
import java.util.ArrayList;

public class PreSelectGalleryActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * Set by any toggle; it decides whether back returns the list.
     */
    boolean changed;
    ArrayList<PhotoItem> photos;
    View bottomBar;
    NavigationBar navigationBar;

    private MyViewPager viewPager;
    private TextView selectValue;
    private int position;
    private int selectedCount;
    private int maxCount;
    private AlbumPagerAdapter adapter;
    private ImageView selectImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.pre_select_gallery);

        viewPager = (MyViewPager) findViewById(R.id.viewpager);
        navigationBar = (NavigationBar) findViewById(R.id.nav);
        selectImage = (ImageView) findViewById(R.id.select_iv);
        selectValue = (TextView) findViewById(R.id.select_val);
        bottomBar = findViewById(R.id.temp_one);

        navigationBar.setOnNavigationListener(new GalleryToolbarListener(this));
        navigationBar.rightView.setText(R.string.finish);
        navigationBar.showRightButton();
        // setOnClickListener with null still makes a view clickable, so taps on the bar are
        // consumed instead of reaching the pager underneath.
        navigationBar.setOnClickListener(null);


        bottomBar.setOnClickListener(null);
        selectImage.setOnClickListener(this);
        selectValue.setOnClickListener(this);

        Intent intent = this.getIntent();
        photos = (ArrayList<PhotoItem>) intent.getSerializableExtra("Data");
        // With -1 the pager stays on page 0 and onPageSelected is not called below, so the title
        // and check icon are left unset.
        position = intent.getIntExtra("Position", -1);
        maxCount = intent.getIntExtra("MaxCount", 0);

        // The count comes from the incoming flags, not from SelectionStore.
        if (photos != null) {
            for (PhotoItem item : photos) {
                if (item.isSelected()) selectedCount++;
            }

        }

        adapter = new AlbumPagerAdapter(PreSelectGalleryActivity.this, photos, new GalleryChromeToggleListener(this));
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(this);

        if (position != -1) {
            viewPager.setCurrentItem(position);
            // Called directly so the title and icon are set for the opening page even when the
            // pager reports no change, as when position is 0.
            onPageSelected(position);
        }

        updateSelectionUi();

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int position) {
        this.position = position;
        // The title is one-based: page index 4 of 20 shows 5/20.
        navigationBar.setTitle((position + 1) + "/" + photos.size());
        if (photos.get(position).isSelected()) {
            selectImage.setImageResource(R.drawable.check_bg);
        } else {
            selectImage.setImageResource(R.drawable.uncheck_bg);
        }

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_iv:
            case R.id.select_val:
                // The icon and its text both toggle the photo on the current page, which position
                // tracks.
                PhotoItem selectItem = photos.get(position);

                if (selectItem.isSelected()) {
                    selectItem.setSelected(false);
                    selectImage.setImageResource(R.drawable.uncheck_bg);
                    SelectionStore.remove(selectItem.getUri());
                    selectedCount--;
                    changed = true;
                    updateSelectionUi();
                } else {
                    // The cap test is equality: with maxCount 9 and 9 picked, a further pick shows
                    // the tip and changes nothing.
                    if (selectedCount == maxCount) {
                        Toast.makeText(
                                this.getApplicationContext(),
                                MessageFormat.format(this.getApplicationContext()
                                        .getString(R.string.tips_max_selected), maxCount), Toast.LENGTH_SHORT)
                                .show();
                        return;
                    } else {
                        SelectionStore.add(selectItem.getUri());
                    }
                    selectItem.setSelected(true);
                    selectImage.setImageResource(R.drawable.check_bg);
                    selectedCount++;
                    changed = true;
                    updateSelectionUi();
                }

                break;
        }
    }

    private void updateSelectionUi() {
        if (selectedCount <= 0) {
            navigationBar.rightView.setText(R.string.finish);
            navigationBar.rightView.setEnabled(false);
        } else {
            StringBuffer sb = new StringBuffer();
            // Uses the same label format as the grid, for example 完成(2/9).
            sb.append("完成(").append(selectedCount).append("/").append(maxCount).append(")");
            navigationBar.rightView.setText(sb);
            navigationBar.rightView.setEnabled(true);
        }
    }

    @Override
    public void onBackPressed() {
        // No result is set when nothing changed, so the grid keeps its own list.
        if (changed) {
            Intent back = new Intent();
            back.putExtra("Back", photos);
            this.setResult(RESULT_OK, back);
        }

        super.onBackPressed();
    }

    @Override
    public void finish() {
        super.finish();
        ImageLoader.getInstance().clearMemoryCache();
        ActivityTransition.applyTransition(new WeakReference<Activity>(this), 1);

    }

    public static void start(WeakReference<Activity> weakRef, ArrayList<PhotoItem> photos, int position, int maxCount) {
        Activity activity = weakRef.get();
        if (activity != null) {
            Intent intent = new Intent(activity, PreSelectGalleryActivity.class);
            intent.putExtra("Data", photos);
            intent.putExtra("Position", position);
            intent.putExtra("MaxCount", maxCount);
            // Request code 12; the grid's onActivityResult handles the result without checking the
            // code.
            activity.startActivityForResult(intent, 12);
            ActivityTransition.applyTransition(weakRef, 2);
        }
    }

}
