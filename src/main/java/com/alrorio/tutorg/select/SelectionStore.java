/*
 * Static list of selected image URIs shared across screens, kept in insertion order. add skips
 * URIs already present, and entries remain until remove or clear is called.
 */
package com.alrorio.tutorg.select;

import java.util.ArrayList;

/**
 * 选图界面与预览界面共用的已选图片
 */
public final class SelectionStore {
    public static final ArrayList<String> paths = new ArrayList<String>();

    private SelectionStore() {
    }

    public static void add(String uri) {
        if (!paths.contains(uri)) {
            paths.add(uri);
        }
    }

    public static void remove(String uri) {
        paths.remove(uri);
    }

    public static void clear() {
        paths.clear();
    }
}
