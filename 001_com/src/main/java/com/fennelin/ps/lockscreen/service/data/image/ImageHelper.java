/*
 * Fills the image database. Once, guarded by a prefs flag, it copies bundled default images from
 * assets into the pictures directory and records each one. On request it copies a user-chosen file
 * there and posts event 16 on LocalEventBus carrying an ImageResult. downloadImages hands the
 * listing to ImageLoadTask on a new thread, and that task seeds the defaults first.
 */
package com.fennelin.ps.lockscreen.service.data.image;

import android.content.Context;

import com.nostra13.universalimageloader.utils.IoUtils;
import com.fennelin.AppContext;
import com.fennelin.ls.common.module.ModuleCallback;
import com.fennelin.ls.common.module.bean.common.image.ImgResponse;
import com.fennelin.ls.common.module.common.image.ImageDao;
import com.fennelin.ls.common.module.common.image.ImageManager;
import com.fennelin.ls.common.module.common.image.WordEntry;
import com.fennelin.ps.helper.PrefsHelper;
import com.fennelin.util.event.Event;
import com.fennelin.util.event.LocalEventBus;
import com.fennelin.util.file.FileUtil;
import com.fennelin.util.file.StorageUtil;
import com.fennelin.util.log.Logger;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public final class ImageHelper {

  public ImageDao dao = new ImageDao();

  /** 初始化默认图片，保存至数据库 */
  public static synchronized void insertDefaultImages() {
    // synchronized together with the prefs flag makes the copy run once, even when several loads
    // start at the same time.
    if (PrefsHelper.getBoolean("defaultImgInsertIntoDb7", false)) {
      return;
    }
    List<WordEntry> words = ImageManager.getInstance().getWordLoader().words;
    ImageDao manager = new ImageDao();
    Context context = AppContext.getContext();
    File dir = StorageUtil.getPicturesDir(context);
    for (int i = 0; i < words.size(); i++) {
      WordEntry word = words.get(i);
      // For a key sky, the asset defaultImg/sky.jpg is copied to sky.jpg in the pictures directory
      // and recorded, already downloaded, with the entry's value as its url.
      String aeasetsPath = "defaultImg/" + word.key + ".jpg";
      File imgFile = new File(dir, word.key + ".jpg");
      InputStream in = null;
      FileOutputStream out = null;
      try {
        in = context.getAssets().open(aeasetsPath);
        out = new FileOutputStream(imgFile);
        IoUtils.copyStream(in, out, null);
        ImgResponse.OneImg neoImg = new ImgResponse.OneImg();
        neoImg.file = imgFile.getAbsolutePath();
        neoImg.url = word.value;
        neoImg.downloadState = ImageDao.STATE_DOWNLOADED;
        ImageDao.insertImg(neoImg, "");
      } catch (IOException e) {
        // A failed entry is only logged, and the loop continues.
        e.printStackTrace();
      } finally {
        IoUtils.closeSilently(out);
        IoUtils.closeSilently((Closeable) in);
      }
    }
    // Set after the loop whatever each entry's outcome, so entries that failed are not copied
    // again later.
    PrefsHelper.setBoolean("defaultImgInsertIntoDb7", true);
  }

  public static void downloadImages(ModuleCallback callback) {
    // The task is constructed on this thread, so its Handler binds to this thread's Looper and the
    // callback runs here.
    new Thread(new ImageLoadTask(callback, 0)).start();
  }

  public static void addLocalImage(String path) {
    File localDir = StorageUtil.getPicturesDir(AppContext.getContext());
    if (!localDir.exists()) {
      LocalEventBus.getInstance()
          .post(new Event(16,
              ImageResult.failure(new ImgResponse.OneImg())));
    }
    // The file is named with the current time in milliseconds, so adding the same source again
    // gives a separate file.
    File imgFile = new File(localDir, System.currentTimeMillis() + ".jpg");
    try {
      imgFile.createNewFile();
      File sourceFile = new File(path);
      FileUtil.copyFile(sourceFile, imgFile);
      String imgFilePath = imgFile.getAbsolutePath();
      Logger.log("imgMan", "addByLocalImpl imgFilePath " + imgFilePath);
      ImgResponse.OneImg neoImg = new ImgResponse.OneImg();
      neoImg.file = imgFilePath;
      neoImg.downloadState = ImageDao.STATE_DOWNLOADED;
      neoImg.imgType = 0;
      neoImg.userId = "";
      // The database id returned by insertImg is stored on the record that is sent in the event.
      neoImg.id = ImageDao.insertImg(neoImg, neoImg.userId);
      LocalEventBus.getInstance()
          .post(new Event(16, ImageResult.success(neoImg)));
    } catch (IOException e) {
      e.printStackTrace();
      // The failure carries an empty OneImg.
      LocalEventBus.getInstance()
          .post(new Event(16,
              ImageResult.failure(new ImgResponse.OneImg())));
    }
  }
}
