/*
 * Connects pull gestures on the list to the activity. Pulling from the start reloads through
 * loadEvents, and pulling from the end fetches another page through loadMore.
 */
package com.alrorio.tutorg.activity;

import android.widget.ListView;

import com.alrorio.tutorg.widget.ptr.PullToRefreshBase;

final class HuodRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    final HuodActivity activity;

    HuodRefreshListener(HuodActivity huodactivity) {
        activity = huodactivity;
    }

    @Override
    public final void onPullDownToRefresh() {
        activity.loadEvents();
    }

    @Override
    public final void onPullUpToRefresh() {
        activity.loadMore();
    }
}
