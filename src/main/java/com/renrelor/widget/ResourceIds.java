package com.renrelor.widget;

public final class ResourceIds {

    public static final class Attrs {
        public static final int[] attrs;
        public static int mode;
        public static int index;

        static {
            attrs = new int[]{2130771968, 2130771969};
            mode = 1;
            index = 0;
        }

    }

}
