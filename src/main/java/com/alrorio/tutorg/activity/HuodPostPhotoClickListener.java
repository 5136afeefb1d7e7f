/*
 * Handles the photo-source menu on the post screen. take_photo and select_pic call the matching
 * static helpers on HuodPostActivity, passing the crop flag fixed at construction. Other ids are
 * ignored.
 */
package com.alrorio.tutorg.activity;

import android.view.View;

import com.alrorio.tutorg.R;

final class HuodPostPhotoClickListener implements android.view.View.OnClickListener {

    final HuodPostActivity activity;
    final boolean isCropMode;

    HuodPostPhotoClickListener(HuodPostActivity huodpostactivity, boolean isCropMode) {
        activity = huodpostactivity;
        this.isCropMode = isCropMode;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
        case R.id.take_photo:
            HuodPostActivity.takePhoto(activity, isCropMode);
            break;
        case R.id.select_pic:
            HuodPostActivity.pickFromAlbum(activity, isCropMode);
            break;
        default:
            break;
        }
    }
}
