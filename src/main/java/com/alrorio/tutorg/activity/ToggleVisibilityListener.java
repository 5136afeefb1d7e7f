package com.alrorio.tutorg.activity;

final class ToggleVisibilityListener implements com.alrorio.tutorg.widget.VisibilityToggleListener {

    final AlbumGalleryActivity activity;

    ToggleVisibilityListener(AlbumGalleryActivity albumgalleryactivity) {
        activity = albumgalleryactivity;
    }

    @Override
    public final void toggleVisibility() {
        if (activity.navBar.getVisibility() == 0) {
            activity.navBar.setVisibility(8);
        } else {
            activity.navBar.setVisibility(0);
        }
    }
}
