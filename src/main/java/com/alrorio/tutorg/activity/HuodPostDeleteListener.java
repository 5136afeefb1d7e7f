/*
 * Handles the network reply to an event delete request. It closes the loading dialog and lets the
 * shared handler deal with any server error code. Only when no error was handled does it confirm
 * the delete and close the screen with a success result.
 */
package com.alrorio.tutorg.activity;

import android.app.Activity;
import android.widget.Toast;

import com.android.volley.Response;
import com.alrorio.tutorg.entity.EntityWrapper;
import com.alrorio.tutorg.util.ActivityTransition;

import java.lang.ref.WeakReference;

final class HuodPostDeleteListener implements Response.Listener{
    final HuodPostActivity activity;

    HuodPostDeleteListener(HuodPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object o) {
        EntityWrapper wrapper = (EntityWrapper) o;
        // The dialog is dismissed before the code is checked, so it also closes when the server
        // reports an error.
        activity.loadingDialog.dismiss();
        // handleErrorCode returns true when it has dealt with a server error, so this block runs
        // only for a clean reply.
        if (!ActivityTransition.handleErrorCode(new WeakReference<Activity>(activity), wrapper.getCode(), wrapper.getMsg())) {
            Toast.makeText(activity.getApplicationContext(), "删除活动成功！", Toast.LENGTH_LONG).show();
            // RESULT_OK tells the screen that opened this one that the event is gone, so it can
            // react in its onActivityResult.
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }
}
