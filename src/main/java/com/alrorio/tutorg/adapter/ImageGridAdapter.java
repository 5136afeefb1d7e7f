/*
 * Fills a grid with square image cells for a list of PhotoItem entries, one of which may be an
 * "add" placeholder. Cells are plain ImageViews sized from the gv_add_column_width dimension. An
 * item whose thumb path is "add" shows an add-photo drawable and is tagged "add"; every other item
 * loads its URI through ImageLoader. The two-argument constructor leaves showAddButton false.
 */
package com.alrorio.tutorg.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.alrorio.tutorg.R;
import com.alrorio.tutorg.select.PhotoItem;

import java.util.ArrayList;

public final class ImageGridAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<PhotoItem> items;
    private int columnWidth;
    private DisplayImageOptions displayOptions;
    /**
     * Picks the add cell's drawable: add_photo2 when true, add_photo otherwise.
     */
    private boolean showAddButton;

    public ImageGridAdapter(Context context, ArrayList<PhotoItem> items, boolean showAddButton) {
        this.context = context;
        this.items = items;
        this.showAddButton = showAddButton;
        // getDimension returns pixels as a float, and the cast truncates it, so 88.5 becomes 88.
        columnWidth = (int) context.getResources().getDimension(R.dimen.gv_add_column_width);

        displayOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.white)
                .showImageOnFail(R.drawable.white)
                .showImageOnLoading(R.drawable.white)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
    }

    public ImageGridAdapter(Context context, ArrayList<PhotoItem> items) {
        this(context, items, false);
    }

    @Override
    public int getCount() {
        return (items == null) ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    private PhotoItem getItemAt(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView iconView;

        if (convertView == null) {
            iconView = new ImageView(context);
            // Width and height are both columnWidth, so every cell is square.
            iconView.setLayoutParams(new AbsListView.LayoutParams(columnWidth, columnWidth));
            iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            iconView = (ImageView) convertView;
        }

        final PhotoItem item = getItemAt(position);

        // "add" in thumbPath is a marker value, not a file path. A null thumb path takes the
        // normal branch.
        if (item.getThumbPath() != null && item.getThumbPath().equals("add")) {
            // The "add" tag lets code holding the view tell the add cell from photo cells.
            iconView.setTag("add");
            iconView.setContentDescription("添加图片");
            if (showAddButton) {
                ImageLoader.getInstance().displayImage("drawable://" + R.drawable.add_photo2, iconView, displayOptions);
            } else {
                ImageLoader.getInstance().displayImage("drawable://" + R.drawable.add_photo, iconView, displayOptions);
            }
        } else {
            // Tag and description are cleared because a recycled view may have been the add cell
            // before.
            iconView.setTag(null);
            iconView.setContentDescription(null);
            ImageLoader.getInstance().displayImage(item.getUri(), iconView, displayOptions);
        }

        return iconView;
    }
}
