/*
 * Keeps a copy of the item names and, on each show, builds a fresh list in a focusable popup
 * dropped below the anchor; picking an item dismisses the popup and passes the same click on to
 * the listener set by setOnItemSelectListener.
 */
package com.alrorio.tutorg.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动类型选择：在点击的控件下方弹出类型列表
 */
public class TypePicker implements AdapterView.OnItemClickListener
{
	private final Context context;
	private final List<String> items = new ArrayList<String>();
	private AdapterView.OnItemClickListener listener;
	private PopupWindow popup;

	public TypePicker(Context context)
	{
		this.context = context;
	}

	public final void setItems(List<String> names)
	{
		// The names are copied, so later edits to the caller's list do not reach the picker.
		items.clear();
		items.addAll(names);
	}

	public final void setOnItemSelectListener(AdapterView.OnItemClickListener listener)
	{
		this.listener = listener;
	}

	public final void show(View anchor)
	{
		ListView list = new ListView(context);
		list.setBackgroundColor(Color.WHITE);
		list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items));
		list.setOnItemClickListener(this);
		// An anchor that is not laid out yet has width 0, so the popup then sizes to its content
		// instead.
		int width = anchor.getWidth() > 0 ? anchor.getWidth() : ViewGroup.LayoutParams.WRAP_CONTENT;
		popup = new PopupWindow(list, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		popup.setOutsideTouchable(true);
		popup.showAsDropDown(anchor);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		popup.dismiss();
		if(listener != null)
			listener.onItemClick(parent, view, position, id);
	}
}
