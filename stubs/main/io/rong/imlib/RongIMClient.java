// Stand-in for the RongCloud IM client (a messaging service): keeps conversations, history and notification status in memory; no network.
package io.rong.imlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RongIMClient {

    public enum ErrorCode {
        /**
         * Only TOKEN_INCORRECT exists in this stub, whereas the SDK's ErrorCode defines many more
         * network, server and parameter failure codes.
         */
        TOKEN_INCORRECT
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public interface OnReceiveMessageListener {
        void onReceived(Message message, int left);
    }

    private static RongIMClient instance;
    private static OnReceiveMessageListener receiveMessageListener;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, Conversation> conversations = new LinkedHashMap<String, Conversation>();
    private final Map<String, List<Message>> histories = new HashMap<String, List<Message>>();
    private final Map<String, Conversation.ConversationNotificationStatus> statuses =
            new HashMap<String, Conversation.ConversationNotificationStatus>();
    private final List<Runnable> messageObservers = new ArrayList<Runnable>();
    private String currentUserId;
    private int lastMessageId;

    public static void init(Context context) {
        // The context goes unused, and each call replaces the instance with an empty one, while
        // the SDK's init uses the context to set up its client.
        instance = new RongIMClient();
    }

    public static RongIMClient getInstance() {
        return instance;
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveMessageListener = listener;
    }

    /** 本替身以 token 作为登录用户的 id */
    public void connect(String token, ResultCallback<String> callback) {
        if (TextUtils.isEmpty(token)) {
            fail(callback, ErrorCode.TOKEN_INCORRECT);
            return;
        }
        currentUserId = token;
        answer(callback, token);
    }

    public String getCurrentUserId() {
        return currentUserId;
    }

    public void getConversationList(ResultCallback<List<Conversation>> callback) {
        answer(callback, new ArrayList<Conversation>(conversations.values()));
    }

    public void clearMessages(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        histories.remove(key(type, targetId));
        Conversation conversation = conversations.get(key(type, targetId));
        if (conversation != null) {
            conversation.setLatestMessage(null);
            conversation.setUnreadMessageCount(0);
        }
        notifyObservers();
        answer(callback, Boolean.TRUE);
    }

    public void getConversationNotificationStatus(Conversation.ConversationType type, String targetId,
            ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        Conversation.ConversationNotificationStatus status = statuses.get(key(type, targetId));
        answer(callback, status == null ? Conversation.ConversationNotificationStatus.NOTIFY : status);
    }

    public void setConversationNotificationStatus(Conversation.ConversationType type, String targetId,
            Conversation.ConversationNotificationStatus status,
            ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        statuses.put(key(type, targetId), status);
        answer(callback, status);
    }

    /** 发送消息：记入会话历史，回调带上该消息 */
    public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content,
            ResultCallback<Message> callback) {
        Message message = Message.obtain(targetId, type, content);
        message.setSenderUserId(currentUserId);
        message.setSentTime(System.currentTimeMillis());
        message.setReceivedTime(message.getSentTime());
        store(message).setUnreadMessageCount(0);
        answer(callback, message);
    }

    /**
     * 投递一条收到的消息，如同 IM 服务器下发：记入历史、未读数 +1，
     * 并在主线程交给 setOnReceiveMessageListener 注册的监听器。
     */
    public void deliverMessage(final Message message) {
        if (message.getSenderUserId() == null) {
            message.setSenderUserId(message.getTargetId());
        }
        if (message.getReceivedTime() == 0) {
            message.setReceivedTime(System.currentTimeMillis());
        }
        if (message.getSentTime() == 0) {
            message.setSentTime(message.getReceivedTime());
        }
        Conversation conversation = store(message);
        conversation.setUnreadMessageCount(conversation.getUnreadMessageCount() + 1);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (receiveMessageListener != null) {
                    // The left argument is always 0 here, unlike the SDK, which passes how many
                    // messages of the same batch are still to arrive.
                    receiveMessageListener.onReceived(message, 0);
                }
            }
        });
    }

    public List<Message> getHistoryMessages(Conversation.ConversationType type, String targetId) {
        List<Message> history = histories.get(key(type, targetId));
        return history == null ? new ArrayList<Message>() : new ArrayList<Message>(history);
    }

    /** 会话界面登记：某会话的消息有增减时在主线程通知 */
    public void addMessageObserver(Runnable observer) {
        messageObservers.add(observer);
    }

    public void removeMessageObserver(Runnable observer) {
        messageObservers.remove(observer);
    }

    private Conversation store(Message message) {
        String key = key(message.getConversationType(), message.getTargetId());
        message.setMessageId(++lastMessageId);
        List<Message> history = histories.get(key);
        if (history == null) {
            history = new ArrayList<Message>();
            histories.put(key, history);
        }
        history.add(message);
        Conversation conversation = conversations.get(key);
        if (conversation == null) {
            conversation = Conversation.obtain(message.getConversationType(), message.getTargetId());
            conversations.put(key, conversation);
        }
        conversation.setLatestMessage(message);
        notifyObservers();
        return conversation;
    }

    private void notifyObservers() {
        for (final Runnable observer : new ArrayList<Runnable>(messageObservers)) {
            handler.post(observer);
        }
    }

    private static String key(Conversation.ConversationType type, String targetId) {
        return type + ":" + targetId;
    }

    private <T> void answer(final ResultCallback<T> callback, final T value) {
        if (callback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(value);
                }
            });
        }
    }

    private <T> void fail(final ResultCallback<T> callback, final ErrorCode code) {
        if (callback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(code);
                }
            });
        }
    }
}
