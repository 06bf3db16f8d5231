/*
 * Base for server API requests: a subclass supplies the URL and a response parser, and execute
 * fetches, checks and parses the response, turning each failure into an ApiException. Device and
 * app values are copied from AppContext when each instance is built. buildQueryString and
 * getCityParam produce query fragments that a subclass can join onto its URL.
 */
package com.fennelin.ls.common.module;

import android.content.Context;
import android.text.TextUtils;

import com.fennelin.AppContext;
import com.fennelin.ls.common.exception.ApiException;
import com.fennelin.ls.common.flag.StateFlags;
import com.fennelin.ls.common.http.HttpUtil;
import com.fennelin.ls.common.module.common.location.LocationInfo;
import com.fennelin.ls.common.module.common.location.LocationManager;
import com.fennelin.util.log.Logger;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;

public abstract class ModuleRequest {

    protected Context appContext = AppContext.getContext();
    protected String serverUrl;

    protected int tagId = 100;

    protected String appKey = AppContext.sdkName;
    protected int appVersion = AppContext.versionCode;
    protected String platform = AppContext.channelId;
    protected int width = AppContext.screenWidth;
    protected int height = AppContext.screenHeight;
    protected String channel = AppContext.imei;

    /**
     * Returns "" for null or empty input, and also when UTF-8 is reported unsupported; otherwise
     * form-encodes the text, so "New York" becomes "New+York".
     */
    protected static String encodeParam(String str) {
        if (!TextUtils.isEmpty(str)) {
            try {
                return URLEncoder.encode(str, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Reads the saved location through LocationManager, which is a database query on each call,
     * and returns "" when nothing is saved or the city is empty. The result starts with "&" so it
     * can follow buildQueryString's "?" part, e.g. "&city=Beijing&lat=39.9&lon=116.4".
     */
    protected static String getCityParam() {
        LocationInfo info = LocationManager.getInstance().getLocation();
        String city = "";

        if (info != null) {
            if (!TextUtils.isEmpty(info.city)) {
                city = "&city=" + encodeParam(info.city)
                        + "&lat=" + info.latitude
                        + "&lon=" + info.longitude;
            }
        }

        return city;
    }

    /**
     * 请求服务器
     */
    public final Object execute(int type) throws ApiException {

        Object httpResp = null;
        String url = getUrl();
        try {
            // Any type other than StateFlags.GET takes the POST path, and handlePost receives no
            // URL. The default handlePost returns null, which ends in ApiException.noData.
            if (type == StateFlags.GET) {
                Logger.debug(" 请求服务器接口为 " + url);
                httpResp = handleGet(url);
                Logger.debug("handleGet result=" + httpResp);
            } else {
                Logger.debug(" 请求服务器接口为 " + url);
                httpResp = handlePost();
                Logger.debug("handlePost result=" + httpResp);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw ApiException.networkError();
        }

        if (httpResp == null) {
            throw ApiException.noData();
        }

        // Any exception from the parser, runtime ones included, becomes a parse error;
        // parseResponse is never called with null.
        try {
            return parseResponse(httpResp);
        } catch (Exception e) {
            throw ApiException.parseError();
        }
    }

    /**
     * 解析返回的结果<br>
     * <p>
     * 不需要做null判断，ModuleRequest已经判断了
     * </p>
     *
     * @throws JSONException 解析json出错
     */
    protected abstract Object parseResponse(Object json) throws JSONException;

    protected abstract String getUrl();

    /**
     * 构建公共请求参数
     */
    public final String buildQueryString() {
        // Only appVersion, width, height and tagId are included: version 12 on a 1080x1920 screen
        // with the default tagId gives "?appVersion=12&width=1080&height=1920&tagId=100".
        StringBuilder bf = new StringBuilder();
        bf.append("?appVersion=").append(appVersion);
        bf.append("&width=").append(width);
        bf.append("&height=").append(height);
        bf.append("&tagId=").append(tagId);
        return bf.toString();
    }

    protected Object handleGet(String url) throws IOException {
        return HttpUtil.fetchContent(url);
    }

    protected Object handlePost() {
        return null;
    }
}
