/*
 * Pairs each kind of download failure with a short code, used in analytics event names, and a
 * user-facing message.
 */
package com.fennelin.ps.lockscreen.service.data.theme.download;

enum DownloadError {
	Net("net", "下载失败，请检测网络"),
	SD("sd", "当前SD卡不可用，请挂载");
	
	
	public String code;
	public String message;
	private DownloadError(String code, String message){
		this.code = code;
		this.message = message;
	}
}
