/*
 * Reports a failed event request through the shared Volley error handler, then hands recovery to
 * the activity's onPostFailure.
 */
package com.alrorio.tutorg.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.alrorio.tutorg.util.ActivityTransition;

final class HuodPostErrorListener implements Response.ErrorListener {
    final HuodPostActivity activity;

    HuodPostErrorListener(HuodPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        ActivityTransition.handleVolleyError(activity.getApplicationContext(), volleyError);
        // This runs after the user has been notified, so onPostFailure does not need to report the
        // error again.
        activity.onPostFailure();
    }
}
