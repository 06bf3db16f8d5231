/*
 * Zips a theme's config directory, computes the zip's MD5 and posts both, with the theme metadata,
 * as a multipart request. It reads the theme, name, tag and handler from the ThemeUploadTask. The
 * base theme's server id is looked up in the local theme store by the parent enName. The reply
 * goes to SaveDiyCallback, which reports through a ThemeUploadListener bound to the same task. Any
 * exception thrown before the request is handed off becomes an error message on the task's
 * handler, which reports it on the main looper and removes the task.
 */
package com.fennelin.ps.lockscreen.service.data.theme.upload;

import android.os.Message;

import com.fennelin.AppContext;
import com.fennelin.ps.helper.ListUtils;
import com.fennelin.ps.lockscreen.service.data.response.theme.ThemeEntity;
import com.fennelin.ps.lockscreen.service.data.response.user.UserInfo;
import com.fennelin.ps.lockscreen.service.data.storage.ThemeManager;
import com.fennelin.ps.lockscreen.service.data.theme2.ThemeFiles;
import com.fennelin.ps.lockscreen.service.data.user.UserManager;
import com.fennelin.ps.lockscreen.util.Md5Utils;
import com.fennelin.util.file.FileUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.http.RequestParams;

import java.io.File;
import java.util.List;

final class PackThemeRunnable implements Runnable {

    ThemeUploadTask task;

    PackThemeRunnable(ThemeUploadTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        try {
            // 压缩
            String configPath = task.theme.getConfigZip();
            
            // 删除之前的diy文件(如果有的话)
            ThemeFiles.deleteFile(new File(configPath));

            // The directory is created when missing, so the zip step always has a folder to read.
            File configDir = new File(task.theme.configDir);
            if (!configDir.exists()) {
                configDir.mkdirs();
            }
            // listFiles returns null when the path is not a readable directory. That case is
            // treated the same as an empty folder below.
            File[] subFiles = configDir.listFiles();
            // 预防插件为空的情况，添加一个空文件
            if (subFiles == null || subFiles.length == 0) {
                new File(configDir, "placeholder_empty_file").createNewFile();
            }
            // The archive is written to the same path deleted above, so what is hashed and sent
            // comes from this run's zip.
            FileUtil.zipFolder(task.theme.configDir, configPath);

            // 计算md5值
            File configFile = new File(configPath);
            // The hash is taken from the file just written and is sent as fileMD5 alongside that
            // same file.
            String fileMD5 = Md5Utils.getFileMd5(configFile);

            // 上传
            ThemeEntity theme = task.theme;
            ThemeUploadListener listener = new ThemeUploadListener(task);
            String themeName = task.name;
            String tag = task.tag;
            UserInfo user = UserManager.getCurrentUser();
            String udid = AppContext.uid;
            int versionCode = AppContext.versionCode;
            int screenHeight = AppContext.screenHeight;
            
            RequestParams params = new RequestParams();
            List<ThemeEntity> base = ThemeManager.getThemesByColumn("enName", theme.parentEnName);
            // When no local theme has the parent enName, a new empty ThemeEntity is used. The id
            // sent is then whatever default that class gives.
            ThemeEntity entity = !ListUtils.isEmpty(base) ? base.get(0) : new ThemeEntity();
            params.addBodyParameter("id", "" + entity.id);
            params.addBodyParameter("tadId", "100");
            params.addBodyParameter("fileMD5", fileMD5);
            // Without a signed-in user, userId is sent as 0.
            params.addBodyParameter("userId", (user != null ? user.userId : 0) + "");
            params.addBodyParameter("udid", udid);
            params.addBodyParameter("enName", theme.parentEnName);
            params.addBodyParameter("imageKey", theme.imageKey);
            params.addBodyParameter("name", "");
            params.addBodyParameter("width", String.valueOf(versionCode));
            params.addBodyParameter("height", String.valueOf(screenHeight));
            params.addBodyParameter("tag", tag);
            params.addBodyParameter("description", themeName);
            // The file part is built from getConfigZip again, the same path that was zipped and
            // hashed above.
            params.addBodyParameter("diyFile", new File(theme.getConfigZip()));
            HttpUtils hu = new HttpUtils();
            SaveDiyCallback callback = new SaveDiyCallback(listener, theme);
            // The reply is handled by SaveDiyCallback, not here, so the end of run does not mean
            // the upload has finished.
            hu.send(HttpMethod.POST, "http://server.example:8080/themes/saveDiyTheme.do", params, callback);
        } catch (Exception e) {
            e.printStackTrace();
            Message message = new Message();
            message.what = 1;
            message.obj = "网络异常，发布失败";
            task.handler.sendMessage(message);
        }
    }
}
