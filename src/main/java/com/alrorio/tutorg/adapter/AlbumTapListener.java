/*
 * Forwards a tap on an album page to the adapter's VisibilityToggleListener by calling
 * toggleVisibility.
 */
package com.alrorio.tutorg.adapter;

import uk.co.senab.photoview.PhotoViewAttacher;

final class AlbumTapListener implements PhotoViewAttacher.OnViewTapListener {
    final AlbumPagerAdapter adapter;
    AlbumTapListener(AlbumPagerAdapter adapter) {
        this.adapter = adapter;
    }
    @Override
    public final void onViewTap() {
        adapter.listener.toggleVisibility();
    }
}
