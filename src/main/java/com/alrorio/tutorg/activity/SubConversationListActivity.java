/*
 * Hosts the sub-conversation list layout and adds no behaviour beyond setting that content view.
 */
package com.alrorio.tutorg.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.alrorio.tutorg.R;

public class SubConversationListActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.subconversationlist);
	}
}
