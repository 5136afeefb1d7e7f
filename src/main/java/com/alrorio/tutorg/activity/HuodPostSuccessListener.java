/*
 * Handles the reply to an event load. On a clean reply with content, it shows the scrolling view
 * and fills it from the content. On a null reply or a server error code, it shows the empty view
 * instead.
 */
package com.alrorio.tutorg.activity;

import android.app.Activity;
import android.view.View;

import com.android.volley.Response;
import com.alrorio.tutorg.entity.HuodWrapper;
import com.alrorio.tutorg.util.ActivityTransition;

import java.lang.ref.WeakReference;

final class HuodPostSuccessListener implements Response.Listener {
    final HuodPostActivity activity;

    HuodPostSuccessListener(HuodPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object o) {
        HuodWrapper wrapper = (HuodWrapper) o;
        // The loading dialog closes first, on every path, before the reply is inspected.
        activity.loadingDialog.dismiss();
        if (wrapper != null && !ActivityTransition.handleErrorCode(new WeakReference<Activity>(activity), wrapper.getCode(), wrapper.getMsg())) {
            // A clean reply with null content changes neither view, so whatever was visible before
            // stays as it is.
            if (wrapper != null && wrapper.getContent() != null) {
                activity.scrollView.setVisibility(View.VISIBLE);
                activity.emptyView.setVisibility(View.GONE);
                // The views are switched before fillEvent runs, so the content is visible as soon
                // as its fields are set.
                activity.fillEvent(wrapper.getContent());
            }
        } else {
            activity.scrollView.setVisibility(View.GONE);
            activity.emptyView.setVisibility(View.VISIBLE);
        }
    }
}
