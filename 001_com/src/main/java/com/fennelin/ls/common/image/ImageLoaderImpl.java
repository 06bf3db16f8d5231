package com.fennelin.ls.common.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.c.a.b.a.e;
import com.c.a.b.d.d;
import com.c.a.b.d_2;
import com.c.a.b.e.b_2;
import com.c.a.b.e_2;
import com.c.a.b.f.a_2;
import com.c.a.b.f_2;
import com.fennelin.ps.helper.ImageSizeAware;

import java.io.File;

/**
 * 图片加载的实现类
 * 
 */
public final class ImageLoaderImpl implements ImageLoader {
    
    public static d_2 thumbOptions;
    
    public static d_2 roundOptions;
    
    public static d_2 photoOptions;
    
    public static d_2 plainOptions;
    
    /**
     * RGB_565 uses half the memory of ARGB_8888 and has no alpha; purgeable and input-shareable
     * let the system reclaim pixel memory.
     */
    public static BitmapFactory.Options createDecodeOptions() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;  
        options.inInputShareable = true; 
        return options;
    }
    
    static {
        // This one decode options object is shared by all four static option sets.
        BitmapFactory.Options decodeOptions = createDecodeOptions();
        plainOptions = new e_2()
        .c()
        .d()
        .a(decodeOptions)
        .a(Bitmap.Config.RGB_565)
        .d(e.d)
        .f();
        photoOptions = new e_2()
        .b(2130837540)
        .c(2130837584)
        .a()
        .d()
        .a(decodeOptions)
        .a(Bitmap.Config.RGB_565)
        .d(e.d)
        .f();
        thumbOptions = new e_2()
        .b(2130837540)
        .c(2130837584)
        .a()
        .c()
        .a(decodeOptions)
        .a(Bitmap.Config.RGB_565)
        .d(e.d)
        .f();
        roundOptions = new e_2()
        .b(2130837540)
        .c(2130837584)
        .a()
        .c()
        .e()
        .a(decodeOptions)
        .a(Bitmap.Config.RGB_565)
        .d(e.d)
        .f();
    }
    
    @Override
    public File getCacheFile(String uri) {
        final f_2 loader = f_2.a();
        return loader.c().a(uri);
    }

    @Override
    public void clearCache() {
        f_2.a().d();
    }
    
    @Override
    public void displayImage(String uri, ImageView imageView, int defaultImgId) {
        // Sizes of -1 mean no target size, so the image is shown into the ImageView directly.
        displayImageSizedWithError(uri, imageView, defaultImgId, -1, -1);
    }

    @Override
    public void displayImageSized(String uri, ImageView imageView, int width,
            int height) {
        // Options are built on every call, with the same resource id in all three image slots.
        d_2 options = new e_2()
        .c()
        .e()
        .b(2130838151)
        .c(2130838151)
        .a(2130838151)
        .a(createDecodeOptions())
        .a(Bitmap.Config.RGB_565)
        .d(e.d)
        .f();
        final ImageSizeAware imageSize = new ImageSizeAware(imageView, width, height);
        f_2.a().a(uri, imageSize, options);
    }

    @Override
    public void displayImageSizedWithError(String uri, ImageView imageView,
            int defaultImgId, int width, int height) {
         d_2 options = new e_2()
        .c()
        .e()
        .b(defaultImgId)
        .c(defaultImgId)
        .a(defaultImgId)
        .a(createDecodeOptions())
        .a(Bitmap.Config.RGB_565)
        .d(e.d)
        .f();
         // The target size is used only when both values are positive; otherwise the ImageView is
         // passed as it is.
         if (width > 0 && height > 0) {
             final ImageSizeAware imageSize = new ImageSizeAware(imageView, width, height);
             f_2.a().a(uri, imageSize, options, null);
         } else {
             f_2.a().a(uri, imageView, options, null);
         }
    }

    @Override
    public void displayImageWithOptions(String uri, ImageView imageView,
            d_2 options) {
        final f_2 loader = f_2.a();
        // The uri goes through d.FILE.b before loading; displayImageWithListenerAndOptions skips
        // this step.
        uri = d.FILE.b(uri);
        final b_2 imageAware = new b_2(imageView);
        loader.a(uri, imageAware, options, null);
    }

    @Override
    public void displayImageWithListener(String uri, ImageView imageView, a_2 listener) {
        final f_2 loader = f_2.a();
        uri = d.FILE.b(uri);
        // Uses the shared photoOptions rather than options built per call.
        loader.a(uri, imageView, photoOptions, listener);
    }

    @Override
    public void displayImageWithListenerAndOptions(String uri, ImageView imageView,
            a_2 listener, d_2 options) {
        final f_2 loader = f_2.a();
        loader.a(uri, imageView, options, listener);
    }

    @Override
    public void displayThumbnail(String uri, ImageView imageView, a_2 listener) {
        // Unlike the other option sets, this one does not call d(e.d).
        final d_2 options = new e_2()
        .b(2130838141)
        .c(2130837584)
        .a(2130838141)
        .c()
        .a(createDecodeOptions())
        .a(Bitmap.Config.RGB_565)
        .f();
        final f_2 loader = f_2.a();
        uri = d.FILE.b(uri);
        loader.a(uri, imageView, options, listener);
    }

    @Override
    public void displayThumbnailWithOptions(String uri, ImageView imageView,
            a_2 listener, d_2 options) {
        final f_2 loader = f_2.a();
        uri = d.FILE.b(uri);
        loader.a(uri, imageView, options, listener);
    }
    
}
