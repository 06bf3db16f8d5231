/*
 * Blurs bitmaps, first shrinking large ones by writing them to a temporary JPEG and decoding that
 * file back with a sample size, then handing the result to BlurHelper. It also maps an image path
 * to an MD5-named file in a cache directory and decodes such cached files, scaling by file size.
 * The static block creates the directory when the class is loaded. All temporary files share one
 * fixed name in the app files directory, so decodeSampled and saveBitmap always work on the same
 * file.
 */
package com.fennelin.ls.common.module.common.image.blur;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.format.Formatter;

import com.fennelin.AppContext;
import com.fennelin.CacheDirs;
import com.fennelin.ls.common.module.bean.common.image.ImgResponse;
import com.fennelin.util.digest.Md5Hasher;
import com.fennelin.util.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 模糊图片及其缓存
 */
public final class BlurCache {
    /**
     * Public and mutable, but the static block creates only the directory named here when the
     * class loads; a value assigned later is never created.
     */
    public static String cacheDir = CacheDirs.blurDir;

    static {
        File dir = new File(cacheDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * Recycles the passed bitmap in every case, so callers must not use it afterwards. Returns
     * null if the save fails or the decode fails, and the temporary file is deleted in either
     * case.
     */
    private static Bitmap decodeSampled(Bitmap bitmap, int inSampleSize) {
        Bitmap result = null;
        File tempFile = null;
        try {
            tempFile = new File(AppContext.getContext().getFilesDir(), "temp"); // 临时文件名
            boolean isSaved = saveBitmap(tempFile, bitmap);
            // The source is freed before decoding, so the full-size and sampled bitmaps are never
            // in memory together; this happens even when saving failed.
            recycleBitmap(bitmap);

            if (isSaved) {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inDither = true;
                opts.inSampleSize = inSampleSize;
                opts.inJustDecodeBounds = false;
                result = BitmapFactory.decodeFile(tempFile.getAbsolutePath(), opts);
            }
        } finally {
            if (tempFile != null) {
                tempFile.delete();
            }
        }
        return result;
    }


    /**
     * 获取缓存了的 模糊图片
     *
     * @param imgResponse 图片
     * @return 模糊图片
     */
    public static Bitmap getCachedBlur(ImgResponse.OneImg imgResponse) {
        Bitmap bitmap = null;
        String path = imgResponse.file;
        // The name is the same MD5 that cacheFile builds, so a file written at cacheFile(path) is
        // found here.
        String filename = Md5Hasher.computeMd5(path.getBytes());
        File dir = new File(cacheDir);
        File file = new File(dir, filename);
        if (file.exists()) {
            Logger.log("存在BlurBitmap.......file.size=" + Formatter.formatFileSize(AppContext.getContext(), file.length()));
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            // Size in KB sets the sample size: a 350 KB file gives 3.5, rounded to 4, and a 150 KB
            // file gives 2. Files of 100 KB or less decode at full size.
            float sum = file.length() / 1024f;
            if (sum > 100f) {//超过100kb时按比例缩小
                options.inSampleSize = (int) Math.round(sum / 100);
            }
            bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        }
        return bitmap;
    }

    /**
     * Works on a mutable copy, so the caller's bitmap is never recycled. Example: a 1080x1920
     * ARGB_8888 bitmap has 4320 row bytes, giving 8,294,400 bytes and a sample size of round(2.76)
     * = 3. Anything under 4.5 MB rounds to 1 or less and is blurred directly. Returns null if
     * sampled decoding fails.
     */
    public synchronized Bitmap blurCached(Bitmap bitmap) {
        Bitmap result = null;
        Bitmap sourceBitmap = bitmap.copy(bitmap.getConfig(), true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            sourceBitmap.getByteCount();
        }
        int bitmapSize = sourceBitmap.getRowBytes() * sourceBitmap.getHeight();

        int inSampleSize = Math.round(bitmapSize / 3E06F);
        if (inSampleSize > 1) {
            Bitmap tempBitmap = decodeSampled(sourceBitmap, inSampleSize);
            if (tempBitmap != null) {
                result = BlurHelper.blur(tempBitmap);
                // BlurHelper returns a new bitmap, so the intermediate one can be freed here.
                recycleBitmap(tempBitmap);
            }
        } else {
            result = BlurHelper.blur(sourceBitmap);
            recycleBitmap(sourceBitmap);
        }
        return result;
    }

    /**
     * Only builds the path; it neither checks for nor creates the file.
     */
    public static File cacheFile(String path) {
        String filename = Md5Hasher.computeMd5(path.getBytes());
        return new File(cacheDir, filename);
    }

    /**
     * Replaces any existing file and writes a JPEG at quality 100. Returns true once compress runs
     * without throwing; on an exception it deletes the partial file and returns false.
     */
    private static boolean saveBitmap(File f, Bitmap bitmap) {
        FileOutputStream fos = null;
        try {
            f.delete();
            f.createNewFile();
            fos = new FileOutputStream(f);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            f.delete();
            return false;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Skips null or already-recycled bitmaps and swallows any exception.
     */
    private static void recycleBitmap(Bitmap bitmap) {
        try {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
