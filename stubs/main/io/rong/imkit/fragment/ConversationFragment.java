// Stand-in for the RongCloud IM kit's chat screen: a plain message list, a text input and the input extensions' buttons.
package io.rong.imkit.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import io.rong.imkit.RongIM;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ConversationFragment extends Fragment {
    private Conversation conversation;
    private final List<Message> messages = new ArrayList<Message>();
    private ArrayAdapter<String> adapter;
    private InputProvider pendingProvider;

    private final Runnable messageObserver = new Runnable() {
        @Override
        public void run() {
            refresh();
        }
    };

    /** rong://<包名>/conversation/<类型>?targetId=.. */
    public void setUri(Uri uri) {
        Conversation.ConversationType type = Conversation.ConversationType
                .valueOf(uri.getLastPathSegment().toUpperCase(Locale.US));
        conversation = Conversation.obtain(type, uri.getQueryParameter("targetId"));
        refresh();
    }

    public Conversation getConversation() {
        return conversation;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);

        ListView listView = new ListView(getActivity());
        adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only plain clicks reach the behavior listener here; long clicks and taps on
                // portraits or links are not forwarded, unlike the kit.
                if (RongIM.getConversationBehaviorListener() != null && position < messages.size()) {
                    RongIM.getConversationBehaviorListener().onMessageClick(getActivity(), view, messages.get(position));
                }
            }
        });
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout inputBar = new LinearLayout(getActivity());
        final EditText input = new EditText(getActivity());
        inputBar.addView(input, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(getActivity());
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString();
                if (conversation != null && !TextUtils.isEmpty(text) && client() != null) {
                    client().sendMessage(conversation.getConversationType(), conversation.getTargetId(),
                            TextMessage.obtain(text), null);
                    input.setText("");
                }
            }
        });
        inputBar.addView(send);
        root.addView(inputBar);

        LinearLayout plugins = new LinearLayout(getActivity());
        if (RongIM.getInstance() != null) {
            // Extension buttons always come from the private conversation type here, whatever the
            // open conversation's type, unlike the kit, which uses the current conversation's
            // providers.
            for (final InputProvider.ExtendProvider provider
                    : RongIM.getInstance().getInputExtensionProviders(Conversation.ConversationType.PRIVATE)) {
                Button button = new Button(getActivity());
                button.setText(provider.obtainPluginTitle(getActivity()));
                button.setCompoundDrawablesWithIntrinsicBounds(null, provider.obtainPluginDrawable(getActivity()), null, null);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        provider.setCurrentFragment(ConversationFragment.this);
                        provider.onPluginClick(v);
                    }
                });
                plugins.addView(button);
            }
        }
        root.addView(plugins);
        refresh();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (client() != null) {
            client().addMessageObserver(messageObserver);
        }
        refresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (client() != null) {
            client().removeMessageObserver(messageObserver);
        }
    }

    /** 扩展经本界面启动页面，结果交回该扩展 */
    public void startActivityForResult(InputProvider provider, Intent intent, int requestCode) {
        pendingProvider = provider;
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (pendingProvider != null) {
            InputProvider provider = pendingProvider;
            pendingProvider = null;
            provider.setCurrentFragment(this);
            provider.onActivityResult(requestCode, resultCode, data);
        }
    }

    private RongIMClient client() {
        return RongIMClient.getInstance();
    }

    private void refresh() {
        if (adapter == null || conversation == null || client() == null) {
            return;
        }
        messages.clear();
        messages.addAll(client().getHistoryMessages(conversation.getConversationType(), conversation.getTargetId()));
        adapter.clear();
        for (Message message : messages) {
            adapter.add(summary(message));
        }
    }

    private String summary(Message message) {
        String sender = message.getSenderUserId();
        MessageContent content = message.getContent();
        if (sender != null && sender.equals(client().getCurrentUserId())) {
            sender = "我";
        } else if (content != null && content.getUserInfo() != null && content.getUserInfo().getName() != null) {
            sender = content.getUserInfo().getName();
        }
        String body = "";
        if (content instanceof TextMessage) {
            body = ((TextMessage) content).getContent();
        } else if (content instanceof ImageMessage) {
            body = "[图片]";
        } else if (content instanceof LocationMessage) {
            body = "[位置] " + ((LocationMessage) content).getPoi();
        } else if (content instanceof VoiceMessage) {
            body = "[语音] " + ((VoiceMessage) content).getDuration() + "\"";
        }
        return sender + "：" + body;
    }
}
