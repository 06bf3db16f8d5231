/*
 * Small text helpers: emptiness checks, turning face tags into emoticons through
 * Emoticons.replaceFaces with the app context, and removing characters stored as surrogate pairs.
 */
package com.fennelin.util.text;

import com.fennelin.AppContext;
import com.fennelin.ps.lockscreen.ui.theme.helper.Emoticons;

/**
 * 文本判空和表情处理
 */
public final class EmojiUtils {

	/** null or "". */
	public static boolean isEmpty(CharSequence text) {
		return text == null || text.length() == 0;
	}

	/** null, "" or only whitespace. */
	public static boolean isBlank(CharSequence text) {
		if (text != null) {
			for (int i = 0; i < text.length(); i++) {
				// Character.isWhitespace does not count no-break spaces, so text made only of
				// those is not blank.
				if (!Character.isWhitespace(text.charAt(i))) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Face tags such as "[face_3]" become their emoticon images; null stays null.
	 */
	public static CharSequence parseEmoji(String text) {
		return Emoticons.replaceFaces(AppContext.getContext(), text);
	}

	/**
	 * Drops the characters outside the Basic Multilingual Plane (emoji are written as surrogate
	 * pairs), for example "好看😀" gives "好看".
	 */
	public static String stripEmoji(String text) {
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			// Each half of a pair is a surrogate and is dropped on its own. Emoji inside the BMP,
			// such as ☺, are kept, and null text throws.
			if (!Character.isSurrogate(c)) {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
