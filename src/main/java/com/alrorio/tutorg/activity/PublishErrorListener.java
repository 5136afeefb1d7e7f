/*
 * Handles a failed publish request by passing the error to the shared handler with the application
 * context, then closing the loading dialog.
 */
package com.alrorio.tutorg.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.alrorio.tutorg.util.ActivityTransition;

/**
 * 错误监听
 */
final class PublishErrorListener implements Response.ErrorListener {
    final PublishActivity activity;
    PublishErrorListener(PublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        // 发布失败
        ActivityTransition.handleVolleyError(activity.getApplicationContext(), error);
        activity.loadingDialog.dismiss();
    }
}
