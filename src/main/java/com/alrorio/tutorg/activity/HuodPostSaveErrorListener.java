/*
 * Error callback for saving a post. It reports the error through the shared handler with the
 * application context, then calls onPostFailure, the same method PublishImagesTask calls when an
 * upload fails.
 */
package com.alrorio.tutorg.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.alrorio.tutorg.util.ActivityTransition;

final class HuodPostSaveErrorListener implements Response.ErrorListener {

    final HuodPostActivity activity;

    HuodPostSaveErrorListener(HuodPostActivity huodpostactivity) {
        activity = huodpostactivity;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyerror) {
        ActivityTransition.handleVolleyError(activity.getApplicationContext(), volleyerror);
        activity.onPostFailure();
    }
}
