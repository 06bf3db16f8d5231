/*
 * Runs each download or send on a new daemon thread and posts the results to the main thread.
 * xUtils 2 queues requests on a shared executor and returns an HttpHandler that can cancel them,
 * but these methods return nothing and never call onStart.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpCache;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.util.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for xUtils 2's HttpUtils (xUtils 2 is served by no registry): downloads a URL into a
 * file, or sends a request with form fields and files (multipart/form-data) and reads the answer
 * as text, over HttpURLConnection on a worker thread. Progress, success and failure go to the
 * RequestCallBack on the main thread; a status of 300 or more is a failure with that code.
 * Only the members the app calls.
 */
public class HttpUtils {

    /**
     * This stub never reads or fills this cache, whereas xUtils 2 keeps GET responses in it.
     */
    public static final HttpCache sHttpCache = new HttpCache();

    private static final int TIMEOUT_MS = 15000;
    /**
     * The 200 ms gap between onLoading calls is fixed here; xUtils 2 spaces them by the callback's
     * rate, which is one second by default.
     */
    private static final long PROGRESS_INTERVAL_NS = 200000000L;

    private interface Job<T> {
        T run(Progress progress) throws IOException, HttpException;
    }

    /** Writes url to the file target; the result is that file. A failed download leaves no file. */
    public void download(final String url, final String target, RequestCallBack<File> callBack) {
        execute(callBack, new Job<File>() {
            @Override
            public File run(Progress progress) throws IOException, HttpException {
                File file = new File(target);
                HttpURLConnection conn = open(url, HttpMethod.GET);
                try {
                    check(conn);
                    if (file.getParentFile() != null) {
                        file.getParentFile().mkdirs();
                    }
                    InputStream in = conn.getInputStream();
                    OutputStream out = new FileOutputStream(file);
                    try {
                        long length = conn.getContentLengthLong();
                        long current = copy(in, out, length, 0, progress, false);
                        // an unknown length ends as the length that came
                        progress.report(length < 0 ? current : length, current, false, true);
                    } finally {
                        out.close();
                        in.close();
                    }
                    return file;
                } catch (IOException e) {
                    file.delete();
                    throw e;
                } catch (HttpException e) {
                    file.delete();
                    throw e;
                } finally {
                    conn.disconnect();
                }
            }
        });
    }

    /**
     * Sends params to url: with POST as a multipart/form-data body (upload progress is reported),
     * with GET as the query string. The result is the response body as text.
     */
    public void send(final HttpMethod method, final String url, final RequestParams params,
                     RequestCallBack<String> callBack) {
        execute(callBack, new Job<String>() {
            @Override
            public String run(Progress progress) throws IOException, HttpException {
                HttpURLConnection conn = open(method == HttpMethod.POST ? url : url + query(url, params), method);
                try {
                    // POST is always sent as multipart here, even when no file is among the
                    // params; in that case xUtils 2 sends a URL-encoded form instead.
                    if (method == HttpMethod.POST) {
                        writeMultipart(conn, params, progress);
                    }
                    check(conn);
                    InputStream in = conn.getInputStream();
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    try {
                        copy(in, body, -1, 0, null, false);
                    } finally {
                        in.close();
                    }
                    return new String(body.toByteArray(), StandardCharsets.UTF_8);
                } finally {
                    conn.disconnect();
                }
            }
        });
    }

    private static <T> void execute(final RequestCallBack<T> callBack, final Job<T> job) {
        final Handler main = new Handler(Looper.getMainLooper());
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final ResponseInfo<T> info = new ResponseInfo<T>(job.run(new Progress(main, callBack)));
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(info);
                        }
                    });
                } catch (final Exception e) {
                    LogUtils.e(e.getMessage(), e);
                    final HttpException error = e instanceof HttpException
                            ? (HttpException) e : new HttpException(String.valueOf(e.getMessage()), e);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFailure(error);
                        }
                    });
                }
            }
        }, "HttpUtils");
        thread.setDaemon(true);
        thread.start();
    }

    private static HttpURLConnection open(String url, HttpMethod method) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(TIMEOUT_MS);
        conn.setReadTimeout(TIMEOUT_MS);
        conn.setRequestMethod(method.name());
        return conn;
    }

    private static void check(HttpURLConnection conn) throws IOException, HttpException {
        int code = conn.getResponseCode();
        if (code >= 300) {
            throw new HttpException(code, conn.getResponseMessage());
        }
    }

    private static String query(String url, RequestParams params) throws IOException {
        StringBuilder query = new StringBuilder();
        if (params != null) {
            for (Object[] param : params.getBodyParams()) {
                query.append(query.length() == 0 && url.indexOf('?') < 0 ? '?' : '&')
                        .append(URLEncoder.encode((String) param[0], "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(param[1]), "UTF-8"));
            }
        }
        return query.toString();
    }

    private static void writeMultipart(HttpURLConnection conn, RequestParams params, Progress progress)
            throws IOException {
        String boundary = "----HttpUtilsBoundary" + System.nanoTime();
        // each part is its header text, then the value's bytes or the file's content, then CRLF
        List<byte[]> heads = new ArrayList<byte[]>();
        List<Object> values = new ArrayList<Object>();
        long total = 0;
        if (params != null) {
            for (Object[] param : params.getBodyParams()) {
                String head = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + param[0] + "\"";
                if (param[1] instanceof File) {
                    File file = (File) param[1];
                    head += "; filename=\"" + file.getName() + "\"\r\nContent-Type: application/octet-stream";
                    total += file.length();
                    values.add(file);
                } else {
                    byte[] value = String.valueOf(param[1]).getBytes(StandardCharsets.UTF_8);
                    total += value.length;
                    values.add(value);
                }
                byte[] headBytes = (head + "\r\n\r\n").getBytes(StandardCharsets.UTF_8);
                heads.add(headBytes);
                total += headBytes.length + 2;
            }
        }
        byte[] end = ("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8);
        total += end.length;

        conn.setDoOutput(true);
        conn.setFixedLengthStreamingMode(total);
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        OutputStream out = conn.getOutputStream();
        try {
            long sent = 0;
            for (int i = 0; i < heads.size(); i++) {
                out.write(heads.get(i));
                sent += heads.get(i).length;
                if (values.get(i) instanceof File) {
                    InputStream in = new FileInputStream((File) values.get(i));
                    try {
                        sent += copy(in, out, total, sent, progress, true);
                    } finally {
                        in.close();
                    }
                } else {
                    out.write((byte[]) values.get(i));
                    sent += ((byte[]) values.get(i)).length;
                }
                out.write('\r');
                out.write('\n');
                sent += 2;
                progress.report(total, sent, true, false);
            }
            out.write(end);
            progress.report(total, total, true, true);
        } finally {
            out.close();
        }
    }

    /** Copies in to out and returns the count; progress, when given, hears of done plus the count so far. */
    private static long copy(InputStream in, OutputStream out, long total, long done, Progress progress,
                             boolean uploading) throws IOException {
        long copied = 0;
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
            copied += n;
            if (progress != null) {
                progress.report(total, done + copied, uploading, false);
            }
        }
        return copied;
    }

    /** Posts onLoading to the main thread, at most every 200 ms unless forced. */
    private static final class Progress {
        private final Handler main;
        private final RequestCallBack<?> callBack;
        private long last;

        Progress(Handler main, RequestCallBack<?> callBack) {
            this.main = main;
            this.callBack = callBack;
        }

        void report(final long total, final long current, final boolean uploading, boolean force) {
            long now = System.nanoTime();
            if (!force && last != 0 && now - last < PROGRESS_INTERVAL_NS) {
                return;
            }
            last = now;
            main.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onLoading(total, current, uploading);
                }
            });
        }
    }
}
