package com.fennelin.ps.lockscreen.service.data.score;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.fennelin.AppContext;
import com.fennelin.ps.lockscreen.service.data.response.score.ScoreContext;
import com.fennelin.ps.lockscreen.service.data.response.shop.Goods;
import com.fennelin.util.log.Logger;
import com.lidroid.xutils.a_2;
import com.lidroid.xutils.b.b_2;
import com.lidroid.xutils.c_2;
import com.lidroid.xutils.db.b.h;
import com.lidroid.xutils.db.b.l;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ScoreDatabase implements c_2 {
    private static ScoreDatabase instance;
    private a_2 db;

    private ScoreDatabase() {
        db = com.lidroid.xutils.a_2.a(AppContext.getContext(), "score.db", this);
        db.a();
        db.a(Logger.loggingEnabled);
    }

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

    public int countTodayByEvent(int eventId) {
        long c = 0L;
        try {
            c = db.c(h.a(ScoreContext.class)
                    .a("day", "=", ScoreContext.getToday())
                    .b("eventId", "=", eventId));
        } catch (b_2 e) {
            e.printStackTrace();
        }
        return (int) c;
    }

    public void saveContext(ScoreContext context) {
        try {
            db.b(context);
        } catch (b_2 e) {
            e.printStackTrace();
        }
    }

    public void updateGoods(Goods goods) {
        try {
            db.a(goods, l.a("id", "=", goods.id));
        } catch (b_2 e) {
            e.printStackTrace();
        }
    }

    @Override
    public void a(a_2 dbUtils, int i) {
        SQLiteDatabase db = dbUtils.b();
        try {
            db.beginTransaction();
            SQLiteDatabase upgradeDb = dbUtils.b();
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

    public void saveContexts(List<ScoreContext> contexts) {
        try {
            db.a(contexts);
        } catch (b_2 e) {
            e.printStackTrace();
        }
    }

    public boolean hasRecordForPkg(String pkgName) {
        boolean r = false;
        if (!TextUtils.isEmpty(pkgName)) {
            try {
                long cnt = db.c(h.a(ScoreContext.class)
                        .a("eventId", "=", 23)
                        .b("pkgName", "=", pkgName));
                if (cnt > 0L) {
                    r = true;
                }
            } catch (b_2 e) {
                e.printStackTrace();
            }
        }
        return r;
    }

    public int countByEvent(int eventId) {
        long c = 0L;
        try {
            c = db.c(h.a(ScoreContext.class).a("eventId", "=", eventId));
        } catch (b_2 e) {
            e.printStackTrace();
        }
        return (int) c;
    }

    public Set<String> getPkgNames() {
        Set<String> result = new HashSet<String>();
        try {
            List<ScoreContext> list = db.b(h.a(ScoreContext.class)
                    .a("eventId", "=", 23));
            if (list != null && !list.isEmpty()) {
                for (ScoreContext scoreContext : list) {
                    if (scoreContext != null) {
                        result.add(scoreContext.pkgName);
                    }
                }
            }
        } catch (b_2 e) {
            e.printStackTrace();
        }
        return result;
    }

    public void saveGoods(List<Goods> goodsList) {
        try {
            db.a(goodsList);
        } catch (b_2 e) {
            e.printStackTrace();
        }
    }

    public Map<Integer, ScoreContext> getTodayMap() {
        Map<Integer, ScoreContext> result = new HashMap<Integer, ScoreContext>();
        try {
            List<ScoreContext> list = db.b(h.a(ScoreContext.class).a("day"));
            if (list != null && !list.isEmpty()) {
                for (ScoreContext scoreContext : list) {
                    if (scoreContext != null && !result.containsKey(scoreContext.eventId)) {
                        result.put(scoreContext.eventId, scoreContext);
                    }
                }
            }
        } catch (b_2 e) {
            e.printStackTrace();
        }
        return result;
    }

    public void clearGoods() {
        try {
            db.a(Goods.class);
        } catch (b_2 e) {
            e.printStackTrace();
        }
    }

    public List<Goods> getAllGoods() {
        List<Goods> list = null;
        try {
            list = db.b(h.a(Goods.class));
        } catch (b_2 e) {
            e.printStackTrace();
        }
        return list == null ? new ArrayList<Goods>() : list;
    }

    public void resetGoodsStatus() {
        try {
            Goods g = new Goods();
            g.goodsStatus = 1;
            db.a(g, l.a("goodsStatus", "=", 2), "goodsStatus");
        } catch (b_2 e) {
            e.printStackTrace();
        }
    }
}
