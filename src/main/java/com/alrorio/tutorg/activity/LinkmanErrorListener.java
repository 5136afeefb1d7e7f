/*
 * Closes the contact list's loading dialog and reports the Volley error when loading friends
 * fails.
 */
package com.alrorio.tutorg.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.alrorio.tutorg.util.ActivityTransition;

final class LinkmanErrorListener implements Response.ErrorListener {
    final LinkmanActivity activity;

    LinkmanErrorListener(LinkmanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        activity.loadingDialog.dismiss();
        // The activity itself is passed as the context here, where other error listeners pass the
        // application context.
        ActivityTransition.handleVolleyError(activity, volleyError);
    }
}
