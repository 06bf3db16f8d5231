package com.fennelin.share;

public final class ReportMeta {
	/**
	 * A timestamp of -1 means it has not been set; description starts empty, while name, path and
	 * type start null.
	 */
	private long timestamp = -1;
	private String name = null;
	private String path = null;
	private String type = null;
	private String description = "";
	/**
	 * startTime and endTime are public fields with no accessors.
	 */
	public long startTime;
	public long endTime;
	
	
	
	public final String getDescription() {
		return description;
	}

	public final void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public final void setDescription(String description) {
		this.description = description;
	}

	public final long getTimestamp() {
		return timestamp;
	}

	public final void setName(String value) {
		this.name = value;
	}

	public final String getName() {
		return name;
	}

	public final void setPath(String value) {
		this.path = value;
	}

	public final String getPath() {
		return path;
	}

	public final void setType(String value) {
		this.type = value;
	}

	public final String getType() {
		return type;
	}
}
