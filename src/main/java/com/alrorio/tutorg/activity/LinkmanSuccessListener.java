/*
 * Handles the reply to a friends list load. It replaces the activity's friends with the returned
 * content and refreshes the list adapter.
 */
package com.alrorio.tutorg.activity;

import android.app.Activity;

import com.android.volley.Response;
import com.alrorio.tutorg.entity.FriendWrapper;
import com.alrorio.tutorg.util.ActivityTransition;

import java.lang.ref.WeakReference;

final class LinkmanSuccessListener implements Response.Listener {
    final LinkmanActivity activity;

    LinkmanSuccessListener(LinkmanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object o) {
        FriendWrapper wrapper = (FriendWrapper) o;
        activity.loadingDialog.dismiss();
        if (wrapper != null && !ActivityTransition.handleErrorCode(new WeakReference<Activity>(activity), wrapper.getCode(), wrapper.getMsg())) {
            // On an error code, a null wrapper or null content, the existing list is left
            // untouched.
            if (wrapper != null && wrapper.getContent() != null) {
                // The list is cleared and refilled in place rather than replaced, so the adapter
                // that holds this same list object sees the new rows.
                activity.friends.clear();
                activity.friends.addAll(wrapper.getContent());
                activity.friendAdapter.notifyDataSetChanged();
            }
        }
    }
}
