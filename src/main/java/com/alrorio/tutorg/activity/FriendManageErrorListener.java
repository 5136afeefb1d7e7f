/*
 * Volley error callback for friend-management requests. It dismisses the progress dialog first and
 * then passes the error to the shared handler, so the dialog is gone before that handler reacts.
 */
package com.alrorio.tutorg.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.alrorio.tutorg.util.ActivityTransition;

final class FriendManageErrorListener implements Response.ErrorListener {

    final FriendManageActivity activity;

    FriendManageErrorListener(FriendManageActivity friendmanageactivity) {
        activity = friendmanageactivity;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyerror) {
        activity.progressDialog.dismiss();
        ActivityTransition.handleVolleyError(activity, volleyerror);
    }
}
