/*
 * Lazily created singleton over the private "AppSearchPreference" file. Search history and hot
 * words are each stored as one string. Hot words are split on ";" when read, with hot entries
 * wrapped in "[H" and "H]". Every write commits synchronously.
 */
package com.fennelin.ps.lockscreen.service.data.app.history;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 应用搜索的历史与热词，各存为一个以";"分隔的字符串
 */
public final class AppSearchHistory {
    private static AppSearchHistory instance;

    private final SharedPreferences prefs;

    private AppSearchHistory(Context context) {
        // The application context is used so that the singleton does not hold an Activity.
        prefs = context.getApplicationContext().getSharedPreferences("AppSearchPreference", Context.MODE_PRIVATE);
    }

    public static synchronized AppSearchHistory getInstance(Context context) {
        if (instance == null) {
            instance = new AppSearchHistory(context);
        }
        return instance;
    }

    /**
     * 热词不足时补充的默认词
     */
    public static List<String> getDefaultWords() {
        return Arrays.asList("游戏", "社交", "音乐", "视频", "阅读", "购物", "旅行", "拍照", "工具");
    }

    /**
     * 去掉热词的"[H"、"H]"标记
     */
    public static String stripHotTag(String word) {
        // Example: "[HgameH]" becomes "game", while "game" and "[Hgame" stay unchanged.
        return word.startsWith("[H") && word.endsWith("H]") ? word.substring(2, word.length() - 2) : word;
    }

    public String getHistory() {
        return prefs.getString("app_search_history", "");
    }

    public void setHistory(String history) {
        prefs.edit().putString("app_search_history", history).commit();
    }

    /**
     * 热词在存储时带有"[H"、"H]"标记，推荐词没有
     */
    public void setHotWords(String words) {
        prefs.edit().putString("app_search_hot", words).commit();
    }

    /**
     * @param markHot 是否保留热词的标记
     */
    public List<String> getHotWords(boolean markHot) {
        List<String> words = new ArrayList<String>();
        String stored = prefs.getString("app_search_hot", "");
        if (!TextUtils.isEmpty(stored)) {
            // String.split drops trailing empty strings, so the ";" after the last word adds no
            // empty entry: "[HaH];b;" gives two words.
            for (String word : stored.split(";")) {
                words.add(markHot ? word : stripHotTag(word));
            }
        }
        return words;
    }
}
