/*
 * Handles taps in the event's image grid. A cell tagged "add" opens the label dialog, and any
 * other cell opens the gallery at the tapped position.
 */
package com.alrorio.tutorg.activity;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import java.lang.ref.WeakReference;

final class HuodPostItemClickListener implements AdapterView.OnItemClickListener {
    final HuodPostActivity activity;

    HuodPostItemClickListener(HuodPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        String tag = (String) view.getTag();
        // The null check comes first because only the add cell is expected to carry a tag.
        if (tag != null && tag.equals("add")) {
            activity.showLabelDialog(false);
        } else {
            // The grid position is passed straight on as the gallery's start index into
            // imageItems.
            AlbumGalleryActivity.start(new WeakReference<Activity>(activity), activity.imageItems, position);
        }
    }
}
