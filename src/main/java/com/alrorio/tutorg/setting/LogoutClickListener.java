/*
 * Positive-button handler for the logout confirmation in AboutActivity. It dismisses the dialog,
 * clears login state through AppState.logout, and then passes the activity to
 * MainActivity.startLogout.
 */
package com.alrorio.tutorg.setting;

import android.content.DialogInterface;

import com.alrorio.tutorg.activity.MainActivity;
import com.alrorio.tutorg.base.AppState;

import java.lang.ref.WeakReference;

final class LogoutClickListener implements DialogInterface.OnClickListener
{
	final AboutActivity activity;
	
	LogoutClickListener(AboutActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		
		//清除登陆信息
		AppState.getInstance().logout();
		MainActivity.startLogout(new WeakReference<>(activity));
	}
}
