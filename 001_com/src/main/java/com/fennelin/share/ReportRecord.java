/*
 * Holds one report cached in the database: its database id, the upload URL, the file path and the
 * report type. sendReports reads all four fields to decide what to post and which record to
 * delete.
 */
package com.fennelin.share;

/**
 * 缓存在数据库中的报表记录：发送地址、文件路径和报表类型
 *
 */
public final class ReportRecord
{
	/**
	 * Stays 0 until setRecordId is called; deleteReport uses it as the key.
	 */
	private long recordId = 0;
	private String url = "";
	private String path = "";
	/**
	 * -1 means the type has not been set.
	 */
	private int type = -1;

    public ReportRecord() {
    }

	 public ReportRecord(String url, String path, int type) {
		this.url = url;
		this.path = path;
		this.type = type;
	 }
	 
	 /**
	  * 获取这个报表要发送的Url地址
	  * @return 发送地址
	  */
	 public final String getUrl() {
		return url;
	}

	public final void setType(int type) {
		this.type = type;
	}

	public final void setRecordId(long recordId) {
		this.recordId = recordId;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	public final String getPath() {
		return path;
	}

	public final void setPath(String value) {
		this.path = value;
	}

	public final long getRecordId() {
		return recordId;
	}

	public final int getType() {
		return type;
	}
}
