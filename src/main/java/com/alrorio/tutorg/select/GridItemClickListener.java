/*
 * Opens the full-screen gallery at the tapped grid position, passing the current photo list and
 * the selection cap.
 */
package com.alrorio.tutorg.select;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import java.lang.ref.WeakReference;

final class GridItemClickListener implements AdapterView.OnItemClickListener {
  final PreSelectActivity activity;

  GridItemClickListener(PreSelectActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // The gallery starts with request code 12, and its result comes back to
    // PreSelectActivity.onActivityResult.
    PreSelectGalleryActivity.start(
        new WeakReference<Activity>(activity), activity.photos, position, activity.targetNum);
  }
}
