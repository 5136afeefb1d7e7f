/*
 * Error callback for deleting a post. It passes the error to the shared handler with the
 * application context, dismisses the loading dialog, and shows a short fixed toast message.
 */
package com.alrorio.tutorg.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.alrorio.tutorg.util.ActivityTransition;

final class HuodPostDeleteErrorListener implements Response.ErrorListener {

    final HuodPostActivity activity;

    HuodPostDeleteErrorListener(HuodPostActivity huodpostactivity) {
        activity = huodpostactivity;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyerror) {
        ActivityTransition.handleVolleyError(activity.getApplicationContext(), volleyerror);
        activity.loadingDialog.dismiss();
        Toast.makeText(activity.getApplicationContext(), "\u5220\u9664\u6D3B\u52A8\u5931\u8D25\uFF01", Toast.LENGTH_SHORT).show();
    }
}
