/*
 * Handles a successful shelf toggle request for an event. After the shared error code check
 * passes, it flips the activity's attr between 1 and 2 and shows a matching toast.
 */
package com.alrorio.tutorg.activity;

import android.app.Activity;
import android.widget.Toast;

import com.android.volley.Response;
import com.alrorio.tutorg.entity.EntityWrapper;
import com.alrorio.tutorg.util.ActivityTransition;

import java.lang.ref.WeakReference;

final class HuodPostShelfToggleListener implements Response.Listener {
    final HuodPostActivity activity;

    HuodPostShelfToggleListener(HuodPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object o) {
        EntityWrapper wrapper = (EntityWrapper) o;
        activity.loadingDialog.dismiss();
        // If handleErrorCode reports a server error, attr keeps its old value, so the screen and
        // the server stay in step.
        if (!ActivityTransition.handleErrorCode(new WeakReference<Activity>(activity), wrapper.getCode(), wrapper.getMsg())) {
            // attr flips in place, for example from 1 to 2, so the next toggle request and the
            // shelf error listener both read the new state.
            if (activity.attr == 1) {
                activity.attr = 2;
                Toast.makeText(activity.getApplicationContext(), "活动下架成功！", Toast.LENGTH_SHORT).show();
            } else if (activity.attr == 2) {
                activity.attr = 1;
                Toast.makeText(activity.getApplicationContext(), "活动上架成功！", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
