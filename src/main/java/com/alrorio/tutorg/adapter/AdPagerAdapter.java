/*
 * Feeds a ViewPager with full-size ad images that loop when there are two or more ads. getCount
 * reports a huge page count in that case, and instantiateItem maps each page position back onto
 * the list with a modulo. Each page is a FrameLayout holding an ImageView that ImageLoader fills.
 * AdClickListener is attached only when the ad has a URI. The page view itself is the object
 * handed back to the pager and removed in destroyItem.
 */
package com.alrorio.tutorg.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.alrorio.tutorg.R;
import com.alrorio.tutorg.entity.AdEntity;

import java.lang.ref.WeakReference;
import java.util.List;

public final class AdPagerAdapter extends PagerAdapter {
    /**
     * Package-private so AdClickListener can read it. It is taken from the reference once, so it
     * is null if the reference was already cleared, and then no pages are built.
     */
    Activity activity;
    private List<AdEntity> ads;
    private DisplayImageOptions displayOptions;

    public AdPagerAdapter(WeakReference<Activity> activityRef, List<AdEntity> list) {
        this.activity = activityRef.get();
        this.ads = list;

        // A white drawable is shown while loading, for an empty URI and on failure. RGB_565 stores
        // no alpha and uses half the memory of ARGB_8888.
        this.displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.white)
                .showImageForEmptyUri(R.drawable.white)
                .showImageOnFail(R.drawable.white)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    @Override
    public int getCount() {
        // With zero or one ad the pager behaves normally. With two or more, Integer.MAX_VALUE lets
        // the user keep swiping in one direction.
        if (ads == null || ads.size() == 0) {
            return 0;
        } else if (ads.size() == 1) {
            return 1;
        } else {
            // several ads scroll endlessly
            return Integer.MAX_VALUE;
        }
    }

    @Override
    public Object instantiateItem(View container, int position) {
        FrameLayout frameLayout = null;

        if (activity != null) {
            // The modulo wraps the page index onto the list: with 3 ads, position 7 shows
            // ads.get(1). The count is 0 for an empty list, so no page is built and no division by
            // zero happens here.
            AdEntity ad = ads.get(position % ads.size());
            frameLayout = new FrameLayout(activity);
            ImageView imageView = new ImageView(activity);

            frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);

            ImageLoader.getInstance().displayImage(ad.getImage(), new ImageViewAware(imageView), displayOptions);

            // The view carries its AdEntity as a tag, so code holding the view can find the ad.
            imageView.setTag(ad);

            if (!TextUtils.isEmpty(ad.getUri())) {
                imageView.setOnClickListener(new AdClickListener(this, ad));
            }

            frameLayout.addView(imageView);

            ((ViewPager) container).addView(frameLayout, 0);
        }

        // Returns null when activity is null. isViewFromObject compares this same object with the
        // page views.
        return frameLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    @Override
    public void destroyItem(ViewGroup view, int position, Object object) {
        view.removeView((View) object);
    }

}
