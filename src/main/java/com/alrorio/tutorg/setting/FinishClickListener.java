/*
 * Click handler set on the navigation bar's left view in AboutActivity; it closes that activity
 * through its finish override.
 */
package com.alrorio.tutorg.setting;

import android.view.View;

final class FinishClickListener implements View.OnClickListener
{
	final AboutActivity activity;
	
	FinishClickListener(AboutActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		activity.finish();
	}
}
