/*
 * Extracts a zip archive to disk one entry at a time. Each entry name is resolved under the
 * destination and checked before anything is written. The streams of each entry are closed before
 * the next one starts, and the archive is closed on every path.
 */
package com.fennelin.util.zip;

import com.nostra13.universalimageloader.utils.IoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 解压zip，压缩见FileUtil.zipFolder
 */
public final class ZipUtil {

	/**
	 * Extracts every entry of the archive under destDir, creating folders as needed and replacing
	 * files that exist.
	 */
	public static void unzip(String zipPath, String destDir) throws IOException {
		File dest = new File(destDir);
		String destPath = dest.getCanonicalPath();
		ZipFile zip = new ZipFile(zipPath);
		try {
			Enumeration<? extends ZipEntry> entries = zip.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				File file = new File(dest, entry.getName());
				String filePath = file.getCanonicalPath();
				// The canonical path must be the destination itself or lie beneath it. Adding the
				// separator stops a sibling such as /data/out2 from passing as inside /data/out. A
				// name that climbs out aborts the whole call, and entries already written stay on
				// disk.
				if (!filePath.equals(destPath) && !filePath.startsWith(destPath + File.separator)) {
					throw new IOException("Entry is outside of the destination dir: " + entry.getName());
				}
				if (entry.isDirectory()) {
					file.mkdirs();
					continue;
				}
				// Archives may list files without entries for their folders, so the parent folder
				// is created here.
				file.getParentFile().mkdirs();
				InputStream in = zip.getInputStream(entry);
				// FileOutputStream truncates an existing file before writing.
				OutputStream out = new FileOutputStream(file);
				try {
					IoUtils.copyStream(in, out, null);
				} finally {
					out.close();
					in.close();
				}
			}
		} finally {
			zip.close();
		}
	}
}
