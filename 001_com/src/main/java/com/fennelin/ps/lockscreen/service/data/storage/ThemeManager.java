/*
 * Static front for lock-screen themes. It builds network requests and submits each one on a
 * caller-supplied Volley RequestQueue, and it reads and writes theme rows, mapping rows, per-theme
 * meta rows, comment summaries and update records through the DAO classes. File work goes through
 * ThemeFiles and FileUtil, and the current theme's enName is mirrored in PrefsHelper under
 * CUR_THEME. The only instance state is themeConfig, which initDefaultTheme sets. Removal paths
 * fall back to the theme stored with isApked through getUsedTheme.
 */
package com.fennelin.ps.lockscreen.service.data.storage;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;

import com.android.volley.RequestQueue;
import com.fennelin.AppContext;
import com.fennelin.ls.common.module.ModuleCallback;
import com.fennelin.ls.common.flag.StateFlags;
import com.fennelin.ls.common.task.RequestTask;
import com.fennelin.ls.common.task.TaskCreators;
import com.fennelin.ps.helper.PrefsHelper;
import com.fennelin.ps.lockscreen.service.TransientTaskService;
import com.fennelin.ps.lockscreen.service.data.news.request.NewsRequest;
import com.fennelin.ps.lockscreen.service.data.request.DataCallback;
import com.fennelin.ps.lockscreen.service.data.response.theme.ThemeEntity;
import com.fennelin.ps.lockscreen.service.data.theme.ThemeCommentDao;
import com.fennelin.ps.lockscreen.service.data.theme.ThemeDao;
import com.fennelin.ps.lockscreen.service.data.theme.ThemeMappingDao;
import com.fennelin.ps.lockscreen.service.data.theme.ThemeSql;
import com.fennelin.ps.lockscreen.service.data.theme.ThemeTypeDao;
import com.fennelin.ps.lockscreen.service.data.theme.ThemeUpdateDao;
import com.fennelin.ps.lockscreen.service.data.theme.ThemeUserDao;
import com.fennelin.ps.lockscreen.service.data.theme.download.ThemeDownloadTask;
import com.fennelin.ps.lockscreen.service.data.theme.download.ThemeDownloaderManager;
import com.fennelin.ps.lockscreen.service.data.comment.fields.CommentCountHelper;
import com.fennelin.ps.lockscreen.service.data.comment.fields.CommentFieldKeys;
import com.fennelin.ps.lockscreen.service.data.theme2.ThemeConfig;
import com.fennelin.ps.lockscreen.service.data.theme2.ThemeFiles;
import com.fennelin.ps.lockscreen.service.data.theme2.ThemeGroup;
import com.fennelin.ps.lockscreen.service.data.theme2.ThemeMeta;
import com.fennelin.ps.lockscreen.service.data.theme2.ThemeQuality;
import com.fennelin.ps.lockscreen.service.data.theme2.ThemeRecord;
import com.fennelin.ps.lockscreen.service.data.theme2.ThemeSummary;
import com.fennelin.ps.lockscreen.service.data.theme.request.DiyWorksListRequest;
import com.fennelin.ps.lockscreen.service.data.theme.request.DownloadThemeRequest;
import com.fennelin.ps.lockscreen.service.data.theme.request.NotReadMessageCountRequest;
import com.fennelin.ps.lockscreen.service.data.theme.request.PushMessageListRequest;
import com.fennelin.ps.lockscreen.service.data.theme.request.SendCommentRequest;
import com.fennelin.ps.lockscreen.service.data.theme.request.SpecialThemeRequest;
import com.fennelin.ps.lockscreen.service.data.theme.request.ThemeByEnNameRequest;
import com.fennelin.ps.lockscreen.service.data.theme.request.ThemeCommentListRequest;
import com.fennelin.ps.lockscreen.service.data.theme.request.ThemeListRequest;
import com.fennelin.ps.lockscreen.service.data.theme.request.ThemePraiseRequest;
import com.fennelin.ps.lockscreen.service.data.theme.request.UserMessageListRequest;
import com.fennelin.ps.lockscreen.ui.theme.floatimpl.util.FloatWindowUtil;
import com.fennelin.util.file.FileUtil;
import com.fennelin.util.log.Logger;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ThemeManager {
    /**
     * Created eagerly when the class loads, so getInstance always returns this one object.
     */
    private static ThemeManager instance = new ThemeManager();

    /**
     * 当前的默认主题配置
     */
    public ThemeConfig themeConfig;

    /**
     * 主题模块的Log标记
     */
    public static final String TAG = ThemeManager.class.getSimpleName();

    private ThemeManager() {
    }

    /**
     * 主题下载
     */
    public static RequestTask downloadTheme(long themeId, String path, ModuleCallback moduleCallback) {
        // The NewsRequest carries the theme id and target path; the task factory wraps it as a GET
        // task that reports to moduleCallback.
        NewsRequest request = new NewsRequest(themeId, path);
        return TaskCreators.getInstance().create(request, StateFlags.GET, moduleCallback);
    }

    public static synchronized ThemeManager getInstance() {
        return instance;
    }

    /**
     * 根据q查询对应的分组
     */
    public static ThemeGroup buildTaskInfo(final ThemeQuality q) {
        ThemeGroup info = new ThemeGroup();
        info.quality = q;

        // Both lookups key on the quality: type infos match its code as text, and themes are found
        // through the mapping table.
        info.infos = ThemeTypeDao.findByColumn("type", String.valueOf(q.code));
        info.themes = ThemeDao.queryByMappingType(q);
        return info;
    }

    /**
     * 创建用户创意请求
     */
    public static DiyWorksListRequest createDiyWorksRequest(RequestQueue rq, String enname, DataCallback cb) {
        // Always asks for page 1 with 20 items; executeRequest is called before returning, as in
        // every create method here, so the returned object is the request already handed to rq.
        DiyWorksListRequest request = new DiyWorksListRequest(enname, 1, 20);
        request.executeRequest(rq, cb);
        return request;
    }

    /**
     * 创建主题下载请求
     */
    public static DownloadThemeRequest createDownloadThemeRequest(RequestQueue rq, String enname, int status, DataCallback cb) {
        DownloadThemeRequest request = new DownloadThemeRequest(enname, status);
        request.executeRequest(rq, cb);
        return request;
    }

    /**
     * 创建单个主题评论列表请求
     */
    public static ThemeCommentListRequest createThemeCommentListRequest(RequestQueue rq, String enname, int page, int pageSize,
                                                                        DataCallback cb) {

        // A zero or negative page size becomes 10, e.g. -1 becomes 10 while 15 stays 15; page is
        // passed on without a check.
        pageSize = pageSize > 0 ? pageSize : 10;
        ThemeCommentListRequest request = new ThemeCommentListRequest(enname, page, pageSize);
        request.executeRequest(rq, cb);
        return request;
    }

    /**
     * 创建用户消息列表请求
     */
    public static UserMessageListRequest createUserMessageListRequest(RequestQueue rq, DataCallback cb, int lastMsgId, int deviceId) {
        UserMessageListRequest request = new UserMessageListRequest(lastMsgId, deviceId);
        request.executeRequest(rq, cb);
        return request;
    }

    /**
     * 创建未读消息数量请求
     */
    public static NotReadMessageCountRequest createNotReadMessageCountRequest(RequestQueue rq, DataCallback cb) {
        NotReadMessageCountRequest request = new NotReadMessageCountRequest();
        request.executeRequest(rq, cb);
        return request;
    }

    /**
     * 创建推送消息列表请求
     */
    public static PushMessageListRequest createPushMessageListRequest(RequestQueue rq, DataCallback cb, int pushId) {
        PushMessageListRequest request = new PushMessageListRequest(pushId);
        request.executeRequest(rq, cb);
        return request;
    }

    /**
     * 创建评论请求
     */
    public static SendCommentRequest createSendCommentRequest(RequestQueue rq, String enname, String content, int replyId,
                                                              DataCallback cb) {

        SendCommentRequest request = new SendCommentRequest(enname, content, replyId);
        request.executeRequest(rq, cb);
        return request;
    }

    /**
     * 创建获取单个主题请求
     */
    public static ThemeByEnNameRequest createThemeByEnNameRequest(RequestQueue rq, DataCallback cb, String enName) {
        ThemeByEnNameRequest request = new ThemeByEnNameRequest(enName);
        request.executeRequest(rq, cb);
        return request;
    }

    /**
     * 根据ID和类型获取主题列表请求
     */
    public static ThemeListRequest createThemeListRequest(RequestQueue rq, int id, ThemeQuality type, DataCallback cb) {
        // An id of 0 or below throws IllegalArgumentException before any request is built or
        // queued.
        if (id <= 0) {
            throw new IllegalArgumentException("id必须大于0");
        }
        ThemeListRequest request = new ThemeListRequest(id, type);
        request.executeRequest(rq, cb);
        return request;
    }

    /**
     * 创建主题点赞请求
     */
    public static ThemePraiseRequest createThemePraiseRequest(RequestQueue rq, ThemeEntity theme, DataCallback cb) {
        ThemePraiseRequest request = new ThemePraiseRequest(theme);
        request.executeRequest(rq, cb);
        return request;
    }

    /**
     * 根据类型获取主题请求
     */
    public static SpecialThemeRequest createSpecialThemeRequest(RequestQueue rq, ThemeQuality type, DataCallback cb) {
        SpecialThemeRequest request = new SpecialThemeRequest(type);
        request.executeRequest(rq, cb);
        return request;
    }

    public static ThemeEntity getThemeByEnName(String enName) {
        // Only the first match is returned; the result is null when the query yields null or no
        // rows.
        List<ThemeEntity> list = ThemeDao.queryThemesByColumn("enName", enName);
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    public static List<ThemeEntity> getThemesByMapping(ThemeQuality type, int tab) {
        // Mapping rows are filtered by the quality's code and by tab, which is matched against the
        // themeId column.
        List<ThemeRecord> mappings = ThemeMappingDao.findByColumns(new String[] { "type", "themeId" }, new String[] {
                String.valueOf(type.code), String.valueOf(tab) });

        List<ThemeEntity> list;
        // findByColumns must not return null here, because isEmpty is called on the result
        // directly.
        if (mappings.isEmpty()) {
            list = new ArrayList<ThemeEntity>();
        } else {
            list = new ArrayList<ThemeEntity>();

            // Themes are loaded once into a map and looked up by each mapping's path, so the
            // result follows mapping order and mappings without a matching theme are skipped.
            Map<String, ThemeEntity> themes = ThemeDao.getThemesByEnName();
            for (ThemeRecord r : mappings) {
                ThemeEntity theme = themes.get(r.path);
                if (theme != null) {
                    list.add(theme);
                }
            }
        }

        return list;
    }

    public static List<ThemeEntity> getThemesByColumn(String column, String value) {
        return ThemeDao.queryThemesByColumn(column, value);
    }

    public static void deleteThemeMapping(ThemeQuality type, int tab, ThemeEntity theme) {
        // 删除主题记录
        ThemeDao.deleteTheme(theme);

        // 删除主题配置
        List<ThemeRecord> mappings = ThemeMappingDao.findByColumns(new String[] { "type", "themeId", "enName" },
                new String[] { String.valueOf(type.code), String.valueOf(tab), theme.enName });
        // The lookup also matches enName, so only this theme's rows for the given type and tab are
        // deleted.
        if (!mappings.isEmpty()) {
            ThemeMappingDao.deleteMappings(mappings);
        }

        // 删除相关的文件
        removeThemeFiles(theme);

        // The directory returned here is ignored, whereas resetTheme passes it on to the clearing
        // service.
        ThemeFiles.consumeThemeConfig(theme.enName);

        // The theme's meta count is zeroed, but its meta row is kept.
        updateCommentCount(theme.enName, 0L);

        // 如果删除的是当前使用的主题则运行默认
        if (theme.isUsed) {
            // Falls back to the isApked theme and makes it current again.
            getUsedTheme();
        }
    }

    public static void updateThemeEntity(ThemeEntity theme) {
        ThemeDao.updateTheme(theme);
    }

    public static void updateCommentCount(String enName, long postCount) {
        ContentValues values = new ContentValues();
        // Stores postCount under the comment-count key of the theme's meta row;
        // increaseDownloadCount also writes through this method.
        values.put(CommentCountHelper.keyCommentCount, postCount);

        ThemeUserDao.saveByEnName(enName, values);
    }

    public static boolean saveThemeSummaries(List<ThemeSummary> comments) {
        return ThemeCommentDao.saveAll(comments);
    }

    public static ThemeMeta getThemeMeta(String enname) {
        List<ThemeMeta> res = ThemeUserDao.findByColumn("enName", enname);
        // The first matching meta row wins; null when there is none.
        return res.isEmpty() ? null : res.get(0);
    }

    public static List<ThemeEntity> getDeletableThemes() {
        List<ThemeEntity> themes = ThemeDao.queryThemesBySql(ThemeSql.DOWNLOADED_THEMES);
        boolean isDeleteDef = PrefsHelper.getBoolean("isDeleteDefTheme", false);
        //是否已删除过默认主题
        if (isDeleteDef) {
            // Once isDeleteDefTheme is set, at most one entry, the first whose isApked is true, is
            // taken out of the result.
            Iterator<ThemeEntity> it = themes.iterator();
            while (it.hasNext()) {
                if (it.next().isApked) {
                    it.remove();
                    break;
                }
            }
        }
        return themes;
    }

    public static List<ThemeMeta> getThemeMetas(String column, String value) {
        return ThemeUserDao.findByColumn(column, value);
    }

    /**
     * Keeps the theme row but clears its usage and download state. It then removes update records
     * and files, has the directory cleared by a service, zeroes the meta count and stops the float
     * window service.
     */
    public static void resetTheme(ThemeEntity theme) {
        theme.isUsed = false;
        theme.totalSize = 0;
        theme.downloadedSize = 0;
        theme.downloadedTime = 0;
        theme.needUpdate = false;

        ThemeDao.updateTheme(theme);

        removeThemeFiles(theme);

        String dir = ThemeFiles.consumeThemeConfig(theme.enName);

        // The directory from consumeThemeConfig travels as clear_theme_sp_name, so
        // TransientTaskService handles the TASK_CLEAR_THEME_SP action for it instead of this
        // thread.
        Intent intent = new Intent("TASK_CLEAR_THEME_SP");
        intent.setClass(AppContext.getContext(), TransientTaskService.class);
        intent.putExtra("clear_theme_sp_name", dir);
        AppContext.getContext().startService(intent);
        Logger.debug(TAG, "删除的Director为 = " + dir);

        updateCommentCount(theme.enName, 0L);

        FloatWindowUtil.stopFloatService(AppContext.getContext());
    }

    public static boolean deleteThemeSummaries(List<ThemeSummary> comments) {
        return ThemeCommentDao.deleteAll(comments);
    }

    /**
     * 获取当前正在使用的主题
     */
    public static ThemeEntity getFirstTheme() {
        // USED_THEMES may return several rows; only the first is returned, or null when there are
        // none.
        List<ThemeEntity> entities = ThemeDao.queryThemesBySql(ThemeSql.USED_THEMES);
        return !entities.isEmpty() ? entities.get(0) : null;
    }

    public static List<ThemeEntity> getUpdateThemes(String enName) {
        return ThemeUpdateDao.findByColumn("enName", enName);
    }

    public static void clearUsedTheme(ThemeEntity theme) {
        // A null theme skips the reset, but the fallback to the isApked theme below still runs.
        if (theme != null) {
            theme.isUsed = false;
            theme.downloadedSize = 0;
            theme.totalSize = 0;
            ThemeDao.updateTheme(theme);
        }
        // 重新运行默认主题
        getUsedTheme();
    }

    /**
     * 获得当前主题包个数(仅所有主题)
     */
    public static int getThemeCount() {
        // Returns 0 until initDefaultTheme has set themeConfig.
        int count = 0;
        ThemeConfig config = getInstance().themeConfig;
        if (config != null) {
            count = config.themeCount;
        }
        return count;
    }

    /**
     * 默认主题的封面图，没有时为0
     */
    public static int getDefaultCoverRes() {
        ThemeConfig config = getInstance().themeConfig;
        return config != null ? config.previewResId : 0;
    }

    /**
     * 已开始下载但没下载完成的主题，重新下载
     */
    public static void startDownload(ThemeQuality type, int page, ThemeEntity theme) {
        ThemeDownloaderManager manager = ThemeDownloaderManager.getInstance();
        // Resumes only themes with some bytes already downloaded and no task registered under
        // their enName, so a repeat call does not start a second task.
        if (theme.downloadedSize > 0 && !manager.tasks.containsKey(theme.enName)) {
            ThemeDownloadTask task = new ThemeDownloadTask(theme, manager, null);
            // The task is registered before execute, so a later call finds it in manager.tasks.
            manager.tasks.put(theme.enName, task);
            task.execute();
        }
    }

    /**
     * 获取评论列表
     */
    public static List<ThemeSummary> getThemeSummaries(String enName) {
        List<ThemeSummary> entities = ThemeCommentDao.findByColumn(CommentFieldKeys.keyEnName, enName);

        // 先去除置顶的，再将置顶的插入到前面
        List<ThemeSummary> tops = ThemeCommentDao.findByColumns(new String[] { CommentFieldKeys.keyEnName,
                CommentFieldKeys.keyIsTop }, new String[] { enName, "1" });

        // When any top rows exist, every visible entry is removed before the top rows are put in
        // front. Example: A (top, visible), B (visible) and C (hidden) leave only C in entities,
        // and after the top rows are inserted the result is A, C. With no top rows, the full list
        // is returned in query order.
        if (!tops.isEmpty()) {
            int size = entities.size();

            List<ThemeSummary> listTmp = new ArrayList<ThemeSummary>();
            ThemeSummary e;
            for (int i = 0; i < size; i++) {
                e = entities.get(i);
                if (e.visible) {
                    listTmp.add(e);
                }
            }
            if (!listTmp.isEmpty()) {
                // removeAll uses equals, and listTmp holds the very instances from entities, so
                // each one is matched and removed.
                entities.removeAll(listTmp);
            }
        }
        // 将置顶的放到首页
        entities.addAll(0, tops);

        return entities;
    }

    /**
     * Deletes the plugin APK's parent directory and the APK, then the DIY config directory, and
     * finally makes the given theme current.
     */
    public static void deleteThemeFiles(ThemeEntity theme) {
        File apkFile = ThemeFiles.findPluginApk();
        if (apkFile != null && apkFile.exists()) {
            FileUtil.deleteFile(apkFile.getParentFile());
            apkFile.delete();
        }

        FileUtil.deleteFile(ThemeFiles.getDiyConfigDir());
        // theme must be non-null; the files are already gone by the time it is used.
        setUsedTheme(theme);
    }

    /**
     * 取出默认主题(isApked)，删除插件包后将其设为当前使用的主题
     */
    private static ThemeEntity getUsedTheme() {
        // Returns the first isApked theme after making it current through deleteThemeFiles; when
        // no such row exists, it returns null and deletes nothing.
        ThemeEntity culprit = null;
        List<ThemeEntity> used = ThemeDao.queryThemesByColumn("isApked", "1");
        if (used != null && !used.isEmpty()) {
            culprit = used.get(0);
            File f = ThemeFiles.findPluginApk();
            if (f != null && f.exists()) {
                FileUtil.deleteFile(f.getParentFile());
                f.delete();
            }
            deleteThemeFiles(culprit);
        }
        return culprit;
    }

    public static void setUsedTheme(ThemeEntity theme) {
        // resetUsedThemes runs before the update, so it cannot undo this theme's isUsed flag;
        // CUR_THEME then mirrors the theme's enName.
        ThemeDao.resetUsedThemes();
        theme.isUsed = true;
        ThemeDao.updateTheme(theme);
        PrefsHelper.setString("CUR_THEME", theme.enName);
    }

    /**
     * 用于控制单个主题评论为5条以内
     */
    public static void trimThemeList(String enName) {
        // Uses the same ordering as getThemeSummaries, with top rows first, and deletes everything
        // after the first five; e.g. 8 summaries means indices 5 to 7, three rows, are deleted.
        List<ThemeSummary> comments = getThemeSummaries(enName);
        int size = comments.size();
        if (size > 5) {
            List<ThemeSummary> old = comments.subList(5, size);
            if (old != null && !old.isEmpty()) {
                ThemeCommentDao.deleteAll(old);
            }
        }
    }

    public static long getDownloadCount(String enName) {
        ThemeMeta meta = ThemeUserDao.findByEnName(enName);
        // The count is read from the meta row's time field; 0 when no meta row exists.
        return meta != null ? meta.time : 0;
    }

    public static void removeThemeFiles(ThemeEntity theme) {
        // Only the update record and the leftover update files go; the theme row itself stays.
        ThemeUpdateDao.deleteEntity(theme);
        // 删除残留文件
        ThemeFiles.deleteUpdateFiles(theme.enName);
    }

    public static void saveThemeDb(ThemeEntity update) {
        ThemeUpdateDao.replaceEntity(update);
    }

    public static void increaseDownloadCount(String enName) {
        // 更新下载量
        long downloadCount = getDownloadCount(enName);
        // Reads the current count and writes it back plus one, e.g. a stored 4 becomes 5.
        updateCommentCount(enName, downloadCount + 1);
    }

    public static void updateThemeDb(ThemeEntity update) {
        ThemeUpdateDao.updateEntity(update);
    }

    /**
     * 处理文件
     */
    public static boolean applyUpdate(ThemeEntity theme) {
        String enName = theme.enName;
        // Files are applied first; the theme row is touched only when that succeeds, so a failed
        // file step leaves the row and the update record as they were.
        boolean okFile = ThemeFiles.applyUpdate(enName);
        boolean okDb = false;
        if (okFile) {
            List<ThemeEntity> themes = ThemeDao.queryByColumn("enName", enName);
            // A row with this enName must exist, since get(0) throws on an empty list.
            ThemeEntity old = themes.get(0);

            // 只需更新5个状态变量
            old.downloadedSize = theme.downloadedSize;
            old.totalSize = theme.totalSize;
            // downloadedTime is set to now rather than copied from theme, and downloadNum grows by
            // one for each applied update.
            old.downloadedTime = System.currentTimeMillis();
            old.downloadNum += 1;
            old.needUpdate = false;
            ThemeDao.updateTheme(old);

            // 删除残留文件
            removeThemeFiles(theme);

            okDb = true;
        }
        Logger.debug("lockTheme", new StringBuffer().append("下载完成后...[")
                .append("更新主题包" + (okFile ? "成功" : "失败"))
                .append(",更新数据" + (okDb ? "成功" : "失败"))
                .append("]"));
        // okDb is set only after okFile succeeds, so this is true only when both the files and the
        // row were updated.
        return okFile && okDb;
    }

    /**
     * 设置默认主题配置，并释放默认主题包
     */
    public final void initDefaultTheme(ThemeConfig config) {
        // themeConfig is assigned before the copy, so getThemeCount and getDefaultCoverRes see it
        // even if the copy fails.
        themeConfig = config;

        FileOutputStream fos = null;
        BufferedInputStream fis = null;
        try {
        	Context ctx = AppContext.getContext();
            File file = new File(ctx.getFilesDir(), "defTheme.apk");
            // Any earlier copy is deleted, so the file is always rewritten from the asset.
            file.delete();
            fos = new FileOutputStream(file);
            // The asset path is def_theme followed by apkName; a missing asset raises an
            // IOException, caught below, and filePath stays unchanged.
            fis = new BufferedInputStream(ctx.getAssets().open("def_theme" + File.separator + themeConfig.apkName));
            int len = -1;
            byte[] buf = new byte[1024];
            while ((len = fis.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }
            fos.flush();
            // filePath is set only after the whole asset has been copied and flushed.
            themeConfig.filePath = file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Each stream is closed in its own try, so a failure closing one still lets the other
            // close.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // 检查默认主题的数据库记录
        List<ThemeEntity> currEnNames = ThemeDao.queryThemesByColumn("enName", themeConfig.folderName);
        // A theme stored under the default folder name but without isApked is removed through
        // deleteThemeMapping, which may also switch the current theme to the isApked one.
        if (!currEnNames.isEmpty()) {
            ThemeEntity t = currEnNames.get(0);
            if (!t.isApked) {
                // Only mapping rows with FINE quality and tab 0 are matched for this theme.
                ThemeQuality type = ThemeQuality.FINE;
                int defaultTabId = 0;
                deleteThemeMapping(type, defaultTabId, t);
            }
        }

        // 处理默认主题(isApked)的记录
        boolean needStore = false;
        List<ThemeEntity> apkedThemes = ThemeDao.queryThemesByColumn("isApked", "1");
        // Exactly one isApked row whose enName equals folderName is kept. No such row, several
        // rows or one row with another name all lead to a fresh insert; e.g. two isApked rows are
        // both deleted and one new row is stored.
        if (apkedThemes.isEmpty()) {
            // 数据库不存在默认主题，此时重新存进
            needStore = true;
        } else if (apkedThemes.size() > 1) {
            // 一个以上的默认主题存在，全部删除后重新存入一个
            ThemeDao.deleteThemes(apkedThemes);
            needStore = true;
        } else if (!apkedThemes.get(0).enName.equals(themeConfig.folderName)) {
            // 如果不是规定的默认主题，删除后重新存入
            ThemeDao.deleteThemes(apkedThemes);
            needStore = true;
        }

        // hasUsed is true when no theme is currently marked used, so the new default becomes
        // current only in that case, and CUR_THEME is written only then, keeping it in step with
        // isUsed.
        if (needStore) {
            // 将默认主题保存到数据库
            boolean hasUsed = ThemeDao.queryThemesByColumn("isUsed", "1").isEmpty();
            ThemeEntity theme = new ThemeEntity();
            // The stored row takes its identity, name and description from themeConfig, with
            // enName set to folderName so the checks above match it next time.
            theme.id = themeConfig.id;
            theme.themeId = themeConfig.themeId;
            theme.name = themeConfig.name;
            theme.enName = themeConfig.folderName;
            theme.setDescription(themeConfig.description);
            theme.isApked = true;
            theme.isUsed = hasUsed;
            boolean success = ThemeDao.saveTheme(theme);
            if (hasUsed) {
                PrefsHelper.setString("CUR_THEME", theme.enName);
            }
            Logger.debug("lockTheme", "默认主题初始化->" + (success ? "成功" : "失败"));
        }
    }
}
