/*
 * Base adapter that caches each row's child views as an array stored in the row view's tag. A
 * single shared ViewHolder points at whichever row was bound last. initHolder runs once per newly
 * inflated row. bindHolder must run before setTextAt or setIndicatorGone, because both read
 * holder.views.
 */
package com.alrorio.tutorg.widget;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alrorio.tutorg.util.ActivityTransition;

public abstract class BaseViewHolderAdapter extends BaseAdapter
{
    protected final ViewHolder holder;

    protected BaseViewHolderAdapter()
    {
        holder = new ViewHolder();
    }

    protected final View initHolder(View item, int[] viewIds)
    {
    	ViewHolder holder = this.holder;
    	View[] views = new View[viewIds.length];
    	for (int i = 0; i < viewIds.length; ++i)
    		views[i] = item.findViewById(viewIds[i]);
    	
    	item.setTag(views);
        holder.itemView = item;
        holder.views = views;

        return item;
    }

    protected final void bindHolder(View item)
    {
        ViewHolder holder = this.holder;
        holder.itemView = item;
        holder.views = ViewHolder.getViews(item);
    }

    protected final TextView setTextAt(int index, CharSequence text)
    {
        TextView textView = (TextView)holder.views[index];
        // A null text clears the view, so a recycled row does not keep the previous item's text.
        if (text != null)
            textView.setText(text);
        else
            textView.setText("");
        

        return textView;
    }

    protected final View setIndicatorGone(boolean gone)
    {
        // The indicator must be the third id in the array given to initHolder.
        return ActivityTransition.applyVisibility(holder.views[2], gone);
    }
}
