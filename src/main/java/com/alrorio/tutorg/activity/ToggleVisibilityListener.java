/*
 * Switches the gallery navigation bar between shown and hidden each time the toggle fires. Any
 * state other than VISIBLE, including INVISIBLE, becomes VISIBLE.
 */
package com.alrorio.tutorg.activity;

import android.view.View;

final class ToggleVisibilityListener implements com.alrorio.tutorg.widget.VisibilityToggleListener {

    final AlbumGalleryActivity activity;

    ToggleVisibilityListener(AlbumGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void toggleVisibility() {
        if (activity.navBar.getVisibility() == View.VISIBLE) {
            activity.navBar.setVisibility(View.GONE);
        } else {
            activity.navBar.setVisibility(View.VISIBLE);
        }
    }
}
