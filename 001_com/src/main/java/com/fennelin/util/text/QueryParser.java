/*
 * Splits the part of a URL after its first '?' into a map of URL-decoded name/value pairs. It
 * returns an empty map for null input, input EmojiUtils.isBlank accepts, or when no '?' follows at
 * least one character.
 */
package com.fennelin.util.text;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public final class QueryParser {

	public static Map<String, String> parseQuery(String url) {
		Map<String, String> params;
		if (url == null || EmojiUtils.isBlank(url)) {
			params = new HashMap<String, String>();
		} else {
			int index = url.indexOf('?');
			if (index <= 0) {
				params = new HashMap<String, String>();
			} else {
				params = new HashMap<String, String>();

				String[] arr = url.substring(index + 1).split("&");
				String[] pair;
				String name, value;
				for (String q : arr) {

					pair = q.split("=");
					// Pairs without exactly one '=' are dropped, as are ones that fail decoding or
					// end up blank. A repeated name keeps its last value, e.g. "a=1&b&a=2" gives
					// a=2.
					if(pair.length!=2){
						continue;
					}
					name = pair[0];
					value = pair[1];

					if(EmojiUtils.isBlank(name)){
						continue;
					}
					try {
						name = URLDecoder.decode(name.trim(), "UTF-8");
						value = URLDecoder.decode(value.trim(), "UTF-8");
					} catch (UnsupportedEncodingException | IllegalArgumentException e) {
						continue;
					}

					if (EmojiUtils.isBlank(name) || EmojiUtils.isBlank(value)) {
						continue;
					}

					params.put(name, value);
				}
			}
		}
		return params;
	}
}
