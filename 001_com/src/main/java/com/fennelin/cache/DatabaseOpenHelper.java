/*
 * Defines the SQLite schema for the analytics store: seven tables named reports, exceptions,
 * activities, behaviors, eventinfo, share and custom. SQLiteOpenHelper calls onCreate when the
 * database file has no schema yet, and onUpgrade when the stored version is below the one passed
 * to super. Both callbacks run the same CREATE TABLE IF NOT EXISTS statements, so tables that
 * already exist are left untouched.
 */
package com.fennelin.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class DatabaseOpenHelper extends SQLiteOpenHelper {

    /**
     * Set once from the constructor and otherwise unused here.
     */
    final AnalyticsDatabase owner;

    public DatabaseOpenHelper(AnalyticsDatabase analyticsDatabase, Context context) {
        // Schema version 5 is what SQLiteOpenHelper compares with the version stored in the file
        // to choose onCreate or onUpgrade.
        super(context, "u.dbv5", null, 5);
        this.owner = analyticsDatabase;
    }

    @Override
    public final synchronized void close() {
        super.close();
    }

    @Override
    public final void onCreate(SQLiteDatabase database) {
        // IF NOT EXISTS makes these statements harmless to repeat, which is what lets onUpgrade
        // reuse them unchanged.
        database.execSQL("create table IF NOT EXISTS reports (id INTEGER PRIMARY KEY AUTOINCREMENT , url text not null, path text, type int not null);");
        database.execSQL("create table IF NOT EXISTS exceptions (id INTEGER PRIMARY KEY AUTOINCREMENT , className text not null, type text not null, message text, stack text, time text);");
        database.execSQL("CREATE TABLE IF NOT EXISTS activities (id INTEGER PRIMARY KEY AUTOINCREMENT ,time TEXT,current_activity TEXT,refer_activity TEXT,activity_use_time TEXT, up TEXT, down TEXT)");
        database.execSQL("CREATE TABLE IF NOT EXISTS behaviors (id INTEGER PRIMARY KEY AUTOINCREMENT ,op TEXT, time TEXT,behavior TEXT)");
        database.execSQL("CREATE TABLE IF NOT EXISTS eventinfo (id INTEGER PRIMARY KEY AUTOINCREMENT ,event_id TEXT, time TEXT, status TEXT,event_info TEXT)");
        database.execSQL("CREATE TABLE IF NOT EXISTS share (id text PRIMARY KEY,status TEXT,time TEXT,share_page TEXT,share_sns TEXT,share_title TEXT ,share_content TEXT,share_type TEXT,share_url TEXT,share_src TEXT,extra TEXT)");
        database.execSQL("CREATE TABLE IF NOT EXISTS custom (id INTEGER PRIMARY KEY AUTOINCREMENT,custom_log TEXT)");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldV, int newV) {
        // Existing tables are neither altered nor dropped, so a table that is already present
        // keeps its old columns; only missing tables are added.
        if (oldV != 5) {
            // The transaction makes the seven creates commit together; setTransactionSuccessful
            // must come before endTransaction, or they are rolled back.
            db.beginTransaction();
            db.execSQL("create table IF NOT EXISTS reports (id INTEGER PRIMARY KEY AUTOINCREMENT , url text not null, path text, type int not null);");
            db.execSQL("create table IF NOT EXISTS exceptions (id INTEGER PRIMARY KEY AUTOINCREMENT , className text not null, type text not null, message text, stack text, time text);");
            db.execSQL("CREATE TABLE IF NOT EXISTS activities (id INTEGER PRIMARY KEY AUTOINCREMENT ,time TEXT,current_activity TEXT,refer_activity TEXT,activity_use_time TEXT, up TEXT, down TEXT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS behaviors (id INTEGER PRIMARY KEY AUTOINCREMENT ,op TEXT, time TEXT,behavior TEXT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS eventinfo (id INTEGER PRIMARY KEY AUTOINCREMENT ,event_id TEXT, time TEXT, status TEXT,event_info TEXT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS share (id text PRIMARY KEY,status TEXT,time TEXT,share_page TEXT,share_sns TEXT,share_title TEXT ,share_content TEXT,share_type TEXT,share_url TEXT,share_src TEXT,extra TEXT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS custom (id INTEGER PRIMARY KEY AUTOINCREMENT,custom_log TEXT)");
            db.setTransactionSuccessful();
            db.endTransaction();
        }
    }
}
