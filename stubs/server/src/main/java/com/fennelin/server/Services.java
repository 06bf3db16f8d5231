package com.fennelin.server;

import static com.fennelin.server.StubServer.fail;
import static com.fennelin.server.StubServer.map;

import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for the app's server: the version answer (from its settings), weather per
 * city (from its data), image uploads (kept, their URL returned), news of news themes, and the logs
 * it accepts (error logs, stats reports). The ad service (recommended apps, banners, pop-up
 * messages) is not rebuilt: it answers that there is nothing to show, and takes the app's
 * download logs.
 */
final class Services {

    private static final String[] WEEK = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    private final StubServer server;

    Services(StubServer server) {
        this.server = server;
        server.route("/versioncheck/getVersion.do", this::version);
        server.route("/api/weather", this::weather);
        server.route("/share/uploadImg.do", this::upload);
        server.route("/preview/addLockScreenImg.do", this::addLockImage);
        server.route("/themeNews/getNews.do", this::news);
        server.route("/errorLog/addLog.do", this::errorLog);
        server.route("/up", r -> {
            StubServer.log("stats report of " + r.body.length + " bytes");
            return "ok";
        });
        server.route("/crawlApp/getApps.do", r -> map("status", 0, "count", 0, "results", Collections.emptyList()));
        server.route("/banner/getNewBanners.do", r -> map("status", 0, "msg", "", "results", Collections.emptyList()));
        server.route("/appDownLog/reSetAppLogs.do", r -> map("status", 0, "msg", ""));
        server.route("/popMsg/getPopMsg.do", r -> map("status", 0, "msg", ""));
    }

    /** The newest version (settings version.*); an app older than version.minCode must update. */
    private Object version(Req r) {
        String file = server.setting("version.file");
        return map("versionCode", Integer.parseInt(server.setting("version.code")), "desc", server.setting("version.desc"),
                "fileName", file, "downloadUrl", r.url("files/" + file),
                "forbiddenUpdate", r.num("appVersion", 0) < Integer.parseInt(server.setting("version.minCode")));
    }

    /** The city's days from its data, dated from today; the first day holds the weather now. */
    private Object weather(Req r) {
        String city = r.str("city").replace("市", "").trim();
        Catalogue.Weather w = server.data.weather.get(city);
        if (w == null) {
            return map("result", false, "message", "no weather for " + city);
        }
        Calendar day = Calendar.getInstance();
        List<Object> days = new ArrayList<Object>();
        for (Catalogue.Day d : w.days) {
            String key = new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()) + " " + WEEK[day.get(Calendar.DAY_OF_WEEK) - 1];
            Map<String, Object> entry = map("weather", Collections.singletonList(map(key, Arrays.asList(
                    half(d.day, "白天", "高温"), half(d.night, "夜间", "低温")))));
            if (days.isEmpty()) {
                entry.putAll(map("aqi", w.aqi, "temp", d.day.temp, "icon", d.day.icon, "humidity", w.humidity,
                        "processTime", new SimpleDateFormat("yyyy-M-dd HH:mm:ss").format(day.getTime())));
            }
            days.add(entry);
            day.add(Calendar.DATE, 1);
        }
        return map("result", true, "message", "OK", "city", city, "weathers", days);
    }

    private static Map<String, Object> half(Catalogue.Half h, String type, String tempWord) {
        return map("icon", h.icon, "info", h.info, "wind", h.wind, "windPower", h.windPower, "temp", tempWord + h.temp,
                "type", type);
    }

    /** Keeps an image sent as Base64 text in the form and gives its key and URL. */
    private Object upload(Req r) {
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(r.str("image"));
        } catch (IllegalArgumentException e) {
            bytes = new byte[0];
        }
        if (bytes.length == 0) {
            return map("status", 1007, "msg", "没有图片");
        }
        String key = "img" + (server.stored.size() + 1);
        server.stored.put("uploads/" + key + ".jpg", bytes);
        return map("status", 1000, "msg", "", "key", key, "keyUrl", r.url("uploads/" + key + ".jpg"));
    }

    private Object addLockImage(Req r) {
        if (!server.stored.containsKey("uploads/" + r.str("imgId") + ".jpg")) {
            return fail("图片不存在");
        }
        StubServer.log("lock image " + r.str("imgId") + " added to topic " + r.str("topicId") + " " + r.str("city"));
        return map("status", 0, "msg", "");
    }

    /** A news theme's news after the last id the app has, newest first. */
    private Object news(Req r) {
        List<Catalogue.News> list = new ArrayList<Catalogue.News>();
        for (Catalogue.News n : server.data.news) {
            if (n.enName.equals(r.str("enName")) && n.id > r.num("id", 0)) {
                list.add(n);
            }
        }
        list.sort(Comparator.comparingLong(n -> -n.sortTime));
        return map("status", "ok", "result", Catalogue.page(list, 1, r.num("pageSize", 50)));
    }

    private Object errorLog(Req r) {
        try {
            int count = JsonParser.parseString(r.str("logs")).getAsJsonArray().size();
            StubServer.log(count + " error logs from " + r.str("device") + " (" + r.str("udid") + ")");
            return map("status", 0, "msg", "");
        } catch (RuntimeException e) {
            return fail("日志格式不正确");
        }
    }
}
