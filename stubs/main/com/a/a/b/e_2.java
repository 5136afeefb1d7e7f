// Stand-in for Universal Image Loader's ImageLoaderConfiguration (+ Builder) under obfuscated names: wraps UIL 1.9.5's.
package com.a.a.b;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public final class e_2 {
    final ImageLoaderConfiguration config;

    e_2(ImageLoaderConfiguration config) {
        this.config = config;
    }

    public static class a_2 {
        private final ImageLoaderConfiguration.Builder builder;

        public a_2(Context context) {
            builder = new ImageLoaderConfiguration.Builder(context);
        }

        /** threadPriority(NORM_PRIORITY - 2) */
        public a_2 b() {
            builder.threadPriority(Thread.NORM_PRIORITY - 2);
            return this;
        }

        /** memoryCache */
        public a_2 a(MemoryCache memoryCache) {
            builder.memoryCache(memoryCache);
            return this;
        }

        /** diskCache */
        public a_2 a(DiskCache diskCache) {
            builder.diskCache(diskCache);
            return this;
        }

        /** denyCacheImageMultipleSizesInMemory */
        public a_2 c() {
            builder.denyCacheImageMultipleSizesInMemory();
            return this;
        }

        /** tasksProcessingOrder */
        public a_2 a(QueueProcessingType type) {
            builder.tasksProcessingOrder(type);
            return this;
        }

        /** writeDebugLogs */
        public a_2 a() {
            builder.writeDebugLogs();
            return this;
        }

        /** build */
        public e_2 d() {
            return new e_2(builder.build());
        }
    }
}
