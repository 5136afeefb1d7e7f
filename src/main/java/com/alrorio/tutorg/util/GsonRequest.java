package com.alrorio.tutorg.util;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * Volley request that sends optional form parameters and decodes the response body as text, using
 * the charset from its headers. It maps that text with Gson to the given class and hands the
 * object to the listener on delivery. Each request times out after 5000 ms and is retried once,
 * with a backoff multiplier of 1.0, so the timeout does not grow.
 */
public final class GsonRequest<T> extends Request<T> {
	private final Class<T> clazz;
	private final Response.Listener<T> listener;
	private Map<String, String> params;

	public GsonRequest(int method, String url, Class<T> clazz,
			Response.Listener<T> listener, Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		this.clazz = clazz;
		this.listener = listener;
		this.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
	}

	// 以请求体（表单）发送的参数
	public final void setParams(Map<String, String> params) {
		this.params = params;
	}

	@Override
	protected final Map<String, String> getParams() {
		// Null when setParams was never called.
		return params;
	}

	@Override
	protected final void deliverResponse(T response) {
		listener.onResponse(response);
	}

	@Override
	protected final Response<T> parseNetworkResponse(NetworkResponse response) {
		String json = null;
		try {
			// Falls back to the platform default charset when the header charset is not supported.
			// A body that does not match clazz throws from fromJson, and this method does not
			// catch it.
			json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
		} catch (UnsupportedEncodingException e) {
			json = new String(response.data);
		}

		return Response.success(new Gson().fromJson(json, clazz),
				HttpHeaderParser.parseCacheHeaders(response));
	}
}
