/*
 * Toggles the gallery's navigation bar and bottom bar together; PreSelectGalleryActivity hands it
 * to AlbumPagerAdapter as the callback for showing or hiding them.
 */
package com.alrorio.tutorg.select;

import android.view.View;

import com.alrorio.tutorg.widget.VisibilityToggleListener;

final class GalleryChromeToggleListener implements VisibilityToggleListener {
  final PreSelectGalleryActivity activity;

  GalleryChromeToggleListener(PreSelectGalleryActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void toggleVisibility() {
    // Only the navigation bar's state is read, and the bottom bar is set to match it, so the two
    // stay in step.
    if (activity.navigationBar.getVisibility() == View.VISIBLE) {
      activity.navigationBar.setVisibility(View.GONE);
      activity.bottomBar.setVisibility(View.GONE);
    } else {
      activity.navigationBar.setVisibility(View.VISIBLE);
      activity.bottomBar.setVisibility(View.VISIBLE);
    }
  }
}
