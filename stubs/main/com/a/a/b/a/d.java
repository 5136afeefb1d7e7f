// Stand-in for Universal Image Loader's ImageScaleType under its obfuscated name: the UIL 1.9.5 constant the app uses.
package com.a.a.b.a;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public final class d {
    public static final ImageScaleType e = ImageScaleType.EXACTLY;

    private d() {
    }
}
