package com.fennelin.server;

import static com.fennelin.server.StubServer.fail;
import static com.fennelin.server.StubServer.map;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * Part of the stand-in for the app's server: users, sign-in by a verify code (the code is printed
 * to the log, no SMS is sent; sign-in is not rebuilt beyond that), coin balances and coin tasks
 * per user, and goods bought against the balance.
 */
final class Accounts {

    static final class User {
        int id, gender, coins, inviteCode;
        String udid = "", mobile = "", token = "", name = "", icon = "", city = "";
        /** actId of each task done, to the day (yyyyMMdd) it was last done */
        final Map<Integer, String> done = new HashMap<Integer, String>();
        /** coin records, oldest first: time, description, score, earned */
        final List<Object[]> records = new ArrayList<Object[]>();
        /** goods id to its status: 1 bought, 2 in use */
        final Map<Integer, Integer> goods = new HashMap<Integer, Integer>();
    }

    private final StubServer server;
    private final List<User> users = new ArrayList<User>();
    private final Map<String, String> codes = new HashMap<String, String>();
    private final Random random = new Random();

    Accounts(StubServer server) {
        this.server = server;
        server.route("/user/getVerifyCode.do", this::verifyCode);
        server.route("/user/loginUser.do", this::login);
        server.route("/user/getInfo.do", this::info);
        server.route("/user/getOneUserInfo.do", this::info);
        server.route("/user/updateInfo.do", this::update);
        server.route("/userCoin/dailyTaskList.do", this::tasks);
        server.route("/userCoin/addCoin.do", this::addCoin);
        server.route("/userCoin/oneUserCoinList.do", this::coinList);
        server.route("/goods/getGoods.do", this::goods);
        server.route("/goods/buyGoods.do", this::buy);
        server.route("/goods/updateGoodsStatus.do", this::useGoods);
        server.route("/goods/duibaAutoLogin.do", this::mall);
    }

    User user(int id) {
        for (User u : users) {
            if (u.id == id && id > 0) {
                return u;
            }
        }
        return null;
    }

    /** The user a request names by userId (a guest when 0). */
    User current(Req r) {
        return user(r.num("userId", 0));
    }

    /** The user a request names, if its token is that user's. */
    private User signedIn(Req r) {
        User u = current(r);
        return u != null && !u.token.isEmpty() && u.token.equals(r.str("token")) ? u : null;
    }

    private User create(String udid) {
        User u = new User();
        u.id = users.size() + 1;
        u.udid = udid;
        u.inviteCode = 100000 + u.id;
        users.add(u);
        return u;
    }

    String name(User u) {
        return u == null || u.name.isEmpty() ? "游客" : u.name;
    }

    /** The picture of the goods the user wears as a badge. */
    String badge(User u, Req r) {
        if (u != null) {
            for (Catalogue.Goods g : server.data.goods) {
                if (Integer.valueOf(2).equals(u.goods.get(g.id))) {
                    return r.url(g.image);
                }
            }
        }
        return "";
    }

    String icon(User u, Req r) {
        return u == null || u.icon.isEmpty() ? "" : r.url(u.icon);
    }

    private Map<String, Object> json(User u, Req r, boolean withToken) {
        Map<String, Object> m = map("status", 0, "msg", "", "userId", u.id, "userName", u.name, "userIcon", icon(u, r),
                "city", u.city, "gender", u.gender, "mobile", u.mobile, "coinCount", u.coins, "inviteCode", u.inviteCode,
                "badgeImg", badge(u, r), "isForbiddenUser", 0);
        if (withToken) {
            m.put("token", u.token);
        }
        return m;
    }

    private Object verifyCode(Req r) {
        String mobile = r.str("mobile");
        if (!mobile.matches("1\\d{10}")) {
            return fail("手机号码格式不正确");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(mobile, code);
        StubServer.log("verify code for " + mobile + ": " + code);
        return map("status", 0, "msg", "验证码已发送");
    }

    private Object login(Req r) {
        String mobile = r.str("mobile");
        String code = codes.get(mobile);
        if (code == null || !code.equals(r.str("verifyCode"))) {
            return fail("验证码错误");
        }
        codes.remove(mobile);
        User u = null;
        for (User each : users) {
            u = each.mobile.equals(mobile) ? each : u;
        }
        if (u == null) {
            User guest = current(r);
            u = guest != null && guest.mobile.isEmpty() ? guest : create(r.str("udid"));
            u.mobile = mobile;
            u.name = u.name.isEmpty() ? "用户" + mobile.substring(7) : u.name;
            award(u, task(21), task(21).desc);
            User inviter = null;
            for (User each : users) {
                inviter = each != u && each.inviteCode == r.num("inviteCode", 0) ? each : inviter;
            }
            if (inviter != null) {
                award(inviter, task(103), "邀请好友");
                award(u, task(103), "接受邀请");
            }
        }
        u.token = UUID.randomUUID().toString().replace("-", "");
        return map("status", 0, "msg", "", "result", json(u, r, true));
    }

    /** A user by userId, else the device's user by udid (made on first call). */
    private Object info(Req r) {
        User u = current(r);
        for (int i = 0; u == null && i < users.size(); i++) {
            u = users.get(i).udid.equals(r.str("udid")) && users.get(i).mobile.isEmpty() ? users.get(i) : null;
        }
        if (u == null && r.num("userId", 0) > 0) {
            return fail("用户不存在");
        }
        u = u != null ? u : create(r.str("udid"));
        return json(u, r, u.udid.equals(r.str("udid")));
    }

    private Object update(Req r) {
        User u = current(r);
        if (u == null) {
            return fail("用户不存在");
        }
        u.name = r.str("name");
        u.city = r.str("city");
        u.gender = r.num("gender", u.gender);
        if (!r.str("imgId").isEmpty()) {
            if (!server.stored.containsKey("uploads/" + r.str("imgId") + ".jpg")) {
                return fail("头像未上传");
            }
            u.icon = "uploads/" + r.str("imgId") + ".jpg";
        }
        return json(u, r, false);
    }

    Catalogue.Task task(int actId) {
        for (Catalogue.Task t : server.data.tasks) {
            if (t.actId == actId) {
                return t;
            }
        }
        return null;
    }

    private static String day(long time) {
        return new SimpleDateFormat("yyyyMMdd").format(new Date(time));
    }

    /** Whether a task can't be done again now (a daily one done today, a once one done ever). */
    private static boolean finished(User u, Catalogue.Task t) {
        String last = u.done.get(t.actId);
        return last != null && ("once".equals(t.limit) || "daily".equals(t.limit) && last.equals(day(System.currentTimeMillis())));
    }

    void award(User u, Catalogue.Task t, String desc) {
        u.coins += t.score;
        u.done.put(t.actId, day(System.currentTimeMillis()));
        u.records.add(new Object[] {System.currentTimeMillis(), desc, t.score, true});
    }

    private Object tasks(Req r) {
        User u = signedIn(r);
        if (u == null) {
            return fail("请先登录");
        }
        List<Object> infos = new ArrayList<Object>();
        for (Catalogue.Task t : server.data.tasks) {
            boolean finished = finished(u, t);
            infos.add(map("actId", t.actId, "score", t.score, "desc", t.desc, "subDesc", t.subDesc,
                    "actDate", finished ? u.done.get(t.actId) : "", "flag", finished ? 1 : 0));
        }
        return map("status", 0, "msg", "", "results", map("taskInfos", infos));
    }

    private Object addCoin(Req r) {
        User u = signedIn(r);
        Catalogue.Task t = task(r.num("actId", 0));
        if (u == null) {
            return fail("请先登录");
        } else if (t == null) {
            return fail("没有这个任务");
        } else if (finished(u, t)) {
            return fail("任务已完成");
        }
        award(u, t, t.desc);
        return map("status", 0, "msg", "", "result", map("coinCount", u.coins, "score", t.score, "msg", "获得" + t.score + "金币"));
    }

    /** The user's coin records, newest first, a page of them, each day's opened by a head row. */
    private Object coinList(Req r) {
        User u = signedIn(r);
        if (u == null) {
            return fail("请先登录");
        }
        List<Object[]> newest = new ArrayList<Object[]>(u.records);
        java.util.Collections.reverse(newest);
        List<Object> rows = new ArrayList<Object>();
        String lastDay = "";
        for (Object[] rec : Catalogue.page(newest, r.num("page", 1), r.num("pageSize", 20))) {
            Date time = new Date((Long) rec[0]);
            String date = new SimpleDateFormat("yyyy-MM-dd").format(time);
            if (!date.equals(lastDay)) {
                rows.add(map("type", "head", "date", date));
                lastDay = date;
            }
            rows.add(map("type", "body", "desc", rec[1], "date", date, "timeCk", new SimpleDateFormat("HH:mm").format(time),
                    "score", rec[2], "scoreType", (Boolean) rec[3] ? 1 : 0));
        }
        return map("status", 0, "msg", "", "results", map("coinCount", u.coins, "inviteCode", u.inviteCode, "scoreList", rows));
    }

    private Object goods(Req r) {
        User u = signedIn(r);
        List<Catalogue.Goods> all = new ArrayList<Catalogue.Goods>();
        for (Catalogue.Goods g : server.data.goods) {
            if (g.type == r.num("type", g.type)) {
                all.add(g);
            }
        }
        List<Object> results = new ArrayList<Object>();
        for (Catalogue.Goods g : Catalogue.page(all, r.num("page", 1), r.num("pageSize", 20))) {
            Integer status = u == null ? null : u.goods.get(g.id);
            results.add(map("id", g.id, "price", g.price, "name", g.name, "img", r.url(g.image), "smallImg", r.url(g.image),
                    "bigImg", r.url(g.image), "goodsStatus", status == null ? 0 : status));
        }
        return map("status", 0, "msg", "", "results", results);
    }

    private Catalogue.Goods goods(int id) {
        for (Catalogue.Goods g : server.data.goods) {
            if (g.id == id) {
                return g;
            }
        }
        return null;
    }

    /** Puts one of the user's goods in use; what was in use goes back to bought. */
    private static void use(User u, int goodsId) {
        u.goods.replaceAll((id, status) -> 1);
        u.goods.put(goodsId, 2);
    }

    private Object buy(Req r) {
        User u = signedIn(r);
        Catalogue.Goods g = goods(r.num("goods_id", 0));
        if (u == null) {
            return fail("请先登录");
        } else if (g == null) {
            return fail("没有这件商品");
        } else if (u.goods.containsKey(g.id)) {
            return fail("已经兑换过了");
        } else if (u.coins < g.price) {
            return fail("金币不足");
        }
        u.coins -= g.price;
        u.records.add(new Object[] {System.currentTimeMillis(), "兑换" + g.name, g.price, false});
        use(u, g.id);
        return map("status", 0, "msg", "", "coinCount", u.coins);
    }

    private Object useGoods(Req r) {
        User u = signedIn(r);
        int id = r.num("goods_id", 0);
        if (u == null) {
            return fail("请先登录");
        } else if (!u.goods.containsKey(id)) {
            return fail("还没有兑换这件商品");
        }
        if (r.num("status", 0) == 1) {
            use(u, id);
        } else {
            u.goods.put(id, 1);
        }
        return map("status", 0, "msg", "");
    }

    /** The coin mall page the app opens in a web view: the balance and what it can buy. */
    private Object mall(Req r) {
        User u = signedIn(r);
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"UTF-8\"><title>金币商城</title></head><body>");
        if (u == null) {
            html.append("<p>请先登录</p>");
        } else {
            html.append("<h3>").append(name(u)).append("：").append(u.coins).append(" 金币</h3><ul>");
            for (Catalogue.Goods g : server.data.goods) {
                html.append("<li>").append(g.name).append(" ").append(g.price).append(" 金币")
                        .append(u.goods.containsKey(g.id) ? "（已兑换）" : u.coins < g.price ? "（金币不足）" : "").append("</li>");
            }
            html.append("</ul>");
        }
        return html.append("</body></html>").toString();
    }
}
