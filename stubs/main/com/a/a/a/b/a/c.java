// Stand-in for Universal Image Loader's WeakMemoryCache under its obfuscated name (UIL 1.9.5's).
package com.a.a.a.b.a;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;

public class c extends WeakMemoryCache {
}
