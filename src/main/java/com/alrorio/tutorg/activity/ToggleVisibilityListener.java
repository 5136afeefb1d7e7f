package com.alrorio.tutorg.activity;

final class ToggleVisibilityListener implements com.alrorio.tutorg.widget.VisibilityToggleListener {

    final AlbumGalleryActivity activity;

    ToggleVisibilityListener(AlbumGalleryActivity albumgalleryactivity) {
        activity = albumgalleryactivity;
    }

    @Override
    public final void toggleVisibility() {
        if (activity.topBar.getVisibility() == 0) {
            activity.topBar.setVisibility(8);
        } else {
            activity.topBar.setVisibility(0);
        }
    }
}
