/*
 * Toggles a photo's selection from its grid checkbox. It keeps the item flag, the row's check icon
 * and shade, SelectionStore and the adapter's count in step, then pushes the new count to
 * PreSelectActivity's finish button.
 */
package com.alrorio.tutorg.select;

import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.alrorio.tutorg.R;

import java.text.MessageFormat;

final class ThumbCheckListener implements View.OnClickListener {
  final PhotoGridAdapter adapter;
  final PhotoGridAdapter.ViewHolder holder;

  ThumbCheckListener(PhotoGridAdapter adapter, PhotoGridAdapter.ViewHolder holder) {
    this.adapter = adapter;
    this.holder = holder;
  }

  @Override
  public final void onClick(View view) {
    // The position comes from the tag set in getView, so it is the row's current position after
    // recycling.
    int position = (Integer) view.getTag();
    PhotoItem photo = adapter.getPhoto(position);

    if (!photo.isSelected()) {
      // Using >= blocks a new pick once the cap is reached; with maxCount 0, every pick is
      // refused.
      if (adapter.selectedCount >= adapter.maxCount) {
        Toast.makeText(adapter.context, MessageFormat
            .format(adapter.context.getString(R.string.tips_max_selected), adapter.maxCount),
            Toast.LENGTH_SHORT).show();
        return;
      } else {
        photo.setSelected(true);
        ((ImageView) view).setImageResource(R.drawable.check_bg);
        holder.shade.setBackgroundColor(adapter.selectedShade);
        SelectionStore.add(photo.getUri());
        adapter.selectedCount++;
      }
    } else {
      photo.setSelected(false);
      ((ImageView) view).setImageResource(R.drawable.uncheck_bg);
      holder.shade.setBackgroundColor(adapter.unselectedShade);
      SelectionStore.remove(photo.getUri());
      adapter.selectedCount--;
    }

    ((PreSelectActivity) adapter.context).updateSelectedCount(adapter.selectedCount);
  }
}
