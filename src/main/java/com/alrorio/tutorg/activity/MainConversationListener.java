/*
 * Forwards every conversation list update from the IM manager to the main screen so it can redraw
 * its unread badge.
 */
package com.alrorio.tutorg.activity;

import com.alrorio.tutorg.base.ImManager;
import com.alrorio.tutorg.entity.MConversation;

import java.util.List;

final class MainConversationListener extends ImManager.ConversationsListener {
    final MainActivity activity;

    MainConversationListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConversationsUpdated(List<MConversation> conversations) {
        activity.updateUnreadBadge(conversations);
    }
}
