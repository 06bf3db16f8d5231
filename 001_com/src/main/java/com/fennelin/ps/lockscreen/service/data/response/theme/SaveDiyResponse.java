/*
 * Response to a DIY save, holding a ThemeEntity in themes.
 */
package com.fennelin.ps.lockscreen.service.data.response.theme;

import com.fennelin.ps.lockscreen.service.data.response.BaseResponse;

public class SaveDiyResponse extends BaseResponse {
	public ThemeEntity themes;
}
