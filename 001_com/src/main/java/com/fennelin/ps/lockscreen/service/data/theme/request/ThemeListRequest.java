/*
 * Fetches the first page of up to 100 themes for a theme id and quality, copying both onto the
 * response. A null quality falls back to NORMAL, whose code is sent as the type parameter. Any
 * exception sets status false.
 */
package com.fennelin.ps.lockscreen.service.data.theme.request;

import com.fennelin.ps.lockscreen.service.data.request.JsonDataRequest;
import com.fennelin.ps.lockscreen.service.data.response.theme.ThemeListResponse;
import com.fennelin.ps.lockscreen.service.data.theme2.ThemeQuality;

import org.json.JSONArray;
import org.json.JSONObject;

/** 获取主题列表 **/
public final class ThemeListRequest extends JsonDataRequest
{
    private int themeId;
    private int page;
    private int pageSize;
    private ThemeQuality type;

    public ThemeListRequest(int themeId, ThemeQuality type)
    {
        super();
        // Defaulting here means getUrl never reads code from a null type.
        if (type == null)
        {
            type = ThemeQuality.NORMAL;
        }
        this.themeId = themeId;
        // page and pageSize are fixed at construction, and nothing shown changes them.
        this.page = 1;
        this.pageSize = 100;
        this.type = type;
    }

    @Override
    protected final Object parse(JSONObject json)
    {
        ThemeListResponse response = new ThemeListResponse();
        // Set before parsing, so even a failed response carries the requested quality and id.
        response.typeEnum = type;
        response.themeId = themeId;
        try
        {
            int status = json.optInt("status");
            if (status == 0)
            {
                response.status = true;
                JSONArray array = json.optJSONArray("results");
                response.parseThemeList(array);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            response.status = false;
        }
        return response;
    }

    @Override
    protected final String getUrl()
    {
        String url = "http://api.server.example:8080/themes/themesList.do";
        String idParam = "?id=" + themeId;
        String pageParam = "&page=" + page;
        String pageSizeParam = "&pageSize=" + pageSize;
        // The quality's code is what the server receives, not the enum name.
        String typeParam = "&type=" + type.code;
        return url + idParam + pageParam + pageSizeParam + typeParam + getQuerySuffix();
    }
}
