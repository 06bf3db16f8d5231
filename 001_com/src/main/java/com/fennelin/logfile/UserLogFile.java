package com.fennelin.logfile;

import android.content.Context;

import com.fennelin.cache.AnalyticsDatabase;
import com.fennelin.device.SdkConfig;
import com.fennelin.device.SdkUtils;
import com.fennelin.share.ReportRecord;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

public class UserLogFile {
	private static final String logTag = UserLogFile.class.getName();
	String filePath;
	Context context;

	public UserLogFile(Context context, int type) {
		// The path is fixed at construction, so every write made through this instance goes to the
		// same file.
		filePath = buildFilePath(context, type);
		this.context = context;
	}

	/**
	 * The path is the app's files dir plus "/user_log_", the type, "_", the first 5 characters of
	 * a random UUID, "_" and the current millis, e.g. ".../user_log_3_1a2b3_1700000000000"; the
	 * random part keeps instances made in the same millisecond apart.
	 */
	private static String buildFilePath(Context context, int type) {
		StringBuffer sbName = new StringBuffer()
				.append(context.getFilesDir())
				.append("/user_log_")
				.append(type)
				.append("_")
				.append(UUID.randomUUID().toString().subSequence(0, 5))
				.append("_")
				.append(System.currentTimeMillis());
		return sbName.toString();
	}

	/**
	 * create a new log file if it does not exist; return true if the file
	 * exists or was created, otherwise false
	 */
	private boolean ensureFileExists() {
		boolean retValue = true;
		File fileInfo = new File(filePath);
		if (!fileInfo.exists()) {
			try {
				fileInfo.createNewFile();
			} catch (IOException e) {
				SdkUtils.logError(logTag + "-createFile", "", e);
				retValue = false;
			}
		}
		return retValue;
	}

	/**
	 * The stream opens without append, so any existing content is replaced; errors are only logged
	 * and the result is true in every case.
	 */
	private static boolean writeBytesToFile(byte[] data, File file) {
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			out.write(data);
			out.flush();
		} catch (FileNotFoundException e) {
			SdkUtils.logError(logTag + "-writeData2File", "", e);
		} catch (IOException e) {
			SdkUtils.logError(logTag + "-writeData2File", "", e);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					SdkUtils.logError(logTag + "-writeData2File", "", e);
				}
			}
		}
		return true;
	}
	
	private boolean writeData(byte[] data) {
		File file = new File(filePath);
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			out.write(data);
			out.flush();
		} catch (FileNotFoundException e) {
			SdkUtils.logError(logTag + "-writeData2File", "", e);
		} catch (IOException e) {
			SdkUtils.logError(logTag + "-writeData2File", "", e);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					SdkUtils.logError(logTag + "-writeData2File", "", e);
				}
			}
		}
		return true;
	}

	/**
	 * 将bs写入一个新的类型为7的文件，文件存在时返回该文件，否则返回null
	 */
	public final File saveTempFile(byte[] bs) {
		// Each call gets a fresh type-7 path, separate from this instance's filePath.
		String s = buildFilePath(context, 7);

		try {
			File file = new File(s);
			writeBytesToFile(bs, file);
			// The existence check is what decides the result, because the write call's return
			// carries no information.
			if (new File(s).exists()) {
				return file;
			}
			return null;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 将bs写入日志文件，并在数据库中登记该文件的上传记录
	 */
	public final boolean saveAndEnqueue(byte[] bs, int type) {
		if (ensureFileExists()) {
			writeData(bs);
			File file = new File(filePath);
			if (file.exists()) {
				// Type 100 is queued for the backup URL; every other type is queued for the main
				// URL.
				if (type == 100) {
					AnalyticsDatabase.getInstance(context).insertReport( new ReportRecord(SdkConfig.backupUploadUrl, filePath, type));
				} else {
					AnalyticsDatabase.getInstance(context).insertReport( new ReportRecord(SdkConfig.uploadUrl, filePath, type));
				}
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}
}
