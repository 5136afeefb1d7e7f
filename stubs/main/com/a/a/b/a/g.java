// Stand-in for Universal Image Loader's QueueProcessingType under its obfuscated name: the UIL 1.9.5 constant the app uses.
package com.a.a.b.a;

import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public final class g {
    public static final QueueProcessingType b = QueueProcessingType.LIFO;

    private g() {
    }
}
