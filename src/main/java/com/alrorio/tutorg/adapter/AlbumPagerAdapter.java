/*
 * Shows PhotoItem images as zoomable PhotoView pages in a ViewPager. Each page is inflated from
 * album_item and filled by ImageLoader from the item's URI. Each page also gets an
 * AlbumTapListener, so a tap calls the listener's toggleVisibility. The page view is its own key
 * object, matched in isViewFromObject and removed in destroyItem.
 */
package com.alrorio.tutorg.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.alrorio.tutorg.R;
import com.alrorio.tutorg.select.PhotoItem;
import com.alrorio.tutorg.widget.VisibilityToggleListener;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

public final class AlbumPagerAdapter extends PagerAdapter {
    private Context context;
    private ArrayList<PhotoItem> items;
    private DisplayImageOptions displayOptions;

    /**
     * Package-private so AlbumTapListener can reach it when a page is tapped.
     */
    VisibilityToggleListener listener;

    public AlbumPagerAdapter(Context context, ArrayList<PhotoItem> items, VisibilityToggleListener listener) {
        // No caching flags or loading placeholder are set. EXIF orientation is applied, so rotated
        // photos show upright.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.white)
                .showImageOnFail(R.drawable.white)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY)
                .considerExifParams(true)
                .build();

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

        // Inflated without attaching to the container, because addView below adds it at index 0.
        View v = LayoutInflater.from(context).inflate(R.layout.album_item, container, false);
        PhotoView imageView = (PhotoView) v.findViewById(R.id.photoview);

        ImageLoader.getInstance().displayImage(item.getUri(), imageView, displayOptions);

        container.addView(v, 0);
        imageView.setOnViewTapListener(new AlbumTapListener(this));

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
        // POSITION_NONE makes the ViewPager drop and rebuild that page after notifyDataSetChanged.
        // Otherwise the page moves to the object's index in items.
        int index = items.indexOf(object);

        if (index == -1) {
            return POSITION_NONE;
        } else {
            return index;
        }
    }
}
