/*
 * Forwards clicks on the bar's left view as onNavigate(1) and on its right view as onNavigate(3);
 * other views, and a bar without a listener, are ignored.
 */
package com.alrorio.tutorg.widget;

import android.view.View;

/**
 * 导航栏按钮点击：左侧 1，右侧 3
 */
final class NavigationBarClickListener implements View.OnClickListener
{
	final NavigationBar bar;

	NavigationBarClickListener(NavigationBar bar)
	{
		this.bar = bar;
	}

	@Override
	public final void onClick(View v)
	{
		if(bar.listener == null)
			return;
		if(v == bar.leftView)
			bar.listener.onNavigate(1);
		else if(v == bar.rightView)
			bar.listener.onNavigate(3);
	}
}
