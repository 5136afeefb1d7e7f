/*
 * Handles a tap on one ad page by opening WebActivity with the ad's URI and title, and passes the
 * adapter's activity in a new WeakReference.
 */
package com.alrorio.tutorg.adapter;

import android.view.View;

import com.alrorio.tutorg.activity.WebActivity;
import com.alrorio.tutorg.entity.AdEntity;

import java.lang.ref.WeakReference;

final class AdClickListener implements View.OnClickListener {
    final AdPagerAdapter adapter;
    final AdEntity entity;
    /**
     * AdPagerAdapter creates one for each page whose ad has a non-empty URI.
     */
    AdClickListener(AdPagerAdapter adapter, AdEntity entity) {
        this.adapter = adapter;
        this.entity = entity;
    }
    @Override
    public final void onClick(View view) {
        WebActivity.start(new WeakReference<>(this.adapter.activity), entity.getUri(), entity.getTitle());
    }
}
