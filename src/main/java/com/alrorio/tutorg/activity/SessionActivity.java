/*
 * Shows the current conversations in a pull-to-refresh list. onCreate copies the conversations
 * held by ImManager into a local list that backs the SessionAdapter, then registers
 * conversationListener with ImManager. onDestroy removes that listener, so these two calls must
 * stay paired. Item clicks and navigation are handled by separate listener classes that are given
 * this activity.
 */
package com.alrorio.tutorg.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import com.alrorio.tutorg.R;
import com.alrorio.tutorg.adapter.SessionAdapter;
import com.alrorio.tutorg.base.BaseActivity;
import com.alrorio.tutorg.base.ImManager;
import com.alrorio.tutorg.entity.MConversation;
import com.alrorio.tutorg.util.ActivityTransition;
import com.alrorio.tutorg.util.ScreenInfo;
import com.alrorio.tutorg.widget.NavigationBar;
import com.alrorio.tutorg.widget.ptr.PullToRefreshListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class SessionActivity extends BaseActivity {

	private NavigationBar navigationBar;
	private PullToRefreshListView listView;

	ArrayList<MConversation> conversations;
	SessionAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pull_list);

		navigationBar = (NavigationBar) findViewById(R.id.nav);
		navigationBar.setTitle(R.string.title_exchange);
		navigationBar.setOnNavigationListener(new SessionNavigationListener(
				this));

		listView = (PullToRefreshListView) findViewById(R.id.list);

		listView.getRefreshableView()
				.setDivider(new android.graphics.drawable.ColorDrawable(Color
						.rgb(218, 218, 218)));
		// Half a base dp, rounded to whole pixels: a baseDp of 3 gives round(1.5) = 2.
		listView.getRefreshableView().setDividerHeight((int) Math
				.round(0.5 * ScreenInfo.getInstance().baseDp));

		// A copy, so the adapter's list is separate from the one ImManager holds; if ImManager
		// returns null, the list stays empty.
		conversations = new ArrayList<MConversation>();
		if (ImManager.getInstance().getConversations() != null) {
			conversations.addAll(ImManager.getInstance().getConversations());
		}
		adapter = new SessionAdapter(this, conversations);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new SessionItemClickListener(this));

		ImManager.getInstance().addConversationListener(conversationListener);
	}
	
	/**
	 * Created by the field initializer before onCreate runs, so the same instance is added in
	 * onCreate and removed in onDestroy.
	 */
	private ImManager.ConversationsListener conversationListener = new SessionConversationCallback(this);

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ImManager.getInstance().removeConversationListener(conversationListener);
	}

	@Override
	public void finish() {
		super.finish();
		// Runs after every finish, so the closing transition is applied however the screen is left
		// through finish.
		ActivityTransition.applyTransition(new WeakReference<Activity>(this), 1);
	}

	/**
	 * Opens the screen only if the caller activity still exists.
	 */
	public static void start(WeakReference<Activity> activityContext) {
		Activity activity = activityContext.get();
		if (activity != null) {
			Intent intent = new Intent(activity, SessionActivity.class);
			activity.startActivity(intent);
			ActivityTransition.applyTransition(activityContext, 2);
		}
	}
}
