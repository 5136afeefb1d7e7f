/*
 * Handles confirmation in the gallery delete dialog by removing the cached file and the current
 * photo. When no photos remain it closes the gallery; otherwise it refreshes the pager and the
 * "n/total" title.
 */
package com.alrorio.tutorg.activity;

import android.content.DialogInterface;

/**
 * 删除对话框监听
 */
final class AlbumDeleteDialogListener implements DialogInterface.OnClickListener {
    final AlbumGalleryNavListener navListener;
    AlbumDeleteDialogListener(AlbumGalleryNavListener navListener) {
        this.navListener = navListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 删除缓存文件
        navListener.activity.deleteCachePhoto();

        // 刷新图片
        navListener.activity.photos.remove(navListener.activity.position);
        // When the last photo is removed, the dialog is dismissed before the activity finishes.
        if (navListener.activity.photos.size() == 0) {
            dialog.dismiss();
            navListener.activity.finish();
        } else {
            navListener.activity.viewPager.getAdapter().notifyDataSetChanged();
            // If the removed photo was at the end, the pager steps back one page. For example,
            // with 3 photos at position 2, 2 photos are left; 2 <= 2, so page 1 is shown.
            if (navListener.activity.photos.size() <= navListener.activity.position) {
                navListener.activity.viewPager.setCurrentItem(navListener.activity.position - 1);
            }
            // 标题
            navListener.activity.navBar.setTitle((navListener.activity.position + 1) + "/"
                    + navListener.activity.photos.size());
            dialog.dismiss();
        }
    }
}
