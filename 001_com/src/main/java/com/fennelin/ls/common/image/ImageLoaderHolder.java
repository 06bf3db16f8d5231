/*
 * Creates the ImageLoaderImpl on the first getInstance call and returns that same object on every
 * later call.
 */
package com.fennelin.ls.common.image;

/**
 * ImageLoader的持有者
 * 
 */
public final class ImageLoaderHolder {
    
    private static ImageLoader instance;
    
    /**
     * 获取ImageLoader
     * @return ImageLoader
     */
    public static ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoaderImpl();
        }
        return instance;
    }

}
