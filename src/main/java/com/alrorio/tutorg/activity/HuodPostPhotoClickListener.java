package com.alrorio.tutorg.activity;

import android.view.View;

import com.alrorio.tutorg.R;

final class HuodPostPhotoClickListener implements android.view.View.OnClickListener {

    final HuodPostActivity activity;
    final boolean flag;

    HuodPostPhotoClickListener(HuodPostActivity huodpostactivity, boolean flag1) {
        activity = huodpostactivity;
        flag = flag1;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
        case R.id.take_photo:
            HuodPostActivity.takePhoto(activity, flag);
            break;
        case R.id.select_pic:
            HuodPostActivity.pickFromAlbum(activity, flag);
            break;
        default:
            break;
        }
    }
}
