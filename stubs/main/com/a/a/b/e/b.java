// Stand-in for Universal Image Loader's ImageViewAware under its obfuscated name (UIL 1.9.5's).
package com.a.a.b.e;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

public class b extends ImageViewAware {
    public b(ImageView imageView) {
        super(imageView);
    }
}
