// Stand-in for the RongCloud IM kit's input extensions: a part of the chat's input bar, bound to the chat it was used in.
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;

import io.rong.imkit.RongContext;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imlib.model.Conversation;

public abstract class InputProvider {
    private final RongContext context;
    private ConversationFragment fragment;

    public InputProvider(RongContext context) {
        this.context = context;
    }

    public RongContext getContext() {
        return context;
    }

    /** 会话界面在使用本扩展前调用 */
    public void setCurrentFragment(ConversationFragment fragment) {
        this.fragment = fragment;
    }

    public Conversation getCurrentConversation() {
        return fragment == null ? null : fragment.getConversation();
    }

    /** 经会话界面启动，结果回到 onActivityResult */
    public void startActivityForResult(Intent intent, int requestCode) {
        if (fragment != null) {
            fragment.startActivityForResult(this, intent, requestCode);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public abstract static class ExtendProvider extends InputProvider {
        public ExtendProvider(RongContext context) {
            super(context);
        }

        public abstract Drawable obtainPluginDrawable(Context context);

        public abstract CharSequence obtainPluginTitle(Context context);

        public abstract void onPluginClick(View view);
    }
}
