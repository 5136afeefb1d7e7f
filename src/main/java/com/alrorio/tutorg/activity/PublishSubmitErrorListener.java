/*
 * Handles a failed submit request by reporting the error through the shared handler with the
 * application context, then closing the loading dialog.
 */
package com.alrorio.tutorg.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.alrorio.tutorg.util.ActivityTransition;

/**
 * 错误监听
 */
final class PublishSubmitErrorListener implements Response.ErrorListener {
    final PublishActivity activity;
    PublishSubmitErrorListener(PublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        ActivityTransition.handleVolleyError(activity.getApplicationContext(), error);
        activity.loadingDialog.dismiss();
    }
}
