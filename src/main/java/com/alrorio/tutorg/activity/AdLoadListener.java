/*
 * Receives the ad response from a Volley request, stores its content on the main activity and asks
 * the activity to display it; a null response changes nothing.
 */
package com.alrorio.tutorg.activity;

import com.android.volley.Response;
import com.alrorio.tutorg.entity.AdWrapper;

/**
 * 广告加载监听
 */
final class AdLoadListener implements Response.Listener {
    final MainActivity activity;
    AdLoadListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(Object response) {
        AdWrapper wrapper = (AdWrapper) response;
        if (wrapper != null) {
            // The ads are stored before showAds runs, so the static display method reads the new
            // list.
            activity.ads = wrapper.getContent();
            MainActivity.showAds(activity);
        }
    }
}
