/*
 * Reads rows of the diy_theme_mapping table into NamePair objects, either every row or only those
 * matching one column. queryMappings takes its base SQL from the caller, such as
 * DiyThemeMappingSql.selectAllSql, and may add a bound equality filter. It then walks the cursor,
 * copying enName into title and parentEnName into url.
 */
package com.fennelin.ps.lockscreen.service.data.theme;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.fennelin.ps.lockscreen.service.data.db.DatabaseHelper;
import com.fennelin.ps.lockscreen.service.data.theme2.NamePair;

import java.util.ArrayList;
import java.util.List;

public final class DiyThemeMappingDao {
    public static String tableName = "diy_theme_mapping";

    //-----------------------------------------------------------------------------
    // query
    //-----------------------------------------------------------------------------

    public synchronized static List<NamePair> queryMappings(String sql, String column, String value) {
        final List<NamePair> diyThemeMappings = new ArrayList<NamePair>();
        String[] selectionArgs = null;
        // The filter is added only when both column and value are non-empty; otherwise the SQL
        // runs unchanged with null arguments. The column name is written into the SQL text while
        // the value is bound, so column "enName" with value "x" runs "SELECT * FROM
        // diy_theme_mapping WHERE enName = ?" with arguments {"x"}.
        if (!TextUtils.isEmpty(column) && !TextUtils.isEmpty(value)) {
            StringBuilder sb = new StringBuilder(sql);
            sb.append(" WHERE " + column + " = ?");
            sql = sb.toString();
            selectionArgs = new String[]{value};
        }

        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = DatabaseHelper.getDatabase();
            cursor = db.rawQuery(sql, selectionArgs);
            while (cursor.moveToNext()) {
                NamePair diyThemeMapping = new NamePair();
                diyThemeMapping.title = cursor.getString(cursor.getColumnIndex("enName"));
                diyThemeMapping.url = cursor.getString(cursor.getColumnIndex("parentEnName"));
                diyThemeMappings.add(diyThemeMapping);
            }
        } catch (Exception e) {
            // Failures are printed and swallowed, so the caller gets the rows read before the
            // failure, possibly none, instead of an exception.
            e.printStackTrace();
        } finally {
            DatabaseHelper.close(db, cursor);
        }
        return diyThemeMappings;
    }

}
