package com.fennelin.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executors;

/**
 * A stand-in for the app's server, which can't be had: a small HTTP server on loopback that
 * answers every URL the app calls (the placeholder hosts {@code *.example}, the stats host and the
 * real host the code names) with the JSON its parsers read, computed from a catalogue of themes,
 * albums and wallpapers shipped in this module's resources and from what the app posts to it
 * (comments, messages, users, coins, goods, uploads). It serves its own placeholder images and
 * the theme packages that the plug-in build writes.
 * <p>
 * The app reaches it through the JVM's proxy settings ({@code -Dhttp.proxyHost=127.0.0.1
 * -Dhttp.proxyPort=<port>}): requests then arrive in proxy form with the host the app named, and
 * are routed by host and path. Settings are in {@code server.properties}; a system property
 * {@code server.<key>} overrides each. Nothing is kept after it stops.
 */
public final class StubServer {

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    final Gson gson = new Gson();
    final Properties settings = new Properties();
    final Catalogue data;
    final Accounts accounts;
    final Themes themes;
    /** uploaded images and DIY packages, served under their path */
    final Map<String, byte[]> stored = new HashMap<String, byte[]>();
    private final Map<String, Handler> routes = new HashMap<String, Handler>();
    private HttpServer http;

    private StubServer() throws IOException {
        try (InputStream in = resource("server.properties")) {
            settings.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        }
        data = Catalogue.load(this);
        accounts = new Accounts(this);
        themes = new Themes(this);
        new Wallpapers(this);
        new Services(this);
    }

    /** Starts a server on 127.0.0.1; port 0 takes a free one, -1 the port setting. */
    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer();
        port = port < 0 ? Integer.parseInt(server.setting("port")) : port;
        server.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.http.createContext("/", server::serve);
        server.http.setExecutor(Executors.newFixedThreadPool(4));
        server.http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start(-1);
        System.out.println("[server] stand-in for the app's server listening on http://127.0.0.1:" + server.port()
                + "/ ; run the app with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + server.port());
    }

    String setting(String key) {
        return System.getProperty("server." + key, settings.getProperty(key, ""));
    }

    /** A path of the project (relative to its root, wherever the server was started in it). */
    File projectFile(String path) {
        File dir = new File(System.getProperty("user.dir")).getAbsoluteFile();
        for (File d = dir; d != null && !new File(path).isAbsolute(); d = d.getParentFile()) {
            if (new File(d, "pom.xml").exists() && new File(d, "stubs").isDirectory()) {
                return new File(d, path);
            }
        }
        return new File(path);
    }

    static InputStream resource(String name) {
        return StubServer.class.getResourceAsStream("/" + name);
    }

    /** Registers a handler for a path, or for "host/path" where two hosts share a path. */
    void route(String key, Handler handler) {
        routes.put(key, handler);
    }

    static void log(String line) {
        System.out.println("[server] " + line);
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    static Map<String, Object> fail(String msg) {
        return map("status", 1, "msg", msg);
    }

    private void serve(HttpExchange ex) throws IOException {
        int code = 200;
        String type = "application/json; charset=UTF-8";
        byte[] bytes;
        String what = ex.getRequestMethod() + " " + ex.getRequestURI();
        try {
            Req r = new Req(ex);
            what = r.method + " " + r.host + r.path;
            Object out;
            synchronized (this) {
                Handler h = routes.get(r.host.replaceAll(":\\d+$", "") + r.path);
                h = h != null ? h : routes.get(r.path);
                out = h != null ? h.handle(r) : file(r.path);
            }
            if (out == null) {
                code = 404;
                type = "text/plain; charset=UTF-8";
                bytes = "not found".getBytes(StandardCharsets.UTF_8);
            } else if (out instanceof byte[]) {
                type = r.path.endsWith(".png") ? "image/png" : r.path.endsWith(".jpg") ? "image/jpeg" : "application/zip";
                bytes = (byte[]) out;
            } else if (out instanceof String) {
                type = "text/html; charset=UTF-8";
                bytes = ((String) out).getBytes(StandardCharsets.UTF_8);
            } else {
                bytes = gson.toJson(out).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            type = "text/plain; charset=UTF-8";
            bytes = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        log(what + " -> " + code);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    /** Files it serves itself: images in its resources, uploads, DIY packages and theme packages. */
    private byte[] file(String path) throws IOException {
        if (path.startsWith("/img/") && !path.contains("..")) {
            try (InputStream in = resource(path.substring(1))) {
                return in == null ? null : in.readAllBytes();
            }
        }
        if (stored.containsKey(path.substring(1))) {
            return stored.get(path.substring(1));
        }
        for (String[] dir : Arrays.asList(new String[] {"/themes/file/", "themes"}, new String[] {"/files/", "files"})) {
            if (path.startsWith(dir[0]) && !path.contains("..")) {
                File f = new File(projectFile(setting(dir[1])), Req.decode(path.substring(dir[0].length())));
                return f.isFile() ? Files.readAllBytes(f.toPath()) : null;
            }
        }
        return null;
    }
}
