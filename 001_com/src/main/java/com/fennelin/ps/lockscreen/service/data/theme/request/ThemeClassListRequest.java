/*
 * Sends the same request as a normal-quality SpecialThemeRequest, reusing its URL and parser, but
 * gives callers a list response whose results are the category list. The raw reply arrives as a
 * Gson JsonObject, is turned into text and is parsed again with org.json.
 */
package com.fennelin.ps.lockscreen.service.data.theme.request;

import com.fennelin.ps.lockscreen.service.data.request.GsonDataRequest;
import com.fennelin.ps.lockscreen.service.data.response.BaseListResponse;
import com.fennelin.ps.lockscreen.service.data.response.theme.ThemeTypeResponse;
import com.fennelin.ps.lockscreen.service.data.theme2.ThemeQuality;
import com.google.gson.JsonObject;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/** 获取主题分类列表：普通主题的 SpecialThemeRequest，其 themeClasses 即分类 */
public final class ThemeClassListRequest extends GsonDataRequest
{
    private final SpecialThemeRequest special = new SpecialThemeRequest(ThemeQuality.NORMAL);

    public ThemeClassListRequest()
    {
        super(JsonObject.class);
    }

    /**
     * Parsed and stored as SpecialThemeRequest does (themes, and the classes into theme_type); the
     * classes are the list's results.
     */
    @Override
    protected final Object postProcess(Object json)
    {
        try
        {
            // The cast expects special.parse to return a ThemeTypeResponse; any other type throws
            // ClassCastException, which this method does not catch.
            final ThemeTypeResponse parsed = (ThemeTypeResponse) special.parse(new JSONObject(json.toString()));
            BaseListResponse response = new BaseListResponse()
            {
                @Override
                public List getResults()
                {
                    // Read from the parsed object on each call; no copy is made.
                    return parsed.categoryResponse.themeCategoys;
                }
            };
            // Maps the boolean status: true gives 0, false gives 1.
            response.status = parsed.status ? 0 : 1;
            return response;
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            // Malformed JSON yields a null result instead of a response.
            return null;
        }
    }

    @Override
    protected final String getUrl()
    {
        return special.getUrl();
    }
}
