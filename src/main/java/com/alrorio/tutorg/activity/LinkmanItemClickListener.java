/*
 * Opens the friend management screen for the tapped row in the contact list.
 */
package com.alrorio.tutorg.activity;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.alrorio.tutorg.entity.Friend;

import java.lang.ref.WeakReference;

final class LinkmanItemClickListener implements AdapterView.OnItemClickListener {
    final LinkmanActivity activity;

    LinkmanItemClickListener(LinkmanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row position is used directly as an index into activity.friends, so the adapter rows
        // must match that list one for one.
        Friend friend = activity.friends.get(position);
        FriendManageActivity.start(new WeakReference<Activity>(activity), friend);
    }
}
