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

    NicknameUpdateListener(FriendManageActivity friendmanageactivity, String s) {
        activity = friendmanageactivity;
        nickname = s;
    }

    @Override
    public final void onResponse(Object obj) {
        EntityWrapper entitywrapper = (EntityWrapper) obj;
        activity.progressDialog.dismiss();
        if (!ActivityTransition.handleErrorCode(new WeakReference<Activity>(activity), entitywrapper.getCode(), entitywrapper.getMsg())) {
            MConversation mconversation = ConversationDbHelper.findConversation(activity.friend.getFriend_id());
            if (mconversation != null) {
                mconversation.setTargetNickname(nickname);
                if (!TextUtils.isEmpty(activity.avatarUrl)) {
                    mconversation.setTargetAvatar(activity.avatarUrl);
                }
                try {
                    MyDatabase.getConversationDao().update(mconversation);
                } catch (SQLException sqlexception) {
                    Log.e("error", sqlexception.getMessage());
                }
            }
            ImManager.getInstance().refreshConversations();
            Toast.makeText(activity.getApplicationContext(), "\u4FEE\u6539\u6210\u529F\uFF01", 1).show();
            activity.setResult(-1);
            activity.finish();
        }
    }
}
