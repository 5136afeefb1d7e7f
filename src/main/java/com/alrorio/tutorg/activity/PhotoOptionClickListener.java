/*
 * Handles the photo-source menu opened from the publish grid, choosing the image picker or the
 * camera by the tapped view's id; other ids are ignored. It reaches the publish activity through
 * the item click listener that created it.
 */
package com.alrorio.tutorg.activity;

import android.view.View;

import com.alrorio.tutorg.R;

/**
 * 图片选项点击监听
 */
final class PhotoOptionClickListener implements View.OnClickListener {
    final PublishItemClickListener listener;
    PhotoOptionClickListener(PublishItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.select_pic:
                listener.activity.openImagePicker();
                break;
            case R.id.take_photo:
                listener.activity.openCamera();
                break;
            default:
                break;
        }
    }
}
