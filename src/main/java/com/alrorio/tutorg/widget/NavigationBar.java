/*
 * Custom title bar that inflates one of two layouts into itself. It exposes the left, title and
 * right text views and a content view as public fields for callers to set up. The type and rightBg
 * attributes are read before inflation, because initView uses them to pick the layout and the
 * right view's background. Both side views start with one shared NavigationBarClickListener, which
 * callers such as AboutActivity may replace.
 */
package com.alrorio.tutorg.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrorio.tutorg.R;

public class NavigationBar extends RelativeLayout
{
	public static interface OnNavigationListener 
	{		
		public void onNavigate(int position);
	}
	
	/**
	 * Set through setOnNavigationListener; stays null until then.
	 */
	OnNavigationListener listener = null;
	View.OnClickListener clickListener = new NavigationBarClickListener(this);
	
	/**
	 * From the type attribute: 1 selects navbar2 and any other value selects navbar. It stays 0
	 * with the one-argument constructor, which reads no attributes.
	 */
	private int style;
	private Drawable background;

	public View contentView;
	public TextView leftView, rightView, titleView;
	
	public NavigationBar(Context context)
	{
		super(context);
		initView();
	}
	
	public NavigationBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		readAttributes(context, attrs);
		initView();
	}
	
	public NavigationBar(Context context, AttributeSet attrs, int style)
	{
        super(context, attrs, style);
        readAttributes(context, attrs);
        initView();
	}
	
	private void initView()
	{
		if(this.style == 1)
			LayoutInflater.from(getContext()).inflate(R.layout.navbar2, this, true);
		else
			LayoutInflater.from(getContext()).inflate(R.layout.navbar, this, true);
			
		contentView = findViewById(R.id.nav_content);
		leftView = (TextView) findViewById(R.id.nav_left);
		titleView = (TextView) findViewById(R.id.nav_title);
		rightView = (TextView) findViewById(R.id.nav_right);
		// Applied only when rightBg was given in XML; otherwise the layout's own background stays.
		if(background != null)
			rightView.setBackgroundDrawable(background);
		
		leftView.setOnClickListener(clickListener);
		rightView.setOnClickListener(clickListener);
	}
	
	public final void setOnNavigationListener(OnNavigationListener listener)
	{
		this.listener = listener;
	}
	
	/**
	 * 	显示右侧按钮
	 */
	public final void showRightButton()
	{
		rightView.setVisibility(View.VISIBLE);
	}
	
	public final void setTitle(String text)
	{
		// Titles longer than 13 characters switch to BasicTextSize, read in pixels; that size then
		// stays for later titles too.
		if(text != null && text.length() > 13)
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getApplicationContext().getResources().getDimension(R.dimen.BasicTextSize));
		titleView.setText(text);
	}
	
	public final void setTitle(int resid)
	{
		titleView.setText(resid);
	}
	
	public final void setRightText(int resid)
	{
		rightView.setText(resid);
	}
	
	public final void setRightText(String text)
	{
		rightView.setText(text);
	}
	
	private void readAttributes(Context context, AttributeSet attrs)
	{
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.navigationBarStyleable);
		style = array.getInt(R.styleable.NavigationBar_type, 0);
		background = array.getDrawable(R.styleable.NavigationBar_rightBg);
		array.recycle();
	}
}
