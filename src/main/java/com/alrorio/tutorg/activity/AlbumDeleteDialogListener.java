package com.alrorio.tutorg.activity;

import android.content.DialogInterface;

/**
 * 删除对话框监听
 */
final class AlbumDeleteDialogListener implements DialogInterface.OnClickListener {
    final AlbumGalleryNavListener dialogListener;
    AlbumDeleteDialogListener(AlbumGalleryNavListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 删除缓存文件
        dialogListener.activity.deleteCachePhoto();

        // 刷新图片
        dialogListener.activity.photos.remove(dialogListener.activity.position);
        if (dialogListener.activity.photos.size() == 0) {
            dialog.dismiss();
            dialogListener.activity.finish();
        } else {
            dialogListener.activity.viewPager.getAdapter().notifyDataSetChanged();
            if (dialogListener.activity.photos.size() <= dialogListener.activity.position) {
                dialogListener.activity.viewPager.setCurrentItem(dialogListener.activity.position - 1);
            }
            // 标题
            dialogListener.activity.navBar.setTitle((dialogListener.activity.position + 1) + "/"
                    + dialogListener.activity.photos.size());
            dialog.dismiss();
        }
    }
}
