package com.fennelin.server;

import static com.fennelin.server.StubServer.fail;
import static com.fennelin.server.StubServer.map;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Part of the stand-in for the app's server: wallpaper classes, lists and recommendations from the
 * catalogue, wallpaper search and hot words (the words searched most come first), the pictures of
 * the day with their praise and comments, and wallpaper use logs.
 */
final class Wallpapers {

    private static final class Comment {
        int id, newsMessageId, userId, useNum;
        String content;
    }

    private final StubServer server;
    private final Catalogue data;
    private final List<Comment> comments = new ArrayList<Comment>();
    private final Set<String> praised = new HashSet<String>();
    private final Map<String, Integer> searches = new HashMap<String, Integer>();
    /** wallpaper id to the times it was set or saved */
    private final Map<Integer, Integer> uses = new HashMap<Integer, Integer>();

    Wallpapers(StubServer server) {
        this.server = server;
        this.data = server.data;
        server.route("/v2/wallpaperClass/getWallpaperClassList.do", this::classes);
        server.route("/v2/wallpaper/getWallpaperList.do", this::list);
        server.route("/v2/wallpaperClass/getRecommendList.do", this::recommend);
        server.route("api.example/v2/wallpaper/searcherWallPaper.do", this::search);
        server.route("/v2/wallpaper/getHotWords.do", this::hotWords);
        server.route("/newsMessage/newsMessageList.do", this::pictures);
        server.route("/newsMessage/praise.do", this::praise);
        server.route("/v2/newsMessageComm/getComms.do", this::comments);
        server.route("/v2/newsMessageComm/setComm.do", this::comment);
        server.route("/v2/newsMessageComm/addUseNum.do", this::useComment);
        server.route("/v2/wallpaperLog/setWallpaperLogs.do", this::log);
    }

    private static Map<String, Object> json(Catalogue.Wallpaper w, Req r) {
        return map("id", w.id, "imageUrl", r.url(w.image), "midImageUrl", r.url(w.image), "smallImageUrl", r.url(w.image),
                "orders", w.orders, "classId", w.classId, "createTime", w.createTime);
    }

    private static List<Object> json(List<Catalogue.Wallpaper> list, Req r) {
        List<Object> out = new ArrayList<Object>();
        for (Catalogue.Wallpaper w : list) {
            out.add(json(w, r));
        }
        return out;
    }

    private List<Catalogue.Wallpaper> ofClass(int classId) {
        List<Catalogue.Wallpaper> list = new ArrayList<Catalogue.Wallpaper>();
        for (Catalogue.Wallpaper w : data.wallpapers) {
            if (w.classId == classId) {
                list.add(w);
            }
        }
        list.sort(Comparator.comparingInt(w -> w.orders));
        return list;
    }

    /** A class (WallpaperOneClass): its cover is its first wallpaper, with up to max wallpapers listed. */
    private static Map<String, Object> json(int id, String name, String description, int orders, int flag, long time,
                                            List<Catalogue.Wallpaper> wallpapers, int max, Req r) {
        return map("id", id, "name", name, "description", description, "orders", orders, "flag", flag, "createTime", time,
                "count", wallpapers.size(), "imageUrl", wallpapers.isEmpty() ? "" : r.url(wallpapers.get(0).image),
                "wallpapers", json(Catalogue.page(wallpapers, 1, max), r));
    }

    private List<Object> classes(List<Catalogue.WallpaperClass> list, int max, Req r) {
        List<Object> out = new ArrayList<Object>();
        for (Catalogue.WallpaperClass c : list) {
            out.add(json(c.id, c.name, c.description, c.orders, c.flag, c.createTime, ofClass(c.id), max, r));
        }
        return out;
    }

    private Object classes(Req r) {
        return map("status", 0, "msg", "",
                "result", classes(Catalogue.page(data.wallpaperClasses, r.num("page", 1), r.num("pageSize", 20)), 0, r));
    }

    private Object list(Req r) {
        List<Catalogue.Wallpaper> all = ofClass(r.num("classId", 0));
        return map("status", 0, "msg", "", "count", all.size(),
                "result", json(Catalogue.page(all, r.num("page", 1), r.num("pageSize", 50)), r));
    }

    /** Recommended classes with their first wallpapers, and the wallpaper albums, a page of each. */
    private Object recommend(Req r) {
        List<Catalogue.WallpaperClass> recommended = new ArrayList<Catalogue.WallpaperClass>();
        for (Catalogue.WallpaperClass c : data.wallpaperClasses) {
            if (c.recommend) {
                recommended.add(c);
            }
        }
        List<Object> albums = new ArrayList<Object>();
        for (Catalogue.WallpaperAlbum a : Catalogue.page(data.wallpaperAlbums, r.num("page", 1), r.num("pageSize", 10))) {
            List<Catalogue.Wallpaper> wallpapers = new ArrayList<Catalogue.Wallpaper>();
            for (int id : a.wallpapers) {
                wallpapers.add(data.wallpaper(id));
            }
            albums.add(json(a.id, a.name, a.description, 0, 1, 0, wallpapers, wallpapers.size(), r));
        }
        return map("status", 0, "msg", "", "count", recommended.size(),
                "result", classes(Catalogue.page(recommended, r.num("page", 1), r.num("pageSize", 10)), 6, r),
                "albumsClass", albums);
    }

    /** Wallpapers whose name, tags or class hold the word, a page after docNo. */
    private List<Object> found(Req r) {
        List<Object> list = new ArrayList<Object>();
        int num = r.num("num", 0) > 0 ? r.num("num", 0) : 20;
        int docNo = 0;
        for (Catalogue.Wallpaper w : data.wallpapers) {
            String className = "";
            for (Catalogue.WallpaperClass c : data.wallpaperClasses) {
                className = c.id == w.classId ? c.name : className;
            }
            if (Catalogue.matches(r.str("word"), w.name, w.tags, className) && ++docNo > r.num("docNo", 0L) && list.size() < num) {
                Map<String, Object> m = json(w, r);
                m.put("docNo", docNo);
                m.put("score", w.name.contains(r.str("word")) ? 2 : 1);
                list.add(m);
            }
        }
        return list;
    }

    /**
     * With a type (0 wallpapers, 3 themes, 4 DIY works, 1000 all) the answer holds each kind found;
     * without one (a search inside the wallpaper list) just the wallpapers.
     */
    private Object search(Req r) {
        if (r.num("docNo", 0L) == 0) {
            searches.merge(r.str("word"), 1, Integer::sum);
        }
        if (r.str("type").isEmpty()) {
            List<Object> wallpapers = found(r);
            return map("status", 0, "msg", "", "count", wallpapers.size(), "result", wallpapers);
        }
        int type = r.num("type", 1000);
        Map<String, Object> result = map("wallpapers", type == 0 || type == 1000 ? found(r) : new ArrayList<Object>());
        result.put("themes", type == 3 || type == 1000 ? server.themes.search(r, 3) : new ArrayList<Object>());
        result.put("diyThemes", type == 4 || type == 1000 ? server.themes.search(r, 4) : new ArrayList<Object>());
        return map("status", 0, "msg", "", "result", result);
    }

    /** The catalogue's hot words and the words searched, those searched most first. */
    private Object hotWords(Req r) {
        Map<String, Integer> words = new LinkedHashMap<String, Integer>();
        for (String w : data.hotWords) {
            words.put(w, 0);
        }
        searches.forEach((w, n) -> words.merge(w, n, Integer::sum));
        List<String> sorted = new ArrayList<String>(words.keySet());
        sorted.removeIf(String::isEmpty);
        sorted.sort(Comparator.comparingInt(w -> -words.get(w)));
        List<Object> results = new ArrayList<Object>();
        for (String w : Catalogue.page(sorted, 1, 9)) {
            results.add(map("hotWord", w));
        }
        return map("status", 0, "msg", "", "results", results);
    }

    private Catalogue.NewsMessage picture(int id) {
        for (Catalogue.NewsMessage m : data.newsMessages) {
            if (m.id == id) {
                return m;
            }
        }
        return null;
    }

    /** Pictures of the day, newest first: name is the picture, imageUrl its thumbnail, content its words. */
    private Object pictures(Req r) {
        List<Catalogue.NewsMessage> newest = new ArrayList<Catalogue.NewsMessage>(data.newsMessages);
        newest.sort(Comparator.comparingLong(m -> -m.time));
        List<Object> list = new ArrayList<Object>();
        for (Catalogue.NewsMessage m : Catalogue.page(newest, r.num("page", 1), r.num("pageSize", 20))) {
            list.add(map("id", m.id, "name", r.url(m.image), "imageUrl", r.url(m.image), "content", m.content,
                    "praiseNum", m.praiseNum, "time", m.time, "model", m.model));
        }
        return map("status", 0, "msg", "", "result", list);
    }

    private Object praise(Req r) {
        Catalogue.NewsMessage m = picture(r.num("id", 0));
        if (m == null) {
            return fail("图片不存在");
        }
        String key = m.id + "/" + Themes.who(r);
        if (r.num("flag", 1) > 0 ? praised.add(key) : praised.remove(key)) {
            m.praiseNum += r.num("flag", 1) > 0 ? 1 : -1;
        }
        return map("status", 0, "msg", "", "praiseNum", m.praiseNum);
    }

    /** A page of a picture's comments, newest first. */
    private Object comments(Req r) {
        List<Comment> all = new ArrayList<Comment>();
        for (Comment c : comments) {
            if (c.newsMessageId == r.num("newsMessageId", 0)) {
                all.add(0, c);
            }
        }
        List<Object> list = new ArrayList<Object>();
        for (Comment c : Catalogue.page(all, r.num("page", 1), r.num("pageSize", 20))) {
            Accounts.User u = server.accounts.user(c.userId);
            list.add(map("id", c.id, "userName", server.accounts.name(u), "userIcon", server.accounts.icon(u, r),
                    "content", c.content, "useNum", c.useNum, "badgeImg", server.accounts.badge(u, r)));
        }
        return map("status", 0, "msg", "", "count", all.size(), "results", list);
    }

    private Object comment(Req r) {
        if (picture(r.num("newsMessageId", 0)) == null) {
            return fail("图片不存在");
        } else if (r.str("content").isEmpty()) {
            return fail("评论内容不能为空");
        }
        Comment c = new Comment();
        c.id = comments.size() + 1;
        c.newsMessageId = r.num("newsMessageId", 0);
        c.userId = r.num("userId", 0);
        c.content = r.str("content");
        comments.add(c);
        return map("status", 0, "msg", "", "id", c.id);
    }

    /** Someone took up a comment's words as their own ("+1"). */
    private Object useComment(Req r) {
        for (Comment c : comments) {
            if (c.id == r.num("id", 0)) {
                c.useNum++;
                return map("status", 0, "msg", "", "useNum", c.useNum);
            }
        }
        return fail("评论不存在");
    }

    private Object log(Req r) {
        Catalogue.Wallpaper w = data.wallpaper(r.num("wallpaperId", 0));
        if (w == null) {
            return fail("壁纸不存在");
        }
        uses.merge(w.id, 1, Integer::sum);
        StubServer.log("wallpaper " + w.id + " used (type " + r.str("type") + ", source " + r.str("sourceType") + "), "
                + uses.get(w.id) + " times");
        return map("status", 0, "msg", "");
    }
}
