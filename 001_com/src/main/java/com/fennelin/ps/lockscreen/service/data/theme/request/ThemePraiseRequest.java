/*
 * Sends a like or an unlike for one theme. When the server accepts it, the theme's like flag is
 * stored in the local user table under its enName. The caller sets theme.isSupported before the
 * request runs: getUrl turns it into the flag parameter, and parse writes the same value back.
 */
package com.fennelin.ps.lockscreen.service.data.theme.request;

import android.content.ContentValues;

import com.fennelin.ps.lockscreen.service.data.request.JsonDataRequest;
import com.fennelin.ps.lockscreen.service.data.response.theme.ThemeEntity;
import com.fennelin.ps.lockscreen.service.data.theme.ThemeUserDao;
import com.fennelin.ps.lockscreen.service.data.comment.fields.CommentCountHelper;

import org.json.JSONObject;

/**
 * 主题点赞
 */
public final class ThemePraiseRequest extends JsonDataRequest {

    private ThemeEntity theme;

    public ThemePraiseRequest(ThemeEntity theme) {
        this.theme = theme;
    }

    @Override
    protected final String getUrl() {
        StringBuffer sb = new StringBuffer("http://server.example:8080/themes/praise.do");
        sb.append(getQueryString());
        sb.append("&id=" + theme.id);
        // isSupported true sends flag 1; false sends -1.
        sb.append("&flag=" + (theme.isSupported ? 1 : -1));
        return sb.toString();
    }

    @Override
    protected final Object parse(JSONObject obj) {
        boolean rs = false;
        try {
            int statusCode = obj.optInt("status");
            if (statusCode == 0) {
                rs = true;
                ContentValues values = new ContentValues();
                values.put("isSupported", CommentCountHelper.toFlag(theme.isSupported));
                // The local row is written only after status 0, so a rejected request leaves the
                // stored flag unchanged.
                ThemeUserDao.saveByEnName(theme.enName, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
            rs = false;
        }
        return rs;
    }

}
