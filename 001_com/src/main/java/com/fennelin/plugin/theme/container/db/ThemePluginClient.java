/*
 * Gives the rest of the plugin one shared entry point to the theme news table, forwarding each
 * call to a ThemeNewDao built once from the first Context passed in. Every method checks the DAO
 * before using it and otherwise falls back to a neutral result (0, null, -1 or an empty list)
 * instead of calling it.
 */
package com.fennelin.plugin.theme.container.db;

import android.content.Context;

import com.fennelin.plugin.theme.container.db.dao.ThemeNewDao;
import com.fennelin.plugin.theme.container.db.entity.ThemeNew;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 主题基本操作
 */
public class ThemePluginClient {
    private static ThemePluginClient client = null;
    private ThemeNewDao themeNewDao;

    private ThemePluginClient(Context ctx) {
        themeNewDao = new ThemeNewDao(ctx);
    }


    /**
     * Synchronized so that concurrent first calls create only one instance; a Context passed after
     * the first call is ignored.
     */
    public static synchronized ThemePluginClient getInstance(Context ctx) {
        if (client == null) {
            client = new ThemePluginClient(ctx);
        }
        return client;
    }

    /********************资讯相关数据库操作*****************/

    public int countUnReadNewsByName(String theme_name) {
        // Passes flag 0, the same value queryUnReadNewsByName uses, while queryReadedNewsByName
        // passes 1.
        return null != themeNewDao ? themeNewDao.countByThemeName(theme_name, 0) : 0;
    }

    public ThemeNew findUnReadedThemeNew(String theme_name) {
        return null != themeNewDao ? themeNewDao.findUnReadedThemeNew(theme_name) : null;
    }

    public int getThemeNewMaxId(String theme_name) {
        return null != themeNewDao ? themeNewDao.getThemeNewMaxId(theme_name) : -1;
    }

    /**
     * When the DAO is absent nothing is inserted and no error is reported.
     */
    public void insertThemeNews(List<ThemeNew> themeNews) {
        if (null != themeNewDao) {
            themeNewDao.insertThemeNew(themeNews);
        }
    }

    public List<ThemeNew> queryReadedNewsByName(String theme_name) {
        return null != themeNewDao ? themeNewDao.queryByThemeName(theme_name,
                1) : new ArrayList<ThemeNew>(0);
    }

    public List<ThemeNew> queryThemeNewsByName(String theme_name) {
        return null != themeNewDao ? themeNewDao.queryByThemeName(theme_name) : new ArrayList<ThemeNew>(0);
    }

    public List<ThemeNew> queryUnReadNewsByName(String theme_name) {
        return null != themeNewDao ? themeNewDao.queryByThemeName(theme_name,
                0) : new ArrayList<ThemeNew>(0);

    }

    public void updateReadedThemeNew(int id) {
        if (null != themeNewDao) {
            themeNewDao.updateReadedNew(id);
        }
    }

}
