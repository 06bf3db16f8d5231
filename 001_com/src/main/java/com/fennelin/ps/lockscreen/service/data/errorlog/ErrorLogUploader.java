/*
 * Collects crash and ANR logs, sends them in one Volley POST, then forgets what the server
 * accepted. saveLog writes crash text into files/crashdir, and hasLogs checks that folder plus
 * /data/anr before any request is built. When Volley asks for the body, getParams fills files,
 * md5s and logArray through collectLogs. parseNetworkResponse later reads files and md5s, deleting
 * sent crash files and recording sent ANR hashes in the errorLog preferences, but only when the
 * reply status is 0. Each instance therefore carries state from getParams to parseNetworkResponse
 * and serves one upload.
 */
package com.fennelin.ps.lockscreen.service.data.errorlog;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.fennelin.AppContext;
import com.fennelin.ps.helper.ListUtils;
import com.fennelin.ps.lockscreen.service.data.response.user.UserInfo;
import com.fennelin.ps.lockscreen.service.data.user.UserManager;
import com.fennelin.ps.lockscreen.util.FileUtils;
import com.fennelin.ps.lockscreen.util.Md5Utils;
import com.fennelin.util.file.IoUtils;
import com.fennelin.util.log.Logger;
import com.fennelin.util.screen.NetworkUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收集、上传错误日志。只在有网络的时候检查、上传。崩溃日志保存在 crashdir 目录下，文件名格式：标签_yyyy_MM_dd_HH_mm_ss。
 * anr日志从 /data/anr 收集，只收集本软件产生且未上传过的。
 */
public final class ErrorLogUploader extends Request {
    /**
     * Crash files put into this request's body; they are deleted only after a reply with status 0.
     */
    List<File> files = new ArrayList<File>();
    /**
     * Hashes of the ANR files sent in this request; ANR files are never deleted, so these hashes
     * are stored so that the files are skipped next time.
     */
    List<String> md5s = new ArrayList<String>();
    /**
     * Log entries, each an object with key and value, built by collectLogs and sent as the logs
     * parameter.
     */
    JSONArray logArray = new JSONArray();

    public ErrorLogUploader() {
        // Method 1 is Volley's POST, so getParams supplies the form body; the error listener is
        // null.
        super(1, "http://api.example:8080/errorLog/addLog.do", null);
    }

    /**
     * 计算文件的md5值
     */
    private static String computeMd5(final File f) {
        final long curTime = SystemClock.elapsedRealtime();
        String hash = Md5Utils.getFileMd5(f);
        Logger.log("log",
                "md5 time " + (SystemClock.elapsedRealtime() - curTime) + " path " + f.getAbsolutePath() + " md5 " + hash);
        return hash;
    }

    /**
     * @param dir  收集一个目录下的错误日志文件，最多3个。
     * @param type 标注anr日志
     */
    private void collectLogs(final File dir, final String type) {
        boolean isAnr = "anr".equals(type);
        if (dir.exists() && dir.isDirectory()) {
            final File[] files = dir.listFiles();
            if (files != null && files.length > 0) {
                // size counts only entries actually added, so skipped ANR files do not use up the
                // limit of 3; with 5 valid files, only the first 3 in listFiles order are sent.
                for (int i = 0, size = 0; i < files.length && size < 3; i++) {
                    File f = files[i];
                    String md5 = null;
                    if (isAnr) {
                        if (!isValidAnrLog(f)) {
                            continue;
                        }
                        // The hash is computed only for ANR files; for crash files md5 stays null
                        // and they are tracked by File instead.
                        if (isReported(md5 = computeMd5(f))) {
                            continue;
                        }
                    }

                    if (isAnr) {
                        if (!TextUtils.isEmpty(md5)) {
                            md5s.add(md5);
                        }
                    } else {
                        this.files.add(f);
                    }

                    JSONObject json = new JSONObject();
                    try {
                        String fName = f.getName();
                        // Crash entries take the key from the file name before the first
                        // underscore, so a file saved with tag my_tag gets key my; ANR entries use
                        // the key anr.
                        json.put("key", TextUtils.isEmpty(type) ? fName.split("_")[0] : type);
                        json.put("value",
                                isAnr ? FileUtils.readFirstLines(f.getAbsolutePath()) : FileUtils.readTextFile(f.getAbsolutePath()));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        continue;
                    }
                    logArray.put(json);
                    size++;
                }
            }
        }
    }

    public static void saveLog(final String tag, final String stackMsg) {
        File file = null;
        File dir = new File(AppContext.getContext().getFilesDir(), "crashdir");
        boolean isDirectoryCreated = dir.exists();
        if (!isDirectoryCreated) {
            isDirectoryCreated = dir.mkdirs();
        }
        // If the folder cannot be created, the log is dropped and the caller gets no signal.
        if (isDirectoryCreated) {
            final SimpleDateFormat formatter = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.getDefault());
            // The name is tag_yyyy_MM_dd_HH_mm_ss, which collectLogs splits to get the tag back;
            // two calls with one tag within one second build the same name.
            file = new File(dir, tag + "_" + formatter.format(System.currentTimeMillis()));
            FileUtils.writeText(file, stackMsg);
        }
    }

    /**
     * 检查是否是本软件完整的anr日志：前10行中须有含本包名的 Cmd line 行、DALVIK THREADS: 和 \"main\" prio=。
     *
     * @return 是否是核心完整的anr日志
     */
    private static boolean isValidAnrLog(final File file) {
        boolean isValid = false;
        final String pkg = AppContext.getContext().getPackageName();
        BufferedReader br = null;
        try {
            // An unreadable file, or an IOException while reading, returns false.
            if (file.canRead()) {

                br = new BufferedReader(new FileReader(file));
                String line = br.readLine();
                boolean hasMainThread = false, hasDalvik = false, hasPid = false;
                int i = 0;
                // Only the first 10 lines are checked, empty ones included; each flag stays true
                // once set, so the three markers may sit on different lines.
                while (line != null && i < 10) {
                    if (!TextUtils.isEmpty(line)) {
                        if (!hasPid) {
                            hasPid = line.startsWith("Cmd line") && line.contains(pkg);
                        }

                        if (!hasDalvik) {
                            hasDalvik = line.contains("DALVIK THREADS:");
                        }
                        if (!hasMainThread) {
                            hasMainThread = line.contains("\"main\" prio=");
                        }
                    }
                    line = br.readLine();
                    i++;
                }

                isValid = hasPid && hasDalvik && hasMainThread;
            }

        } catch (final IOException e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(br);
        }
        return isValid;
    }

    private static boolean isReported(final String md5) {
        // A null or empty hash counts as already reported, so a file whose hash cannot be computed
        // is never sent.
        return TextUtils.isEmpty(md5) || AppContext.getContext()
                .getSharedPreferences("errorLog", Context.MODE_PRIVATE)
                .getBoolean(md5, false);
    }

    public static boolean hasLogs() {
        boolean hasLog = false;
        final File dir = new File(AppContext.getContext().getFilesDir(), "crashdir");
        if (dir.exists() && dir.isDirectory()) {
            final File[] files = dir.listFiles();
            // Any entry in crashdir counts, without the checks used for ANR files; the ANR scan
            // runs only when crashdir has no entries.
            hasLog = files != null && files.length > 0;
        }
        return hasLog || hasAnrLogs();
    }

    public static void uploadInBackground() {
        // Does nothing when offline; each call starts its own thread.
        if (NetworkUtil.isNetworkAvailable(AppContext.getContext())) {
            new Thread(new ErrorLogUploadTask()).start();
        }
    }

    /**
     * /data/anr 下是否有未上传过的本软件anr日志
     */
    private static boolean hasAnrLogs() {
        boolean hasLog = false;
        final File file = new File("/data/anr");
        if (file.exists() && file.isDirectory()) {
            final File[] files = file.listFiles();
            if (files != null && files.length != 0) {
                for (File f : files) {
                    // Stops at the first valid, unreported file; each valid file costs a full MD5
                    // pass, and collectLogs hashes it again when the request is built.
                    if (isValidAnrLog(f) && !isReported(computeMd5(f))) {
                        Logger.log("log", "anrFile " + f.getAbsolutePath());
                        hasLog = true;
                        break;
                    }
                }
            }
        }
        return hasLog;
    }

    /**
     * Nothing is delivered because the request has no listener; every effect of a reply happens in
     * parseNetworkResponse, on Volley's worker thread.
     */
    @Override
    protected final void deliverResponse(Object o) {
    }

    @Override
    protected final Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        Response<JSONObject> result;
        try {
            String s = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            Logger.log("log", "result  " + s);
            // Invalid JSON throws here and ends in a ParseError before any file is deleted or any
            // hash is stored.
            JSONObject json = new JSONObject(s);
            // A missing status reads as -1, so only an explicit 0 clears the sent logs; any other
            // reply leaves them to be sent again.
            int status = json.optInt("status", -1);
            if (status == 0) {
                if (!ListUtils.isEmpty(files)) {
                    for (File f : files) {
                        boolean delete = f.delete();
                        Logger.log("log", "delete  " + f.getAbsolutePath() + " result " + delete);
                    }
                    files.clear();
                }

                if (!ListUtils.isEmpty(md5s)) {
                    final SharedPreferences.Editor edit = AppContext.getContext()
                            .getSharedPreferences("errorLog", Context.MODE_PRIVATE)
                            .edit();
                    for (final String md5 : md5s) {
                        edit.putBoolean(md5, true);
                        Logger.log("log", "md5  " + md5);
                    }
                    // commit writes synchronously on this worker thread before the response is
                    // returned.
                    edit.commit();
                }
            }
            result = Response.success(json, HttpHeaderParser.parseCacheHeaders(response));
        } catch (final UnsupportedEncodingException e) {
            result = Response.error(new ParseError(e));
        } catch (final Exception e) {
            result = Response.error(new ParseError(e));
        }
        return result;

    }

    @Override
    protected final Map<String, String> getParams() {
        final Map<String, String> params = new HashMap<String, String>();
        params.put("udid", AppContext.uid);
        params.put("tagId", "100");
        final UserInfo user = UserManager.getCurrentUser();
        // userId is 0 when there is no current user.
        params.put("userId", String.valueOf(user != null ? user.userId : 0));
        params.put("versionCode", String.valueOf(AppContext.versionCode));
        params.put("device", android.os.Build.MODEL + " fingerprint " + android.os.Build.FINGERPRINT);
        params.put("osVersion", android.os.Build.VERSION.RELEASE + "");

        final File dir = new File(AppContext.getContext().getFilesDir(), "crashdir");
        // Crash logs are collected before ANR logs, each capped at 3, so logs holds at most 6
        // entries.
        this.collectLogs(dir, null);

        this.collectLogs(new File("/data/anr"), "anr");
        // The logs string is taken before logArray is set to null; after that this instance cannot
        // collect again, so each upload needs a new ErrorLogUploader, as ErrorLogUploadTask
        // creates.
        params.put("logs", logArray.toString());

        // 有数据后就清空。确保不会重复添加数据
        logArray = null;
        return params;
    }
}
