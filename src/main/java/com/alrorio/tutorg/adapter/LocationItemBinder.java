/*
 * Binds a LocalLocation to a row described by three view ids. The title and label are passed to
 * setTextAt, and the checked flag decides what is passed to setIndicatorGone.
 */
package com.alrorio.tutorg.adapter;

import android.content.Context;

import com.alrorio.tutorg.R;
import com.alrorio.tutorg.entity.LocalLocation;
import com.alrorio.tutorg.widget.ItemListAdapter;

public final class LocationItemBinder extends ItemListAdapter {
    @Override
    protected int[] createViewIds() {
        return new int[]{R.id.location_title, R.id.location_desc, R.id.location_select};
    }

    @Override
    protected void bindItem(Object item) {
        LocalLocation loc = ((LocalLocation) item);

        setTextAt(0, loc.getTitle());
        setTextAt(1, loc.getLabel());

        // setIndicatorGone gets false for a checked location and true otherwise.
        if (loc.isChecked()) {
            setIndicatorGone(false);
        } else {
            setIndicatorGone(true);
        }
    }

    public LocationItemBinder(Context context) {
        super(context);
    }
}
