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

import com.a.a.b.c_2;
import com.a.a.b.d_2;
import com.alrorio.tutorg.R;
import com.alrorio.tutorg.entity.AdEntity;

import java.lang.ref.WeakReference;
import java.util.List;

public final class AdPagerAdapter extends PagerAdapter {
    Activity activity;
    private List<AdEntity> ads;
    private c_2 displayOptions;

    public AdPagerAdapter(WeakReference<Activity> context, List<AdEntity> list) {
        this.activity = context.get();
        this.ads = list;

        this.displayOptions = new c_2.a_2()
                .a(R.drawable.white)
                .b(R.drawable.white)
                .c(R.drawable.white)
                .a(Bitmap.Config.RGB_565)
                .d(com.a.a.b.a.d.e)
                .a()
                .b()
                .d();
    }

    @Override
    public int getCount() {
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
            AdEntity pe = ads.get(position % ads.size());
            frameLayout = new FrameLayout(activity);
            ImageView imageView = new ImageView(activity);

            frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);

            d_2.a().a(pe.getImage(), new com.a.a.b.e.b(imageView), displayOptions);

            imageView.setTag(pe);

            if (!TextUtils.isEmpty(pe.getUri())) {
                imageView.setOnClickListener(new AdClickListener(this, pe));
            }

            frameLayout.addView(imageView);

            ((ViewPager) container).addView(frameLayout, 0);
        }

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
