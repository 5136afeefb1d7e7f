/*
 * Volley error callback for the full list load. It dismisses the progress dialog and completes the
 * pull-to-refresh before the shared error handler runs, so neither indicator is left showing.
 */
package com.alrorio.tutorg.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.alrorio.tutorg.util.ActivityTransition;

final class HuodListErrorListener implements Response.ErrorListener {

    final HuodActivity activity;

    HuodListErrorListener(HuodActivity huodactivity) {
        activity = huodactivity;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyerror) {
        activity.progressDialog.dismiss();
        activity.listView.onRefreshComplete();
        ActivityTransition.handleVolleyError(activity, volleyerror);
    }
}
