/*
 * Lazily created singleton holding the portrait screen size and a base dp value. All three stay
 * zero until refreshMetrics reads them from the app context's resources.
 */
package com.alrorio.tutorg.util;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

import com.alrorio.tutorg.R;
import com.alrorio.tutorg.base.AppState;

public final class ScreenInfo
{
	private static ScreenInfo instance;
	public float baseDp;
	public int screenHeight;
	public int screenWidth;

	public static ScreenInfo getInstance()
	{
		if (instance == null)
			instance = new ScreenInfo();

		return instance;
	}

	public final synchronized void refreshMetrics()
	{
		Context context = AppState.getInstance().getContext();
		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			screenWidth = dm.widthPixels;
			screenHeight = dm.heightPixels;
		}
		else {
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			// In landscape the dimensions are swapped so the fields always describe portrait: a
			// 1920x1080 landscape display stores width 1080 and height 1920.
			screenWidth = dm.heightPixels;
			screenHeight = dm.widthPixels;
		}

		// getDimension returns pixels, so baseDp is the base_dp resource already scaled for screen
		// density.
		baseDp = context.getResources().getDimension(R.dimen.base_dp);
	}
	
	private ScreenInfo() {
	  
	}
}
