/*
 * Reports the result of clearing chat messages through the messaging client as a short toast. It
 * reaches the activity through the confirm listener's owner.
 */
package com.alrorio.tutorg.activity;

import android.widget.Toast;

import com.alrorio.tutorg.R;

import io.rong.imlib.RongIMClient;

/**
 * 清除聊天结果
 */
final class ClearChatResultCallback extends RongIMClient.ResultCallback {
    final ClearChatConfirmListener listener;
    ClearChatResultCallback(ClearChatConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onSuccess(Object o) {
        Toast.makeText(listener.owner.activity.getApplicationContext(), listener.owner.activity.getString(R.string
                .rc_setting_clear_msg_success), Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onError(RongIMClient.ErrorCode errorCode) {
        // The error code is not shown, so every failure gets the same message.
        Toast.makeText(listener.owner.activity.getApplicationContext(), listener.owner.activity.getString(R.string
                .rc_setting_clear_msg_fail), Toast.LENGTH_SHORT).show();
    }
}
