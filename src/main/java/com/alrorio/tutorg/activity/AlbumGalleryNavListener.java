/*
 * Handles the album gallery's navigation bar. Navigation id 1 closes the screen, and id 3 asks the
 * user to confirm deleting the current photo. Any other id is ignored.
 */
package com.alrorio.tutorg.activity;

import com.alrorio.tutorg.widget.ConfirmDialog;
import com.alrorio.tutorg.widget.NavigationBar;

final class AlbumGalleryNavListener implements NavigationBar.OnNavigationListener {
    final AlbumGalleryActivity activity;

    AlbumGalleryNavListener(AlbumGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNavigate(int navId) {
        switch (navId) {
            case 1: {
                activity.finish();
            }
            break;

            case 3: {
                // Both dialog listeners get this listener rather than the activity, so they reach
                // the gallery through its activity field.
                ConfirmDialog.Builder builder = new ConfirmDialog.Builder(activity);
                // The negative button only dismisses the dialog. The delete work runs from the
                // positive button's listener, so nothing is removed until the user confirms.
                builder.setMessage("要删除这张照片吗？").setNegativeButton(new ChildDismissListener(this)).setPositiveButton(
                        new AlbumDeleteDialogListener(this)).create().show();
            }
            break;
        }
    }
}
