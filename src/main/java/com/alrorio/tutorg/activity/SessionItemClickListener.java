/*
 * Opens a private chat for a tapped session row. The conversation index comes from the row's
 * R.id.pos tag, not from the click position.
 */
package com.alrorio.tutorg.activity;

import android.view.View;
import android.widget.AdapterView;

import com.alrorio.tutorg.R;
import com.alrorio.tutorg.entity.MConversation;

import io.rong.imkit.RongIM;

/**
 * 列表点击监听器
 */
final class SessionItemClickListener implements AdapterView.OnItemClickListener {
    final SessionActivity activity;
    SessionItemClickListener(SessionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Integer pos = (Integer) view.getTag(R.id.pos);
        // Rows without the tag are ignored.
        if (pos != null) {
            MConversation conversation = activity.conversations.get(pos);
            // If the chat kit has no instance, the tap does nothing.
            if (RongIM.getInstance() != null) {
                RongIM.getInstance().startPrivateChat(activity, conversation.getTargetId(), conversation.getTargetNickname());
            }
        }
    }
}
