/*
 * Gives static entry points for image work: it builds request tasks that fetch topic images or
 * upload local files, and creates ImageDao instances. A lazily created singleton holds a blur
 * cache and a word list loader. Upload calls pass the caller's callback and result map straight
 * into the task. The no-size upload overload fills in default values before delegating.
 */
package com.fennelin.ls.common.module.common.image;

import android.graphics.Bitmap;

import com.fennelin.ls.common.flag.StateFlags;
import com.fennelin.ls.common.task.DefaultTaskCreator;
import com.fennelin.ls.common.task.RequestTask;
import com.fennelin.ls.common.task.TaskCreators;
import com.fennelin.ls.common.module.ModuleCallback;
import com.fennelin.ls.common.module.bean.common.image.UploadImgResponse;
import com.fennelin.ls.common.module.common.image.blur.BlurCache;
import com.fennelin.ls.common.module.common.image.upload.ImageTopicRequest;
import com.fennelin.ls.common.module.common.image.upload.ImageUploadTask;

import java.util.List;
import java.util.Map;

/**
 * 图片管理
 *
 */
public final class ImageManager {

	/**
	 * No callback is passed here, and the shared TaskCreators instance creates the task with the
	 * GET flag.
	 */
	public static RequestTask fetchImage(String appCode, int cateId) {
		ImageTopicRequest request = new ImageTopicRequest(appCode, cateId);
		int flag = StateFlags.GET;
		return TaskCreators.getInstance().create(request, flag, null);
	}

    /**
     * @param delay         上传延时
     * @param maxWidth            所需压缩图片最大宽
     * @param maxHeight           所需压缩图片最大高
     */
    public static RequestTask fetchImages(
            List<String> files,
            int delay,
            Map<String, UploadImgResponse.OneImgUploadResponse> result,
            ModuleCallback callback,
            int maxWidth, int maxHeight) {
        // A new DefaultTaskCreator is created on each call and runs the upload with UPLOAD_FLAG
        // and the caller's callback.
        ImageUploadTask request = new ImageUploadTask(files, delay, result, maxWidth, maxHeight);
        int flag = StateFlags.UPLOAD_FLAG;
        return new DefaultTaskCreator().create(request, flag, callback);
    }

	/**
	 * Uses no delay and bounds of 480 by 800.
	 */
	public static RequestTask fetchImages(
			List<String> files,
			Map<String, UploadImgResponse.OneImgUploadResponse> result,
			ModuleCallback callback) {
	    // 设置压缩后大小为480*800
		return fetchImages(files, 0, result, callback, 480, 800);
	}

	/**
	 * Returns a new DAO each time, which matters because ImageDao keeps its list positions from
	 * the first query on each instance.
	 */
	public static ImageDao newImageDao() {
		return new ImageDao();
	}

    private static ImageManager instance = null;
    
    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized ImageManager getInstance () {
        if (null == instance) {
            instance = new ImageManager();
        }
        return instance;
    }

    private BlurCache blurProcessor;

    private WordListLoader wordLoader;
    
    private ImgIdPrefs idPrefs;

    private ImageManager () {
    	idPrefs = new ImgIdPrefs();
        this.wordLoader = new WordListLoader();
        this.blurProcessor = new BlurCache();
    }

    /**
     * Synchronized, so blur requests on the shared cache run one at a time.
     */
    public synchronized Bitmap blur(Bitmap img) {
        return this.blurProcessor.blurCached(img);
    }

    public WordListLoader getWordLoader() {
        return wordLoader;
    }

}
