package com.fennelin.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for the app's server: the catalogue it serves, read from the data files in
 * its resources (data/*.json), and the paging and search it does over them.
 */
final class Catalogue {

    static final class ThemeClass {
        int id, type;
        String name, enName, description, image;
        long time;
    }

    /** A theme of the catalogue, or a DIY work that a user saved (then parentEnName is set). */
    static final class Theme {
        int id, themeId, version, appver, downloadNum, praiseNum, userId;
        float orders;
        long time;
        String name, enName, description, type, image, file, parentEnName = "";
        List<Integer> classes = new ArrayList<Integer>();
    }

    static final class Album {
        int id;
        long time;
        String name, enName, description;
        List<String> themes;
    }

    static final class WallpaperClass {
        int id, orders, flag;
        long createTime;
        boolean recommend;
        String name, description;
    }

    static final class Wallpaper {
        int id, classId, orders;
        long createTime;
        String name, tags, image;
    }

    static final class WallpaperAlbum {
        int id;
        String name, description;
        List<Integer> wallpapers;
    }

    /** A picture of the day ("美一天"), which users praise and comment on. */
    static final class NewsMessage {
        int id, model, praiseNum;
        long time;
        String content, image;
    }

    /** News of a news theme. */
    static final class News {
        int id;
        long sortTime;
        String enName, title, url, source;
    }

    static final class Goods {
        int id, price, type;
        String name, image;
    }

    /** A coin task; limit is "daily", "once" or "repeat". */
    static final class Task {
        int actId, score;
        String desc, subDesc = "", limit;
    }

    static final class Weather {
        String aqi, humidity;
        List<Day> days;
    }

    static final class Day {
        Half day, night;
    }

    static final class Half {
        String icon, info, wind, windPower, temp;
    }

    List<ThemeClass> themeClasses;
    List<Theme> themes;
    List<Album> albums;
    List<News> news;
    List<WallpaperClass> wallpaperClasses;
    List<Wallpaper> wallpapers;
    List<WallpaperAlbum> wallpaperAlbums;
    List<NewsMessage> newsMessages;
    List<String> hotWords;
    List<Goods> goods;
    List<Task> tasks;
    Map<String, Weather> weather;

    static Catalogue load(StubServer server) throws IOException {
        JsonObject all = new JsonObject();
        for (String name : new String[] {"themes", "wallpapers", "shop", "weather"}) {
            try (InputStream in = StubServer.resource("data/" + name + ".json");
                 Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                JsonParser.parseReader(reader).getAsJsonObject().entrySet().forEach(e -> all.add(e.getKey(), e.getValue()));
            }
        }
        return server.gson.fromJson(all, Catalogue.class);
    }

    Theme theme(String enName) {
        for (Theme t : themes) {
            if (t.enName.equals(enName)) {
                return t;
            }
        }
        return null;
    }

    Theme theme(int id) {
        for (Theme t : themes) {
            if (t.id == id) {
                return t;
            }
        }
        return null;
    }

    Wallpaper wallpaper(int id) {
        for (Wallpaper w : wallpapers) {
            if (w.id == id) {
                return w;
            }
        }
        return null;
    }

    /** Page (from 1) of a list. */
    static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        return from >= all.size() || size <= 0 ? new ArrayList<T>() : new ArrayList<T>(all.subList(from, Math.min(all.size(), from + size)));
    }

    /** Whether every word of a search (split at blanks) is in one of the texts. */
    static boolean matches(String word, String... texts) {
        String all = String.join(" ", texts).toLowerCase();
        for (String w : word.toLowerCase().trim().split("\\s+")) {
            if (!all.contains(w)) {
                return false;
            }
        }
        return !word.trim().isEmpty();
    }
}
