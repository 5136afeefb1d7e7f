package com.alrorio.tutorg.activity;

import android.app.Activity;
import android.view.View;

import com.alrorio.tutorg.R;
import com.alrorio.tutorg.select.PreSelectActivity;

import java.lang.ref.WeakReference;

final class PhotoChoiceClickListener implements android.view.View.OnClickListener {

    final AvatarClickListener outer;

    PhotoChoiceClickListener(AvatarClickListener avatarclicklistener) {
        outer = avatarclicklistener;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
        case R.id.select_pic:
            PreSelectActivity.start(new WeakReference<Activity>(outer.activity), 1, 11);
            break;
        case R.id.take_photo:
            outer.activity.takePhoto();
            break;
        default:
            break;
        }
    }
}
