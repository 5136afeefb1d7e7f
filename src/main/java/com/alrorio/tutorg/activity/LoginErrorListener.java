/*
 * Reports a Volley error during login and closes the loading dialog so the user can try again.
 */
package com.alrorio.tutorg.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.alrorio.tutorg.util.ActivityTransition;

final class LoginErrorListener implements Response.ErrorListener {
    final LoginActivity activity;

    LoginErrorListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        ActivityTransition.handleVolleyError(activity.getApplicationContext(), volleyError);
        activity.loadingDialog.dismiss();
    }
}
