/*
 * Chat input extension that shows a picture icon and title, opens PreSelectActivity with a weak
 * reference to itself when tapped, and sends every selected path as an image message to the
 * current conversation when the result comes back.
 */
package com.alrorio.tutorg.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;

import com.alrorio.tutorg.R;
import com.alrorio.tutorg.select.PreSelectActivity;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.model.Conversation;
import io.rong.message.ImageMessage;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 聊天扩展：从相册选图并以图片消息发送
 */
public class CustomInputProvider extends InputProvider.ExtendProvider {
    private static final int REQUEST_SELECT = 11;

    public CustomInputProvider(RongContext context) {
        super(context);
    }

    @Override
    public Drawable obtainPluginDrawable(Context context) {
        return context.getResources().getDrawable(R.drawable.rc_ic_picture);
    }

    @Override
    public CharSequence obtainPluginTitle(Context context) {
        return context.getString(R.string.rc_plugins_image);
    }

    @Override
    public void onPluginClick(View view) {
        // The weak reference lets this provider be collected even while the picker screen still
        // holds the reference.
        PreSelectActivity.startFromInputProvider(new WeakReference<InputProvider>(this), view);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Conversation conversation = getCurrentConversation();
        // Only results for REQUEST_SELECT with RESULT_OK, non-null data and an open conversation
        // are handled; anything else is dropped silently.
        if (requestCode != REQUEST_SELECT || resultCode != Activity.RESULT_OK || data == null || conversation == null) {
            return;
        }
        // The picker returns the chosen paths as an ArrayList under the key Back; if that extra is
        // absent the result is null and nothing is sent.
        ArrayList<String> paths = (ArrayList<String>) data.getSerializableExtra("Back");
        if (paths == null) {
            return;
        }
        for (String path : paths) {
            // Each path becomes its own message, sent in list order; the same URI serves as both
            // arguments of ImageMessage.obtain, and no send callback is given.
            Uri uri = Uri.parse(path);
            RongIM.getInstance().getRongIMClient().sendMessage(conversation.getConversationType(),
                    conversation.getTargetId(), ImageMessage.obtain(uri, uri), null);
        }
    }
}
