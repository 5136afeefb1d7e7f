/*
 * Binds HuodEntity items to list rows that show a thumbnail, a title and a creation date. Rows
 * come from huod_item and are recycled through a ViewHolder kept as the row tag. Text goes through
 * ActivityTransition.setText and the thumbnail through ImageLoader. Each bind also records the
 * row's current position under the R.id.pos tag key.
 */
package com.alrorio.tutorg.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.alrorio.tutorg.R;
import com.alrorio.tutorg.entity.HuodEntity;
import com.alrorio.tutorg.util.ActivityTransition;
import com.alrorio.tutorg.util.ScreenInfo;

import java.util.List;

public final class HuodListAdapter extends BaseAdapter {
    private Context context;
    private List<HuodEntity> huods;
    private DisplayImageOptions displayOptions;

    public HuodListAdapter(Context context, List<HuodEntity> huods) {
        this.context = context;
        this.huods = huods;

        // ScreenInfo.baseDp times 60, truncated to int, used as the corner radius in pixels. A
        // baseDp of 1.5 gives 90.
        int imageWidth = (int) (ScreenInfo.getInstance().baseDp * 60.0F);

        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(R.drawable.user_nomal)
                .showImageOnFail(R.drawable.user_nomal)
                .showImageForEmptyUri(R.drawable.user_nomal)
                .imageScaleType(ImageScaleType.EXACTLY)
                .cacheOnDisk(true)
                .cacheInMemory(true);

        // When the product truncates to 0, no rounding displayer is set and thumbnails keep square
        // corners.
        if (imageWidth != 0) {
            builder.displayer(new RoundedBitmapDisplayer(imageWidth));
        }

        displayOptions = builder.build();
    }

    @Override
    public int getCount() {
        // A null list reports zero rows.
        return (huods != null) ? huods.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getHuodAt(position);
    }

    private HuodEntity getHuodAt(int position) {
        return huods.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Inflation and view lookups happen only for new rows. A recycled row reuses the holder
        // stored as its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.huod_item, parent, false);

            holder = new ViewHolder();
            holder.avatar = (ImageView) convertView.findViewById(R.id.item_avatar);
            holder.title = (TextView) convertView.findViewById(R.id.item_title);
            holder.date = (TextView) convertView.findViewById(R.id.item_date);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        HuodEntity huod = getHuodAt(position);

        ActivityTransition.setText(huod.getTitle(), holder.title);
        ActivityTransition.setText(huod.getCreated_at(), holder.date);
        ImageLoader.getInstance().displayImage(huod.getThumb(), holder.avatar, displayOptions);

        // The keyed tag stores the position without replacing the ViewHolder set by
        // setTag(holder). It is rewritten on every bind, so it follows the row's current item when
        // views are recycled.
        convertView.setTag(R.id.pos, position);

        return convertView;
    }

    static final class ViewHolder {
        ImageView avatar;
        TextView title;
        TextView date;
    }

}
