// Stand-in for the X5 ValueCallback: the system ValueCallback (onReceiveValue).
package com.tencent.smtt.sdk;

public interface ValueCallback<T> extends android.webkit.ValueCallback<T> {
}
