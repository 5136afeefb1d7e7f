package com.alrorio.tutorg.adapter;

import uk.co.senab.photoview.b_2;

final class AlbumTapListener implements b_2.d {
    final AlbumPagerAdapter adapter;
    AlbumTapListener(AlbumPagerAdapter adapter) {
        this.adapter = adapter;
    }
    @Override
    public final void a() {
        adapter.listener.toggleVisibility();
    }
}
