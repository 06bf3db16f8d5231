/*
 * Builds a theme search query from a SearchEntity and lets the Gson-based base class decode the
 * reply into a ThemeSearchResponse.
 */
package com.fennelin.ps.lockscreen.service.data.theme.request;

import com.fennelin.ps.lockscreen.service.data.request.GsonDataRequest;
import com.fennelin.ps.lockscreen.service.data.response.theme.ThemeSearchResponse;
import com.fennelin.ps.lockscreen.service.data.response.wallpaper.SearchEntity;

/**
 * 搜索主题
 */
public final class ThemeSearchRequest extends GsonDataRequest {

    private SearchEntity searchParams;

    public ThemeSearchRequest(SearchEntity searchParams) {
        super(ThemeSearchResponse.class);
        this.searchParams = searchParams;
    }

    @Override
    protected final String getUrl() {
        StringBuilder builder = new StringBuilder("http://server.example:8080/v2/wallpaper/searcherWallPaper.do");
        // Only the free-text word is URL-encoded, since it may contain spaces or reserved
        // characters. id, type, num, docNo and score are appended as their plain string forms,
        // followed by the shared query suffix.
        builder.append("?word=").append(urlEncode(searchParams.word))
                .append("&id=").append(String.valueOf(searchParams.id))
                .append("&type=").append(String.valueOf(searchParams.type))
                .append("&num=" + String.valueOf(searchParams.num))
                .append("&docNo=" + String.valueOf(searchParams.docNo))
                .append("&score=" + String.valueOf(searchParams.score))
                .append(getQuerySuffix());
        return builder.toString();
    }

    @Override
    protected final Object postProcess(Object result) {
        ThemeSearchResponse rs = (ThemeSearchResponse) result;
        // The base post-processing runs first. When it yields an OK response, the original result
        // object is returned. Otherwise whatever the base returned is passed on, and that value
        // can be null.
        rs = (ThemeSearchResponse) super.postProcess(rs);
        if (rs != null && rs.isOk()) {
            return result;
        }
        return rs;
    }

}
