/*
 * Handles the server reply after a friend's nickname change. Once the code passes handleErrorCode,
 * it writes the nickname and any avatar URL into the stored conversation for that friend. It then
 * refreshes the IM manager's conversations, shows a toast, and finishes with RESULT_OK.
 */
package com.alrorio.tutorg.activity;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.alrorio.tutorg.base.ImManager;
import com.alrorio.tutorg.base.MyDatabase;
import com.alrorio.tutorg.entity.EntityWrapper;
import com.alrorio.tutorg.entity.MConversation;
import com.alrorio.tutorg.util.ActivityTransition;
import com.alrorio.tutorg.util.ConversationDbHelper;

import java.lang.ref.WeakReference;
import java.sql.SQLException;

final class NicknameUpdateListener implements Response.Listener {

    final FriendManageActivity activity;
    final String nickname;

    NicknameUpdateListener(FriendManageActivity activity, String nickname) {
        this.activity = activity;
        this.nickname = nickname;
    }

    @Override
    public final void onResponse(Object obj) {
        EntityWrapper wrapper = (EntityWrapper) obj;
        // The dialog is dismissed before the code is checked, so it closes on every reply.
        activity.progressDialog.dismiss();
        if (!ActivityTransition.handleErrorCode(new WeakReference<Activity>(activity), wrapper.getCode(), wrapper.getMsg())) {
            MConversation conversation = ConversationDbHelper.findConversation(activity.friend.getFriend_id());
            // If no conversation is saved for this friend, the local update is skipped but the
            // refresh and finish still happen.
            if (conversation != null) {
                conversation.setTargetNickname(nickname);
                // An empty avatarUrl keeps the avatar already stored in the conversation.
                if (!TextUtils.isEmpty(activity.avatarUrl)) {
                    conversation.setTargetAvatar(activity.avatarUrl);
                }
                // A database failure is only logged, and the flow still refreshes, shows the toast
                // and finishes.
                try {
                    MyDatabase.getConversationDao().update(conversation);
                } catch (SQLException sqlexception) {
                    Log.e("error", sqlexception.getMessage());
                }
            }
            ImManager.getInstance().refreshConversations();
            Toast.makeText(activity.getApplicationContext(), "\u4FEE\u6539\u6210\u529F\uFF01", Toast.LENGTH_LONG).show();
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }
}
