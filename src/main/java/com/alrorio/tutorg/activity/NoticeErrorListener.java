/*
 * Handles a failed notice request by closing the loading dialog and then passing the Volley error
 * to the shared handler, with the activity itself as context.
 */
package com.alrorio.tutorg.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.alrorio.tutorg.util.ActivityTransition;

/**
 * 错误监听
 */
final class NoticeErrorListener implements Response.ErrorListener {
    final NoticeActivity activity;
    NoticeErrorListener(NoticeActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void onErrorResponse(VolleyError error) {
        activity.loadingDialog.dismiss();
        ActivityTransition.handleVolleyError(activity, error);
    }
}
