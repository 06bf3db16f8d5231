package com.fennelin.server;

import static com.fennelin.server.StubServer.fail;
import static com.fennelin.server.StubServer.map;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Part of the stand-in for the app's server: theme lists, classes and albums from the catalogue,
 * theme packages, praise and download counts, DIY works saved by users, theme search, theme
 * comments and the messages they raise for other users.
 */
final class Themes {

    private static final class Comment {
        int id, userId, atCommId;
        long time;
        String enName, content;
    }

    private static final class Message {
        int id, fromUserId, toUserId, type;
        boolean read;
        long time;
        String enName, content;
    }

    private final StubServer server;
    private final Catalogue data;
    private final List<Comment> comments = new ArrayList<Comment>();
    private final List<Message> messages = new ArrayList<Message>();
    /** "theme id/user" of each praise */
    private final Set<String> praised = new HashSet<String>();

    Themes(StubServer server) {
        this.server = server;
        this.data = server.data;
        server.route("/themes/themesList.do", this::themeList);
        server.route("/themes/specialThemes.do", this::special);
        server.route("/themes/albumClassList.do", this::albums);
        server.route("/themes/albumThemesList.do", this::album);
        server.route("/themes/getThemesByEnName.do", this::byEnName);
        server.route("/themes/download.do", this::download);
        server.route("/themes/praise.do", this::praise);
        server.route("/themes/diyThemesList.do", r -> diyList(r, false));
        server.route("/themes/diyModelThemesList.do", r -> diyList(r, true));
        server.route("/themes/saveDiyTheme.do", this::saveDiy);
        server.route("server.example/v2/wallpaper/searcherWallPaper.do", r -> map("status", 0, "msg", "", "result", search(r, r.num("type", 1000))));
        server.route("/themeComm/getComms.do", this::comments);
        server.route("/themeComm/setComm.do", this::comment);
        server.route("/userMsg/getUserMsg.do", this::userMessages);
        server.route("/userMsg/getPushUserMsg.do", this::pushMessages);
        server.route("/userMsg/getNotReadUserMsgCount.do", r -> map("status", 0, "result", unread(r.num("userId", 0), 0).size()));
    }

    static String who(Req r) {
        return r.num("userId", 0) > 0 ? "u" + r.num("userId", 0) : r.str("udid");
    }

    private static boolean isDiyTemplate(Catalogue.Theme t) {
        return t.parentEnName.isEmpty() && ("," + t.type + ",").matches(".*,[13],.*");
    }

    /** A theme as the app reads it (ThemeEntity), its links on the host the app asked. */
    Map<String, Object> json(Catalogue.Theme t, Req r) {
        String file = t.file != null ? t.file : "themes/file/" + t.enName + ".zip";
        File pkg = new File(server.projectFile(server.setting("themes")), t.enName + ".zip");
        byte[] diy = server.stored.get(file);
        Accounts.User owner = server.accounts.user(t.userId);
        int commCount = 0;
        for (Comment c : comments) {
            commCount += c.enName.equals(t.enName) ? 1 : 0;
        }
        Map<String, Object> m = map("id", t.id, "themeId", t.themeId, "name", t.name, "enName", t.enName,
                "description", t.description, "version", t.version, "appver", t.appver, "orders", t.orders, "time", t.time,
                "type", t.type, "url", r.url(file), "packetSize", diy != null ? diy.length : pkg.length(),
                "coverSmallUrl", r.url(t.image), "coverBigUrls", Collections.singletonList(r.url(t.image)),
                "downloadNum", t.downloadNum, "praiseNum", t.praiseNum, "commCount", commCount,
                "isSupported", praised.contains(t.id + "/" + who(r)), "badgeImg", server.accounts.badge(owner, r),
                "parentEnName", t.parentEnName, "userId", t.userId, "userName", owner == null ? "" : server.accounts.name(owner),
                "userIcon", server.accounts.icon(owner, r));
        Catalogue.Theme parent = t.parentEnName.isEmpty() ? null : data.theme(t.parentEnName);
        if (parent != null) {
            m.put("parentThemes", json(parent, r));
        }
        return m;
    }

    private List<Object> json(List<Catalogue.Theme> themes, Req r) {
        List<Object> list = new ArrayList<Object>();
        for (Catalogue.Theme t : themes) {
            list.add(json(t, r));
        }
        return list;
    }

    private Catalogue.ThemeClass themeClass(int id) {
        for (Catalogue.ThemeClass c : data.themeClasses) {
            if (c.id == id) {
                return c;
            }
        }
        return null;
    }

    /** Themes of a class (any class of that quality when 0), in their order. */
    private List<Catalogue.Theme> ofClass(int classId, int quality) {
        List<Catalogue.Theme> list = new ArrayList<Catalogue.Theme>();
        for (Catalogue.Theme t : data.themes) {
            for (int c : t.classes) {
                Catalogue.ThemeClass tc = themeClass(c);
                if (tc != null && tc.type == quality && (classId == 0 || c == classId) && !list.contains(t)) {
                    list.add(t);
                }
            }
        }
        list.sort(Comparator.comparingDouble(t -> t.orders));
        return list;
    }

    private Object themeList(Req r) {
        List<Catalogue.Theme> all = ofClass(r.num("id", 0), r.num("type", 0));
        return map("status", 0, "msg", "", "count", all.size(),
                "results", json(Catalogue.page(all, r.num("page", 1), r.num("pageSize", 20)), r));
    }

    private Object special(Req r) {
        int quality = r.num("type", 0);
        List<Object> classes = new ArrayList<Object>();
        for (Catalogue.ThemeClass c : data.themeClasses) {
            if (c.type == quality) {
                classes.add(map("id", c.id, "name", c.name, "enName", c.enName, "time", c.time,
                        "coverUrl", r.url(c.image), "description", c.description));
            }
        }
        return map("status", 0, "msg", "", "results", json(ofClass(0, quality), r), "themeClasses", classes);
    }

    private List<Catalogue.Theme> albumThemes(Catalogue.Album a) {
        List<Catalogue.Theme> list = new ArrayList<Catalogue.Theme>();
        for (String enName : a.themes) {
            list.add(data.theme(enName));
        }
        return list;
    }

    private Object albums(Req r) {
        List<Object> list = new ArrayList<Object>();
        for (Catalogue.Album a : data.albums) {
            list.add(map("id", a.id, "name", a.name, "enName", a.enName, "time", a.time, "description", a.description,
                    "themes", json(albumThemes(a), r)));
        }
        return map("status", 0, "msg", "", "results", list);
    }

    private Object album(Req r) {
        for (Catalogue.Album a : data.albums) {
            if (a.id == r.num("id", 0)) {
                return map("status", 0, "msg", "", "results",
                        json(Catalogue.page(albumThemes(a), r.num("page", 1), r.num("pageSize", 20)), r));
            }
        }
        return fail("专辑不存在");
    }

    private Object byEnName(Req r) {
        Catalogue.Theme t = data.theme(r.str("enName"));
        return t == null ? fail("主题不存在") : map("status", 0, "msg", "", "themes", json(t, r));
    }

    private Object download(Req r) {
        Catalogue.Theme t = data.theme(r.num("id", 0));
        if (t == null) {
            return fail("主题不存在");
        }
        t.downloadNum++;
        return map("status", 0, "msg", "", "downloadNum", t.downloadNum);
    }

    /** flag 1 praises a theme, -1 takes the praise back; each user praises a theme once. */
    private Object praise(Req r) {
        Catalogue.Theme t = data.theme(r.num("id", 0));
        if (t == null) {
            return fail("主题不存在");
        }
        String key = t.id + "/" + who(r);
        if (r.num("flag", 1) > 0 ? praised.add(key) : praised.remove(key)) {
            t.praiseNum += r.num("flag", 1) > 0 ? 1 : -1;
        }
        return map("status", 0, "msg", "", "praiseNum", t.praiseNum);
    }

    /** DIY works saved by users (newest first, of one parent theme when enName is given), or the templates. */
    private Object diyList(Req r, boolean templates) {
        List<Catalogue.Theme> all = new ArrayList<Catalogue.Theme>();
        for (Catalogue.Theme t : data.themes) {
            if (templates ? isDiyTemplate(t)
                    : !t.parentEnName.isEmpty() && (r.str("enName").isEmpty() || t.parentEnName.equals(r.str("enName")))) {
                all.add(0, t);
            }
        }
        if (templates) {
            Collections.reverse(all);
        }
        return map("status", 0, "msg", "", "count", all.size(),
                "results", json(Catalogue.page(all, r.num("page", 1), r.num("pageSize", 20)), r));
    }

    /** Keeps a DIY work: its config package (diyFile) and its cover, uploaded before as imageKey. */
    private Object saveDiy(Req r) {
        Catalogue.Theme parent = data.theme(r.str("enName"));
        String cover = "uploads/" + r.str("imageKey") + ".jpg";
        if (parent == null) {
            return fail("主题不存在");
        } else if (!r.files.containsKey("diyFile")) {
            return fail("没有作品文件");
        } else if (!server.stored.containsKey(cover)) {
            return fail("封面未上传");
        }
        Catalogue.Theme t = new Catalogue.Theme();
        t.id = data.themes.size() + 1000;
        t.themeId = parent.themeId;
        t.enName = parent.enName + "_diy" + t.id;
        t.parentEnName = parent.enName;
        t.name = r.str("description").isEmpty() ? parent.name : r.str("description");
        t.description = r.str("tag");
        t.type = "1";
        t.version = parent.version;
        t.appver = parent.appver;
        t.userId = r.num("userId", 0);
        t.time = System.currentTimeMillis();
        t.image = cover;
        t.file = "diy/" + t.enName + ".zip";
        server.stored.put(t.file, r.files.get("diyFile"));
        data.themes.add(t);
        return map("status", 0, "msg", "", "themes", json(t, r));
    }

    /** Themes (type 3), DIY works (type 4) or both (1000) whose words hold the search word, a page after docNo. */
    List<Object> search(Req r, int type) {
        List<Catalogue.Theme> found = new ArrayList<Catalogue.Theme>();
        for (Catalogue.Theme t : data.themes) {
            boolean diy = !t.parentEnName.isEmpty();
            if ((type == 1000 || type == (diy ? 4 : 3)) && Catalogue.matches(r.str("word"), t.name, t.enName, t.description)) {
                found.add(t);
            }
        }
        List<Object> list = new ArrayList<Object>();
        int num = r.num("num", 0) > 0 ? r.num("num", 0) : 20;
        for (int i = (int) r.num("docNo", 0L); i < found.size() && list.size() < num; i++) {
            Map<String, Object> m = json(found.get(i), r);
            m.put("docNo", i + 1);
            m.put("score", found.get(i).name.contains(r.str("word")) ? 2 : 1);
            list.add(m);
        }
        return list;
    }

    private Comment comment(int id) {
        for (Comment c : comments) {
            if (c.id == id) {
                return c;
            }
        }
        return null;
    }

    /** A page of a theme's comments, newest first, older than the comment id given (all when 0). */
    private Object comments(Req r) {
        List<Object> list = new ArrayList<Object>();
        int count = 0;
        for (int i = comments.size() - 1; i >= 0; i--) {
            Comment c = comments.get(i);
            if (!c.enName.equals(r.str("enName"))) {
                continue;
            }
            count++;
            if ((r.num("id", 0) <= 0 || c.id < r.num("id", 0)) && list.size() < r.num("pageSize", 20)) {
                Accounts.User u = server.accounts.user(c.userId);
                Comment at = comment(c.atCommId);
                list.add(map("comm", map("id", c.id, "enName", c.enName, "content", c.content, "isTop", 0, "time", c.time,
                                "isAdministrator", 0, "dataSources", 0, "atCommId", c.atCommId),
                        "user", map("userName", server.accounts.name(u), "userIcon", server.accounts.icon(u, r),
                                "badgeImg", server.accounts.badge(u, r),
                                "atUserName", at == null ? "" : server.accounts.name(server.accounts.user(at.userId)))));
            }
        }
        return map("status", 0, "msg", "", "count", count, "results", list);
    }

    /** Keeps a comment; a reply tells the user replied to, a comment on a DIY work tells its maker. */
    private Object comment(Req r) {
        Catalogue.Theme t = data.theme(r.str("enName"));
        if (t == null) {
            return fail("主题不存在");
        } else if (r.str("content").isEmpty()) {
            return fail("评论内容不能为空");
        }
        Comment c = new Comment();
        c.id = comments.size() + 1;
        c.userId = r.num("userId", 0);
        c.atCommId = r.num("atCommId", 0);
        c.enName = t.enName;
        c.content = r.str("content");
        c.time = System.currentTimeMillis();
        comments.add(c);
        Comment at = comment(c.atCommId);
        if (at != null) {
            tell(c, at.userId, 3);
        } else {
            tell(c, t.userId, 1);
        }
        return map("status", 0, "msg", "", "id", c.id, "time", c.time);
    }

    private void tell(Comment c, int toUserId, int type) {
        if (toUserId > 0 && toUserId != c.userId) {
            Message m = new Message();
            m.id = messages.size() + 1;
            m.fromUserId = c.userId;
            m.toUserId = toUserId;
            m.type = type;
            m.enName = c.enName;
            m.content = c.content;
            m.time = c.time;
            messages.add(m);
        }
    }

    private Map<String, Object> json(Message m, Req r) {
        Accounts.User from = server.accounts.user(m.fromUserId);
        Catalogue.Theme t = data.theme(m.enName);
        return map("id", m.id, "enName", m.enName, "fromUserId", m.fromUserId, "admin", false,
                "userName", server.accounts.name(from), "icon", server.accounts.icon(from, r), "badge", server.accounts.badge(from, r),
                "content", m.content, "themeImg", t == null ? "" : r.url(t.image), "toUserId", m.toUserId,
                "toUserName", server.accounts.name(server.accounts.user(m.toUserId)), "createTime", m.time, "type", m.type,
                "flag", m.read ? 1 : 0);
    }

    /** The user's unread messages after a message id, oldest first. */
    private List<Message> unread(int userId, int afterId) {
        List<Message> list = new ArrayList<Message>();
        for (Message m : messages) {
            if (m.toUserId == userId && userId > 0 && !m.read && m.id > afterId) {
                list.add(m);
            }
        }
        return list;
    }

    /** A page of the user's messages, newest first, older than an id given; they count as read from then on. */
    private Object userMessages(Req r) {
        List<Object> list = new ArrayList<Object>();
        for (int i = messages.size() - 1; i >= 0 && list.size() < r.num("pageSize", 20); i--) {
            Message m = messages.get(i);
            if (m.toUserId == r.num("userId", 0) && m.toUserId > 0 && (r.num("id", 0) <= 0 || m.id < r.num("id", 0))) {
                list.add(json(m, r));
                m.read = true;
            }
        }
        return map("status", 0, "msg", "", "result", list);
    }

    /** Unread messages after the last one the app has, and how many there are. */
    private Object pushMessages(Req r) {
        List<Message> unread = unread(r.num("userId", 0), r.num("id", 0));
        List<Object> list = new ArrayList<Object>();
        for (Message m : Catalogue.page(unread, 1, r.num("pageSize", 1))) {
            list.add(json(m, r));
        }
        return map("status", 0, "msg", "", "pushCount", unread.size(), "result", list);
    }
}
