/*
 * Stores and reads SDK analytics rows (reports, activity records and shares) in a local SQLite
 * database reached through one shared DatabaseOpenHelper. Every read and write takes
 * SessionLocks.mobileLock, opens the database from the helper, runs one statement or query, and
 * closes the database in finally. Calls from different threads therefore run one at a time, and no
 * connection is kept between calls. Callers obtain the object through getInstance, which creates
 * the static helper. The static getReportsByType uses that same helper, so it relies on
 * getInstance having run first. Write errors are logged through SdkUtils and not rethrown, so a
 * failed insert or delete is silent to the caller.
 */
package com.fennelin.cache;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.fennelin.session.SessionLocks;
import com.fennelin.share.ReportMeta;
import com.fennelin.share.ReportRecord;
import com.fennelin.share.ShareInfo;
import com.fennelin.device.SdkUtils;

import java.util.ArrayList;
import java.util.List;

public final class AnalyticsDatabase extends BaseDatabase {
    /**
     * Static, so every instance and the static getReportsByType share one helper. The constructor
     * writes it through this.helper, so each new instance replaces it for all callers; it stays
     * null until a construction succeeds.
     */
    private static DatabaseOpenHelper helper = null;
    private static AnalyticsDatabase instance = null;

    /**
     * If building the helper throws, the error is logged and helper keeps its previous value,
     * which is null on a first failure; getInstance then retries on the next call.
     */
    private AnalyticsDatabase(Context context) {
        try {
            this.helper = new DatabaseOpenHelper(this, context);
        } catch (Exception e) {
            SdkUtils.logErrorIfNotNull(getClass().getName(), e.getMessage());
        }
    }

    /**
     * Synchronized on the class, so concurrent first calls cannot build two instances. Only the
     * application context is kept, so the long-lived helper holds no reference to the Activity or
     * other context passed in.
     */
    public static synchronized AnalyticsDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new AnalyticsDatabase(context.getApplicationContext());
        } else if (helper == null) {
            // a previous attempt failed to create the helper, try again
            instance = new AnalyticsDatabase(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Shared by deleteReport and deleteShare; values are bound to the ? placeholders rather than
     * spliced into the SQL. Only SQLException is caught; any other exception reaches the caller
     * after finally has closed the database.
     */
    private void execSql(String sql, Object[] args) {
        synchronized (SessionLocks.mobileLock){
			SQLiteDatabase database = null;
        	try {
        		database = helper.getWritableDatabase();
        		database.execSQL(sql, args);
        	} catch (SQLException e) {
        		SdkUtils.logErrorIfNotNull(getClass().getName(), e.getMessage());
        	} finally {
        		if (database != null) {
        			database.close();
        		}
        	}
		}
    }

    /**
     * Returns null when no row matches, and otherwise a list of every matching row. If an
     * exception occurs mid-read, the rows read so far are returned, or null if it happened before
     * the list was made.
     */
    public static List<ReportRecord> getReportsByType(String type) {
        List<ReportRecord> records = null;
        synchronized (SessionLocks.mobileLock) {
            SQLiteDatabase database = null;
            Cursor c = null;
            try {
                records = new ArrayList<ReportRecord>();
                database = helper.getReadableDatabase();
                c = database.rawQuery("select * from reports where type = ?", new String[]{type});
                if (null == c) return null;
                // An empty result gives null, not an empty list, so callers must check for null.
                // The cursor is closed here; finally then skips it because isClosed is true.
                if (c.getCount() == 0) {
                    c.close();
                    return null;
                }
                c.moveToFirst();
                do {
                    ReportRecord e = new ReportRecord();
                    // Indexes 0 to 3 rely on the select * column order id, url, path, type from
                    // the reports table in DatabaseOpenHelper; reordering that table would shift
                    // these reads.
                    e.setRecordId(c.getLong(0));
                    e.setUrl(c.getString(1));
                    e.setPath(c.getString(2));
                    e.setType(c.getInt(3));
                    records.add(e);
                } while (c.moveToNext());
            } catch (Exception e) {
                // on failure the records read so far are returned
            } finally {
                if ((c != null) && (!c.isClosed()))
                    c.close();
                if (database != null)
                    database.close();
            }
        }
        return records;
    }

    public final void clearReports() {
        // Removes every row of reports. It has no bind arguments, so it goes through execRawSql,
        // where any Exception is logged.
        execRawSql("delete from reports");
    }

    public final void deleteReport(long recordId) {
        // Deleting an id that has no row changes nothing and raises no error.
        execSql("delete from reports where id = ?", new Object[]{Long.valueOf(recordId)});
    }

    /**
     * The id is assigned by AUTOINCREMENT. The up and down columns are not written, so they stay
     * NULL, and getActivities reads them back as traffic 0.
     */
    public final void insertActivity(ReportMeta m) {
        synchronized (SessionLocks.mobileLock){
			SQLiteDatabase database = null;
        	try {
        		Object[] args = new Object[] {m.getTime(), m.getCurrentActivity(), m.getReferActivity(), m.getUseTime()};
        		database = this.helper.getWritableDatabase();
        		database.execSQL("insert into activities (time,current_activity,refer_activity,activity_use_time) values(?,?,?,?)", args);
        	} catch (SQLException e) {
        		SdkUtils.logErrorIfNotNull(getClass().getName(), e.getMessage());
        	} finally {
        		if (database != null) {
        			database.close();
        		}
        	}
		}
    }

    /**
     * url and type are NOT NULL in the reports table, so a null url makes execSQL throw a
     * constraint SQLException. That error is logged and no row is inserted; id comes from
     * AUTOINCREMENT.
     */
    public final void insertReport(ReportRecord r) {
        synchronized (SessionLocks.mobileLock) {
            SQLiteDatabase database = null;
            try {
                Object[] args = new Object[]{r.getUrl(), r.getPath(), r.getType()};
                database = helper.getWritableDatabase();
                database.execSQL("INSERT INTO reports (url,path,type) VALUES(?,?,?)", args);
            } catch (SQLException e) {
                SdkUtils.logErrorIfNotNull(getClass().getName(), e.getMessage());
            } finally {
                if (database != null) {
                    database.close();
                }
            }
        }
    }

    /**
     * Runs the string exactly as given, with no bind arguments. Unlike execSql, it catches every
     * Exception, not only SQLException.
     */
    public final void execRawSql(String sql) {
        synchronized (SessionLocks.mobileLock) {
            SQLiteDatabase database = null;
            try {
                database = helper.getWritableDatabase();
                database.execSQL(sql);
            } catch (Exception e) {
                SdkUtils.logErrorIfNotNull(getClass().getName(), e.getMessage());
            } finally {
                if (database != null) {
                    database.close();
                }
            }
        }
    }

    /**
     * Returns null if the query gives no cursor or the table is empty; otherwise it returns one
     * ReportMeta per row in cursor order.
     */
    public final List<ReportMeta> getActivities() {
        List<ReportMeta> list = null;
        ArrayList result;
        synchronized (SessionLocks.mobileLock) {
            result = new ArrayList();
            Cursor cursor = null;
            SQLiteDatabase db = null;
            try {
                db = this.helper.getReadableDatabase();
                cursor = db.rawQuery("select * from activities", null);
                if (null == cursor) {
                    SdkUtils.logErrorIfNotNull("fennelin_sdk", "getActivities return null Cursor==null");
                    return list;
                } else if (cursor.getCount() == 0) {
                    cursor.close();
                    SdkUtils.logDebug("fennelin_sdk", "getActivities return null c.getCount()==0");
                    return list;
                } else {
                    cursor.moveToFirst();
                    do {
                        ReportMeta meta = new ReportMeta();
                        // Indexes follow the activities columns: id, time, current_activity,
                        // refer_activity, activity_use_time, up, down. Indexes 5 and 6 hold the
                        // traffic values.
                        meta.setId(cursor.getLong(0));
                        meta.setTime(cursor.getString(1));
                        meta.setCurrentActivity(cursor.getString(2));
                        meta.setReferActivity(cursor.getString(3));
                        meta.setUseTime(cursor.getString(4));
                        try {
                            String str = cursor.getString(5);
                            // A null or empty column is read as 0, so an unset value becomes
                            // upTraffic 0 instead of a parse failure.
                            if ((str == null) || ("".equals(str)))
                                str = "0";
                            // A value such as "12" becomes 12. A value that fails to parse is
                            // logged, upTraffic keeps its default, and the row is still added.
                            meta.upTraffic = Long.valueOf(str);
                        } catch (NumberFormatException e) {
                            SdkUtils.logErrorIfNotNull(getClass().getName(),
                                    e.getMessage());
                        }

                        try {
                            String str = cursor.getString(6);
                            // Same rule for downTraffic: "" or null gives 0, and "abc" is logged and
                            // skipped.
                            if ((str == null) || ("".equals(str)))
                                str = "0";
                            meta.downTraffic = Long.valueOf(str);
                        } catch (NumberFormatException e) {
                            SdkUtils.logErrorIfNotNull(getClass().getName(),
                                    e.getMessage());
                        }
                        result.add(meta);
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                SdkUtils.logErrorIfNotNull(getClass().getName(), e.getMessage());
            }
            finally {
                if ((cursor != null) && (!cursor.isClosed()))
                    cursor.close();
                if (db != null)
                    db.close();
            }
            // Also reached after the catch, so a failure partway through the loop returns the rows
            // read so far instead of null.
            list = result;
            return list;
        }
    }

    /**
     * Follows the same null, empty and partial-result rules as getActivities, but reads columns by
     * name. The share table's column order therefore does not matter.
     */
    public final List<ShareInfo> getShares() {
        List<ShareInfo> list = null;
        synchronized (SessionLocks.mobileLock) {
            List<ShareInfo> result = new ArrayList();
            Cursor cursor = null;
            SQLiteDatabase db = null;
            try {
                db = this.helper.getReadableDatabase();
                cursor = db.rawQuery("select * from share", null);
                if (null == cursor) {
                    return list;
                } else if (cursor.getCount() == 0) {
                    cursor.close();
                    return list;
                } else {
                    cursor.moveToFirst();
                    do {
                        ShareInfo shareInfo = new ShareInfo();
                        // The share id is a TEXT primary key, so it is read as a string.
                        // getColumnIndex returns -1 when a column name is not in the result.
                        shareInfo.setId(cursor.getString(cursor.getColumnIndex("id")));
                        shareInfo.setStatus(cursor.getString(cursor.getColumnIndex("status")));
                        shareInfo.setExtra(cursor.getString(cursor.getColumnIndex("extra")));
                        shareInfo.setShareContent(cursor.getString(cursor.getColumnIndex("share_content")));
                        shareInfo.setSharePage(cursor.getString(cursor.getColumnIndex("share_page")));
                        shareInfo.setShareSns(cursor.getString(cursor.getColumnIndex("share_sns")));
                        shareInfo.setShareSrc(cursor.getString(cursor.getColumnIndex("share_src")));
                        shareInfo.setShareTitle(cursor.getString(cursor.getColumnIndex("share_title")));
                        shareInfo.setShareType(cursor.getString(cursor.getColumnIndex("share_type")));
                        shareInfo.setShareUrl(cursor.getString(cursor.getColumnIndex("share_url")));
                        shareInfo.setTime(cursor.getString(cursor.getColumnIndex("time")));
                        result.add(shareInfo);
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                SdkUtils.logErrorIfNotNull(getClass().getName(), e.getMessage());
            }
            finally {
                if ((cursor != null) && (!cursor.isClosed()))
                    cursor.close();
                if (db != null)
                    db.close();
            }
            list = result;
            return list;
        }
    }

    public final void deleteShare(String id) {
        // Matches on the TEXT id that getShares returns.
        execSql("delete from share where id = ?", new Object[]{id});
    }
}
