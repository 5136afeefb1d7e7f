/*
 * Error path of the update check. It closes the loading dialog that AboutActivity opened before
 * queuing the request, then passes the Volley error to ActivityTransition.handleVolleyError.
 */
package com.alrorio.tutorg.setting;

import com.android.volley.VolleyError;
import com.android.volley.Response;
import com.alrorio.tutorg.util.ActivityTransition;

final class UpdateErrorListener implements Response.ErrorListener
{
	final AboutActivity activity;

	UpdateErrorListener(AboutActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onErrorResponse(VolleyError error)
	{		
		activity.loadingDialog.dismiss();
		ActivityTransition.handleVolleyError(activity, error);
	}
}
