/*
 * Handles taps on the publish image grid. The cell tagged "add" opens a menu of photo sources, and
 * any other cell opens the gallery at that position over the current image items.
 */
package com.alrorio.tutorg.activity;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.alrorio.tutorg.util.ActivityTransition;

import java.lang.ref.WeakReference;

/**
 * 点击监听
 */
final class PublishItemClickListener implements AdapterView.OnItemClickListener {
    final PublishActivity activity;
    PublishItemClickListener(PublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Checking for null first keeps untagged cells on the gallery path.
        String tag = (String) view.getTag();
        if (tag != null && tag.equals("add")) {
            ActivityTransition.showMenu(activity, activity.labelItems, new PhotoOptionClickListener(this));
        } else {
            // The grid position is used directly as the index into imageItems.
            AlbumGalleryActivity.start(new WeakReference<Activity>(activity), activity.imageItems, position);
        }
    }
}
