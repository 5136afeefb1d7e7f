// Stand-in for the X5 ValueCallback under its obfuscated name: the system ValueCallback (onReceiveValue).
package com.tencent.smtt.sdk;

public interface k<T> extends android.webkit.ValueCallback<T> {
}
