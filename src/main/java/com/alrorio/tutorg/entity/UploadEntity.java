/*
 * Upload response whose content map holds untyped result values by key.
 */
package com.alrorio.tutorg.entity;

import java.util.Map;

public class UploadEntity extends EntityWrapper {
	// 上传结果，如 file_path
	private Map<String, Object> content;

	public Map<String, Object> getContent() {
		return content;
	}
}
