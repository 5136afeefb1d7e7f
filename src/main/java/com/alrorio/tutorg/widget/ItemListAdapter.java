/*
 * List adapter over an array taken from a collection; every row inflates one fixed layout.
 * Subclasses supply the row's view ids through createViewIds and fill the row in bindItem. getView
 * reuses recycled rows and points the shared holder at the current row before calling bindItem.
 * That order lets bindItem use setTextAt and the other holder helpers on the right row.
 */
package com.alrorio.tutorg.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alrorio.tutorg.R;

import java.util.Collection;

public abstract class ItemListAdapter<V> extends BaseViewHolderAdapter
{
    private static final Object[] EMPTY_ITEMS = new Object[0];

    private final LayoutInflater inflater;

    private final int itemLayoutRes;

    private Object[] items;

    private final int[] viewIds;

    public ItemListAdapter(Context context)
    {
        this(LayoutInflater.from(context));
    }

    private ItemListAdapter(LayoutInflater inflater)
    {
        this.inflater = inflater;

        itemLayoutRes = R.layout.item_location;
        items = EMPTY_ITEMS;
        // Called from the constructor, before subclass field initialisers run, so createViewIds
        // must not depend on subclass fields.
        viewIds = createViewIds();
    }

    public final void setItems(Collection<?> items)
    {
        // Null or empty collections map to the shared empty array; otherwise the collection's
        // toArray result becomes the backing array.
        if (items != null && !items.isEmpty())
            setItems(items.toArray());
        else
            setItems(EMPTY_ITEMS);
    }

    private void setItems(Object[] items)
    {
        if (items != null)
            this.items = items;
        else
            this.items = EMPTY_ITEMS;

        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        return items.length;
    }

    @Override
    public V getItem(int position)
    {
        return (V) items[position];
    }

    @Override
    public long getItemId(int position)
    {
        // Ids come from the item's hashCode, so equal items report the same id.
        return items[position].hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        if (convertView == null)
            convertView = initHolder(inflater.inflate(itemLayoutRes, null), viewIds);

        V item = getItem(position);

        bindHolder(convertView);
        
        bindItem(item);

        return convertView;
    }

    protected abstract int[] createViewIds();

    protected abstract void bindItem(V item);
}
