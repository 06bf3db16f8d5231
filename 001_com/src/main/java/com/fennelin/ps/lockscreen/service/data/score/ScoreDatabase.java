/*
 * Keeps local records of coin events and goods in an SQLite database through xUtils DbUtils.
 * ScoreManager reads event counts to refuse repeat rewards, callbacks and TaskListRequest write
 * records, and goods rows are stored and reset here. Every method catches DbException, prints it
 * and returns a default, such as 0, false or an empty collection, so callers never see a database
 * error.
 */
package com.fennelin.ps.lockscreen.service.data.score;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.fennelin.AppContext;
import com.fennelin.ps.lockscreen.service.data.response.score.ScoreContext;
import com.fennelin.ps.lockscreen.service.data.response.shop.Goods;
import com.fennelin.util.log.Logger;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.DbUtils.DbUpgradeListener;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The single shared instance also acts as the schema upgrade listener for score.db.
 */
public class ScoreDatabase implements DbUpgradeListener {
    private static ScoreDatabase instance;
    private DbUtils db;

    private ScoreDatabase() {
        // Database version 2 makes DbUtils call onUpgrade for older files, which adds the columns
        // that ScoreContext now carries.
        db = com.lidroid.xutils.DbUtils.create(AppContext.getContext(), "score.db", 2, this);
        db.configAllowTransaction(true);
        db.configDebug(Logger.loggingEnabled);
    }

    /**
     * The instance is created lazily on the first call, and a class-level lock guards creation so
     * only one DbUtils is opened.
     */
    public static ScoreDatabase getInstance() {
        if (instance == null) {
            synchronized (ScoreDatabase.class) {
                if (instance == null) {
                    instance = new ScoreDatabase();
                }
            }
        }
        return instance;
    }

    /**
     * Counts ScoreContext rows whose day equals ScoreContext.getToday() for this event.
     * ScoreManager uses a result above 0 to refuse a second daily reward.
     */
    public int countTodayByEvent(int eventId) {
        long c = 0L;
        try {
            c = db.count(Selector.from(ScoreContext.class)
                    .where("day", "=", ScoreContext.getToday())
                    .and("eventId", "=", eventId));
        } catch (DbException e) {
            e.printStackTrace();
        }
        // The long count is narrowed to int, and a failed query gives 0, which reads as not
        // rewarded yet.
        return (int) c;
    }

    /**
     * Stores a single record. DatabaseScoreCallback calls this after each successful award, and
     * that is what makes the repeat checks work.
     */
    public void saveContext(ScoreContext context) {
        try {
            db.save(context);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the goods row whose id matches goods.id.
     */
    public void updateGoods(Goods goods) {
        try {
            db.update(goods, WhereBuilder.b("id", "=", goods.id));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * DbUtils passes the old version in i, and all schema changes run in one transaction that is
     * committed only if every statement succeeds.
     */
    @Override
    public void onUpgrade(DbUtils dbUtils, int i) {
        SQLiteDatabase db = dbUtils.getDatabase();
        try {
            db.beginTransaction();
            SQLiteDatabase upgradeDb = dbUtils.getDatabase();
            // For example, a file at version 1 gets both columns, while a file already at version
            // 2 skips this block.
            if (i < 2) {
                // upgrade from versions before 2
                upgradeDb.execSQL("ALTER TABLE score_event ADD COLUMN score INTEGER");
                upgradeDb.execSQL("ALTER TABLE score_event ADD COLUMN msg TEXT");
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Inserts many records in one call; TaskListRequest uses it to store finished tasks reported
     * by the server.
     */
    public void saveContexts(List<ScoreContext> contexts) {
        try {
            db.saveAll(contexts);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * This returns true only for a non-empty package name that already has a record for event 23.
     * An empty or null name always gives false without a query.
     */
    public boolean hasRecordForPkg(String pkgName) {
        boolean r = false;
        if (!TextUtils.isEmpty(pkgName)) {
            try {
                long cnt = db.count(Selector.from(ScoreContext.class)
                        .where("eventId", "=", 23)
                        .and("pkgName", "=", pkgName));
                if (cnt > 0L) {
                    r = true;
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        return r;
    }

    /**
     * Counts every record for the event on any day. ScoreManager uses this to allow events in
     * singleEventIds only once.
     */
    public int countByEvent(int eventId) {
        long c = 0L;
        try {
            c = db.count(Selector.from(ScoreContext.class).where("eventId", "=", eventId));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return (int) c;
    }

    /**
     * Collects the distinct package names stored for event 23, skipping null rows. It returns an
     * empty set when there are none or when the query fails.
     */
    public Set<String> getPkgNames() {
        Set<String> result = new HashSet<String>();
        try {
            List<ScoreContext> list = db.findAll(Selector.from(ScoreContext.class)
                    .where("eventId", "=", 23));
            if (list != null && !list.isEmpty()) {
                for (ScoreContext scoreContext : list) {
                    if (scoreContext != null) {
                        result.add(scoreContext.pkgName);
                    }
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return result;
    }

    public void saveGoods(List<Goods> goodsList) {
        try {
            db.saveAll(goodsList);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps each eventId to its newest record. TaskListRequest compares these records with the
     * server's task dates.
     */
    public Map<Integer, ScoreContext> getTodayMap() {
        Map<Integer, ScoreContext> result = new HashMap<Integer, ScoreContext>();
        try {
            // newest day first, so each event keeps its latest record (today's, once it is done today)
            List<ScoreContext> list = db.findAll(Selector.from(ScoreContext.class).orderBy("day", true));
            if (list != null && !list.isEmpty()) {
                for (ScoreContext scoreContext : list) {
                    // Because the rows come newest first, only the first row seen for each event
                    // is kept and older ones are ignored.
                    if (scoreContext != null && !result.containsKey(scoreContext.eventId)) {
                        result.put(scoreContext.eventId, scoreContext);
                    }
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Deletes every Goods row.
     */
    public void clearGoods() {
        try {
            db.deleteAll(Goods.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public List<Goods> getAllGoods() {
        List<Goods> list = null;
        try {
            list = db.findAll(Selector.from(Goods.class));
        } catch (DbException e) {
            e.printStackTrace();
        }
        // This never returns null: a failed query or no rows gives an empty list.
        return list == null ? new ArrayList<Goods>() : list;
    }

    /**
     * Sets every goods row with goodsStatus 2 back to 1.
     */
    public void resetGoodsStatus() {
        try {
            Goods g = new Goods();
            g.goodsStatus = 1;
            // The trailing column name limits the update to goodsStatus, so the other fields of
            // the blank Goods are not written.
            db.update(g, WhereBuilder.b("goodsStatus", "=", 2), "goodsStatus");
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
