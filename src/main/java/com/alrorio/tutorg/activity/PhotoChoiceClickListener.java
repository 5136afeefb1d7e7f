/*
 * Handles the choice made in the avatar photo menu, reaching FriendManageActivity through the
 * AvatarClickListener that built it. select_pic opens PreSelectActivity with fixed arguments,
 * take_photo calls takePhoto on the activity, and other ids do nothing.
 */
package com.alrorio.tutorg.activity;

import android.app.Activity;
import android.view.View;

import com.alrorio.tutorg.R;
import com.alrorio.tutorg.select.PreSelectActivity;

import java.lang.ref.WeakReference;

final class PhotoChoiceClickListener implements android.view.View.OnClickListener {

    final AvatarClickListener listener;

    PhotoChoiceClickListener(AvatarClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
        case R.id.select_pic:
            PreSelectActivity.start(new WeakReference<Activity>(listener.activity), 1, 11);
            break;
        case R.id.take_photo:
            listener.activity.takePhoto();
            break;
        default:
            break;
        }
    }
}
