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
import com.alrorio.tutorg.R;
import com.alrorio.tutorg.util.DateUtil;
import com.alrorio.tutorg.util.EmojiSpanUtils;
import com.alrorio.tutorg.entity.MConversation;

import java.util.ArrayList;

public final class SessionAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<MConversation> conversations;
	private DisplayImageOptions imageOptions;

	@Override
	public final Object getItem(int position) {
		return getConversation(position);
	}

	public SessionAdapter(Context context, ArrayList<MConversation> items) {
		super();
		this.context = context;
		this.conversations = items;
		imageOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).showImageOnLoading(R.drawable.default_icon).showImageOnFail(R.drawable.default_icon)
				.showImageForEmptyUri(R.drawable.default_icon).imageScaleType(ImageScaleType.EXACTLY).cacheOnDisk(true).cacheInMemory(true).build();
	}

	@Override
	public final int getCount() {
		// A null list is shown as empty rather than throwing.
		return conversations == null ? 0 : conversations.size();
	}

	private MConversation getConversation(int position) {
		return conversations.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// The id is just the position, so it does not follow a conversation when the list changes.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Rows are recycled, so every field set below must be set on every path. Otherwise a
		// reused row shows stale data.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.session_item, parent, false);
			holder = new ViewHolder();
			holder.avatar = (ImageView) convertView.findViewById(R.id.item_avatar);
			holder.content = (TextView) convertView.findViewById(R.id.item_content);
			holder.title = (TextView) convertView.findViewById(R.id.item_title);
			holder.date = (TextView) convertView.findViewById(R.id.item_date);
			holder.unread = (TextView) convertView.findViewById(R.id.item_unread);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MConversation item = getConversation(position);
		if (item.getUnreadMessageCount() == 0) {
			holder.unread.setVisibility(View.GONE);
		} else {
			holder.unread.setVisibility(View.VISIBLE);
			// The badge shows at most two digits. For example, 99 shows "99" and 150 shows "...".
			if (item.getUnreadMessageCount() > 99) {
				holder.unread.setText("...");
			} else {
				holder.unread.setText(item.getUnreadMessageCount() + "");
			}
		}
		// Type 1 is text with emoji spans, and 2 to 4 are fixed labels. Any other type sets no
		// text, so a recycled row keeps its previous content.
		switch (item.getLatestMessageType()) {
		case 1:
			if (item.getLatestMessageContent() != null) {
				holder.content.setText(EmojiSpanUtils.addEmojiSpans(item.getLatestMessageContent()));
			} else {
				holder.content.setText("");
			}
			break;
		case 2:
			holder.content.setText("[图片]");
			break;
		case 3:
			holder.content.setText("[位置]");
			break;
		case 4:
			holder.content.setText("[语音]");
			break;
		}
		// A received time of 0 hides the date; any other value is shown as "MM-dd".
		if (item.getReceivedTime() == 0) {
			holder.date.setVisibility(View.GONE);
		} else {
			com.alrorio.tutorg.util.ActivityTransition.setText(DateUtil.formatTime(item.getReceivedTime(), "MM-dd"), holder.date);
			holder.date.setVisibility(View.VISIBLE);
		}
		com.alrorio.tutorg.util.ActivityTransition.setText(item.getTargetNickname(), holder.title);
		ImageLoader.getInstance().displayImage(item.getTargetAvatar(), holder.avatar, imageOptions);
		// The position is stored under its own key so it does not replace the ViewHolder tag.
		convertView.setTag(R.id.pos, position);
		return convertView;
	}

	static final class ViewHolder {
		ImageView avatar;
		TextView content;
		TextView title;
		TextView date;
		TextView unread;
	}
}
