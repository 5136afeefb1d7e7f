/*
 * Singleton bridging the Rong IM SDK and the local conversation table. Incoming messages, and the
 * server's conversation list after a successful connect, are turned into MConversation rows by
 * toConversation and saved through ConversationDbHelper. Each such change ends in
 * refreshConversations, which reloads the table and pushes the list to every registered listener.
 * The instance also acts as the SDK's location provider, parking the SDK callback for later
 * retrieval. It is also the SDK's click handler for location and image messages.
 */
package com.alrorio.tutorg.base;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;

import com.alrorio.tutorg.activity.AlbumGalleryActivity;
import com.alrorio.tutorg.activity.MapActivity;
import com.alrorio.tutorg.activity.MapPickActivity;
import com.alrorio.tutorg.entity.Credential;
import com.alrorio.tutorg.entity.MConversation;
import com.alrorio.tutorg.util.ConversationDbHelper;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 融云IM管理：连接、收到的消息入库、会话列表监听、位置与消息点击
 */
public final class ImManager implements RongIM.LocationProvider, RongIM.ConversationBehaviorListener {
    private static final String TAG = "ImManager";
    private static ImManager instance;

    private final List<ConversationsListener> listeners = new ArrayList<ConversationsListener>();
    /**
     * Cached result of the last table read; null until the first refresh or listener registration,
     * and non-null after refreshConversations.
     */
    private List<MConversation> conversations;
    /**
     * Callback handed over by the SDK in onStartLocation; it is kept until clearLocationCallback
     * is called.
     */
    private LocationCallback locationCallback;

    /**
     * 会话列表变化监听
     */
    public abstract static class ConversationsListener {
        public abstract void onConversationsUpdated(List<MConversation> conversations);
    }

    private ImManager() {
        // The receive listener is installed only once, when the singleton is first created, so
        // getInstance must run before messages are to be stored.
        RongIMClient.setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageListener() {
            @Override
            public void onReceived(Message message, int left) {
                MConversation conversation = toConversation(message);
                ConversationDbHelper.saveConversation(conversation);
                // Target nickname and avatar are written in a separate step only when the message
                // carries sender info; otherwise only saveConversation runs.
                if (message.getContent() != null && message.getContent().getUserInfo() != null) {
                    ConversationDbHelper.updateTargetInfo(conversation);
                }
                refreshConversations();
            }
        });
    }

    public static synchronized ImManager getInstance() {
        if (instance == null) {
            instance = new ImManager();
        }
        return instance;
    }

    /**
     * 用登录凭证的token连接IM，成功后同步会话列表
     */
    public void connect() {
        // Without a stored credential there is no token, so connect returns silently and no sync
        // happens.
        Credential credential = AppState.getInstance().getCredential();
        if (credential == null) {
            return;
        }
        RongIM.connect(credential.getToken(), new RongIMClient.ResultCallback<String>() {
            @Override
            public void onSuccess(String userId) {
                RongIM.getInstance().getRongIMClient().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
                    @Override
                    public void onSuccess(List<Conversation> list) {
                        List<MConversation> items = new ArrayList<MConversation>();
                        for (Conversation c : list) {
                            // toConversation returns an empty object when there is no latest
                            // message. Target, type and unread count are therefore set from the
                            // Conversation itself, so each row stays addressable.
                            MConversation item = toConversation(c.getLatestMessage());
                            item.setTargetId(c.getTargetId());
                            item.setConversationType(c.getConversationType());
                            item.setUnreadMessageCount(c.getUnreadMessageCount());
                            items.add(item);
                        }
                        // The whole list is saved before a single refresh, so listeners receive
                        // one update rather than one per conversation.
                        ConversationDbHelper.saveConversations(items);
                        refreshConversations();
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        Log.e(TAG, "getConversationList: " + errorCode);
                    }
                });
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Log.e(TAG, "connect: " + errorCode);
            }
        });
    }

    /** 消息 -> 本地会话（类型 1文字 2图片 3位置 4语音） */
    private static MConversation toConversation(Message message) {
        // Fields are copied only when a message exists; a null message yields an object with all
        // default values.
        MConversation conversation = new MConversation();
        if (message == null) {
            return conversation;
        }
        conversation.setTargetId(message.getTargetId());
        conversation.setConversationType(message.getConversationType());
        conversation.setLatestMessageId(message.getMessageId());
        conversation.setReceivedTime(message.getReceivedTime());
        conversation.setSendTime(message.getSentTime());
        MessageContent content = message.getContent();
        // Only text keeps its body. Image, location and voice record just the type, and any other
        // content leaves latestMessageType at 0.
        if (content instanceof TextMessage) {
            conversation.setLatestMessageType(1);
            conversation.setLatestMessageContent(((TextMessage) content).getContent());
        } else if (content instanceof ImageMessage) {
            conversation.setLatestMessageType(2);
        } else if (content instanceof LocationMessage) {
            conversation.setLatestMessageType(3);
        } else if (content instanceof VoiceMessage) {
            conversation.setLatestMessageType(4);
        }
        if (content != null && content.getUserInfo() != null) {
            conversation.setTargetNickname(content.getUserInfo().getName());
            if (content.getUserInfo().getPortraitUri() != null) {
                conversation.setTargetAvatar(content.getUserInfo().getPortraitUri().toString());
            }
        }
        return conversation;
    }

    /**
     * 重新读取本地会话并通知监听者
     */
    public void refreshConversations() {
        conversations = ConversationDbHelper.listConversations();
        // A null result from the helper is replaced by an empty list, so listeners never receive
        // null from this method.
        if (conversations == null) {
            conversations = new ArrayList<MConversation>();
        }
        // Iterating over a copy lets a listener add or remove listeners inside its callback
        // without disturbing this loop.
        for (ConversationsListener listener : new ArrayList<ConversationsListener>(listeners)) {
            listener.onConversationsUpdated(conversations);
        }
    }

    public List<MConversation> getConversations() {
        return conversations;
    }

    /**
     * A new listener gets the current list at once, loaded from the table if nothing is cached; if
     * the table yields null, no immediate call is made. The listener is notified even when it was
     * already registered.
     */
    public void addConversationListener(ConversationsListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        if (conversations == null) {
            conversations = ConversationDbHelper.listConversations();
        }
        if (conversations != null) {
            listener.onConversationsUpdated(conversations);
        }
    }

    public void removeConversationListener(ConversationsListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onStartLocation(Context context, LocationCallback callback) {
        // The SDK callback is stored before the map picker opens, so it can be fetched later
        // through getLocationCallback.
        locationCallback = callback;
        MapPickActivity.start(context);
    }

    public LocationCallback getLocationCallback() {
        return locationCallback;
    }

    public void clearLocationCallback() {
        locationCallback = null;
    }

    @Override
    public boolean onMessageClick(Context context, View view, Message message) {
        // Returning false reports the click as unhandled; the screens below need an Activity
        // reference.
        if (!(context instanceof Activity)) {
            return false;
        }
        WeakReference<Activity> wr = new WeakReference<Activity>((Activity) context);
        MessageContent content = message.getContent();
        if (content instanceof LocationMessage) {
            LocationMessage location = (LocationMessage) content;
            MapActivity.start(wr, location.getLat(), location.getLng(), location.getPoi());
            return true;
        } else if (content instanceof ImageMessage) {
            ImageMessage image = (ImageMessage) content;
            // Prefers the remote URI and falls back to the local one.
            AlbumGalleryActivity.startWithPath(wr,
                    (image.getRemoteUri() != null ? image.getRemoteUri() : image.getLocalUri()).toString());
            return true;
        }
        // Other message types report the click as unhandled.
        return false;
    }
}
