/*
 * Keeps the current image id in the "ImgPreference" shared preferences; reads return -1 until an
 * id has been saved.
 */
package com.fennelin.ls.common.module.common.image;

import android.content.Context;
import android.content.SharedPreferences;

import com.fennelin.AppContext;

public final class ImgIdPrefs {

    public static int getCurImgId() {
        return getPrefs().getInt("CUR_IMG_ID", -1);
    }

    public static void setCurImgId(int curId) {
        // commit writes synchronously before returning.
        getPrefs().edit().putInt("CUR_IMG_ID", curId).commit();
    }

    private static SharedPreferences getPrefs() {
        return AppContext.getContext().getSharedPreferences("ImgPreference", Context.MODE_APPEND);
    }
}
