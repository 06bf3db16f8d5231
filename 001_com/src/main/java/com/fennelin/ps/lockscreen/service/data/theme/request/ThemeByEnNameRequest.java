/*
 * Looks up a single theme by its enName and parses it into the response. When the theme names a
 * parent theme that is not yet stored locally, it saves the parent from the embedded parentThemes
 * object. Any exception sets status false.
 */
package com.fennelin.ps.lockscreen.service.data.theme.request;

import android.text.TextUtils;

import com.fennelin.ps.lockscreen.service.data.request.JsonDataRequest;
import com.fennelin.ps.lockscreen.service.data.response.theme.ThemeEntity;
import com.fennelin.ps.lockscreen.service.data.response.theme.ThemeListResponse;
import com.fennelin.ps.lockscreen.service.data.storage.ThemeManager;
import com.fennelin.ps.lockscreen.service.data.theme.ThemeDao;
import com.google.gson.Gson;

import org.json.JSONObject;

/** 根据主题英文名获取主题 */
public final class ThemeByEnNameRequest extends JsonDataRequest
{
    private String enName;

    public ThemeByEnNameRequest(String enName)
    {
        super();
        this.enName = enName;
    }

    @Override
    protected final Object parse(JSONObject json)
    {
        ThemeListResponse response = new ThemeListResponse();
        try
        {
            int status = json.optInt("status");
            if (status == 0)
            {
                response.status = true;
                //主题
                JSONObject themesObj = json.optJSONObject("themes");
                response.parseTheme(themesObj);
                String parentEnName = themesObj.optString("parentEnName");
                if (!TextUtils.isEmpty(parentEnName))
                {
                    // Only an unknown parent is taken from the reply; a parent already stored
                    // locally is left untouched.
                    if (ThemeManager.getThemeByEnName(parentEnName) == null)
                    {
                        JSONObject parentObj = themesObj.optJSONObject("parentThemes");
                        if (parentObj != null)
                        {
                            Gson gson = new Gson();
                            // Gson maps the JSON straight onto ThemeEntity, so the parent's keys
                            // must match the entity's field names.
                            ThemeEntity parent = gson.fromJson(parentObj.toString(), ThemeEntity.class);
                            ThemeDao.saveTheme(parent);

                        }
                    }
                }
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
        StringBuffer url = new StringBuffer("http://api.server.example:8080/themes/getThemesByEnName.do");
        url.append(getQueryString());
        // enName is URL-encoded before being appended.
        url.append("&enName=" + urlEncode(enName));
        return url.toString();
    }
}
