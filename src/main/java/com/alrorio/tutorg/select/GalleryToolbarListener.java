/*
 * Handles the gallery's navigation bar. Type 1 closes the viewer and returns the edited photo list
 * only if a selection changed. Type 3 always returns the list with IsSend set, so
 * PreSelectActivity finishes as well.
 */
package com.alrorio.tutorg.select;

import android.app.Activity;
import android.content.Intent;

import com.alrorio.tutorg.widget.NavigationBar;

final class GalleryToolbarListener implements NavigationBar.OnNavigationListener {
  final PreSelectGalleryActivity activity;

  GalleryToolbarListener(PreSelectGalleryActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onNavigate(int type) {
    switch (type) {
      case 1:
        // When nothing changed, no result is set, so the caller gets RESULT_CANCELED and keeps its
        // own list.
        if (activity.changed) {
          Intent back = new Intent();
          back.putExtra("Back", activity.photos);
          activity.setResult(Activity.RESULT_OK, back);
        }

        activity.finish();
        break;
      case 3:
        Intent back2 = new Intent();
      	back2.putExtra("Back", activity.photos);
      	back2.putExtra("IsSend", true);
      	activity.setResult(Activity.RESULT_OK, back2);
        activity.finish();
	}
  }
}
