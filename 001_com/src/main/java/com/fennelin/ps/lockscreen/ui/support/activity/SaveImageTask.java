/*
 * Copies the image named by the BaseViewImg intent's data URI into a pictures folder on a
 * background thread, then shows the saved path to the user on the UI thread.
 */
package com.fennelin.ps.lockscreen.ui.support.activity;

import android.os.AsyncTask;
import android.os.Environment;

import com.fennelin.util.file.FileUtil;
import com.fennelin.image.decode.UriUtils;
import com.fennelin.util.log.Logger;

import java.io.File;

final class SaveImageTask extends AsyncTask {
  final BaseViewImg context;

  SaveImageTask(BaseViewImg activity) {
    this.context = activity;
  }

  protected final Object doInBackground(Object[] params) {
    File dir = null;
    // The external app pictures directory is used only when storage is mounted; if that lookup is
    // skipped or returns null, a Pictures folder under the internal files directory is used
    // instead.
    if ("mounted".equals(Environment.getExternalStorageState()))
      dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
    if (dir == null)
      dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
    // If mkdirs fails, only a warning is logged, and the copy below still runs.
    if ((!dir.exists()) && (!dir.mkdirs()))
      Logger.warn("SDUtil", "Unable to create external cache directory");

    // The file name is just the current time in milliseconds, with no extension.
    String name = System.currentTimeMillis() + "";
    File target = new File(dir, name);

    String sourcePath = UriUtils.getPathFromUri(this.context.getIntent().getData(), this.context);
    FileUtil.copyFile(new File(sourcePath), target);
    Logger.d("TESTER", "保存的文件路径" + target.getAbsolutePath());
    return target.getAbsolutePath();
  }

  protected final void onPostExecute(Object result) {
    String path = (String)result;
    super.onPostExecute(path);
    this.context.showMessage("保存的文件路径" + path);
  }
}
