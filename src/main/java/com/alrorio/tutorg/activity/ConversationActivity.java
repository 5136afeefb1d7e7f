package com.alrorio.tutorg.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.alrorio.tutorg.R;
import com.alrorio.tutorg.base.ImManager;
import com.alrorio.tutorg.base.MyDatabase;
import com.alrorio.tutorg.entity.MConversation;
import com.alrorio.tutorg.util.ConversationDbHelper;
import com.alrorio.tutorg.widget.NavigationBar;

import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imlib.model.Conversation.ConversationType;

import java.sql.SQLException;
import java.util.Locale;

/**
 * 会话界面
 */
public class ConversationActivity extends FragmentActivity {
	private NavigationBar navBar;
	private String title;
	String targetId;
	private String targetIds;
	private ConversationType conversationType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.conversation);

		Intent intent = getIntent();
		targetId = intent.getData().getQueryParameter("targetId");
		targetIds = intent.getData().getQueryParameter("targetIds");
		title = intent.getData().getQueryParameter("title");
		String type = intent.getData().getLastPathSegment();
		// valueOf needs the upper-cased segment to match a ConversationType constant exactly; any
		// other value throws IllegalArgumentException.
		conversationType = ConversationType.valueOf(type.toUpperCase(Locale.US));

		FragmentManager fragmentManager = getSupportFragmentManager();
		ConversationFragment fragment = (ConversationFragment) fragmentManager.findFragmentById(R.id.conversation);
		// The fragment is addressed by the app's package name, the lower-cased type name and
		// targetId.
		Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
				.appendPath("conversation").appendPath(conversationType.getName().toLowerCase())
				.appendQueryParameter("targetId", targetId).build();
		fragment.setUri(uri);

		navBar = (NavigationBar) findViewById(R.id.nav);
		navBar.setOnNavigationListener(new ConversationNavigationListener(this));

		navBar.setRightText(R.string.setting);
		navBar.showRightButton();
		if (title != null) {
			navBar.setTitle(title);
		}

		// Only a conversation already stored for this target is reset to zero unread messages.
		MConversation conversation = ConversationDbHelper.findConversation(this.targetId);
		if (conversation != null) {
			conversation.setUnreadMessageCount(0);
			try {
				MyDatabase.getConversationDao().update(conversation);
			} catch (SQLException e) {
			}
			ImManager.getInstance().refreshConversations();
		}
	}
}
