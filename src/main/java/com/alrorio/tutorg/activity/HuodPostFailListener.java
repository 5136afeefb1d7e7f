/*
 * Handles a network failure while loading an event. It reports the Volley error, closes the
 * loading dialog and swaps the scrolling content for the empty view.
 */
package com.alrorio.tutorg.activity;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.alrorio.tutorg.util.ActivityTransition;

final class HuodPostFailListener implements Response.ErrorListener{
    final HuodPostActivity activity;

    HuodPostFailListener(HuodPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        ActivityTransition.handleVolleyError(activity.getApplicationContext(), volleyError);
        activity.loadingDialog.dismiss();
        // The content is hidden rather than left with stale or partial fields, and the empty view
        // is shown in its place.
        activity.scrollView.setVisibility(View.GONE);
        activity.emptyView.setVisibility(View.VISIBLE);
    }
}
