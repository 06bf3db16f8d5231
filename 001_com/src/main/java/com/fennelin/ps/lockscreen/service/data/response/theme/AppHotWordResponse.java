/*
 * Response carrying the app recommendation hot word entries in its results field.
 */
package com.fennelin.ps.lockscreen.service.data.response.theme;

import com.fennelin.ps.lockscreen.service.data.response.BaseResponse;

import java.util.List;

/**
 * 应用推荐的热词列表
 */

public class AppHotWordResponse extends BaseResponse {

    public List<AppHotWordEntity> results;
}
