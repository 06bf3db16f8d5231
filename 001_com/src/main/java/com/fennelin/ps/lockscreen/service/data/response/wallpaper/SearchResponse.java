/*
 * Response whose result holds the search lists grouped by content kind.
 */
package com.fennelin.ps.lockscreen.service.data.response.wallpaper;

import com.fennelin.ps.lockscreen.service.data.response.BaseResponse;

public class SearchResponse extends BaseResponse {

    public SearchResponseEntity result;
}
