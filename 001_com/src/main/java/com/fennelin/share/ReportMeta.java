package com.fennelin.share;

public final class ReportMeta {
	/**
	 * An id of -1 means it has not been set; useTime starts empty, while time, currentActivity and
	 * referActivity start null.
	 */
	private long id = -1;
	private String time = null;
	private String currentActivity = null;
	private String referActivity = null;
	private String useTime = "";
	/**
	 * upTraffic and downTraffic are public fields with no accessors.
	 */
	public long upTraffic;
	public long downTraffic;
	
	
	
	public final String getUseTime() {
		return useTime;
	}

	public final void setId(long id) {
		this.id = id;
	}

	public final void setUseTime(String useTime) {
		this.useTime = useTime;
	}

	public final long getId() {
		return id;
	}

	public final void setTime(String value) {
		this.time = value;
	}

	public final String getTime() {
		return time;
	}

	public final void setCurrentActivity(String value) {
		this.currentActivity = value;
	}

	public final String getCurrentActivity() {
		return currentActivity;
	}

	public final void setReferActivity(String value) {
		this.referActivity = value;
	}

	public final String getReferActivity() {
		return referActivity;
	}
}
