package com.alrorio.tutorg.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.a.a.b.c_2;
import com.a.a.b.d_2;
import com.alrorio.tutorg.R;
import com.alrorio.tutorg.entity.HuodEntity;
import com.alrorio.tutorg.util.ActivityTransition;
import com.alrorio.tutorg.util.ScreenInfo;

import java.util.List;

public final class HuodListAdapter extends BaseAdapter {
    private Context context;
    private List<HuodEntity> huods;
    private c_2 displayOptions;

    public HuodListAdapter(Context context, List<HuodEntity> huods) {
        this.context = context;
        this.huods = huods;

        int imageWidth = (int) (ScreenInfo.getInstance().baseDp * 60.0F);

        c_2.a_2 builder = new c_2.a_2()
                .a(Bitmap.Config.RGB_565)
                .a(R.drawable.user_nomal)
                .c(R.drawable.user_nomal)
                .b(R.drawable.user_nomal)
                .d(com.a.a.b.a.d.e)
                .b()
                .a();

        if (imageWidth != 0) {
            builder.a(new com.a.a.b.c.b(imageWidth));
        }

        displayOptions = builder.d();
    }

    @Override
    public int getCount() {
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
        d_2.a().a(huod.getThumb(), holder.avatar, displayOptions);

        convertView.setTag(R.id.pos, Integer.valueOf(position));

        return convertView;
    }

    static final class ViewHolder {
        ImageView avatar;
        TextView title;
        TextView date;
    }

}
