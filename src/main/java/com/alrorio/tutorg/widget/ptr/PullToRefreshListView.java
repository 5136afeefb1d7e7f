/*
 * PullToRefreshBase around a plain ListView that forwards adapter and item-click setup and judges
 * pull readiness from the list's first and last visible children.
 */
package com.alrorio.tutorg.widget.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 可下拉刷新、上拉加载的列表
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView>
{
	public PullToRefreshListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context)
	{
		return new ListView(context);
	}

	public final void setAdapter(ListAdapter adapter)
	{
		refreshableView.setAdapter(adapter);
	}

	public final void setOnItemClickListener(AdapterView.OnItemClickListener listener)
	{
		refreshableView.setOnItemClickListener(listener);
	}

	@Override
	protected boolean isReadyForPullStart()
	{
		ListView list = refreshableView;
		// An empty list is always ready, so an empty screen can still be pulled.
		if(list.getCount() == 0)
			return true;
		View first = list.getChildAt(0);
		// At the top when item 0 is the first visible one and its top edge is not above the top
		// padding, i.e. the list is not scrolled even partly.
		return list.getFirstVisiblePosition() == 0 && first != null && first.getTop() >= list.getPaddingTop();
	}

	@Override
	protected boolean isReadyForPullEnd()
	{
		ListView list = refreshableView;
		int count = list.getCount();
		if(count == 0)
			return true;
		View last = list.getChildAt(list.getChildCount() - 1);
		// At the bottom when the last item is visible and its bottom edge fits within the height
		// minus the bottom padding.
		return list.getLastVisiblePosition() == count - 1 && last != null
				&& last.getBottom() <= list.getHeight() - list.getPaddingBottom();
	}
}
