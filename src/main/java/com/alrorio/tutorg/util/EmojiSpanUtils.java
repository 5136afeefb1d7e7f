/*
 * Turns characters in a string into inline images. Each code point is looked up by reflection as a
 * drawable field named "u" plus its lowercase hex. Where such a field exists, an ImageSpan sized
 * to the app's icon size covers that character. Null or empty text gives null rather than an empty
 * span.
 */
package com.alrorio.tutorg.util;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;

import com.alrorio.tutorg.base.AppState;

/**
 * Emoji图标工具类
 */
public final class EmojiSpanUtils {

	/**
	 * 拼接字符串中的字符转换为图片显示
	 */
	public static SpannableString addEmojiSpans(String text) {

		SpannableString spannableString = null;
		Drawable drawable;
		int start;
		int end;
		int imageSize = ActivityTransition.getIconSize(AppState.getInstance()
				.getContext());

		if (!TextUtils.isEmpty(text)) {
			spannableString = new SpannableString(text);
			char[] chars = spannableString.toString().toCharArray();
			for (int i = 0; i < chars.length; i++) {
				// High surrogates are skipped and handled when their low half arrives, so a pair
				// yields one code point; a low surrogate without a valid high one before it is
				// ignored.
				if (!Character.isHighSurrogate(chars[i])) {
					int codePoint;
					boolean isSurrogatePair = false;
					// 4字节UTF-16编码
					if (Character.isLowSurrogate(chars[i])) {
						if (i > 0
								&& Character.isSurrogatePair(chars[i - 1],
										chars[i])) {
							codePoint = Character.toCodePoint(chars[i - 1],
									chars[i]);
							isSurrogatePair = true;
						} else {
							continue;
						}
					} else {
						codePoint = chars[i];
					}

					// 获取表情图片
					int id = getDrawableId("u"
							+ Integer.toHexString(codePoint));
					Log.e("error",
							"codePoint:" + Integer.toHexString(codePoint));
					// For example, U+1F600, stored as two chars, is looked up as field u1f600; a
					// missing field gives id 0 and no span.
					if (id != 0) {
						drawable = AppState.getInstance().getContext()
								.getResources().getDrawable(id);
						drawable.setBounds(0, 0, imageSize, imageSize); // 设置表情图片的显示大小
						// Starting at i - 1 for a pair makes the span cover both UTF-16 units.
						start = isSurrogatePair ? (i - 1) : i;
						end = i + 1;
						spannableString.setSpan(new ImageSpan(drawable), start,
								end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}
			}
		}
		return spannableString;
	}

	/**
	 * 反射Drawable资源
	 */
	private static int getDrawableId(String name) {
		try {
			return io.rong.imkit.R.drawable.class.getDeclaredField(name)
					.getInt(null);
		} catch (Exception e) {
			// Any reflection failure, including a missing field, maps to 0.
			return 0;
		}
	}
}
