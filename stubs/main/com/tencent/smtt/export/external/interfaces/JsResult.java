// Stand-in for X5's JsResult under its obfuscated name: hands on to the system JsResult.
package com.tencent.smtt.a.a.b;

import android.webkit.JsResult;

public class i {
    private final JsResult result;

    public i(JsResult result) {
        this.result = result;
    }

    /** confirm */
    public void a() {
        result.confirm();
    }
}
