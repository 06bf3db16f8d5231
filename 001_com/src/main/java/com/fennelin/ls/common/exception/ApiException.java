/*
 * Checked exception carrying one ErrorCode; the private constructor means instances come only from
 * the four static factories, one per code.
 */
package com.fennelin.ls.common.exception;

/**
 * API异常
 * 
 */
public final class ApiException extends Exception {
	
	private ErrorCode error;
	
	private ApiException(ErrorCode error) {
		super();
		this.error = error;
	}
	
	public static ApiException networkError() {
		return new ApiException(ErrorCode.Network_Error);
	}
	
	public static ApiException noConnection() {
		return new ApiException(ErrorCode.Network_NoConnected);
	}
	
	public static ApiException parseError() {
		return new ApiException(ErrorCode.Parse_Json_Error);
	}
	public static ApiException noData() {
		return new ApiException(ErrorCode.NO_DATA);
	}
	@Override
	public final String toString() {
		// For noConnection this gives "102:current network is not avalible" followed by a newline.
		return error.code + ":" + error.message + "\n";
	}

}
