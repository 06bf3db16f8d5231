/*
 * Error kinds, each with a numeric code from 101 to 104 and two texts; ApiException.toString
 * prints the code and message fields.
 */
package com.fennelin.ls.common.exception;

public enum ErrorCode {
	Network_Error(101, "Problem downloading content from internet", "网络异常,请检查网络"),
	Network_NoConnected(102, "current network is not avalible", "无网络"),
	Parse_Json_Error(103, "Problem parsing JSON content", "网络异常,请检查网络"),
	NO_DATA(104,"数据异常,请稍后再试","网络异常,请检查网络");
	
	public int code;
	public String message;
	public String userMessage;
	private ErrorCode(int code, String message, String userMessage) {
		this.code = code;
		this.message = message;
		this.userMessage = userMessage;
	}
	
}
