package com.alrorio.tutorg.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.a.a.b.c_2;
import com.a.a.b.d_2;
import com.alrorio.tutorg.R;
import com.alrorio.tutorg.entity.Friend;
import com.alrorio.tutorg.util.ActivityTransition;
import com.alrorio.tutorg.util.ScreenInfo;

import java.util.ArrayList;

public final class FriendListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<Friend> friends;
    private c_2 displayOptions;
    private boolean showCheckBox;

    public FriendListAdapter(Context context, ArrayList<Friend> friends, boolean showCheckBox) {
        this.context = context;
        this.friends = friends;
        this.showCheckBox = showCheckBox;

        int imageWidth = (int) (ScreenInfo.getInstance().baseDp * 60.0F);

        displayOptions = new c_2.a_2()
                .a(Bitmap.Config.RGB_565)
                .a(R.drawable.user_nomal)
                .c(R.drawable.user_nomal)
                .b(R.drawable.user_nomal)
                .a(new com.a.a.b.c.b(imageWidth))
                .d(com.a.a.b.a.d.e)
                .b()
                .a()
                .d();
    }

    @Override
    public int getCount() {
        return (friends == null) ? 0 : friends.size();
    }

    @Override
    public Object getItem(int position) {
        return getFriendAt(position);
    }

    private Friend getFriendAt(int position) {
        return friends.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.linkman_item, parent, false);

            holder = new ViewHolder();
            holder.avatar = (ImageView) convertView.findViewById(R.id.item_avatar);
            holder.name = (TextView) convertView.findViewById(R.id.item_name);
            holder.phone = (TextView) convertView.findViewById(R.id.item_phone);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Friend friend = getFriendAt(position);

        ActivityTransition.setText(friend.getFriend_name(), holder.name);
        ActivityTransition.setText(friend.getFriend_mobile(), holder.phone);
        d_2.a().a(friend.getFriend_avatar(), holder.avatar, displayOptions);

        if (!showCheckBox) {
            holder.checkBox.setVisibility(View.GONE);
        } else {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.checkBox.setOnCheckedChangeListener(new FriendCheckListener(this, friend));
            holder.checkBox.setChecked(friend.isSelect());
        }

        return convertView;
    }

    static final class ViewHolder {
        ImageView avatar;
        TextView name;
        TextView phone;
        CheckBox checkBox;
    }

}
