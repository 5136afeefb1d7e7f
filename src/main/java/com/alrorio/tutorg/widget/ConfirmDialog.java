/*
 * Builder collects a message, two button labels (default 确定 and 取消) and their listeners, and
 * create applies them to a new dialog without showing it.
 */
package com.alrorio.tutorg.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 确认对话框
 */
public class ConfirmDialog extends AlertDialog
{
	protected ConfirmDialog(Context context)
	{
		super(context);
	}

	public static class Builder
	{
		private final Context context;
		private String message;
		private String positiveText = "确定", negativeText = "取消";
		private DialogInterface.OnClickListener positiveListener, negativeListener;

		public Builder(Context context)
		{
			this.context = context;
		}

		public Builder setMessage(String message)
		{
			this.message = message;
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener)
		{
			// The labelled overloads set the text and then delegate, so a later listener-only call
			// keeps the text set earlier.
			positiveText = text;
			return setPositiveButton(listener);
		}

		public Builder setPositiveButton(DialogInterface.OnClickListener listener)
		{
			positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener)
		{
			negativeText = text;
			return setNegativeButton(listener);
		}

		public Builder setNegativeButton(DialogInterface.OnClickListener listener)
		{
			negativeListener = listener;
			return this;
		}

		public ConfirmDialog create()
		{
			ConfirmDialog dialog = new ConfirmDialog(context);
			dialog.setMessage(message);
			// A null listener is passed on as is; the button is still shown, and AlertDialog just
			// dismisses the dialog when it is pressed.
			dialog.setButton(BUTTON_POSITIVE, positiveText, positiveListener);
			dialog.setButton(BUTTON_NEGATIVE, negativeText, negativeListener);
			return dialog;
		}
	}
}
