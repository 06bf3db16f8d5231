package com.fennelin.ps.lockscreen.ui.support.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import com.fennelin.util.file.FileUtil;
import com.fennelin.image.decode.UriUtils;
import com.fennelin.util.log.Logger;

import java.io.File;

/**
 * Copies the image named by the activity's intent data into the app pictures folder off the main
 * thread and reports the new path.
 */
final class SaveImageTask extends AsyncTask {
  final BaseViewImg context;

  SaveImageTask(BaseViewImg paramMainActivity) {
    this.context = paramMainActivity;
  }

  protected final Object doInBackground(Object[] paramArrayOfParams) {
    Context localContext = this.context;
    File localFile1 = null;
    // External storage is used only when mounted; otherwise, or if getExternalFilesDir returns
    // null, internal storage is used.
    if ("mounted".equals(Environment.getExternalStorageState()))
      localFile1 = localContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
    if (localFile1 == null)
      localFile1 = new File(localContext.getFilesDir(), Environment.DIRECTORY_PICTURES);
    // A failed mkdirs is only logged; the copy below still runs against the missing folder.
    if ((!localFile1.exists()) && (!localFile1.mkdirs()))
      Logger.warn("SDUtil", "Unable to create external cache directory");

    // The file name is the current time in milliseconds with no extension, so two saves in the
    // same millisecond share one name.
    String str1 = System.currentTimeMillis() + "";
    File localFile2 = new File(localFile1, str1);

    String str2 = UriUtils.getPathFromUri(this.context.getIntent().getData(), this.context);
    FileUtil.copyFile(new File(str2), localFile2);
    Logger.d("TESTER", "保存的文件路径" + localFile2.getAbsolutePath());
    return localFile2.getAbsolutePath();
  }

  protected final void onPostExecute(Object paramObject) {
    String str = (String)paramObject;
    super.onPostExecute(str);
    this.context.showMessage("保存的文件路径" + str);
  }
}
