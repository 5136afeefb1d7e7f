/*
 * Success path of the update check. It first dismisses the loading dialog. Only for a reply with
 * code 0 and non-null data does it ask AppInfoUtils.checkVersion to compare that data with the
 * installed app, and it picks a reaction from the result.
 */
package com.alrorio.tutorg.setting;

import android.app.Activity;
import android.widget.Toast;

import com.android.volley.Response;
import com.alrorio.tutorg.util.ActivityTransition;
import com.alrorio.tutorg.util.AppInfoUtils;
import com.alrorio.tutorg.util.PrefsHelper;
import com.alrorio.tutorg.entity.VersionEntity;
import com.alrorio.tutorg.entity.VersionWrapper;

import java.lang.ref.WeakReference;

final class VersionResponseListener implements Response.Listener<VersionWrapper> 
{
	final AboutActivity activity;
	
	VersionResponseListener(AboutActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onResponse(VersionWrapper response)
	{
		activity.loadingDialog.dismiss();
		
		// A non-zero code or missing data ends here with nothing shown beyond the closed dialog.
		if(response.getCode() == 0 && response.getData() != null)
		{
			VersionEntity data = response.getData();
			int result = AppInfoUtils.checkVersion(activity.getApplicationContext(), data);
			// Result 1 shows the update dialog with flag true, unless PrefsHelper marks that
			// version code as ignored. Result 2 always shows it, with flag false. Any other result
			// toasts that the app is current.
			if(result == 1)
			{
				if(!PrefsHelper.isIgnored(data.getAndroid_latest_code()))
					ActivityTransition.showUpdateDialog(new WeakReference<Activity>(activity), data.getAndroid_update_intro(),
							data.getAndroid_download_url(), true, data.getAndroid_latest_code());
			}
			else if(result == 2)
				ActivityTransition.showUpdateDialog(new WeakReference<Activity>(activity), data.getAndroid_update_intro(),
						data.getAndroid_download_url(), false, data.getAndroid_latest_code());
			else
				Toast.makeText(activity.getApplicationContext(), "当前已是最新版!", Toast.LENGTH_SHORT).show();
		}
	}
}
