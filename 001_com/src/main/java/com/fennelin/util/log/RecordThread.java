/*
 * Runs one upload pass on its own thread. The record directory is zipped, the archive is posted
 * with the device and package as query parameters, and the directory is removed only on HTTP 200.
 * Every failure, from zipping to reading the reply, is logged through Logger and swallowed, so the
 * thread ends without throwing. The temporary archive is removed on every path.
 */
package com.fennelin.util.log;

import com.fennelin.util.file.FileUtil;
import com.nostra13.universalimageloader.utils.IoUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Zips the log files moved into the record directory, posts the archive to the upload URL and
 * deletes them once the server has accepted it.
 */
final class RecordThread extends Thread {
    private final String deviceInfo;
    private final String packageName;
    private final File recordDir;
    private final String uploadUrl;

    RecordThread(String deviceInfo, String packageName, File recordDir, String uploadUrl) {
        this.deviceInfo = deviceInfo;
        this.packageName = packageName;
        this.recordDir = recordDir;
        this.uploadUrl = uploadUrl;
    }

    @Override
    public void run() {
        // The archive is created in the parent folder so it is not inside the folder being zipped.
        // The finally block deletes it whatever happens.
        File zip = new File(recordDir.getParentFile(), "record.zip");
        HttpURLConnection conn = null;
        try {
            FileUtil.zipFolder(recordDir.getAbsolutePath(), zip.getAbsolutePath());
            // Parameters are joined with & when the upload URL already has a query, and with ?
            // otherwise. String.valueOf turns a null deviceInfo into "null" instead of failing.
            String url = uploadUrl + (uploadUrl.contains("?") ? "&" : "?")
                    + "device=" + URLEncoder.encode(String.valueOf(deviceInfo), "UTF-8")
                    + "&package=" + URLEncoder.encode(packageName, "UTF-8");
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/zip");
            OutputStream out = conn.getOutputStream();
            InputStream in = new FileInputStream(zip);
            try {
                IoUtils.copyStream(in, out, null);
            } finally {
                // Both streams are closed before getResponseCode, so the whole body has been
                // written before the reply is read.
                in.close();
                out.close();
            }
            // The files stay for the next start when the upload fails.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                // Any code other than 200, even another 2xx, keeps the files.
                FileUtil.deleteFile(recordDir);
            }
        } catch (Exception e) {
            Logger.logThrowable(e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
            zip.delete();
        }
    }
}
