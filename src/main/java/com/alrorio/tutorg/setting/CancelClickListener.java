/*
 * Negative-button handler for the logout confirmation in AboutActivity. Clicking it just dismisses
 * the dialog, so the user stays logged in.
 */
package com.alrorio.tutorg.setting;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener
{
	final AboutActivity activity;
	
	CancelClickListener(AboutActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}
}
