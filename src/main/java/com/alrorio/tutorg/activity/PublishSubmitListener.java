/*
 * Handles the submit response. It closes the loading dialog and lets the shared handler deal with
 * any error code; on success it shows a toast and closes the publish screen.
 */
package com.alrorio.tutorg.activity;

import android.app.Activity;
import android.widget.Toast;

import com.android.volley.Response;
import com.alrorio.tutorg.entity.EntityWrapper;
import com.alrorio.tutorg.util.ActivityTransition;

import java.lang.ref.WeakReference;

/**
 * 提交
 */
final class PublishSubmitListener implements Response.Listener {
    final PublishActivity activity;
    PublishSubmitListener(PublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(Object response) {
        EntityWrapper wrapper = (EntityWrapper) response;
        activity.loadingDialog.dismiss();
        // A false return means no error was handled, and it is the only path that shows the toast
        // and finishes.
        if (!ActivityTransition.handleErrorCode(new WeakReference<Activity>(activity), wrapper.getCode(), wrapper.getMsg())) {
            Toast.makeText(activity.getApplicationContext(), "发送成功！", Toast.LENGTH_LONG).show();
            activity.finish();
        }
    }
}
