/*
 * Success callback for saving a post. It dismisses the loading dialog first so it closes even on
 * error codes. onPostSuccess runs only when handleErrorCode returns false, meaning it did not
 * treat the response code as an error.
 */
package com.alrorio.tutorg.activity;

import android.app.Activity;

import com.android.volley.Response;
import com.alrorio.tutorg.entity.EntityWrapper;
import com.alrorio.tutorg.util.ActivityTransition;

import java.lang.ref.WeakReference;

final class HuodPostSaveSuccessListener implements Response.Listener {

    final HuodPostActivity activity;

    HuodPostSaveSuccessListener(HuodPostActivity huodpostactivity) {
        activity = huodpostactivity;
    }

    @Override
    public final void onResponse(Object obj) {
        EntityWrapper entitywrapper = (EntityWrapper) obj;
        activity.loadingDialog.dismiss();
        if (!ActivityTransition.handleErrorCode(new WeakReference<Activity>(activity), entitywrapper.getCode(), entitywrapper.getMsg())) {
            activity.onPostSuccess();
        }
    }
}
