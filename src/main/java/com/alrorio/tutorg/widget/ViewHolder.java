/*
 * Holds a row view and its cached child views; getViews reads back the array that
 * BaseViewHolderAdapter.initHolder stored as the row's tag.
 */
package com.alrorio.tutorg.widget;

import android.view.View;

import java.text.NumberFormat;

public final class ViewHolder
{
	public static final NumberFormat integerFormat = NumberFormat.getIntegerInstance();
	
	public View itemView;
	public View[] views;
	
	public static View[] getViews(View item) 
	{
        return (View[]) item.getTag();
    }	
}
