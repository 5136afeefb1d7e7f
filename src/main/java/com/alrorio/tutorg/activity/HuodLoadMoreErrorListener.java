/*
 * Volley error callback for a load-more request. endLoadMore is called first so the activity
 * leaves its load-more state, then the refresh is completed and the error goes to the shared
 * handler.
 */
package com.alrorio.tutorg.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.alrorio.tutorg.util.ActivityTransition;

final class HuodLoadMoreErrorListener implements Response.ErrorListener {

    final HuodActivity activity;

    HuodLoadMoreErrorListener(HuodActivity huodactivity) {
        activity = huodactivity;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyerror) {
        activity.endLoadMore();
        activity.listView.onRefreshComplete();
        ActivityTransition.handleVolleyError(activity, volleyerror);
    }
}
