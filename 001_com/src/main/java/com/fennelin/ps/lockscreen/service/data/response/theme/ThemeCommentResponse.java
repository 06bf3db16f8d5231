/*
 * Parses a JSON array of comment entries, each with a comm object and a user object, into
 * ThemeSummary items. It tracks whether another page exists by comparing the entry count with
 * pageSize.
 */
package com.fennelin.ps.lockscreen.service.data.response.theme;

import com.fennelin.ps.lockscreen.service.data.theme2.ThemeSummary;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ThemeCommentResponse {

    public List<ThemeSummary> commentList;
    public boolean needUpdate, status, isForbidden;
    public String msg;
    public int pageSize;
    /**
     * Starts true and can only become false during parsing.
     */
    public boolean hasMore = true;

    public synchronized void parseCommentList(JSONArray commentArray) {
        if (commentArray != null) {
            final int N = commentArray.length();
            // With pageSize 20, an array of 15 sets hasMore to false; if pageSize is left at 0,
            // only an empty array does so.
            if (N == 0 || N < pageSize) {
                hasMore = false;
            }
            // An empty array leaves commentList as it was.
            if (N > 0) {
                List<ThemeSummary> list = new ArrayList<ThemeSummary>();
                for (int i = 0; i < N; i++) {
                    JSONObject x = commentArray.optJSONObject(i);
                    JSONObject jsonComm = x.optJSONObject("comm");
                    JSONObject jsonUser = x.optJSONObject("user");
                    ThemeSummary summary = new ThemeSummary();
                    summary.code = jsonComm.optInt("id");
                    summary.name = jsonComm.optString("enName");
                    summary.title = jsonComm.optString("content");
                    // Integer flags become booleans by equality with 1, so any other value,
                    // including a missing key, gives false.
                    summary.visible = jsonComm.optInt("isTop") == 1;
                    summary.timestamp = jsonComm.optLong("time");
                    summary.selected = jsonComm.optInt("isAdministrator") == 1;//管理员
                    summary.locked = jsonComm.optInt("dataSources") == 1;
                    summary.position = jsonComm.optInt("atCommId");
                    String iconUrl = jsonUser.optString("userName");
                    // optString yields the text null for a JSON null value, so that text is
                    // replaced with a real null.
                    if ("null".equals(iconUrl)) {
                        iconUrl = null;
                    }
                    summary.thumbUrl = iconUrl;
                    summary.previewUrl = getString(jsonUser,"userIcon");
                    summary.downloadUrl = getString(jsonUser,"badgeImg");
                    summary.description = getString(jsonUser,"atUserName");
                    list.add(summary);
                }
                if (list.isEmpty() || list.size() < pageSize) {
                    hasMore = false;
                }
                commentList = list;
            }
        }
    }

    /**
     * Returns null for a missing key, for a value that is not a String (such as JSON null or a
     * number), or for the literal text null.
     */
    private String getString(JSONObject jsonObject,String key){
        Object obj = jsonObject.opt(key);
        if(obj == null || !(obj instanceof String)){
            return null;

        }
        String val = (String) obj;
        if("null".equals(val)){
            val = null;
        }
        return val;
    }

}
