// Stand-in for X5's IX5WebChromeClient under its obfuscated name: holds its CustomViewCallback.
package com.tencent.smtt.a.a.b;

public interface d {
    /** CustomViewCallback：a() 即 onCustomViewHidden */
    interface a_2 {
        void a();
    }
}
