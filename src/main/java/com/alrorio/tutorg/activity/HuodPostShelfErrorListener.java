/*
 * Handles a network failure when changing an event's shelf state. It reports the Volley error,
 * closes the loading dialog and shows a failure toast whose wording depends on the current attr.
 */
package com.alrorio.tutorg.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.alrorio.tutorg.util.ActivityTransition;

final class HuodPostShelfErrorListener implements Response.ErrorListener {
    final HuodPostActivity activity;

    HuodPostShelfErrorListener(HuodPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        ActivityTransition.handleVolleyError(activity.getApplicationContext(), volleyError);
        activity.loadingDialog.dismiss();
        // attr is left unchanged on failure, so the screen still shows the state it had before the
        // request.
        if (activity.attr == 1) {
            Toast.makeText(activity.getApplicationContext(), "活动下架失败！", Toast.LENGTH_SHORT).show();
        } else if (activity.attr == 2) {
            Toast.makeText(activity.getApplicationContext(), "活动上架失败！", Toast.LENGTH_SHORT).show();
        }

    }
}
