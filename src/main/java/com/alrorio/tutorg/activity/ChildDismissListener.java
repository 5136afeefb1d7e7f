/*
 * Dialog button handler that closes its dialog whichever button is pressed. It keeps the
 * AlbumGalleryNavListener passed in as owner.
 */
package com.alrorio.tutorg.activity;

import android.content.DialogInterface;

final class ChildDismissListener implements android.content.DialogInterface.OnClickListener {

    final AlbumGalleryNavListener owner;

    ChildDismissListener(AlbumGalleryNavListener albumgallerynavlistener) {
        owner = albumgallerynavlistener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
