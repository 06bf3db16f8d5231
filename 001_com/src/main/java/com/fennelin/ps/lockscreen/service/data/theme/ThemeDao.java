/*
 * Persists theme records in the SQLite theme table and reconciles them with theme lists fetched
 * from the network. Queries build SQL from ThemeSql, run it through queryThemesBySql and turn each
 * row into a ThemeEntity with fromCursor. Writes turn entities into column values with
 * toContentValues and go through insertThemes, updateThemeList or deleteThemes, each of which runs
 * its whole batch in one transaction and matches rows by enName. mergeNetThemes and syncThemes
 * look up each incoming theme's local row by enName before sorting it into updates or inserts.
 * Every method that opens the database synchronizes on the class, and nested calls re-enter that
 * same lock.
 */
package com.fennelin.ps.lockscreen.service.data.theme;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.fennelin.ps.helper.PrefsHelper;
import com.fennelin.ps.lockscreen.service.data.db.DatabaseHelper;
import com.fennelin.ps.lockscreen.service.data.response.theme.ThemeEntity;
import com.fennelin.ps.lockscreen.service.data.storage.ThemeManager;
import com.fennelin.ps.lockscreen.service.data.theme2.ThemeMeta;
import com.fennelin.ps.lockscreen.service.data.theme2.ThemeQuality;
import com.fennelin.util.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

public final class ThemeDao
{

  /**
   * Table name that ThemeSql builds its query strings from when that interface is initialized; the
   * field is not final, so changing it later does not change those strings.
   */
  public static String tableName = "theme";

  /**
   * Selects themes whose enName is mapped in theme_mapping to the given quality code with themeId
   * '0', highest theme_orders first; the code is placed into the SQL text as is.
   */
  public static synchronized List<ThemeEntity> queryByMappingType(ThemeQuality quality)
  {
    String sql = ThemeSql.SELECT_ALL + " where enName in (select enName from theme_mapping m where m.type='"
        + quality.code + "' and m.themeId='0') order by theme_orders desc";
    return ThemeDao.queryThemesBySql(sql);
  }

  /**
   * The argument is a preferences key, not a list of names: the string stored under it is split on
   * '|', so "a|b|c" yields themes a, b and c in that order. Names with no local row are skipped, a
   * name listed twice adds the same object twice, and an empty or missing value gives an empty
   * list. Where ThemeUserDao holds metadata, its enabled and time values override isSupported and
   * commCount, with the long time cast to int.
   */
  public static List<ThemeEntity> getThemesByEnNames(String enNames)
  {
    List<ThemeEntity> themeList = new ArrayList<ThemeEntity>();
    String enNamesString = PrefsHelper.getString(enNames);
    if (!TextUtils.isEmpty(enNamesString))
    {
      Map<String, ThemeMeta> metaMap = ThemeUserDao.mapByEnName();
      String[] enNameArr = enNamesString.split("\\|");
      Map<String, ThemeEntity> map = getThemesByEnName();
      for (String enName : enNameArr)
      {
        ThemeEntity theme = map.get(enName);
        if (theme != null)
        {
          ThemeMeta meta = metaMap.get(theme.enName);
          if (meta != null)
          {
            theme.isSupported = meta.enabled;
            theme.commCount = (int) meta.time;
          }
          themeList.add(theme);
        }
      }
    }
    return themeList;

  }

  /**
   * Same result as queryThemesByColumn, but taken under the class lock.
   */
  public static synchronized List<ThemeEntity> queryByColumn(String column, String value)
  {
    return ThemeDao.queryThemesByColumn(column, value);
  }

  /***
   * 合并网络请求回来的主题列表到数据库中，如果数据库中已存在theme则进行更新操作，否则插入
   * 
   * @param netThemes
   */
  public static List<ThemeEntity> mergeNetThemes(final List<ThemeEntity> netThemes)
  {
    // The returned list keeps the order of netThemes; each entry is the local entity refreshed by
    // updateNetData when its enName exists locally, and otherwise the network entity itself.
    // Updates are written before inserts, and a null or empty input writes nothing and returns an
    // empty list.
    List<ThemeEntity> returnList = new ArrayList<ThemeEntity>();
    if (netThemes != null && !netThemes.isEmpty())
    {
      List<ThemeEntity> addList = new ArrayList<ThemeEntity>();
      List<ThemeEntity> updateList = new ArrayList<ThemeEntity>();
      Map<String, ThemeEntity> localMap = getThemesByEnName();
      for (ThemeEntity netBean : netThemes)
      {
        ThemeEntity loaclTheme = localMap.get(netBean.enName);
        if (loaclTheme != null)
        {// 更新
          loaclTheme.updateNetData(netBean);
          updateList.add(loaclTheme);
          returnList.add(loaclTheme);
        } else
        {// 新增
          addList.add(netBean);
          returnList.add(netBean);
        }
      }
      if (updateList.size() > 0)
      {
        updateThemeList(updateList);
      }
      if (addList.size() > 0)
      {
        insertThemes(addList);
      }
    }
    return returnList;
  }

  /**
   * 按enName索引的本地主题表
   * 
   * @return
   */
  public static synchronized Map<String, ThemeEntity> getThemesByEnName()
  {
    // If two rows share an enName, the row read later replaces the earlier one in the map, and
    // SELECT_ALL has no ordering.
    List<ThemeEntity> themes = ThemeDao.queryThemesBySql(ThemeSql.SELECT_ALL);
    Map<String, ThemeEntity> themesMap = new HashMap<String, ThemeEntity>();
    for (ThemeEntity te : themes)
    {
      themesMap.put(te.enName, te);
    }
    return themesMap;
  }

  /**
   * Syncs a page of themes under the FINE quality and also saves the category mapping.
   */
  public static void updateThemes(List<ThemeEntity> themes, int page)
  {
    ThemeDao.syncThemes(themes, ThemeQuality.FINE, page, true);
  }

  /**
   * Same as updateThemes, but for a quality the caller chooses.
   */
  public static void updateThemesForType(List<ThemeEntity> themes, ThemeQuality type, int page)
  {
    ThemeDao.syncThemes(themes, type, page, true);
  }

  /**
   * 同步主题信息到本地数据库中
   * 
   * @param netThemes
   * @param type
   * @param page
   * @param saveTypeMapping
   *          是否保存分类映射关系
   */
  public static synchronized void syncThemes(final List<ThemeEntity> netThemes, ThemeQuality type, int page,
      boolean saveTypeMapping)
  {
    // netThemes must not be null. Each theme is looked up by enName with its own query. Unknown
    // themes are inserted. Built-in (isApked) rows take only listing fields from the network and
    // are written at once. The remaining themes keep their local download state and are sorted by
    // version.
    List<ThemeEntity> addList = new ArrayList<ThemeEntity>();
    List<ThemeEntity> updateList = new ArrayList<ThemeEntity>();

    for (int i = 0, size = netThemes.size(); i < size; i++)
    {
      ThemeEntity netTheme = netThemes.get(i);
      List<ThemeEntity> queryResult = ThemeDao.queryByColumn("enName", netTheme.enName);
      if (queryResult.isEmpty()) // 数据库中不存在记录
        addList.add(netTheme);
      else
      {
        ThemeEntity result = queryResult.get(0);
        // 首先检查是否是内置主题
        if (result.isApked)
        {
          // 如果是内置主题，则只需要更新一些数据
          result.coverBigUrls = netTheme.coverBigUrls;
          result.coverSmallUrl = netTheme.coverSmallUrl;
          result.id = netTheme.id;
          result.praiseNum = netTheme.praiseNum;
          result.packetSize = netTheme.packetSize;
          result.downloadNum = netTheme.downloadNum;
          ThemeDao.updateTheme(result);
        } else
        {
          // 数据库中存在记录，更新之
          netTheme.downloadedSize = result.downloadedSize;
          netTheme.totalSize = result.totalSize;
          netTheme.isUsed = result.isUsed;
          netTheme.downloadedTime = result.downloadedTime;
          netTheme.needUpdate = result.needUpdate;
          // 主题包升级
          if (netTheme.version > result.version)
          {
            // 需要升级，如果之前是下载成功的主题，则升级
            if (result.totalSize > 0 && result.downloadedSize == result.totalSize)
            {
              // 如果下载的主题已经成功，则检查更新
              netTheme.needUpdate = true;

              // Reaching here needs a higher network version and a complete local download, e.g.
              // local version 3 with 100 of 100 bytes against network version 4. Any other local
              // row, including one with totalSize 0, takes the download branch instead.
              Logger.info("lockTheme", "主题包升级[" + "enName=" + netTheme.enName + ",version="
                  + netTheme.version + ",localVersion=" + result.version + "]");

              // 删除旧主题文件
              List<ThemeEntity> themes = ThemeManager.getUpdateThemes(netTheme.enName);
              if (!themes.isEmpty())
              {
                ThemeEntity oldTheme = themes.get(0);
                // Old files are removed only when the stored copy has a lower version or appver,
                // or a different url.
                if (oldTheme.version < netTheme.version || oldTheme.appver < netTheme.appver
                    || !oldTheme.url.equals(netTheme.url))
                  ThemeManager.removeThemeFiles(oldTheme);
              }
              ThemeManager.saveThemeDb(netTheme);
              updateList.add(netTheme);
            } else
            {
              // 如果已经下载了此主题，但是没下载完成，重新下载
              ThemeManager.startDownload(type, page, result);
              // Goes to the insert list, which deletes the row with this enName and inserts the
              // network theme. The row is thus replaced but keeps the carried sizes, e.g. 40 of
              // 100 bytes stays 40 of 100 under the new version.
              addList.add(netTheme);
            }
          }
          // 不需要更新
          else if (netTheme.version >= result.version)
          {
            // Only equal versions reach this test; a network version lower than the local one is
            // neither updated nor inserted, though the mapping below still includes it.
            updateList.add(netTheme);
          }
        }
      }
    }
    // Both calls return false without opening the database on an empty list, so they can run
    // unconditionally; updates are applied before inserts.
    updateThemeList(updateList);
    insertThemes(addList);

    // 更新分类跟主题对应关系表
    if (saveTypeMapping)
    {
      // The mapping is built from the whole netThemes list for this type and page, including
      // themes skipped above.
      ThemeMappingDao.replaceMappings(type, page, netThemes);
    }
  }

  /***
   * 保存用户创作主题的主题信息到数据库中
   * 
   * @param theme
   * @return
   */
  public static boolean saveTheme(final ThemeEntity theme)
  {
    // Goes through insertThemes, so an existing row with the same enName is replaced rather than
    // duplicated.
    if (theme == null)
      return false;
    List<ThemeEntity> list = new ArrayList<ThemeEntity>();
    list.add(theme);
    return insertThemes(list);
  }

  /**
   * 根据主题的enName更新主题对象
   * 
   * @param theme
   * @param enName
   * @return
   */
  public static synchronized boolean updateThemeByEnName(final ThemeEntity theme, final String enName)
  {
    // The enName argument chooses the row, while the values, including the enName column, come
    // from theme, so the row can be renamed. A failure rolls back and returns false; matching no
    // row still returns true.
    if (theme == null)
      return false;

    SQLiteDatabase db = null;
    boolean success = true;
    try
    {
      db = DatabaseHelper.getDatabase();
      db.beginTransaction();
      ContentValues cv = toContentValues(theme);
      db.update(tableName, cv, "enName=?", new String[]
        { String.valueOf(enName) });
      db.setTransactionSuccessful();
    } catch (Exception e)
    {
      success = false;
      e.printStackTrace();
    } finally
    {
      if (db != null)
      {
        db.endTransaction();
      }
      DatabaseHelper.closeQuietly(db, null);
    }
    return success;
  }

  /***
   * 通过sql查找主题列表
   * 
   * @param sql
   * @return
   */
  public static synchronized List<ThemeEntity> queryThemesBySql(String sql)
  {
    // Rows read before a failure are still returned. Errors are printed, not thrown, so an empty
    // list can mean either no rows or a failed query. The database and cursor are closed on every
    // path.
    Cursor c = null;
    List<ThemeEntity> objects = new ArrayList<ThemeEntity>();
    SQLiteDatabase db = null;
    try
    {
      db = DatabaseHelper.getDatabase();
      c = db.rawQuery(sql, null);
      while (c.moveToNext())
      {
        ThemeEntity theme = fromCursor(c);
        objects.add(theme);
      }
    } catch (Exception e)
    {
      e.printStackTrace();
    } finally
    {
      DatabaseHelper.closeQuietly(db, c);
    }
    return objects;
  }

  /***
   * 按某字段查询主题
   * 
   * @param column
   * @param value
   * @return
   */
  public static List<ThemeEntity> queryThemesByColumn(String column, String value)
  {
    // 转义单引号，防止值破坏SQL语句
    String escapedValue = value == null ? null : value.replace("'", "''");
    // column is inserted as is and must be a real column name; a value such as O'Neil becomes
    // 'O''Neil', and a null value becomes the quoted text null.
    String sql = ThemeSql.SELECT_ALL + " where " + column + " ='" + escapedValue + "' order by theme_orders desc";
    return queryThemesBySql(sql);

  }

  /***
   * 通过传入的主题列表查找对应的本地数据库中的主题信息
   * 
   * @param list
   * @return
   */
  public static List<ThemeEntity> filterLocalThemes(List<ThemeEntity> list)
  {
    // Returns the local entities, in input order, for themes whose enName exists in the database;
    // the rest are dropped.
    List<ThemeEntity> rsultList = new ArrayList<ThemeEntity>();
    Map<String, ThemeEntity> localMap = getThemesByEnName();
    for (ThemeEntity theme : list)
    {
      ThemeEntity localTheme = localMap.get(theme.enName);
      if (localTheme != null)
        rsultList.add(localTheme);
    }
    return rsultList;
  }

  /***
   * 重置数据库中所有处于“正在使用”状态的主题，设为其他
   */
  public static synchronized void resetUsedThemes()
  {
    // Sets isUsed to 0 on every row where it is 1, without a transaction; failures are only
    // printed.
    SQLiteDatabase db = null;
    try
    {
      db = DatabaseHelper.getDatabase();
      ContentValues cv = new ContentValues();
      cv.put("isUsed", 0);
      db.update(tableName, cv, "isUsed = ?", new String[]
        { String.valueOf(1) });
    } catch (Exception e)
    {
      e.printStackTrace();
    } finally
    {
      DatabaseHelper.closeQuietly(db, null);
    }
  }

  /***
   * 更新数据库中的主题信息
   * 
   * @param theme
   * @return
   */
  public static boolean updateTheme(ThemeEntity theme)
  {
    // Routes through updateThemeList, so a theme with no row matching its enName is not created
    // and the call still returns true.
    if (theme == null)
      return false;
    List<ThemeEntity> list = new ArrayList<ThemeEntity>();
    list.add(theme);
    return updateThemeList(list);

  }

  /***
   * 删除数据库中的主题
   * 
   * @param theme
   * @return
   */

  public synchronized static boolean deleteTheme(ThemeEntity theme)
  {
    // Deletes by enName through deleteThemes; returns false for null.
    if (theme == null)
      return false;
    List<ThemeEntity> list = new ArrayList<ThemeEntity>();
    list.add(theme);
    return deleteThemes(list);
  }

  /**
   * Every column written here is read back by fromCursor; parentEnName is stored under themeEnName
   * and booleans as 1 or 0.
   */
  private static ContentValues toContentValues(ThemeEntity theme)
  {
    int totalcount = 0;
    ContentValues cv = new ContentValues();
    cv.put("id", theme.id);
    cv.put("themeId", theme.themeId);
    cv.put("name", theme.name);
    cv.put("enName", theme.enName);
    cv.put("version", theme.version);
    cv.put("appver", theme.appver);
    cv.put("description", theme.getDescription());
    cv.put("url", theme.url);
    cv.put("coverSmallUrl", theme.coverSmallUrl);
    // Big cover URLs are joined with "$|$": for example, [a, b] builds "a$|$b$|$", and cutting the
    // last three characters gives "a$|$b". A null or empty list stores the empty string.
    StringBuffer coverBigUrlBuffer = new StringBuffer();
    if (theme.coverBigUrls != null && !theme.coverBigUrls.isEmpty())
    {
      totalcount = theme.coverBigUrls.size();
      for (int i = 0; i < totalcount; i++)
      {
        coverBigUrlBuffer.append(theme.coverBigUrls.get(i)).append("$|$");
      }
      // 删除最后一个$|$
      coverBigUrlBuffer = coverBigUrlBuffer.delete(coverBigUrlBuffer.length() - 3, coverBigUrlBuffer.length());
    }
    cv.put("coverBigUrl", coverBigUrlBuffer.toString());
    cv.put("theme_orders", theme.orders);
    cv.put("praiseNum", theme.praiseNum);
    cv.put("downloadNum", theme.downloadNum);
    cv.put("packetSize", theme.packetSize);
    cv.put("time", theme.time);
    cv.put("isUsed", theme.isUsed ? 1 : 0);
    cv.put("isApked", theme.isApked ? 1 : 0);
    cv.put("totalSize", theme.totalSize);
    cv.put("downloadedSize", theme.downloadedSize);
    cv.put("downloadedTime", theme.downloadedTime);
    cv.put("needUpdate", theme.needUpdate ? 1 : 0);
    cv.put("type", theme.type);
    cv.put("userId", theme.userId);
    cv.put("userIcon", theme.userIcon);
    cv.put("userName", theme.userName);
    cv.put("configDir", theme.configDir);
    cv.put("coverBigFile", theme.coverBigFile);
    cv.put("themeEnName", theme.parentEnName);
    cv.put("isUpload", theme.isUpload ? 1 : 0);
    cv.put("imageKey", theme.imageKey);
    cv.put("badgeImg", theme.badgeImg);
    return cv;
  }

  /***
   * 批量插入主题
   * 
   * @param themes
   * @return
   */
  private synchronized static boolean insertThemes(final List<ThemeEntity> themes)
  {
    // The list must not be null; an empty list returns false before the database is opened.
    if (themes.isEmpty())
    {
      return false;
    }

    SQLiteDatabase db = null;
    boolean success = true;
    try
    {
      db = DatabaseHelper.getDatabase();
      db.beginTransaction();
      for (int i = 0; i < themes.size(); i++)
      {
        ThemeEntity theme = themes.get(i);
        ContentValues cv = toContentValues(theme);
        // Deleting by enName first turns each insert into a replace, so a theme already stored, or
        // listed twice, ends as one row with the last values.
        db.delete(tableName, "enName=?", new String[]
          { theme.enName });
        db.insert(tableName, null, cv);
      }
      db.setTransactionSuccessful();
    } catch (Exception e)
    {
      success = false;
      e.printStackTrace();
    } finally
    {
      if (db != null)
      {
        db.endTransaction();
      }
      DatabaseHelper.closeQuietly(db, null);
    }
    return success;

  }

  /***
   * 批量更新列表中的主题
   * 
   * @param themes
   */

  private synchronized static boolean updateThemeList(List<ThemeEntity> themes)
  {
    if (themes.isEmpty())
    {
      return false;
    }

    SQLiteDatabase db = null;
    boolean success = true;
    // The loop works on a copy of the caller's list. Themes with no row matching their enName are
    // skipped, and one failure rolls back the whole batch.
    List<ThemeEntity> array = new ArrayList<ThemeEntity>(themes);
    try
    {
      db = DatabaseHelper.getDatabase();
      db.beginTransaction();
      for (int i = 0; i < array.size(); i++)
      {
        ThemeEntity theme = array.get(i);
        ContentValues cv = toContentValues(theme);
        db.update(tableName, cv, "enName=?", new String[]
          { String.valueOf(theme.enName) });
      }
      db.setTransactionSuccessful();
    } catch (Exception e)
    {
      success = false;
      e.printStackTrace();
    } finally
    {
      if (db != null)
      {
        db.endTransaction();
      }
      DatabaseHelper.closeQuietly(db, null);
    }
    return success;
  }

  /***
   * 批量删除列表中的主题
   * 
   * @param themes
   */
  public synchronized static boolean deleteThemes(List<ThemeEntity> themes)
  {
    // Null or empty returns false; otherwise all deletions commit together or, on any failure,
    // none do.
    if (themes == null || themes.isEmpty())
    {
      return false;
    }

    SQLiteDatabase db = null;
    boolean success = true;
    List<ThemeEntity> array = new ArrayList<ThemeEntity>(themes);
    try
    {
      db = DatabaseHelper.getDatabase();
      db.beginTransaction();

      for (int i = 0; i < array.size(); i++)
      {
        ThemeEntity theme = array.get(i);
        db.delete(tableName, "enName=?", new String[]
          { theme.enName });
      }

      db.setTransactionSuccessful();
    } catch (Exception e)
    {
      success = false;
      e.printStackTrace();

    } finally
    {
      if (db != null)
      {
        db.endTransaction();
      }
      DatabaseHelper.closeQuietly(db, null);
    }
    return success;
  }

  /***
   * 创建主题单元的entity对象
   * 
   * @param c
   * @return
   */
  private static ThemeEntity fromCursor(final Cursor c)
  {
    // Reads the columns written by toContentValues; boolean columns become true only when they
    // hold exactly 1.
    String parentEnName = DatabaseHelper.getString(c, "themeEnName");
    ThemeEntity d = new ThemeEntity();
    d.parentEnName = parentEnName;
    d.id = DatabaseHelper.getInt(c, "id");
    d.themeId = DatabaseHelper.getInt(c, "themeId");
    d.name = DatabaseHelper.getString(c, "name");
    d.enName = DatabaseHelper.getString(c, "enName");
    d.version = DatabaseHelper.getInt(c, "version");
    d.appver = DatabaseHelper.getInt(c, "appver");
    d.setDescription(DatabaseHelper.getString(c, "description"));
    d.url = DatabaseHelper.getString(c, "url");
    d.coverSmallUrl = DatabaseHelper.getString(c, "coverSmallUrl");

    // 解析大图片url
    String coverBigUrls = DatabaseHelper.getString(c, "coverBigUrl");
    if (!TextUtils.isEmpty(coverBigUrls))
    {
      // StringTokenizer treats '$' and '|' each as a single delimiter character rather than "$|$"
      // as one string. Adjacent delimiters therefore leave no empty tokens, and a URL is split at
      // any '$' or '|' it contains.
      StringTokenizer st = new StringTokenizer(coverBigUrls, "$|$");
      List<String> urls = new ArrayList<String>(st.countTokens());
      while (st.hasMoreTokens()){
    	  urls.add(st.nextToken());
      }
      d.coverBigUrls = urls;
    }

    d.orders = c.getFloat(c.getColumnIndex("theme_orders"));
    d.praiseNum = DatabaseHelper.getInt(c, "praiseNum");
    d.downloadNum = DatabaseHelper.getInt(c, "downloadNum");
    d.time = DatabaseHelper.getLong(c, "time");
    d.packetSize = DatabaseHelper.getLong(c, "packetSize");
    d.isUsed = DatabaseHelper.getInt(c, "isUsed") == 1 ? true : false;
    d.isApked = DatabaseHelper.getInt(c, "isApked") == 1 ? true : false;
    d.totalSize = DatabaseHelper.getLong(c, "totalSize");
    d.downloadedSize = DatabaseHelper.getLong(c, "downloadedSize");
    d.downloadedTime = DatabaseHelper.getLong(c, "downloadedTime");
    d.needUpdate = DatabaseHelper.getInt(c, "needUpdate") == 1 ? true : false;
    d.type = DatabaseHelper.getString(c, "type");
    d.userId = DatabaseHelper.getInt(c, "userId");
    d.userIcon = DatabaseHelper.getString(c, "userIcon");
    d.userName = DatabaseHelper.getString(c, "userName");
    d.configDir = DatabaseHelper.getString(c, "configDir");
    d.coverBigFile = DatabaseHelper.getString(c, "coverBigFile");
    d.isUpload = DatabaseHelper.getInt(c, "isUpload") == 1 ? true : false;
    d.imageKey = DatabaseHelper.getString(c, "imageKey");
    d.badgeImg = DatabaseHelper.getString(c, "badgeImg");
    return d;
  }
}
