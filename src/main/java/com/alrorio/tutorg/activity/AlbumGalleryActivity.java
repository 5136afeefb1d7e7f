/*
 * Shows photos in a swipeable pager whose title tracks the current page as "n/total", with an
 * optional delete button. The caller passes the list, the start index and the delete flag as
 * intent extras. onPageSelected keeps position in step with the pager, and deleteCachePhoto acts
 * on the photo at that position. Once changed is set, finish hands the photo list back under
 * "Back" with RESULT_OK, so a caller that used start (request code 20) can read it.
 */
package com.alrorio.tutorg.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.alrorio.tutorg.R;
import com.alrorio.tutorg.adapter.AlbumPagerAdapter;
import com.alrorio.tutorg.base.BaseActivity;
import com.alrorio.tutorg.select.PhotoItem;
import com.alrorio.tutorg.util.ActivityTransition;
import com.alrorio.tutorg.widget.NavigationBar;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class AlbumGalleryActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
	NavigationBar navBar;
	ViewPager viewPager;
	ArrayList<PhotoItem> photos;
	int position;
	boolean changed;
	private AlbumPagerAdapter pagerAdapter;
	private boolean canDelete;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.album_gallery);

		// The list must hold at least one item, because the last-element check below calls
		// get(size - 1), which throws on an empty list.
		photos = (ArrayList<PhotoItem>) getIntent().getSerializableExtra("Data");
		position = getIntent().getIntExtra("Pos", 0);
		canDelete = getIntent().getBooleanExtra("CanDelete", true);

		navBar = (NavigationBar) findViewById(R.id.nav);
		viewPager = (ViewPager) findViewById(R.id.viewpager);

		if (canDelete) {
			navBar.setRightText("删除");
			navBar.showRightButton();
		}
		navBar.setOnNavigationListener(new AlbumGalleryNavListener(this));
		// A trailing item that has a thumbnail path is dropped before display, so the pager and
		// the title count one fewer photo.
		PhotoItem pic = photos.get(photos.size() - 1);
		if (pic.getThumbPath() != null) {
			photos.remove(pic);
		}

		pagerAdapter = new AlbumPagerAdapter(this, photos, new ToggleVisibilityListener(this));
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);

		// Position is zero-based, so position 2 with five photos gives the title "3/5".
		navBar.setTitle((position + 1) + "/" + photos.size());

		if (position != -1) {
			viewPager.setCurrentItem(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int index) {
		position = index;
		navBar.setTitle((position + 1) + "/" + photos.size());
	}

	@Override
	public void finish() {
		if (changed) {
			Intent data = new Intent();
			data.putExtra("Back", photos);
			setResult(Activity.RESULT_OK, data);
		}
		super.finish();
	}

	// 删除当前照片的缓存图片，标记列表已改变，返回时交回其余照片
	final void deleteCachePhoto() {
		// Evicts the current photo's URI from the image loader's memory and disk caches; setting
		// changed is what makes finish return a result.
		changed = true;
		com.nostra13.universalimageloader.core.ImageLoader loader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
		if (loader.isInited()) {
			String uri = photos.get(position).getUri();
			com.nostra13.universalimageloader.utils.MemoryCacheUtils.removeFromCache(uri, loader.getMemoryCache());
			com.nostra13.universalimageloader.utils.DiskCacheUtils.removeFromCache(uri, loader.getDiskCache());
		}
	}

	public static void start(WeakReference<Activity> wr, ArrayList<PhotoItem> data, int pos) {
		Activity act = wr.get();
		if (act != null) {
			Intent intent = new Intent(act, AlbumGalleryActivity.class);
			intent.putExtra("Data", data);
			intent.putExtra("Pos", pos);
			act.startActivityForResult(intent, 20);
			ActivityTransition.applyTransition(wr, 2);
		}
	}

	public static void startWithPath(WeakReference<Activity> wr, String path) {
		Activity act = wr.get();
		if (act != null) {
			PhotoItem photoItem = new PhotoItem();
			photoItem.setUri(path);
			ArrayList<PhotoItem> list = new ArrayList<PhotoItem>();
			list.add(photoItem);

			Intent intent = new Intent(act, AlbumGalleryActivity.class);
			intent.putExtra("Data", list);
			// Opened with startActivity and no "Pos" extra, so it shows the single photo at index
			// 0 with no delete button and returns nothing.
			intent.putExtra("CanDelete", false);
			act.startActivity(intent);
			ActivityTransition.applyTransition(wr, 2);
		}
	}
}
