/*
 * Shows a confirmation dialog before a chat's history is cleared. Cancel goes to a dismiss
 * listener and confirm goes to ClearChatConfirmListener; both are built with this listener as
 * their owner.
 */
package com.alrorio.tutorg.activity;

import android.view.View;

import com.alrorio.tutorg.widget.ConfirmDialog;

/**
 * 清除聊天记录
 */
final class ClearChatClickListener implements View.OnClickListener {
    final SessionSettingActivity activity;
    ClearChatClickListener(SessionSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        new ConfirmDialog.Builder(activity).setMessage("你确定要清空聊天信息吗？")
                .setNegativeButton(new DialogDismissListener(this))
                .setPositiveButton(new ClearChatConfirmListener(this)).create().show();
    }
}
