/*
 * Static helpers for outgoing requests. One builds a fresh map of the parameters sent with every
 * request, drawing context and login state from AppState. The other supplies the two fixed entries
 * of the photo-source menu.
 */
package com.alrorio.tutorg.api;

import com.alrorio.tutorg.R;
import com.alrorio.tutorg.base.AppState;
import com.alrorio.tutorg.entity.Credential;
import com.alrorio.tutorg.entity.LabelItem;
import com.alrorio.tutorg.util.AppInfoUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class RequestHelper {

	/**
	 * 每个请求都带的公共参数（签名前）
	 */
	public static HashMap<String, String> buildCommonParams() {
		HashMap<String, String> params = new HashMap<String, String>();
		AppState state = AppState.getInstance();
		params.put("platform", "android");
		// The timestamp is in whole seconds: 1700000000123 ms becomes "1700000000".
		params.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
		if (state.getContext() != null)
			params.put("version", AppInfoUtils.getVersionName(state.getContext()));
		// uid and token are added only while a credential is held, so logged-out requests carry
		// neither key.
		if (state.isLoggedIn()) {
			Credential credential = state.getCredential();
			params.put("uid", credential.getId());
			params.put("token", credential.getToken());
		}
		return params;
	}

	/**
	 * 拍照 / 从相册选择 菜单项
	 */
	public static List<LabelItem> getPhotoMenuItems() {
		List<LabelItem> items = new ArrayList<LabelItem>();
		LabelItem takePhoto = new LabelItem();
		takePhoto.setId(R.id.take_photo);
		takePhoto.setLabel("拍照");
		items.add(takePhoto);
		LabelItem selectPic = new LabelItem();
		selectPic.setId(R.id.select_pic);
		selectPic.setLabel("从相册选择");
		items.add(selectPic);
		return items;
	}
}
