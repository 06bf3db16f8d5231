/*
 * Loads typefaces from the assets font folder and caches them in a static map keyed by the exact
 * name passed in.
 */
package com.fennelin.theme.graphic.util;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

public class FontUtil {
	
	private static Map<String, Typeface> fontMaps = new HashMap<String, Typeface>();
	
	public static Typeface getFont(String fontName,Context ctx){
		Typeface font = fontMaps.get(fontName);
		if(font==null){
			font = createFont(fontName,ctx);
			// Failed loads are not cached, so each later call retries. "aa" and "aa.ttf" are
			// separate keys for the same file.
			if(font!=null){
				fontMaps.put(fontName, font);
			}
		}
		return font;
	}
	
	private static Typeface createFont(String fontName,Context ctx) {
		Typeface tf = null;
		try {
			String fileName = fontName;
			if (!fontName.endsWith(".ttf"))
				fileName += ".ttf";
			tf = Typeface.createFromAsset(ctx.getAssets(), "font/" + fileName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return tf;
	}
	
	public static void clear(){
		fontMaps.clear();
	}
	
}
