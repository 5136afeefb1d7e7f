/*
 * Handles a tap on the friend-management avatar. It loads the photo menu items, stores them in the
 * activity's labels, and shows them in a menu whose choices go to PhotoChoiceClickListener.
 */
package com.alrorio.tutorg.activity;

import android.view.View;

import com.alrorio.tutorg.api.RequestHelper;
import com.alrorio.tutorg.util.ActivityTransition;

final class AvatarClickListener implements android.view.View.OnClickListener {

    final FriendManageActivity activity;

    AvatarClickListener(FriendManageActivity friendmanageactivity) {
        activity = friendmanageactivity;
    }

    @Override
    public final void onClick(View v) {
        activity.labels = RequestHelper.getPhotoMenuItems();
        ActivityTransition.showMenu(activity, activity.labels, new PhotoChoiceClickListener(this));
    }
}
