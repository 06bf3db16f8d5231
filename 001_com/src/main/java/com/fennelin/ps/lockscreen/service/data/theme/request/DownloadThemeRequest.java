/*
 * Reports a theme download to the server by theme id. When the reply status is 0, it marks the
 * theme as downloaded in the user table keyed by enName. parse returns Boolean true on success,
 * and false for any other status or when an exception is thrown.
 */
package com.fennelin.ps.lockscreen.service.data.theme.request;

import android.content.ContentValues;

import com.fennelin.ps.lockscreen.service.data.request.JsonDataRequest;
import com.fennelin.ps.lockscreen.service.data.theme.ThemeUserDao;
import com.fennelin.ps.lockscreen.service.data.comment.fields.CommentCountHelper;

import org.json.JSONObject;

/** 下载主题添加下载次数 **/
public final class DownloadThemeRequest extends JsonDataRequest
{
    private String enName;
    private int themeId;

    public DownloadThemeRequest(String enName, int themeId)
    {
        super();
        this.enName = enName;
        this.themeId = themeId;
    }

    @Override
    protected final Object parse(JSONObject json)
    {
        try
        {
            // optInt returns 0 when status is missing, so a reply without a status field counts as
            // success.
            int status = json.optInt("status");
            if (status == 0)
            {
                ContentValues values = new ContentValues();
                // The flag goes through CommentCountHelper.toInt so it is stored as an int value.
                values.put("isDownloaded", CommentCountHelper.toInt(true));
                ThemeUserDao.saveByEnName(enName, values);
                return true;
            }
            else
            {
                return false;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected final String getUrl()
    {
        StringBuffer buffer = new StringBuffer("http://api.server.example:8080/themes/download.do");
        buffer.append("?id=" + themeId);
        // tagId is inherited from the parent; enName is not sent and is only used for the local
        // update.
        buffer.append("&tagId=" + tagId);
        return buffer.toString();
    }
}
