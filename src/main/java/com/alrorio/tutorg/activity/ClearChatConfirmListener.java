/*
 * Confirms the clear-chat dialog. Through its owning click listener it reaches the settings
 * activity's conversation and asks the IM client to delete that conversation's messages. It then
 * closes the dialog, even when no client instance exists and nothing is cleared.
 */
package com.alrorio.tutorg.activity;

import android.content.DialogInterface;

import io.rong.imkit.RongIM;

/**
 * 确认清空聊天记录
 */
final class ClearChatConfirmListener implements DialogInterface.OnClickListener {
    final ClearChatClickListener owner;
    ClearChatConfirmListener(ClearChatClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        SessionSettingActivity activity = owner.activity;
        if (RongIM.getInstance() != null && RongIM.getInstance().getRongIMClient() != null) {
            RongIM.getInstance().getRongIMClient().clearMessages(activity.conversation.getConversationType(),
                    activity.conversation.getTargetId(), new ClearChatResultCallback(this));
        }
        dialog.dismiss();
    }
}
