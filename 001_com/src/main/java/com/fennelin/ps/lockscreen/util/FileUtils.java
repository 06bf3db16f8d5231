/*
 * Builds and prepares file locations for the lock screen's images and data, and does whole-file
 * reads and writes. Directory getters create their folder on demand before returning it. The
 * image-file builders also replace any existing file with a fresh empty one, so callers get a path
 * ready to write. getStorageFile picks between the external and internal picture folders depending
 * on whether external storage is mounted. The read and write helpers catch their exceptions
 * instead of throwing; those that return a value give null, false, or an empty or partial string
 * on failure.
 */
package com.fennelin.ps.lockscreen.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.fennelin.AppContext;
import com.fennelin.ps.AppConstants;
import com.fennelin.util.file.StorageUtil;
import com.fennelin.util.log.Logger;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StringReader;

public class FileUtils {

    private final static String TAG = FileUtils.class.getName();

    /**
     * 创建外部目录路径
     */
    public static File getExternalAppDir() {
        // Folder named by AppConstants.lsPhotoName at the root of external storage, created on
        // first use.
        File rootDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + AppConstants.lsPhotoName);
        if (!rootDir.exists()) {
            rootDir.mkdirs();
        }
        return rootDir;
    }

    /**
     * 创建照片文件
     */
    public static File createPhotoFile(Context context) {
        // Although it shares the "photo" folder name with createPhotoCacheFile, this goes to the
        // external cache directory rather than the internal files directory; the current time in
        // milliseconds is the base name, so 123 gives photo/123.jpg.
        return createCacheImageFile(context, System.currentTimeMillis() + "", "photo");
    }

    /**
     * Returns an empty file dirName/imgName.jpg under the app's internal files directory, creating
     * the folder as needed; imgName "a" with dirName "photo" yields <filesDir>/photo/a.jpg. Any
     * IOException, from resolving the canonical path or creating the file, makes it return null.
     */
    public static File createImageFile(Context context, String imgName, String dirName) {
        File fileName = null;
        try {
            File folder = new File(context.getFilesDir(), dirName);
            folder.mkdirs();
            StringBuffer filePath = new StringBuffer(folder.getCanonicalPath());
            filePath.append(File.separatorChar).append(imgName + ".jpg");
            fileName = new File(filePath.toString());
            // A readable existing file is deleted first so that createNewFile starts a new empty
            // file; createNewFile alone would leave the old content in place.
            if (fileName.exists() && fileName.canRead()) {
                fileName.delete();
            }
            fileName.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            fileName = null;
        }
        return fileName;
    }

    /**
     * 图片存放目录：外部存储可用时为外部目录，否则为应用内部目录
     *
     * @param fileName 文件名
     * @return File对象
     */
    public static File getStorageFile(String fileName) {
        File parent;
        // Only the parent differs between the branches; both folders share the lsPhotoName name
        // and are created on demand.
        if (StorageUtil.isExternalStorageMounted()) {
            parent = FileUtils.getExternalAppDir();
        } else {
            parent = FileUtils.getAppFilesDir();
        }

        return new File(parent, fileName);
    }

    public static void saveBitmap(Bitmap bitmap, Bitmap.CompressFormat compressFormat, File file) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // The whole bitmap is encoded into memory first, at quality 100, the maximum, which
            // lossless formats such as PNG ignore; only then is the file opened, and
            // FileOutputStream truncates it.
            bitmap.compress(compressFormat, 100, baos);
            byte[] bytes = baos.toByteArray();
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(bytes);
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the file's contents with content through a 1024-character buffer; FileWriter
     * truncates any existing file and uses the platform default charset. Failures are logged and
     * swallowed, and both streams are closed in the finally block.
     */
    public static void writeText(File file, String content) {
        BufferedReader br = null;
        BufferedWriter bw = null;
        try {
            br = new BufferedReader(new StringReader(content));
            bw = new BufferedWriter(new FileWriter(file));
            char buf[] = new char[1024];
            int len;
            while ((len = br.read(buf)) != -1) {
                bw.write(buf, 0, len);
            }
            bw.flush();
        } catch (IOException e) {
            Logger.log(TAG, "write " + file.getAbsolutePath() + " data failed!");
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {

                }
            }
            if (bw != null) {
                try {
                    bw.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * 将数据对象序列化保存到文件
     *
     * @param file   文件路径
     * @param object 数据对象
     */
    public static void writeObject(String file, Object object) {
        File fileObject = new File(file);
        // Parent folders are created first because FileOutputStream cannot create missing
        // directories.
        if (!fileObject.getParentFile().exists()) {
            fileObject.getParentFile().mkdirs();
        }
        ObjectOutputStream output = null;
        try {
            // The object and everything it references must be Serializable, otherwise writeObject
            // throws and the catch deletes the partly written file so no truncated stream is left
            // behind.
            output = new ObjectOutputStream(new FileOutputStream(file));
            output.writeObject(object);
        } catch (Exception e) {
            Logger.log(TAG, "serialize " + file + " failed!");
            e.printStackTrace();
            if (fileObject.exists()) {
                fileObject.delete();
            }
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 从文件中读取序列化数据对象
     */
    public static Object readObjectFile(String file) {
        Object object = null;
        File fileObject = new File(file);
        // A missing file is not treated as an error: it returns null without logging.
        if (!fileObject.exists()) {
            return object;
        }
        ObjectInputStream input = null;
        try {
            input = new ObjectInputStream(new FileInputStream(file));
            object = input.readObject();
        } catch (Throwable e) {
            Logger.log(TAG, "deserialize " + file + " failed!");
            e.printStackTrace();
        } finally {
            try {
                if (input != null) {
                    input.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return object;
    }

    /**
     * Argument order is destination first, then source. Returns false when srcFile does not exist
     * or any IOException occurs; success is set only after copyStream returns. An existing
     * destination is overwritten from the start.
     */
    public static boolean copyFile(File destFile, File srcFile) {
        boolean success = false;
        if (srcFile.exists()) {
            FileInputStream in = null;
            FileOutputStream out = null;
            try {
                if (!destFile.exists()) {
                    destFile.createNewFile();
                }
                out = new FileOutputStream(destFile);
                in = new FileInputStream(srcFile);
                com.nostra13.universalimageloader.utils.IoUtils.copyStream(in, out, null);
                success = true;
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (out != null) {
                        out.close();
                    }
                    if (in != null) {
                        in.close();
                    }
                } catch (IOException e) {
                }
            }
        }
        return success;
    }

    /**
     * 创建内部目录路径
     */
    public static File getAppFilesDir() {
        // Internal counterpart of getExternalAppDir: the same lsPhotoName folder, but under the
        // app's private files directory, which needs no storage mount.
        File pictrueFolder = new File(AppContext.getContext().getFilesDir() + File.separator + AppConstants.lsPhotoName);
        if (!pictrueFolder.exists()) {
            pictrueFolder.mkdirs();
        }

        return pictrueFolder;
    }

    /**
     * Internal-storage photo file named by the current millisecond time; createPhotoFile is the
     * external-cache variant.
     */
    public static File createPhotoCacheFile(Context context) {
        return createImageFile(context, System.currentTimeMillis() + "", "photo");
    }

    private static File createCacheImageFile(Context context, String imgName, String dirName) {
        File fileName = null;
        try {
            // Same steps as createImageFile but rooted at the external cache directory, whose
            // "photo" and "img" subfolders clearCaches empties.
            File folder = new File(context.getExternalCacheDir(), dirName);
            folder.mkdirs();
            StringBuffer filePath = new StringBuffer(folder.getCanonicalPath());
            filePath.append(File.separatorChar).append(imgName + ".jpg");
            fileName = new File(filePath.toString());
            if (fileName.exists() && fileName.canRead()) {
                fileName.delete();
            }
            fileName.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            fileName = null;
        }
        return fileName;
    }

    /**
     * getBeautyFile and getBeautyDirFile resolve a name inside the internal "beauty" folder in the
     * same way; neither creates the file itself.
     */
    public static File getBeautyFile(String fileName) {
        File parent = getBeautyDir();
        return new File(parent, fileName);
    }

    public static File getBeautyDirFile(String beautyZipName) {
        File parent = getBeautyDir();
        return new File(parent, beautyZipName);
    }

    public static void clearCaches() {
        // Skipped entirely when external storage is not mounted, since the cleared folders live in
        // the external cache.
        if (StorageUtil.isExternalStorageMounted()) {
            clearCacheSubdir("img");
            clearCacheSubdir("photo");
        }
    }

    private static File getBeautyDir() {
        File parent = new File(AppContext.getContext().getFilesDir() + File.separator + "beauty");
        if (!parent.exists()) {
            parent.mkdirs();
        }
        return parent;
    }

    public static File getFavoriteImageFile(String imgName) {
        File fileName = null;
        try {
            // Unlike the other image builders, this uses a fixed folder under the external storage
            // root instead of an app-specific directory. Like them, it replaces any existing file
            // with an empty one and returns null on IOException.
            File folder = new File(Environment.getExternalStorageDirectory(), "fennelin_lock_screen" + File.separator + "favoriteImg");
            folder.mkdirs();
            StringBuffer filePath = new StringBuffer(folder.getCanonicalPath());
            filePath.append(File.separatorChar).append(imgName + ".jpg");
            fileName = new File(filePath.toString());
            if (fileName.exists() && fileName.canRead()) {
                fileName.delete();
            }
            fileName.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            fileName = null;
        }
        return fileName;
    }

    /**
     * Reads the entire file into a string; on an IOException it returns whatever was read so far,
     * which is empty if the file could not be opened.
     */
    public static String readTextFile(String path) {
        File file = new File(path);
        StringBuilder sb = new StringBuilder();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file));

            char[] buf = new char[1024];
            int len;

            while ((len = reader.read(buf)) != -1) {
                sb.append(buf, 0, len);
            }
        } catch (IOException e) {
            Logger.log(TAG, "readTextFile " + path + " failed!");
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }

        return sb.toString();
    }

    public static String readFirstLines(String path) {
        File file = new File(path);
        StringBuilder sb = new StringBuilder();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file));

            String line;
            int count = 0;
            // 最多读取前100行
            while ((line = reader.readLine()) != null && count++ < 100) {
                sb.append(line + "\n");
            }
        } catch (IOException e) {
            Logger.log(TAG, "readTextFile " + path + " failed!");
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }

        return sb.toString();
    }

    private static void clearCacheSubdir(String subdirName) {
        File cacheSubdir = new File(AppContext.getContext().getExternalCacheDir(), subdirName);
        // Only direct children are deleted; File.delete fails on a non-empty subdirectory, so
        // nested folders with contents remain. listFiles is null when the path is not a readable
        // directory.
        if (cacheSubdir.exists() && cacheSubdir.listFiles() != null) {
            File files[] = cacheSubdir.listFiles();
            for (File f : files) {
                f.delete();
            }
        }
    }
}
