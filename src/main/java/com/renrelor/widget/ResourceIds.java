/*
 * Holds a static array of two custom attribute ids, RCMinShortSideSize and RCCornerRadius, plus
 * two static ints set in the same static initializer.
 */
package com.renrelor.widget;

import com.alrorio.tutorg.R;

public final class ResourceIds {

    public static final class Attrs {
        public static final int[] attrs;
        public static int mode;
        public static int index;

        static {
            attrs = new int[]{R.attr.RCMinShortSideSize, R.attr.RCCornerRadius};
            mode = 1;
            index = 0;
        }

    }

}
