// Stand-in for Universal Image Loader's RoundedBitmapDisplayer under its obfuscated name (UIL 1.9.5's).
package com.a.a.b.c;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class b extends RoundedBitmapDisplayer {
    public b(int cornerRadiusPixels) {
        super(cornerRadiusPixels);
    }
}
