/*
 * Shows notification settings for one conversation, identified by the "Id" extra. onCreate loads
 * the stored MConversation and asks the RongIM client for its notification status through
 * NotificationStatusCallback. A change to the checkbox is written back only in finish, and only
 * when it differs from notifyEnabled. Clearing the chat is handled by ClearChatClickListener.
 */
package com.alrorio.tutorg.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alrorio.tutorg.R;
import com.alrorio.tutorg.base.BaseActivity;
import com.alrorio.tutorg.entity.MConversation;
import com.alrorio.tutorg.util.ActivityTransition;
import com.alrorio.tutorg.util.ConversationDbHelper;
import com.alrorio.tutorg.widget.NavigationBar;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.lang.ref.WeakReference;

public class SessionSettingActivity extends BaseActivity {
	private NavigationBar navigationBar;
	private TextView settingView;
	CheckBox notifyCheckBox;

	String conversationId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.session_setting);

		conversationId = getIntent().getStringExtra("Id");

		navigationBar = (NavigationBar) findViewById(R.id.nav);
		settingView = (TextView) findViewById(R.id.temp_three);

		navigationBar.setTitle(R.string.setting);
		navigationBar
				.setOnNavigationListener(new SessionSettingNavigationListener(
						this));

		notifyCheckBox = (CheckBox) findViewById(R.id.temp_two);

		settingView.setOnClickListener(new ClearChatClickListener(this));

		// Every RongIM call on this screen takes the conversation type and target id from this
		// record.
		conversation = ConversationDbHelper.findConversation(conversationId);

		// The status query is skipped when the IM client is not available, which leaves the
		// checkbox in its layout state.
		if (RongIM.getInstance() != null
				&& RongIM.getInstance().getRongIMClient() != null) {
			RongIM.getInstance()
					.getRongIMClient()
					.getConversationNotificationStatus(
							conversation.getConversationType(),
							conversation.getTargetId(),
							new NotificationStatusCallback(this));
		}
	}

	MConversation conversation;

	protected final void setNotifyChecked(boolean on) {
		notifyCheckBox.setChecked(on);
	}

	/**
	 * Baseline that finish compares with the checkbox to decide whether a change needs to be
	 * written.
	 */
	boolean notifyEnabled;

	@Override
	public void finish() {
		// The setting is written when the screen closes, not on each toggle: checked maps to
		// NOTIFY, unchecked to DO_NOT_DISTURB, and toggling back to the starting value sends
		// nothing.
		if (notifyCheckBox.isChecked() != notifyEnabled) {
			Conversation.ConversationNotificationStatus conversationNotificationStatus = notifyCheckBox
					.isChecked() ? Conversation.ConversationNotificationStatus.NOTIFY
					: Conversation.ConversationNotificationStatus.DO_NOT_DISTURB;
			// The write is skipped when there is no conversation type, no target id or no
			// available client; the screen still closes.
			if (conversation.getConversationType() != null
					&& !TextUtils.isEmpty(conversation.getTargetId())
					&& RongIM.getInstance() != null
					&& RongIM.getInstance().getRongIMClient() != null) {
				RongIM.getInstance()
						.getRongIMClient()
						.setConversationNotificationStatus(
								conversation.getConversationType(),
								conversation.getTargetId(),
								conversationNotificationStatus,
								new IgnoreResultCallback(this));
			}
		}

		super.finish();
		ActivityTransition.applyTransition(new WeakReference<Activity>(this), 1);
	}

	/**
	 * Passes the conversation id as the "Id" extra and starts the screen only if the caller
	 * activity still exists.
	 */
	public static void start(WeakReference<Activity> activityContext, String id) {
		Activity activity = activityContext.get();
		if (activity != null) {
			Intent intent = new Intent(activity, SessionSettingActivity.class);
			intent.putExtra("Id", id);
			activity.startActivity(intent);
			ActivityTransition.applyTransition(activityContext, 2);
		}
	}
}
