// Stand-in for Universal Image Loader's ImageLoader under its obfuscated name: hands every call on to UIL 1.9.5.
package com.a.a.b;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class d_2 {
    private static final d_2 INSTANCE = new d_2();

    public static d_2 a() {
        return INSTANCE;
    }

    /** init(config) */
    public void a(e_2 config) {
        ImageLoader.getInstance().init(config.config);
    }

    /** displayImage(uri, imageView) */
    public void a(String uri, ImageView imageView) {
        ImageLoader.getInstance().displayImage(uri, imageView);
    }

    /** displayImage(uri, imageView, options) */
    public void a(String uri, ImageView imageView, c_2 options) {
        ImageLoader.getInstance().displayImage(uri, imageView, options.options);
    }

    /** displayImage(uri, imageAware, options) */
    public void a(String uri, com.a.a.b.e.b imageAware, c_2 options) {
        ImageLoader.getInstance().displayImage(uri, imageAware, options.options);
    }

    /** clearMemoryCache() */
    public void b() {
        ImageLoader.getInstance().clearMemoryCache();
    }

    /** stop() */
    public void c() {
        ImageLoader.getInstance().stop();
    }
}
