/*
 * Untitled dialog whose view is built in code: a spinner above a white 加载中... label on a
 * translucent black panel padded by 16 × baseDp, with show creating and displaying one in a single
 * call.
 */
package com.alrorio.tutorg.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alrorio.tutorg.util.ScreenInfo;

/**
 * 加载指示器
 */
public class LoadingDialog extends Dialog
{
	public LoadingDialog(Context context)
	{
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setGravity(Gravity.CENTER);
		int padding = (int) (16 * ScreenInfo.getInstance().baseDp);
		content.setPadding(padding, padding, padding, padding);
		// 0xcc000000 is black with alpha 0xcc, i.e. 204 of 255, about 80 percent opaque.
		content.setBackgroundColor(0xcc000000);
		content.addView(new ProgressBar(context));
		TextView label = new TextView(context);
		label.setText("加载中...");
		label.setTextColor(Color.WHITE);
		content.addView(label);
		setContentView(content);
		// The transparent window background leaves only the dark panel visible; outside touches do
		// not cancel it, but the back key still can.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setCanceledOnTouchOutside(false);
	}

	public static LoadingDialog show(Context context)
	{
		LoadingDialog dialog = new LoadingDialog(context);
		dialog.show();
		return dialog;
	}
}
