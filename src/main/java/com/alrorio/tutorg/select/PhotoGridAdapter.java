/*
 * Feeds PhotoItems into the selection grid as square thumbnails one third of the screen width
 * wide, each with a checkbox and a shade overlay that darkens selected photos. Rows are reused
 * through ViewHolder tags. Each bind attaches a fresh ThumbCheckListener, which reads the row's
 * position from the checkbox tag. ThumbCheckListener also reads and changes selectedCount and
 * maxCount. resetSelectedCount resyncs the count from SelectionStore after the gallery returns.
 */
package com.alrorio.tutorg.select;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.alrorio.tutorg.R;
import com.alrorio.tutorg.util.ScreenInfo;

import java.util.ArrayList;

public final class PhotoGridAdapter extends BaseAdapter {
	private ArrayList<PhotoItem> photos;
	Context context;
	/**
	 * Package-visible so ThumbCheckListener can adjust it. It starts at 0 and is only resynced
	 * with SelectionStore through resetSelectedCount.
	 */
	int selectedCount;
	int maxCount;
	int selectedShade;
	int unselectedShade;
	private int thumbSize;

	private DisplayImageOptions imageOptions;

	public PhotoGridAdapter(Context context, ArrayList<PhotoItem> photos, int maxCount) {
		this.context = context;
		this.photos = photos;
		this.maxCount = maxCount;
		// One shared options object: a placeholder drawable for loading, empty and failed URIs,
		// RGB_565 bitmaps at two bytes per pixel, EXIF orientation applied, and memory caching on.
		imageOptions = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.default_select_img)
		.showImageOnFail(R.drawable.default_select_img)
		.showImageOnLoading(R.drawable.default_select_img)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.considerExifParams(true)
		.imageScaleType(ImageScaleType.EXACTLY)
		.cacheInMemory(true)
		.build();
		// Thumbnails are one third of the screen width, so a 1080-pixel-wide screen gives
		// 360-pixel squares.
		thumbSize = (int) (ScreenInfo.getInstance().screenWidth / 3.0);
		unselectedShade = Color.argb(0x00, 0x00, 0x00, 0x00);
		// An alpha of 0x32 (50 of 255) lays a light black tint over selected thumbnails; the
		// unselected shade is fully transparent.
		selectedShade = Color.argb(0x32, 0x00, 0x00, 0x00);
	}

	@Override
	public final int getCount() {
		return photos == null ? 0 : photos.size();
	}

	public final void resetSelectedCount() {
		// Counts from the shared path store rather than from the photos list, so the count is
		// right after the gallery edits selections.
		selectedCount = SelectionStore.paths.size();
	}

	public final PhotoItem getPhoto(int position) {
		return photos.get(position);
	}

	@Override
	public final Object getItem(int position) {
		return getPhoto(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.pre_select_item, parent, false);

			holder = new ViewHolder();
			holder.thumb = (ImageView) convertView.findViewById(R.id.media_thumb);
			// Size is set only when the view is inflated; recycled views keep the size they were
			// first given.
			holder.thumb.setLayoutParams(new FrameLayout.LayoutParams(thumbSize, thumbSize));
			holder.checkBox = (ImageView) convertView.findViewById(R.id.media_cbx);
      	    holder.shade = convertView.findViewById(R.id.shade);
      	    holder.shade.setLayoutParams(new FrameLayout.LayoutParams(thumbSize, thumbSize));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		PhotoItem item = getPhoto(position);
		ImageLoader.getInstance().displayImage(item.getUri(), holder.thumb, imageOptions);
      	if (item.isSelected()) {
          holder.checkBox.setImageResource(R.drawable.check_bg);
          holder.shade.setBackgroundColor(selectedShade);
        } else {
          holder.checkBox.setImageResource(R.drawable.uncheck_bg);
          holder.shade.setBackgroundColor(unselectedShade);
        }

      	// The position goes into the checkbox tag because recycled rows change position; the
      	// listener reads it back on click.
      	holder.checkBox.setTag(position);

      	// A new listener is attached on every bind; the holder lets it recolor this row's shade.
      	holder.checkBox.setOnClickListener(new ThumbCheckListener(this, holder));

		return convertView;
	}

	static final class ViewHolder {
		ImageView thumb;
		ImageView checkBox;
		View shade;
	}
}
