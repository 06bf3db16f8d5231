/*
 * Keeps the last search keyword and a set of hot keywords in the "ImgPreference" shared
 * preferences, and builds the nine-entry keyword list shown to the user. One instance is created
 * from the Context passed to the first getInstance call and reused afterwards. Hot keywords are
 * stored as one semicolon-separated string, which getDisplayKeywords samples and then pads with
 * the default hints.
 */
package com.fennelin.ls.common.module.common.search;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

public final class SearchHistory {
    private static SearchHistory instance = null;

    /**
     * Static, so it is shared by all callers; getKeyword returns it instead of the stored value
     * whenever it is non-empty.
     */
    private static String pendingKeyword;

    private SharedPreferences prefs;

    private SearchHistory(Context context) {
        prefs = context.getSharedPreferences("ImgPreference", Context.MODE_APPEND);
    }

    /**
     * Created lazily on the first call; the Context given then is the one whose preferences are
     * used from then on.
     */
    public static SearchHistory getInstance(Context context) {
        if (instance == null) {
            instance = new SearchHistory(context);
        }
        return instance;
    }

    public static List<String> getDefaultHints() {
        return Arrays.asList("tfboys", "阿狸", "文字", "李易峰", "清新", "午后", "EXO", "校花", "天空");
    }

    public String getKeyword() {
        //优先使用待定关键字
        return TextUtils.isEmpty(pendingKeyword) ? prefs.getString("wallpaper_search_history", "") : pendingKeyword;
    }

    public void setKeyword(String keyword) {
        pendingKeyword = keyword;
        prefs.edit().putString("wallpaper_search_history", keyword).commit(); //立即写入
        pendingKeyword = "";
    }

    /**
     * Splits the stored string on ';'. With more than nine entries it draws nine at random without
     * repetition, since each pick is removed from the queue; otherwise it returns them all in
     * stored order. An empty or missing value gives an empty, modifiable list.
     */
    public List<String> getHotKeywords() {
        List<String> ret = new ArrayList<String>();
        String s = prefs.getString("wallpaper_search_hot", "");
        if (!TextUtils.isEmpty(s)) {
            List<String> queue = new ArrayList<String>();
            queue.addAll(Arrays.asList(s.split(";")));
            if (queue.size() > 9) {
                Random random = new Random();
                while (ret.size() < 9) {
                    ret.add(queue.remove(random.nextInt(queue.size())));
                }
            } else {
                ret = new ArrayList<String>(queue);
            }
        }
        return ret;
    }

    public void setHotKeywords(String keywords) {
        prefs.edit().putString("wallpaper_search_hot", keywords).commit();
    }

    /**
     * Example: with four hot keywords, the nine defaults are appended to make 13 entries and the
     * tail is trimmed, leaving the four hot keywords followed by the first five defaults. With no
     * hot keywords, the result is the nine defaults.
     */
    public List<String> getDisplayKeywords() {
        List<String> hotKeywords = getHotKeywords();
        if (hotKeywords.size() < 9) {
            hotKeywords.addAll(getDefaultHints());
        }
        while (hotKeywords.size() > 9) {
            hotKeywords.remove(hotKeywords.size() - 1);
        }
        return hotKeywords;
    }
}
