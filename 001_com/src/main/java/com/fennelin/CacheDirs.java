/*
 * Builds the lock-screen cache directory paths under the app's private files directory and creates
 * any missing ones when the class first initializes. AppContext.context must be set before that
 * first use, because the path fields read it during initialization.
 */
package com.fennelin;

import java.io.File;

/**
 * 缓存目录
 *
 */
public final class CacheDirs {
    
    /**锁屏缓存目录*/
    public static String lockscreenDir =AppContext.context.getFilesDir()+"/lockscreen_fennelin";
    
    /**锁屏模糊背景缓存目录*/
    public static String blurDir = lockscreenDir+"/blur";
    
    /**锁屏聊天记录图片缓存目录*/
    public static String chatImgDir= lockscreenDir+"/chatimg";
    
    /**锁屏聊天记录封面缓存目录*/
    public static String chatCoverDir= lockscreenDir+"/chatcover";
    
    static{
        // mkdirs also creates missing parent directories, and its boolean result is ignored.
        File lockscreen = new File(lockscreenDir);
        if(!lockscreen.exists()){
            lockscreen.mkdirs();
        }
        
        File blur = new File(blurDir);
        if(!blur.exists()){
            blur.mkdirs();
        }
        
        File chatImg = new File(chatImgDir);
        if(!chatImg.exists()){
            chatImg.mkdirs();
        }
        
        File chatCover = new File(chatCoverDir);
        if(!chatCover.exists()){
            chatCover.mkdirs();
        }
    }

}
