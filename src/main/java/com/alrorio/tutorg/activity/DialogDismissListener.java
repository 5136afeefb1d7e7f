/*
 * Dialog button handler that closes its dialog for any button. It holds the ClearChatClickListener
 * passed in as owner.
 */
package com.alrorio.tutorg.activity;

import android.content.DialogInterface;

final class DialogDismissListener implements android.content.DialogInterface.OnClickListener {

    final ClearChatClickListener owner;

    DialogDismissListener(ClearChatClickListener clearChatClickListener) {
        owner = clearChatClickListener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
