// Stand-in for Universal Image Loader's DisplayImageOptions (+ Builder) under obfuscated names: wraps UIL 1.9.5's.
package com.a.a.b;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;

public final class c_2 {
    final DisplayImageOptions options;

    c_2(DisplayImageOptions options) {
        this.options = options;
    }

    public static class a_2 {
        private final DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();

        /** showImageOnLoading */
        public a_2 a(int resId) {
            builder.showImageOnLoading(resId);
            return this;
        }

        /** showImageForEmptyUri */
        public a_2 b(int resId) {
            builder.showImageForEmptyUri(resId);
            return this;
        }

        /** showImageOnFail */
        public a_2 c(int resId) {
            builder.showImageOnFail(resId);
            return this;
        }

        /** bitmapConfig */
        public a_2 a(Bitmap.Config config) {
            builder.bitmapConfig(config);
            return this;
        }

        /** displayer */
        public a_2 a(BitmapDisplayer displayer) {
            builder.displayer(displayer);
            return this;
        }

        /** imageScaleType */
        public a_2 d(ImageScaleType scaleType) {
            builder.imageScaleType(scaleType);
            return this;
        }

        /** cacheInMemory(true) */
        public a_2 a() {
            builder.cacheInMemory(true);
            return this;
        }

        /** cacheOnDisk(true) */
        public a_2 b() {
            builder.cacheOnDisk(true);
            return this;
        }

        /** considerExifParams(true) */
        public a_2 c() {
            builder.considerExifParams(true);
            return this;
        }

        /** build */
        public c_2 d() {
            return new c_2(builder.build());
        }
    }
}
