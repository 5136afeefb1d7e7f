/*
 * Binds Friend entries to contact rows, with an optional selection checkbox. getView inflates
 * linkman_item only when no row is recycled, keeps its views in a ViewHolder stored as the row
 * tag, writes name and mobile through ActivityTransition.setText, and loads the avatar with
 * rounded corners. When checkboxes are shown, each bind attaches a FriendCheckListener for the
 * current friend, so ticking a box updates that Friend's select flag.
 */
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

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.alrorio.tutorg.R;
import com.alrorio.tutorg.entity.Friend;
import com.alrorio.tutorg.util.ActivityTransition;
import com.alrorio.tutorg.util.ScreenInfo;

import java.util.ArrayList;

public final class FriendListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<Friend> friends;
    private DisplayImageOptions displayOptions;
    /**
     * Fixed at construction; it decides for every row whether the checkbox is visible.
     */
    private boolean showCheckBox;

    public FriendListAdapter(Context context, ArrayList<Friend> friends, boolean showCheckBox) {
        this.context = context;
        this.friends = friends;
        this.showCheckBox = showCheckBox;

        // Corner radius in pixels for RoundedBitmapDisplayer: ScreenInfo.baseDp times 60,
        // truncated to int. A baseDp of 2.0 gives 120.
        int imageWidth = (int) (ScreenInfo.getInstance().baseDp * 60.0F);

        // user_nomal is shown while loading, on failure and for an empty avatar URI.
        displayOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(R.drawable.user_nomal)
                .showImageOnFail(R.drawable.user_nomal)
                .showImageForEmptyUri(R.drawable.user_nomal)
                .displayer(new RoundedBitmapDisplayer(imageWidth))
                .imageScaleType(ImageScaleType.EXACTLY)
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .build();
    }

    @Override
    public int getCount() {
        // A null list counts as empty. getItem and getView index the list directly.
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
        // Row ids are positions, so they change when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A null convertView means there is no row to recycle. Otherwise the holder was stored as
        // its tag when the row was first built.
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
        ImageLoader.getInstance().displayImage(friend.getFriend_avatar(), holder.avatar, displayOptions);

        if (!showCheckBox) {
            holder.checkBox.setVisibility(View.GONE);
        } else {
            holder.checkBox.setVisibility(View.VISIBLE);
            // The listener is replaced before setChecked because setChecked fires it. A recycled
            // row still holds its previous friend's listener, which would otherwise receive this
            // friend's checked state.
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
