/*
 * Fetches version information from the server, compares its versionCode with the running app's,
 * and records a newer version in the version preferences. The task framework calls getUrl and
 * handleGet, and parseResponse passes the resulting Version object through unchanged. A non-200
 * response returns an empty Version, while network and parse errors are printed and rethrown
 * unchecked.
 */
package com.fennelin.ls.common.module.common.update.request;

import android.content.SharedPreferences;

import com.fennelin.AppContext;
import com.fennelin.ServerUrls;
import com.fennelin.ls.common.http.HttpUtil;
import com.fennelin.ls.common.module.ModuleRequest;
import com.fennelin.ls.common.module.bean.common.version.Version;
import com.fennelin.ls.common.module.common.update.UpdateManager;
import com.fennelin.ls.common.module.common.update.VersionPreferences;
import com.fennelin.util.log.Logger;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 版本更新(只有一个请求版本信息的网络请求)
 */
public final class VersionCheckTask extends ModuleRequest {
    public VersionCheckTask() {

        // channel is inherited, and so is buildQueryString; the fixed type and cid parameters are
        // appended after the query string.
        serverUrl = ServerUrls.versionCheckUrl + buildQueryString() + "&type=100&cid=" + channel;
    }

    @Override
    protected Object parseResponse(Object result) {
        return result;
    }

    @Override
    protected Object handleGet(String url) {
        // A client is created for each call, and its connection manager is shut down in finally,
        // whether the request succeeds, fails or returns early.
        HttpClient httpClient = HttpUtil.newClient(null);
        Version version = new Version();
        try {
            HttpGet getRequest = new HttpGet(url);
            HttpResponse resp = httpClient.execute(getRequest);

            if (resp.getStatusLine().getStatusCode() != 200) {
                // Returned without this method setting getSuccess or newer.
                return version;
            }

            String json = EntityUtils.toString(resp.getEntity(), "UTF-8");

            JSONObject result = (JSONObject) new JSONTokener(json)
                    .nextValue();
            // optInt falls back to 0, so a reply without versionCode never counts as newer than
            // appVersion.
            int versionCode = result.optInt("versionCode", 0);
            String desc = result.optString("desc");
            String fileName = result.optString("fileName");
            String downloadUrl = result.optString("downloadUrl");
            boolean forbiddenUpdate = result.optBoolean("forbiddenUpdate");

            // Only a strictly greater versionCode fills in the Version. An equal or older one
            // still ends with getSuccess set to true, but with no details.
            if (versionCode > appVersion) {
                version.newer = true;
                version.versionCode = versionCode;
                version.desc = desc;
                version.fileName = fileName;
                version.downloadUrl = downloadUrl;
                version.forbiddenUpdate = forbiddenUpdate;

                UpdateManager.getInstance();
                // newAppVersion is written for every newer version found; the full update details
                // below are kept only when forbiddenUpdate is set.
                VersionPreferences.getPreferences().edit().putInt("newAppVersion", version.versionCode).commit();
                if (version.forbiddenUpdate) {
                    UpdateManager.getInstance();
                    SharedPreferences.Editor editor = VersionPreferences.getPreferences().edit();
                    int saveVersionCode = AppContext.screenWidth;
                    editor.putInt("updateVersionCode", version.versionCode);
                    editor.putString("updateDesc", version.desc);
                    editor.putString("updatefileName", version.fileName);
                    editor.putString("updateDownloadUrl", version.downloadUrl);
                    editor.putInt("updateSaveVersionCode", saveVersionCode);
                    editor.putBoolean("updateForbiddenUpdate", version.forbiddenUpdate);
                    // commit writes synchronously, so these values are on disk before the Version
                    // is returned.
                    editor.commit();
                }

                Logger.info("UPDATE", "found newer version");
            }
            version.getSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
            // The generic call lets a checked exception leave a method that declares none. The
            // RuntimeException return type only gives the throw statement a value, because
            // rethrowUnchecked never returns.
            throw VersionCheckTask.<RuntimeException>rethrowUnchecked(e);
        } finally {
            httpClient.getConnectionManager().shutdown();
        }

        return version;
    }

    @Override
    protected String getUrl() {
        return serverUrl;
    }

    /** Rethrows a checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown as it is,
        // without wrapping.
        throw (T) thrown;
    }
}
