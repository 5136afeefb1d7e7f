/*
 * Static UI helpers shared by activities: screen transitions, null-safe text and visibility
 * setters, server and Volley error toasts, a bottom menu built in code, the system crop intent,
 * the update dialog, pager indicator dots, and a few sizing and launch helpers. Methods taking a
 * WeakReference do nothing, or report the error as handled, once the activity is gone. Pixel sizes
 * are scaled by ScreenInfo's baseDp.
 */
package com.alrorio.tutorg.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alrorio.tutorg.R;
import com.alrorio.tutorg.activity.MainActivity;
import com.alrorio.tutorg.base.AppState;
import com.alrorio.tutorg.entity.LabelItem;
import com.android.volley.NetworkError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 界面通用操作：切换动画、错误处理、选项菜单、裁剪、更新提示等
 */
public final class ActivityTransition
{
	/** 服务器返回：登录凭证已失效 */
	public static final int CODE_TOKEN_EXPIRED = 401;

	/**
	 * 切换动画 1:返回 2:进入 3:淡入淡出
	 */
	public static void applyTransition(WeakReference<Activity> reference, int type)
	{
		Activity activity = reference.get();
		if(activity == null)
			return;
		// Types outside 1 to 3 fall through without an override, so the default animation is used.
		switch(type)
		{
		case 1:
			activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		case 2:
			activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case 3:
			activity.overridePendingTransition(R.anim.fade_m_in, R.anim.fade_m_out);
			break;
		}
	}

	public static void setText(String text, TextView view)
	{
		// A null text is shown as an empty string, and a null view is ignored.
		if(view != null)
			view.setText(text != null ? text : "");
	}

	// gone 为 true 时隐藏：LocationItemBinder 对选中项传 false，选中标记才显示
	public static View applyVisibility(View view, boolean gone)
	{
		view.setVisibility(gone ? View.GONE : View.VISIBLE);
		return view;
	}

	/**
	 * 处理服务器返回码，返回 true 表示出错且已提示
	 */
	public static boolean handleErrorCode(WeakReference<Activity> reference, int code, String msg)
	{
		// Code 0 means success and returns false. Any other code returns true, even when the
		// activity is gone and no toast can be shown.
		if(code == 0)
			return false;
		Activity activity = reference.get();
		if(activity == null)
			return true;
		// A 401 logs out, deleting the saved credential, and goes to MainActivity's logout entry.
		// Other codes show the server message, or a generic error when it is null.
		if(code == CODE_TOKEN_EXPIRED)
		{
			Toast.makeText(activity.getApplicationContext(), R.string.login_timeout, Toast.LENGTH_SHORT).show();
			AppState.getInstance().logout();
			MainActivity.startLogout(reference);
		}
		else
			Toast.makeText(activity.getApplicationContext(), msg != null ? msg : activity.getString(R.string.tips_server_error),
					Toast.LENGTH_SHORT).show();
		return true;
	}

	public static void handleVolleyError(Context context, VolleyError error)
	{
		// Connectivity failures and timeouts get the network message; every other Volley error,
		// such as a 500 response, gets the server message.
		int resId = (error instanceof NetworkError || error instanceof TimeoutError) ? R.string.tips_network_error
				: R.string.tips_server_error;
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 底部选项菜单，点击后以选项 id 的 View 回调
	 */
	public static Dialog showMenu(Activity activity, List<LabelItem> items, final View.OnClickListener listener)
	{
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout content = new LinearLayout(activity);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setBackgroundColor(Color.WHITE);
		View.OnClickListener click = new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
				// Rows without an id, such as the cancel row, only close the dialog.
				if(v.getId() != View.NO_ID)
					listener.onClick(v);
			}
		};
		// With a baseDp of 2.0, the padding is 28 px on each side.
		int padding = (int) (14 * ScreenInfo.getInstance().baseDp);
		// The loop runs one step past the items on purpose, because the extra last row is the
		// cancel entry. With two items, rows 0 and 1 get their ids and row 2 reads cancel.
		for(int i = 0; i <= items.size(); i++)
		{
			TextView row = new TextView(activity);
			row.setGravity(Gravity.CENTER);
			row.setPadding(padding, padding, padding, padding);
			row.setTextSize(17);
			if(i < items.size())
			{
				row.setId(items.get(i).getId());
				row.setText(items.get(i).getLabel());
			}
			else
				row.setText("取消");
			row.setOnClickListener(click);
			content.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		dialog.setContentView(content);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		// A transparent window background and full-width layout let the white column span the
		// bottom of the screen.
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		return dialog;
	}

	/**
	 * 裁剪图片，结果以请求码 13 返回
	 */
	public static void startCrop(Activity activity, Uri from, Uri to, int width, int height)
	{
		// A bare path has no scheme, so it is turned into a file URI for the crop app.
		if(from.getScheme() == null)
			from = Uri.fromFile(new File(from.getPath()));
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(from, "image/*");
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", width);
		intent.putExtra("outputY", height);
		intent.putExtra("scale", true);
		// The crop is square, scaled to the requested size, and written to the output URI instead
		// of being returned in the result intent.
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, to);
		intent.putExtra("outputFormat", "JPEG");
		intent.putExtra("noFaceDetection", true);
		// The caller's onActivityResult must match request code 13.
		activity.startActivityForResult(intent, 13);
	}

	/**
	 * 更新提示：ignorable 为 true 时可忽略此版本，否则只能更新或退出
	 */
	public static void showUpdateDialog(WeakReference<Activity> reference, String intro, String url, boolean ignorable,
			final int versionCode)
	{
		Activity activity = reference.get();
		if(activity == null || activity.isFinishing())
			return;
		AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle("发现新版本").setMessage(intro)
				.setPositiveButton("立即更新", new RetryDialogListener(activity, url, versionCode));
		if(ignorable)
			builder.setNegativeButton("忽略此版本", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					// Records this version code as ignored in preferences.
					PrefsHelper.setIgnored(versionCode, true);
					dialog.dismiss();
				}
			});
		else
			builder.setNegativeButton("退出", new ExitAppListener(activity)).setCancelable(false);
		builder.show();
	}

	public static void initIndicators(LinearLayout group, int count)
	{
		group.removeAllViews();
		int margin = (int) (4 * ScreenInfo.getInstance().baseDp);
		for(int i = 0; i < count; i++)
		{
			ImageView dot = new ImageView(group.getContext());
			// Only the first dot starts highlighted; moving the highlight later is up to the
			// caller.
			dot.setBackgroundResource(i == 0 ? R.drawable.dot_pressed : R.drawable.dot_normal);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			params.setMargins(margin, 0, margin, 0);
			group.addView(dot, params);
		}
	}

	public static void showAlert(Activity activity, String title, String message)
	{
		new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setPositiveButton("确定", null).show();
	}

	public static void openUrl(Context context, String url)
	{
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
		if(!(context instanceof Activity))
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static int getStatusBarHeight(Context context)
	{
		int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		// An identifier of 0 means the system dimension was not found, so a 25 dp estimate is
		// used.
		if(id > 0)
			return context.getResources().getDimensionPixelSize(id);
		return (int) (25 * ScreenInfo.getInstance().baseDp);
	}

	/**
	 * 表情图片大小
	 */
	public static int getIconSize(Context context)
	{
		// A fixed 20 dp in pixels, for example 40 with a baseDp of 2.0.
		return (int) (20 * ScreenInfo.getInstance().baseDp);
	}
}
