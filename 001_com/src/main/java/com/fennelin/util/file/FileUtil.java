/*
 * Static file helpers for saving a bitmap as JPEG, recursive delete, recursive directory copy,
 * single-file copy through channels, and zipping a file or folder. Caught I/O errors are printed
 * rather than thrown, and only copyFile reports success, through its return value. copyDirectory
 * relies on copyFile for each file, and zipFolder on the recursive addToZip.
 */
package com.fennelin.util.file;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 目录、文件处理工具
 * 
 *
 */
public final class FileUtil {

	/**
	 * 保存位图到文件，并压缩
	 * 
	 * @param bitmap
	 *            位图对象
	 * @param aimFile
	 *            目标文件
	 * @param quality
	 *            压缩质量[0~100]
	 */
	public static void saveBitmap(final Bitmap bitmap, final File aimFile,
			final int quality) {
		// A null bitmap or file means nothing is written; missing parent folders are created
		// first.
		if (bitmap != null && aimFile != null) {
			File parent = aimFile.getParentFile();
			if (!parent.exists()) {
				parent.mkdirs();
			}
			FileOutputStream fif = null;
			try {
				fif = new FileOutputStream(aimFile);

				// Quality runs from 0 to 100 as Bitmap.compress expects; closing again in finally
				// has no further effect.
				bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fif);
				fif.flush();
				fif.close();
			} catch (Exception e) {
				e.printStackTrace();
				// On failure the partly written file is deleted so no truncated image is left
				// behind.
				if(aimFile!=null)
				aimFile.delete();

			} finally {
				if (fif != null) {
					try {
						fif.close();
					} catch (IOException ex) {
						ex.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * 删除文件(目录)
	 * 
	 * @param aimFile
	 *            要删除的文件对象
	 */
	public static void deleteFile(final File aimFile) {
		if (aimFile != null) {
			if (aimFile.isDirectory()) {
				final File[] fs = aimFile.listFiles();
				// listFiles gives null when the folder cannot be read, and then only a direct
				// delete is tried.
				if (fs == null || fs.length == 0) {
					aimFile.delete();
				} else {
					for (final File f : fs) {
						deleteFile(f);
						// Each child is cleared before it is deleted, since a folder must be empty
						// to be removed.
						f.delete();
					}
				}
			} else {
				aimFile.delete();
			}
			// Runs for both files and folders; after the children are gone, the now-empty folder
			// itself is deleted.
			aimFile.delete();
		} else {
			/* do nothing */
		}
	}

	/**
	 * 复制文件目录
	 * 
	 * @param sourcePath
	 *            源目录
	 * @param newPath
	 *            目标目录
	 */
	public static void copyDirectory(String sourcePath, String newPath) {

		File oldFile = new File(sourcePath);
		File[] file;
		if (oldFile.exists()) {
			new File(newPath).mkdirs(); // 如果文件夹不存在 则建立新文件夹
			file = oldFile.listFiles();

			// A null listing, as for an unreadable folder, ends the copy with only the target
			// folder made.
			if (file == null) {
				return;
			}

			for (int i = 0; i < file.length; i++) {
				if (file[i].isFile()) {
					copyFile(
							file[i],
							new File(new File(newPath).getAbsolutePath()
									+ File.separator + file[i].getName()));
				}
				// Subfolders recurse with both paths extended by the child's name, so src/a is
				// copied into dst/a.
				if (file[i].isDirectory()) {
					// 如果是子文件夹，进行递归
					copyDirectory(sourcePath + File.separator + file[i].getName(), newPath + File.separator
							+ file[i].getName());
				}
			}
		} else {
			/* do nothing */
		}
	}

	/**
	 * 增加文件到ZIP文件
	 * 
	 * @param zos
	 * @param srcFile
	 * @param rootPath
	 */
	private static void addToZip(ZipOutputStream zos, File srcFile,
			String rootPath) {

		FileInputStream bis = null;
		try {
			boolean isDir = srcFile.isDirectory();
			// Only files get entries, so an empty folder adds nothing to the archive.
			if (isDir) {
				File[] files = srcFile.listFiles();
				// Each child's entry path gains this folder's name and a slash, so file b.txt
				// inside folder a is stored as a/b.txt.
				for (int i = 0; i < files.length; i++) {
					addToZip(zos, files[i], rootPath + srcFile.getName() + "/");
				}

			} else {
				// Copies in 4096-byte chunks; a short final read writes only its own length.
				byte[] buffer = new byte[4096];
				bis = new FileInputStream(srcFile);

				zos.putNextEntry(new ZipEntry(rootPath + srcFile.getName()));
				int length;
				while ((length = bis.read(buffer)) != -1) {
					zos.write(buffer, 0, length);
				}
				zos.closeEntry();
			}

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (bis != null) {
				try {
					bis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 复制文件
	 * 
	 * @param inputFile
	 *            输入的文件
	 * @param outputFile
	 *            输出的文件
	 * @return {@code true} 复制成功<br>{@code false} 复制失败
	 */
	public static boolean copyFile(final File inputFile, final File outputFile) {
		boolean isCopySuccess = false;
		FileChannel in = null;
		FileChannel out = null;
		if (inputFile != null && inputFile.exists()) {
			try {
				// A missing target is created along with its parent folders before the channels
				// open.
				if (outputFile == null || !outputFile.exists()) {
					outputFile.getParentFile().mkdirs();
					outputFile.createNewFile();
				}
				in = new FileInputStream(inputFile).getChannel();
				out = new FileOutputStream(outputFile).getChannel();
				// Copies the source's whole length, from offset 0, directly from channel to
				// channel.
				in.transferTo(0, in.size(), out);
				// Set only when every step above ran without an exception.
				isCopySuccess = true;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (Exception e) {
					}
				}
				if (out != null) {
					try {
						out.close();
					} catch (Exception e) {
					}
				}
			}
		}
		return isCopySuccess;
	}

	/**
	 * 压缩整个文件夹中的文件
	 * 
	 * @param inputFileName
	 *            要压缩的文件或文件夹
	 * @param outputFileName
	 *            生成被压缩的文件名称
	 */
	public static void zipFolder(String inputFileName, String outputFileName) {
		ZipOutputStream zos = null;
		try {
			File file = new File(outputFileName);
			File inputFile = new File(inputFileName);
			zos = new ZipOutputStream(new FileOutputStream(file));
			// A single file goes to the archive root, but for a folder only its children are
			// added, so the folder's own name is no prefix.
			if (inputFile.isFile()) {
				addToZip(zos, inputFile, "");
			} else {
				File[] files = inputFile.listFiles();
				for (int i = 0; files != null && i < files.length; i++) {
					addToZip(zos, files[i], "");
				}
			}
		} catch (IOException ioe) {
			ioe.printStackTrace();
		} finally {
			// Closing the zip stream also writes the archive's closing directory, without which
			// the file cannot be read.
			if (zos != null) {
				try {
					zos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
