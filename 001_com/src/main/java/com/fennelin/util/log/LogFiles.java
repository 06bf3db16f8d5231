/*
 * Writes log text into files under the app's internal cache "log" directory and keeps the list of
 * file names in one SharedPreferences string joined by "|". init must run first: it creates the
 * single instance whose context and header are used by appendLog and appendToLogFile, and until
 * then those two calls return without writing. readFile, getLogFileNames and deleteLogFile take
 * their own context and work without init. Every public method except getLogFileNames is
 * synchronized on the class, so appends, reads and deletes made through them do not interleave.
 * When an upload URL is set, construction also moves the existing files into a "record"
 * sub-directory and hands them to a RecordThread.
 */
package com.fennelin.util.log;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import com.fennelin.util.file.FileUtil;
import com.fennelin.util.screen.NetworkUtil;
import com.fennelin.util.text.EmojiUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * @description: 把日志保存在 Log文件内
 */
public final class LogFiles {
    /**
     * When false, appendLog returns before registering the name or touching the file;
     * appendToLogFile does not look at it.
     */
    private static boolean enabled = true;
    /**
     * Sub-directory name used under both the internal cache dir and, in getLogFileForStorage, the
     * external cache dir.
     */
    private static String logDirName = "log";
    /**
     * Set by init; stays null when construction threw, so the append methods quietly do nothing.
     */
    private static LogFiles instance = null;
    /**
     * Read by the constructor; startRecording only does work when this is non-empty.
     */
    private String uploadUrl = null;
    /**
     * Printed in every header; StringBuffer.append writes a null String as "null".
     */
    private String deviceInfo = null;
    private String packageName = null;
    /**
     * Internal cache/log, the same directory getLogFile computes; startRecording moves its plain
     * files into recordDir.
     */
    private File cacheDir = null;
    private File recordDir = null;
    private Thread recordThread = null;
    private Context context;

    private LogFiles(Context context) {
        // init catches this, so a null context leaves instance null instead of crashing the
        // caller.
        if (context == null) throw new NullPointerException();
        this.context = context;
        packageName = context.getPackageName();
        cacheDir = new File(context.getCacheDir(), logDirName);
        cacheDir.mkdirs();
        recordDir = new File(cacheDir, "record");
        recordDir.mkdirs();
        // Runs last because it needs both directories to exist.
        startRecording(uploadUrl);
    }

    /**
     * A new header is built on every append, so each entry in a file gets its own banner, e.g.
     * "========== Create : 设备[null]  时区[+0800]  IP[...] ==========". The "Z" pattern gives the
     * current UTC offset of the default time zone.
     */
    private String buildHeader() {
        StringBuffer header = new StringBuffer();
        header.append("\r\n");
        header.append("========== ");
        header.append("Create : ").append("设备[").append(deviceInfo).append("]");
        header.append("  时区[").append(new SimpleDateFormat("Z", Locale.getDefault()).format(new Date()) + "]");
        header.append("  IP[").append(NetworkUtil.getIpAddress() + "]");
        header.append(" ==========").append("\n");
        return header.toString();
    }

    //----------------------------------------static------------------------------------------------------------
    public synchronized static String readFile(Context context, String fileName) {
        String result = null;
        File file = getLogFile(context, fileName);
        if (file.exists()) {
            FileInputStream in = null;
            BufferedReader inputStreamReader = null;
            try {
                in = new FileInputStream(file);
                inputStreamReader = new BufferedReader(new InputStreamReader(
                        in, "UTF-8"));
                final StringBuffer content = new StringBuffer();
                String line;
                while ((line = inputStreamReader.readLine()) != null) {
                    content.append(line).append("\n");
                }
                result = content.toString();
            } catch (Exception e) {
            } finally {
                // Closing the reader also closes the stream beneath it; the later close of in then
                // has no effect.
                if (inputStreamReader != null) {
                    try {
                        inputStreamReader.close();
                    } catch (IOException e) {
                    }
                }
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
        return result;
    }

    /**
     * Returns a fresh mutable list, which deleteLogFile edits; a missing or empty preference gives
     * an empty list. Example: "d.log|e.log" yields [d.log, e.log]. split drops trailing empty
     * entries.
     */
    public static List<String> getLogFileNames(Context context) {
        String filestr = context.getSharedPreferences("LogFileNames", Context.MODE_PRIVATE).getString("filenames", "");
        List<String> fileNames = new ArrayList<String>();
        if (!TextUtils.isEmpty(filestr)) {
            for (String str : filestr.split("\\|")) {
                fileNames.add(str);
            }
        }
        return fileNames;
    }

    /**
     * Calls FileUtil.deleteFile on recordDir, moves each plain file from cacheDir into recordDir
     * (sub-directories such as record itself fail isFile and are skipped), then starts a
     * RecordThread over recordDir.
     */
    private void startRecording(String uploadUrl) {
        if (TextUtils.isEmpty(uploadUrl)) {
            return;
        }
        FileUtil.deleteFile(recordDir);
        for (File curFile : cacheDir.listFiles()) {
            if (curFile.isFile()) {
                File newFile = new File(recordDir, curFile.getName());
                curFile.renameTo(newFile);
                // Removes the source if renameTo left it in place; after a successful rename there
                // is nothing left to delete.
                curFile.delete();
            }
        }
        recordThread = new RecordThread(deviceInfo, packageName, recordDir, uploadUrl);
        if (recordThread != null) {
            recordThread.setName("RecordThread");
            recordThread.start();
        }
    }

    /**
     * Unlike appendLog, this ignores the enabled flag.
     */
    public synchronized static void appendToLogFile(String fileName, String logString) {
        if (instance == null) {
            return;
        }
        Context context = instance.context;
        // A null tag gives formatLogLine no tag prefix unless EmojiUtils.isEmpty says otherwise.
        String logMessage = instance.buildHeader() + formatLogLine(null, logString);
        if (context == null) {
            throw new NullPointerException("contex can not be null");
        }
        List<String> names = getLogFileNames(context);
        // The name is registered only once, so the stored list grows by one entry per new file.
        if (!names.contains(fileName)) {
            registerLogFileName(context, fileName);
        }
        // Uses the same internal cache location as readFile and deleteLogFile.
        File logFile = getLogFile(context, fileName);
        FileOutputStream logFileOutputStream = null;
        try {
            // Example: a 200 KB file is appended to; once it reaches 300 * 1024 = 307200 bytes the
            // stream truncates it and the file holds only this entry. A missing file gives false
            // and is created.
            boolean append = logFile.exists() && logFile.length() < 300 * 1024;
            logFileOutputStream = new FileOutputStream(logFile, append); // append while the file is under 300 KB, otherwise overwrite
            byte[] bytes = logMessage.getBytes("UTF-8");
            logFileOutputStream.write(bytes, 0, bytes.length);
            logFileOutputStream.flush();
            // The finally block closes again; a second close on a FileOutputStream does nothing.
            logFileOutputStream.close();
        } catch (Exception e) {
        } finally {
            if (logFileOutputStream != null) {
                try {
                    logFileOutputStream.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Same flow as appendToLogFile, except it honours enabled and never truncates the file.
     */
    public synchronized static void appendLog(String tag, String fileName, String logString) {
        if (instance == null) {
            return;
        }
        if (instance == null) {
            return;
        }
        LogFiles logFiles = instance;
        Context context = logFiles.context;
        String logMessage = logFiles.buildHeader() + formatLogLine(tag, logString);
        if (context == null) {
            throw new NullPointerException("contex can not be null");
        }
        // Returning here skips the name registration too, so a disabled log leaves no trace in the
        // stored list.
        if (!enabled) {
            return;
        }
        List<String> names = getLogFileNames(context);
        if (!names.contains(fileName)) {
            registerLogFileName(context, fileName);
        }
        File logFile = getLogFile(context, fileName);
        FileOutputStream logFileOutputStream = null;
        // Unlike appendToLogFile, the file grows without a size cap.
        try {
            logFileOutputStream = new FileOutputStream(logFile, true); // If the file already exists then append - true
            byte[] bytes = logMessage.getBytes("UTF-8");
            logFileOutputStream.write(bytes, 0, bytes.length);
            logFileOutputStream.flush();
            logFileOutputStream.close();
        } catch (Exception e) {
        } finally {
            if (logFileOutputStream != null) {
                try {
                    logFileOutputStream.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Produces "tag : <time as yyyy-MM-dd HH:mm:ss.SSS> : line" plus a newline; the "tag : " part
     * is left out when EmojiUtils.isEmpty reports the tag empty.
     */
    private static String formatLogLine(String tag, String logLine) {
        StringBuffer message = new StringBuffer();
        if (!EmojiUtils.isEmpty(tag)) {
            message.append(tag)
                    .append(" : ");
        }
        // A fresh formatter per call avoids sharing a SimpleDateFormat, which is not thread-safe.
        message.append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault()).format(new Date()))
                .append(" : ")
                .append(logLine)
                .append("\n");
        return message.toString();
    }

    /**
     * Any exception during construction leaves instance null; a later call replaces the instance
     * and runs startRecording again.
     */
    public synchronized static void init(Context context) {
        try {
            instance = new LogFiles(context);
        } catch (Exception e) {
            instance = null;
        }
    }

    /**
     * Deletes the file, then rewrites the stored name list without it; commit writes
     * synchronously. remove drops only the first matching name.
     */
    public synchronized static void deleteLogFile(Context context, String fileName) {
        File file = getLogFile(context, fileName);
        file.delete();
        // The name is dropped too, so the log page no longer offers the file.
        List<String> names = getLogFileNames(context);
        names.remove(fileName);
        context.getSharedPreferences("LogFileNames", Context.MODE_PRIVATE).edit()
                .putString("filenames", TextUtils.join("|", names)).commit();
    }

    /**
     * Recomputes the path and runs mkdirs on every call, so it works before init and after the
     * directory was removed.
     */
    private synchronized static File getLogFile(Context context, String fileName) {
        File cacheDir = new File(context.getCacheDir(), logDirName);
        cacheDir.mkdirs();
        return new File(cacheDir, fileName);
    }

    /**
     * Uses external cache/log while getExternalStorageState is MEDIA_MOUNTED, otherwise internal
     * cache/log.
     */
    private synchronized static File getLogFileForStorage(Context context, String fileName) {
        File file;
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            File externalDir = new File(context.getExternalCacheDir(), logDirName);
            externalDir.mkdirs();
            file = new File(externalDir, fileName);
        } else {
            File internalDir = new File(context.getCacheDir(), logDirName);
            internalDir.mkdirs();
            file = new File(internalDir, fileName);
        }
        return file;
    }

    /**
     * Appends without checking for duplicates; callers check contains first. Example: registering
     * "d.log" then "e.log" stores "d.log|e.log". A name containing "|" would come back from
     * getLogFileNames as two names.
     */
    private static void registerLogFileName(Context context, String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return;
        }
        SharedPreferences pref = context.getSharedPreferences("LogFileNames", Context.MODE_PRIVATE);
        String filestr = pref.getString("filenames", "");
        SharedPreferences.Editor editor = pref.edit();
        if (!TextUtils.isEmpty(filestr)) {
            fileName = filestr + "|" + fileName;
        }
        editor.putString("filenames", fileName);
        editor.commit();
    }

}
