package com.alrorio.tutorg.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.a.a.b.c_2;
import com.a.a.b.d_2;
import com.alrorio.tutorg.R;
import com.alrorio.tutorg.select.PhotoItem;
import com.alrorio.tutorg.widget.MyViewPager;
import com.alrorio.tutorg.widget.VisibilityToggleListener;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

public final class AlbumPagerAdapter extends PagerAdapter {
    private Context context;
    private ArrayList<PhotoItem> items;
    private c_2 displayOptions;

    VisibilityToggleListener listener;

    public AlbumPagerAdapter(Context context, ArrayList<PhotoItem> items, VisibilityToggleListener listener) {
        displayOptions = new c_2.a_2()
                .b(R.drawable.white)
                .c(R.drawable.white)
                .a(Bitmap.Config.RGB_565)
                .d(com.a.a.b.a.d.e)
                .c()
                .d();

        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return (items == null) ? 0 : items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PhotoItem item = items.get(position);

        View v = LayoutInflater.from(context).inflate(R.layout.album_item, container, false);
        PhotoView imageView = (PhotoView) v.findViewById(R.id.photoview);

        d_2.a().a(item.getUri(), imageView, displayOptions);

        ((MyViewPager) container).addView(v, 0);
        imageView.a(new AlbumTapListener(this));

        return v;
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    @Override
    public void destroyItem(ViewGroup view, int position, Object object) {
        view.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        int index = items.indexOf(object);

        if (index == -1) {
            return POSITION_NONE;
        } else {
            return index;
        }
    }
}
