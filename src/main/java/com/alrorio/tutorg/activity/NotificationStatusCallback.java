/*
 * Receives the conversation's notification status from the IM client and copies it into the
 * settings screen. DO_NOT_DISTURB means notifications off and any other status means on. The
 * checkbox becomes clickable only after a status arrives.
 */
package com.alrorio.tutorg.activity;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

final class NotificationStatusCallback extends RongIMClient.ResultCallback {

    final SessionSettingActivity activity;

    NotificationStatusCallback(SessionSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object obj) {
        Conversation.ConversationNotificationStatus status = (Conversation.ConversationNotificationStatus) obj;
        boolean notifyEnabled;
        // A null status or an error leaves the checkbox and notifyEnabled as they were.
        if (status != null) {
            if (status == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB) {
                notifyEnabled = false;
            } else {
                notifyEnabled = true;
            }
            activity.notifyEnabled = notifyEnabled;
            activity.notifyCheckBox.setClickable(true);
            activity.setNotifyChecked(activity.notifyEnabled);
        }
    }

    @Override
    public final void onError(RongIMClient.ErrorCode errorCode) {
    }
}
