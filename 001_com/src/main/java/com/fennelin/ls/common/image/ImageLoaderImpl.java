/*
 * Implements ImageLoader by building DisplayImageOptions and passing each request to the Universal
 * Image Loader singleton, which must already be initialised with a configuration, as that library
 * requires. Four shared option sets are built once in the static block, while most display methods
 * build fresh options per call. Several methods prefix the uri with the file scheme, so they
 * expect a bare local path. displayImageWithListenerAndOptions and the sized methods pass the uri
 * unchanged.
 */
package com.fennelin.ls.common.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fennelin.ps.helper.ImageSizeAware;

import java.io.File;

/**
 * 图片加载的实现类
 * 
 */
public final class ImageLoaderImpl implements com.fennelin.ls.common.image.ImageLoader {
    
    /**
     * Memory cache only, no disk cache, with the same empty-uri and failure ids as photoOptions
     * and roundOptions.
     */
    public static DisplayImageOptions thumbOptions;
    
    /**
     * Same placeholders as thumbOptions, but cached both in memory and on disk.
     */
    public static DisplayImageOptions roundOptions;
    
    /**
     * Disk cache only; used by displayImageWithListener, so its images are not kept in memory.
     */
    public static DisplayImageOptions photoOptions;
    
    /**
     * Memory and disk cache, but no placeholder ids and no view reset before loading.
     */
    public static DisplayImageOptions plainOptions;
    
    /**
     * Each call yields a new Options object with 16-bit RGB_565 pixels, so a 1000x1000 bitmap
     * takes 2 MB instead of 4 MB in ARGB_8888, with the purgeable and input-shareable flags set.
     */
    public static BitmapFactory.Options createDecodeOptions() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;  
        options.inInputShareable = true; 
        return options;
    }
    
    static {
        // One Options instance is shared by all four static option sets, so a change to it would
        // reach each of them.
        BitmapFactory.Options decodeOptions = createDecodeOptions();
        plainOptions = new DisplayImageOptions.Builder()
        .cacheInMemory(true)
        .cacheOnDisk(true)
        .decodingOptions(decodeOptions)
        .bitmapConfig(Bitmap.Config.RGB_565)
        .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
        .build();
        photoOptions = new DisplayImageOptions.Builder()
        .showImageForEmptyUri(2130837540)
        .showImageOnFail(2130837584)
        .resetViewBeforeLoading(true)
        .cacheOnDisk(true)
        .decodingOptions(decodeOptions)
        .bitmapConfig(Bitmap.Config.RGB_565)
        .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
        .build();
        thumbOptions = new DisplayImageOptions.Builder()
        .showImageForEmptyUri(2130837540)
        .showImageOnFail(2130837584)
        .resetViewBeforeLoading(true)
        .cacheInMemory(true)
        .decodingOptions(decodeOptions)
        .bitmapConfig(Bitmap.Config.RGB_565)
        .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
        .build();
        roundOptions = new DisplayImageOptions.Builder()
        .showImageForEmptyUri(2130837540)
        .showImageOnFail(2130837584)
        .resetViewBeforeLoading(true)
        .cacheInMemory(true)
        .cacheOnDisk(true)
        .decodingOptions(decodeOptions)
        .bitmapConfig(Bitmap.Config.RGB_565)
        .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
        .build();
    }
    
    @Override
    public File getCacheFile(String uri) {
        final ImageLoader loader = ImageLoader.getInstance();
        // Asks the library's disk cache for the file stored under this exact uri string; a path
        // given to the wrap-using methods was cached under its file-prefixed form.
        return loader.getDiskCache().get(uri);
    }

    @Override
    public void clearCache() {
        // Clears the disk cache only; bitmaps already in the memory cache stay there.
        ImageLoader.getInstance().clearDiskCache();
    }
    
    @Override
    public void displayImage(String uri, ImageView imageView, int defaultImgId) {
        // Width and height of -1 fail the positive check, so the image loads into the plain view.
        displayImageSizedWithError(uri, imageView, defaultImgId, -1, -1);
    }

    @Override
    public void displayImageSized(String uri, ImageView imageView, int width,
            int height) {
        // All three placeholders use one fixed id. Unlike displayImageSizedWithError there is no
        // size check, so ImageSizeAware is used even for zero or negative sizes.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
        .cacheInMemory(true)
        .cacheOnDisk(true)
        .showImageForEmptyUri(2130838151)
        .showImageOnFail(2130838151)
        .showImageOnLoading(2130838151)
        .decodingOptions(createDecodeOptions())
        .bitmapConfig(Bitmap.Config.RGB_565)
        .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
        .build();
        final ImageSizeAware imageSize = new ImageSizeAware(imageView, width, height);
        ImageLoader.getInstance().displayImage(uri, imageSize, options);
    }

    @Override
    public void displayImageSizedWithError(String uri, ImageView imageView,
            int defaultImgId, int width, int height) {
         DisplayImageOptions options = new DisplayImageOptions.Builder()
        .cacheInMemory(true)
        .cacheOnDisk(true)
        .showImageForEmptyUri(defaultImgId)
        .showImageOnFail(defaultImgId)
        .showImageOnLoading(defaultImgId)
        .decodingOptions(createDecodeOptions())
        .bitmapConfig(Bitmap.Config.RGB_565)
        .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
        .build();
         // Both sizes must be positive to use ImageSizeAware: width 200 with height 0 goes to the
         // plain ImageView path.
         if (width > 0 && height > 0) {
             final ImageSizeAware imageSize = new ImageSizeAware(imageView, width, height);
             ImageLoader.getInstance().displayImage(uri, imageSize, options, null);
         } else {
             ImageLoader.getInstance().displayImage(uri, imageView, options, null);
         }
    }

    @Override
    public void displayImageWithOptions(String uri, ImageView imageView,
            DisplayImageOptions options) {
        final ImageLoader loader = ImageLoader.getInstance();
        // The uri goes through Scheme.FILE.wrap before loading; displayImageWithListenerAndOptions skips
        // this step.
        uri = ImageDownloader.Scheme.FILE.wrap(uri);
        final ImageViewAware imageAware = new ImageViewAware(imageView);
        loader.displayImage(uri, imageAware, options, null);
    }

    @Override
    public void displayImageWithListener(String uri, ImageView imageView, ImageLoadingListener listener) {
        final ImageLoader loader = ImageLoader.getInstance();
        // Loads with photoOptions, so the result is cached on disk but not in memory, and the view
        // is reset first.
        uri = ImageDownloader.Scheme.FILE.wrap(uri);
        loader.displayImage(uri, imageView, photoOptions, listener);
    }

    @Override
    public void displayImageWithListenerAndOptions(String uri, ImageView imageView,
            ImageLoadingListener listener, DisplayImageOptions options) {
        final ImageLoader loader = ImageLoader.getInstance();
        // The uri is passed unchanged, so it must already carry a scheme the library understands.
        loader.displayImage(uri, imageView, options, listener);
    }

    @Override
    public void displayThumbnail(String uri, ImageView imageView, ImageLoadingListener listener) {
        // Unlike the other option sets, this one does not call imageScaleType.
        final DisplayImageOptions options = new DisplayImageOptions.Builder()
        .showImageForEmptyUri(2130838141)
        .showImageOnFail(2130837584)
        .showImageOnLoading(2130838141)
        .cacheInMemory(true)
        .decodingOptions(createDecodeOptions())
        .bitmapConfig(Bitmap.Config.RGB_565)
        .build();
        // Thumbnails are kept in the memory cache only; nothing is written to disk.
        final ImageLoader loader = ImageLoader.getInstance();
        uri = ImageDownloader.Scheme.FILE.wrap(uri);
        loader.displayImage(uri, imageView, options, listener);
    }

    @Override
    public void displayThumbnailWithOptions(String uri, ImageView imageView,
            ImageLoadingListener listener, DisplayImageOptions options) {
        final ImageLoader loader = ImageLoader.getInstance();
        // Same path as displayThumbnail, but with the caller's options.
        uri = ImageDownloader.Scheme.FILE.wrap(uri);
        loader.displayImage(uri, imageView, options, listener);
    }
    
}
