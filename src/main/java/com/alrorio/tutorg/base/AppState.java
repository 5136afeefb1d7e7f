/*
 * Process-wide singleton holding the application context, the logged-in credential, a Volley
 * request queue and an update flag. Call setContext before init, because init reads the saved
 * credential file and builds the queue from that context. A credential is restored only if the
 * saved object really is a Credential; logout clears it in memory and deletes the file. Request
 * calls go through getRequestQueue, which creates the queue lazily if init has not run.
 */
package com.alrorio.tutorg.base;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.alrorio.tutorg.entity.Credential;
import com.alrorio.tutorg.util.FileUtils;

/**
 * 全局状态：上下文、登录凭证、网络请求队列
 */
public final class AppState {
	// 登录凭证的保存文件
	private static final String CREDENTIAL_FILE = "mxf";
	// 请求签名用的应用密钥
	private static final String APP_KEY = "c8f1e2a7tutorg";

	private static AppState instance;

	private Context context;
	private Credential credential;
	private RequestQueue requestQueue;
	// 检查到新版本（设置页显示提示点）
	private boolean updateAvailable;

	public static synchronized AppState getInstance() {
		if (instance == null)
			instance = new AppState();
		return instance;
	}

	private AppState() {
	}

	/**
	 * 恢复保存的登录凭证，建立请求队列
	 */
	public synchronized void init() {
		Object saved = FileUtils.readObject(context, CREDENTIAL_FILE);
		credential = saved instanceof Credential ? (Credential) saved : null;
		updateAvailable = false;
		// Running init again stops the previous queue first, so its worker threads do not keep
		// running beside the new one.
		if (requestQueue != null)
			requestQueue.stop();
		requestQueue = Volley.newRequestQueue(context);
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public Credential getCredential() {
		return credential;
	}

	public void setCredential(Credential credential) {
		this.credential = credential;
	}

	public boolean isLoggedIn() {
		return credential != null;
	}

	/**
	 * 退出登录：清除凭证及其文件
	 */
	public void logout() {
		credential = null;
		if (context != null)
			FileUtils.deleteFile(context, FileUtils.DeleteMode.INTERNAL, CREDENTIAL_FILE);
	}

	public String getAppKey() {
		return APP_KEY;
	}

	public synchronized RequestQueue getRequestQueue() {
		if (requestQueue == null)
			requestQueue = Volley.newRequestQueue(context);
		return requestQueue;
	}

	public <T> void addToRequestQueue(Request<T> request) {
		getRequestQueue().add(request);
	}

	/**
	 * Unlike getRequestQueue, this never creates a queue; when none exists there is nothing to
	 * cancel.
	 */
	public void cancelAll(Object tag) {
		if (requestQueue != null)
			requestQueue.cancelAll(tag);
	}

	public boolean isUpdateAvailable() {
		return updateAvailable;
	}

	public void markUpdateAvailable() {
		updateAvailable = true;
	}
}
