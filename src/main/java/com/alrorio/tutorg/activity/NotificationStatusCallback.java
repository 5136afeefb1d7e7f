package com.alrorio.tutorg.activity;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

final class NotificationStatusCallback extends RongIMClient.ResultCallback {

    final SessionSettingActivity activity;

    NotificationStatusCallback(SessionSettingActivity settingactivity) {
        activity = settingactivity;
    }

    @Override
    public final void onSuccess(Object obj) {
        Conversation.ConversationNotificationStatus conversationnotificationstatus = (Conversation.ConversationNotificationStatus) obj;
        boolean flag;
        if (conversationnotificationstatus != null) {
            SessionSettingActivity sessionsettingactivity = activity;
            if (conversationnotificationstatus == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB) {
                flag = false;
            } else {
                flag = true;
            }
            sessionsettingactivity.notifyEnabled = flag;
            activity.notifyCheckBox.setClickable(true);
            activity.setNotifyChecked(activity.notifyEnabled);
        }
    }

    @Override
    public final void onError(RongIMClient.ErrorCode errorcode) {
    }
}
