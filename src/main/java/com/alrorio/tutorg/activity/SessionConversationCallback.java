/*
 * Replaces the session list's conversations with each update from the IM manager and tells the
 * adapter to redraw.
 */
package com.alrorio.tutorg.activity;

import com.alrorio.tutorg.base.ImManager;
import com.alrorio.tutorg.entity.MConversation;

import java.util.ArrayList;
import java.util.List;

/**
 * 回话回调
 */
final class SessionConversationCallback extends ImManager.ConversationsListener {
    final SessionActivity activity;
    SessionConversationCallback(SessionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConversationsUpdated(List<MConversation> conversations) {
        // 会话数据
        activity.conversations.clear();
        // The contents are copied into the activity's own list, so the adapter never holds the
        // caller's list.
        activity.conversations.addAll(new ArrayList<MConversation>(conversations));
        // 列表
        activity.adapter.notifyDataSetChanged();
    }
}
