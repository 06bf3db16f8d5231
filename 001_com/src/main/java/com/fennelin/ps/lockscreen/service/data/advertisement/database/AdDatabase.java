/*
 * Reads and writes three SQLite tables through one shared instance: rec_data for recommended apps
 * (Ad), ad_data for banner ads (BannerAd) and log_data for Log records. Each public instance
 * method is synchronized on that instance, gets a database from the base-class getters, runs one
 * query, update, delete or transaction, and closes the database in finally, so no handle is kept
 * between calls. Exceptions are printed and turned into a default result: an empty list, null or
 * false. Rows are matched by pkg_name, and AppStatus is stored as its int code and rebuilt with
 * getStatusEnumType on read.
 */
package com.fennelin.ps.lockscreen.service.data.advertisement.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.fennelin.ps.lockscreen.service.data.advertisement.AdType;
import com.fennelin.ps.lockscreen.service.data.database.BaseDatabase;
import com.fennelin.ps.lockscreen.service.data.response.ad.Log;
import com.fennelin.ps.lockscreen.service.data.response.ad.bean.Ad;
import com.fennelin.ps.lockscreen.service.data.response.ad.bean.Ad.AppStatus;
import com.fennelin.ps.lockscreen.service.data.response.ad.bean.BannerAd;
import com.fennelin.util.log.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 推荐应用表（rec_data）、广告表（ad_data）与日志表（log_data）的读写
 */
public final class AdDatabase extends BaseDatabase {

    /// 单例
    private static AdDatabase instance = null;

    /**
     * Private so that getInstance is the only way to get an object, which keeps a single lock
     * object for all table operations.
     */
    private AdDatabase() {
    }

    /**
     * Lazy creation happens under the class lock, so two threads calling this at once still get
     * the same object.
     */
    public static synchronized AdDatabase getInstance() {
        if (null == instance) {
            instance = new AdDatabase();
        }
        return instance;
    }

    /**
     * Factory hook for the base class; each call builds a new RecDatabase as the helper.
     */
    @Override
    protected final SQLiteOpenHelper createHelper() {
        return new RecDatabase();
    }

    /**
     * 查询推荐应用
     *
     * @param limit 0 返回空列表；大于 0 时最多取 limit 条；小于 0 时不限条数
     */
    public final synchronized List<Ad> queryRecentAds(int limit) {
        // Starts as null so finally only closes a database that was actually obtained.
        SQLiteDatabase database = null;
        List<Ad> result = new ArrayList<Ad>();
        // limit 0 returns the new empty list at once, without touching the database.
        if (limit == 0) return result;
        Cursor cursor = null;
        try {
            database = getReadableDb();
            StringBuilder sb = new StringBuilder();
            sb.append("SELECT * FROM rec_data");
            if (limit > 0) {
                // SQLite "limit 0,N" means offset 0, count N; for limit 5 the query is "SELECT *
                // FROM rec_data limit 0,5", while a negative limit leaves the clause out and
                // returns all rows.
                sb.append(" limit " + "0," + limit);
            }

            // No selection arguments are needed because the limit is an int appended by this
            // method.
            cursor = database.rawQuery(sb.toString(), null);
            while (cursor.moveToNext()) {
                // Rows are added in cursor order; any exception stops the loop and returns the
                // rows read so far.
                result.add(parseAd(cursor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != database) {
                database.close();
            }
            if (null != cursor) {
                cursor.close();
            }
        }
        return result;
    }

    /* 从游标当前行解析推荐应用 */
    private static Ad parseAd(final Cursor cursor) {
        // Each column is looked up by name, so this parser depends only on the rec_data column
        // names, not on their order.
        int ad_id /* 应用ID */ = cursor.getInt(cursor.getColumnIndex("aid"));
        String icon /* 应用图标 */ = cursor.getString(cursor.getColumnIndex("icon"));
        String title /* 应用名称 */ = cursor.getString(cursor.getColumnIndex("title"));
        String description /* 应用描述 */ = cursor.getString(cursor.getColumnIndex("description"));
        String category /* 应用类型标签 */ = cursor.getString(cursor.getColumnIndex("category"));
        int stars /* 应用评分 */ = cursor.getInt(cursor.getColumnIndex("stars"));
        String dlUrl /* 应用下载地址 */ = cursor.getString(cursor.getColumnIndex("dl_url"));
        String pkgName /* 应用包名 */ = cursor.getString(cursor.getColumnIndex("pkg_name"));
        String pkgSize /* 应用大小 */ = cursor.getString(cursor.getColumnIndex("pkg_size"));
        // The stored int is mapped back to the enum through AppStatus.getStatusEnumType.
        AppStatus status = AppStatus.getStatusEnumType(cursor.getInt(cursor.getColumnIndex("status")));
        int coin = cursor.getInt(cursor.getColumnIndex("coin"));
        String sign = cursor.getString(cursor.getColumnIndex("sign"));
        // The constructor takes size before download URL and category after it, an order that
        // differs from the column reads above.
        Ad ad = new Ad(ad_id, icon, title, description, stars, pkgSize, dlUrl, category, pkgName, status);
        // coin and sign are not constructor arguments, so they are set after the object is built.
        ad.setCoin(coin);
        ad.setSign(sign);
        return ad;
    }

    /**
     * 更新推荐应用状态
     *
     * @return true： 更新成功；false: 更新失败
     */
    public final synchronized boolean updateAppStatus(final Ad ad) {
        SQLiteDatabase database = null;
        int result = 0;
        try {
            database = getWritableDb();
            ContentValues contentValues = new ContentValues();
            // A null status is written as UN_DOWNLOAD's code, the same default insertAds uses.
            contentValues.put("status", (null == ad.getStatus() ? AppStatus.UN_DOWNLOAD.status : ad.getStatus().status));
            // Matches on pkg_name, so every row with that package gets the new status; result is
            // the number of rows changed.
            result = database.update("rec_data", contentValues, "pkg_name = ?", new String[]{ad.getPkgName()});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != database) {
                database.close();
            }
        }
        // True only when at least one row changed; an unknown package gives 0 and so false.
        return (0 >= result ? false : true);
    }

    /**
     * 判断推荐应用是否已卸载
     */
    public final synchronized boolean isUninstalled(String pkgName) {
        // findAd takes the same monitor again; Java locks are reentrant, so this nested call does
        // not block.
        Ad ad = findAd(pkgName);
        if (null != ad) {
            // False both for any other status and, via the branch below, for a package that is not
            // stored.
            return (ad.getStatus() == AppStatus.UN_INSTALL);
        }
        return false;
    }

    /**
     * 插入推荐应用列表，跳过空元素
     *
     * @return true: 插入成功；false: 插入失败
     */
    public final synchronized boolean insertAds(final List<Ad> adList) {
        SQLiteDatabase database = null;
        // Sum of the row ids from insert, which returns -1 for a failed row; for ids 5 and then -1
        // the sum is 4, still true.
        long result = 0;
        try {
            database = getWritableDb();
            // All rows go in one transaction; endTransaction in finally commits only if
            // setTransactionSuccessful was reached, otherwise it rolls back.
            database.beginTransaction();
            for (Ad ad : adList) {
                // Null elements are skipped and add nothing to result, so a list of only nulls
                // returns false.
                if (null == ad) continue;
                ContentValues contentValues = new ContentValues();
                contentValues.put("aid", ad.getId());
                contentValues.put("icon", ad.getIconUrl());
                contentValues.put("title", ad.getTitle());
                contentValues.put("description", ad.getSummary());
                contentValues.put("category", ad.getCatalog());
                contentValues.put("stars", ad.getStars());
                contentValues.put("dl_url", ad.getDlUrl());
                contentValues.put("pkg_name", ad.getPkgName());
                contentValues.put("pkg_size", ad.getPkgSize());
                // Null status falls back to UN_DOWNLOAD's code, matching updateAppStatus.
                contentValues.put("status", (null == ad.getStatus() ? AppStatus.UN_DOWNLOAD.status : ad.getStatus().status));
                contentValues.put("coin", ad.getCoin());
                contentValues.put("sign", ad.getSign());
                result += database.insert("rec_data", null, contentValues);
            }
            // Reached only if the loop ends without an exception; an exception skips it and the
            // transaction is rolled back.
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != database) {
                // endTransaction must come before close, and only when getWritableDb returned a
                // database, which beginTransaction follows.
                database.endTransaction();
                database.close();
            }
        }
        // An empty list leaves result at 0, so the method returns false.
        return (0 >= result ? false : true);
    }

    /**
     * 按包名查找推荐应用
     */
    public final synchronized Ad findAd(final String pkgName) {
        SQLiteDatabase database = null;
        Cursor cursor = null;
        Ad ad = null;
        try {
            database = getReadableDb();
            // pkgName goes in as a bound argument; String.format only fills in the fixed table and
            // column names.
            cursor = database.rawQuery(String.format(Locale.ENGLISH, "SELECT * FROM %s WHERE %s=? ", "rec_data", "pkg_name"), new String[]{pkgName});
            while (cursor.moveToNext()) {
                // When several rows share the package, the last row read wins; no match leaves ad
                // null.
                ad = parseAd(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != database) {
                database.close();
            }
            if (null != cursor) {
                cursor.close();
            }
        }
        return ad;
    }

    /**
     * 清理推荐应用
     */
    public final synchronized boolean clearAds() {
        SQLiteDatabase database = null;
        int result = 0;
        try {
            database = getWritableDb();
            // A null where clause deletes every row in rec_data.
            result = database.delete("rec_data", null, null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != database) {
                database.close();
            }
        }
        // True only when delete reports more than zero rows, so an already empty table gives
        // false.
        return (result > 0);
    }

    /**
     * 按广告类型查询广告
     */
    public final synchronized List<BannerAd> queryBannerAds(final AdType type) {
        // Returned empty when no row matches or when any step throws, including a null type.
        List<BannerAd> result = new ArrayList<BannerAd>();
        SQLiteDatabase database = null;
        Cursor cursor = null;
        try {
            database = getReadableDb();
            // type.value is formatted with %d under Locale.ENGLISH, so the number is written with
            // ASCII digits in the SQL text.
            cursor = database.rawQuery(String.format(Locale.ENGLISH, "SELECT * FROM %s WHERE %s=%d;", "ad_data", "ad_type", type.value), null);
            while (cursor.moveToNext()) {
                int ad_id /* 应用ID */ = cursor.getInt(cursor.getColumnIndex("aid"));
                String icon /* 应用图标 */ = cursor.getString(cursor.getColumnIndex("icon"));
                String title /* 应用名称 */ = cursor.getString(cursor.getColumnIndex("title"));
                String description /* 应用描述 */ = cursor.getString(cursor.getColumnIndex("description"));
                String category /* 应用类型标签 */ = cursor.getString(cursor.getColumnIndex("category"));
                int stars /* 应用评分 */ = cursor.getInt(cursor.getColumnIndex("stars"));
                String dlUrl /* 应用下载地址 */ = cursor.getString(cursor.getColumnIndex("dl_url"));
                String pkgName /* 应用包名 */ = cursor.getString(cursor.getColumnIndex("pkg_name"));
                String pkgSize /* 应用大小 */ = cursor.getString(cursor.getColumnIndex("pkg_size"));
                AppStatus status = AppStatus.getStatusEnumType(cursor.getInt(cursor.getColumnIndex("status")));
                String versionCode /* 版本号 */ = cursor.getString(cursor.getColumnIndex("versionCode"));
                String createUser /* 创建人 */ = cursor.getString(cursor.getColumnIndex("createUser"));
                long createTime /* 创建时间 */ = cursor.getLong(cursor.getColumnIndex("createTime"));
                String bannerUrl /* BANNER图片地址 */ = cursor.getString(cursor.getColumnIndex("banner_url"));
                // ad_type is read back from the row, though the WHERE clause already fixes it to
                // type.value.
                int adType /*广告类型 */ = cursor.getInt(cursor.getColumnIndex("ad_type"));
                // BannerAd takes the ten Ad fields in the same order as the Ad constructor,
                // followed by the five banner-only fields.
                result.add(new BannerAd(ad_id, icon, title, description, stars, pkgSize, dlUrl, category, pkgName, status, versionCode, createUser, createTime, bannerUrl, adType));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != database) {
                database.close();
            }
            if (null != cursor) {
                cursor.close();
            }
        }
        return result;
    }

    /* 更新广告状态
     *
     * @return true： 更新成功；false: 更新失败
     */
    public final synchronized boolean updateBannerStatus(final Ad ad) {
        SQLiteDatabase database = null;
        int result = 0;
        try {
            database = getWritableDb();
            ContentValues contentValues = new ContentValues();
            // Same null-to-UN_DOWNLOAD default as updateAppStatus, applied to ad_data instead of
            // rec_data.
            contentValues.put("status", (null == ad.getStatus() ? AppStatus.UN_DOWNLOAD.status : ad.getStatus().status));
            // Every ad_data row with this package name is updated; result is the count changed.
            result = database.update("ad_data", contentValues, "pkg_name = ?", new String[]{ad.getPkgName()});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != database) {
                database.close();
            }
        }
        return (0 >= result ? false : true);
    }

    /* 判断广告应用是否已卸载
     *
     * @return true： 卸载；false: 未卸载或未找到
     */
    public final synchronized boolean isBannerUninstalled(String pkgName) {
        // Reentrant call into findBannerAd under the same lock; an unknown package yields null and
        // so false.
        BannerAd ad = findBannerAd(pkgName);
        if (null != ad) {
            return (ad.getStatus() == AppStatus.UN_INSTALL);
        }
        return false;
    }

    /* 按包名查找广告 */
    public final synchronized BannerAd findBannerAd(final String pkgName) {
        SQLiteDatabase database = null;
        BannerAd ad = null;
        Cursor cursor = null;
        try {
            database = getReadableDb();
            // Bound argument for the package name; only the fixed identifiers come from
            // String.format.
            cursor = database.rawQuery(String.format(Locale.ENGLISH, "SELECT * FROM %s WHERE %s=? ", "ad_data", "pkg_name"), new String[]{pkgName});
            while (cursor.moveToNext()) {
                int ad_id /* 应用ID */ = cursor.getInt(cursor.getColumnIndex("aid"));
                String icon /* 应用图标 */ = cursor.getString(cursor.getColumnIndex("icon"));
                String title /* 应用名称 */ = cursor.getString(cursor.getColumnIndex("title"));
                String description /* 应用描述 */ = cursor.getString(cursor.getColumnIndex("description"));
                String category /* 应用类型标签 */ = cursor.getString(cursor.getColumnIndex("category"));
                int stars /* 应用评分 */ = cursor.getInt(cursor.getColumnIndex("stars"));
                String dlUrl /* 应用下载地址 */ = cursor.getString(cursor.getColumnIndex("dl_url"));
                // pkg_name is not read from the row; the pkgName argument is reused since the
                // WHERE clause makes them equal.
                String pkgSize /* 应用大小 */ = cursor.getString(cursor.getColumnIndex("pkg_size"));
                AppStatus status = AppStatus.getStatusEnumType(cursor.getInt(cursor.getColumnIndex("status")));
                String versionCode /* 版本号 */ = cursor.getString(cursor.getColumnIndex("versionCode"));
                String createUser /* 创建人 */ = cursor.getString(cursor.getColumnIndex("createUser"));
                long createTime /* 创建时间 */ = cursor.getLong(cursor.getColumnIndex("createTime"));
                String bannerUrl /* BANNER图片地址 */ = cursor.getString(cursor.getColumnIndex("banner_url"));
                int adType /*广告类型 */ = cursor.getInt(cursor.getColumnIndex("ad_type"));
                // As in findAd, the last matching row overwrites any earlier one; no row leaves ad
                // null.
                ad = new BannerAd(ad_id, icon, title, description, stars, pkgSize, dlUrl, category, pkgName, status, versionCode, createUser, createTime, bannerUrl, adType);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != database) {
                database.close();
            }
            if (null != cursor) {
                cursor.close();
            }
        }
        return ad;
    }

    /* 插入广告列表数据
     *
     * @return true: 最后一条插入成功；false: 插入失败
     */
    public final synchronized boolean insertBannerAds(final List<BannerAd> bannerAdList) {
        SQLiteDatabase database = null;
        // Holds only the row id of the most recent insert, since it is assigned rather than summed
        // as in insertAds.
        long result = 0;
        try {
            database = getWritableDb();
            database.beginTransaction();
            for (BannerAd ad : bannerAdList) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("aid", ad.getId());
                contentValues.put("icon", ad.getIconUrl());
                contentValues.put("title", ad.getTitle());
                contentValues.put("description", ad.getSummary());
                contentValues.put("category", ad.getCatalog());
                contentValues.put("stars", ad.getStars());
                contentValues.put("dl_url", ad.getDlUrl());
                contentValues.put("pkg_name", ad.getPkgName());
                // Stores getPkgSizeFormatMb, while insertAds stores getPkgSize in its own pkg_size
                // column.
                contentValues.put("pkg_size", ad.getPkgSizeFormatMb());
                // Unlike insertAds, the status code is read from the object with no fallback.
                contentValues.put("status", ad.getStatus().status);
                contentValues.put("versionCode", ad.getVersionCode());
                contentValues.put("createUser", ad.getCreateUser());
                contentValues.put("createTime", ad.getCreateTime());
                contentValues.put("banner_url", ad.getBannerUrl());
                contentValues.put("ad_type", ad.getAdType());
                // insert returns -1 for a failed row, so a failure on the last item makes the
                // method return false even if earlier rows went in.
                result = database.insert("ad_data", null, contentValues);
            }
            // Marks the batch for commit; the finally block's endTransaction commits or rolls
            // back.
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != database) {
                database.endTransaction();
                database.close();
            }
        }
        // An empty list leaves result at 0 and returns false.
        return (0 >= result ? false : true);
    }

    /* 清理现存所有广告
     *
     * @return true：清理成功；false: 清理失败
     */
    public final synchronized boolean clearBannerAds() {
        SQLiteDatabase database = null;
        int result = 0;
        try {
            database = getWritableDb();
            // Null where clause removes all rows from ad_data.
            result = database.delete("ad_data", null, null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != database) {
                database.close();
            }
        }
        return (result > 0);
    }

    /* 清理现存所有日志
     *
     * @return true：清理成功；false: 清理失败
     */
    public final synchronized boolean clearLogs() {
        SQLiteDatabase database = null;
        // A long here, unlike the int in the other clear methods, because it is only logged and
        // compared.
        long result = 0;
        try {
            database = getWritableDb();
            result = database.delete("log_data", null, null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != database) {
                database.close();
            }
        }
        // Runs after finally, so the count is logged even when delete threw and result stayed 0.
        Logger.log(simpleName, "删除日志队列=" + result);
        return (result > 0);
    }

    /*
     * 添加日志
     * @return true：添加成功；false: 添加失败
     */
    public final synchronized boolean insertLogs(final Log... logs) {
        // Set to true only after setTransactionSuccessful, so it means the transaction was
        // committed.
        boolean result = false;
        SQLiteDatabase database = null;
        try {
            database = getWritableDb();
            database.beginTransaction();
            // Called with no arguments, the loop does nothing and the empty transaction still
            // commits, returning true.
            for (Log log : logs) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("type", log.type);
                contentValues.put("uniqueKey", log.uniqueKey);
                contentValues.put("pkg_name", log.pkgName);
                contentValues.put("status", log.statuts);
                contentValues.put("sign", log.sign);
                // The insert return value is not checked, so a row that insert rejects with -1
                // does not change the result.
                database.insert("log_data", null, contentValues);
            }
            database.setTransactionSuccessful();
            // Any exception before this line leaves result false and lets endTransaction roll back
            // all rows of this call.
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != database) {
                // Ends the transaction before closing, and only when a database was obtained.
                database.endTransaction();
                database.close();
            }
        }
        return result;
    }

    /**
     * 查找日志
     */
    public final synchronized List<Log> queryLogs() {
        SQLiteDatabase database = null;
        Cursor cursor = null;
        List<Log> result = new ArrayList<Log>();
        try {
            database = getReadableDb();
            StringBuilder sb = new StringBuilder();
            sb.append("SELECT * FROM log_data");
            // The whole log table is read with no limit or order clause.
            cursor = database.rawQuery(sb.toString(), null);
            while (cursor.moveToNext()) {
                String uniqueKey = cursor.getString(cursor.getColumnIndex("uniqueKey"));
                String pkgName = cursor.getString(cursor.getColumnIndex("pkg_name"));
                int type = cursor.getInt(cursor.getColumnIndex("type"));
                int statuts = cursor.getInt(cursor.getColumnIndex("status"));
                String sign = cursor.getString(cursor.getColumnIndex("sign"));
                // Log's constructor takes uniqueKey and pkgName before type, status and sign, a
                // different order from the columns written in insertLogs.
                result.add(new Log(uniqueKey, pkgName, type, statuts, sign));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != database) {
                database.close();
            }
            if (null != cursor) {
                cursor.close();
            }
        }
        // Empty when the table has no rows or the query throws.
        return result;
    }
}
