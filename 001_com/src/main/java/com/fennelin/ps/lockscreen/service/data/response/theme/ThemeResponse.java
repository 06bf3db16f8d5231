/*
 * Response holding a single ThemeEntity in themes.
 */
package com.fennelin.ps.lockscreen.service.data.response.theme;

import com.fennelin.ps.lockscreen.service.data.response.BaseResponse;

/**
 * 主题 response
 */
public class ThemeResponse extends BaseResponse {

    public ThemeEntity themes;
}
