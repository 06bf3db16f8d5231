/*
 * The first test drives the whole DIY path on one theme. It prepares the config provider, mounted
 * external storage and a StubServer that receives all plain HTTP traffic. It places the theme's
 * zip where ThemeFiles looks and stores the server's description of it as fully downloaded. It
 * then follows the detail page to DIYEditAct, the saved work's own page and DIYPublishWorksAct,
 * and ends by asking the server's DIY list for the published title. The second test drives
 * DIYEditSelectBGAct through a gallery result and a crop result and checks that it finishes with
 * RESULT_OK.
 */
package com.fennelin.ps.lockscreen.ui.diy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import com.fennelin.AppContext;
import com.fennelin.image.crop.CropImageAct;
import com.fennelin.ps.SApplication;
import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.service.data.config.ConfigProvider;
import com.fennelin.ps.lockscreen.service.data.config.ConfigUtil;
import com.fennelin.ps.lockscreen.service.data.response.theme.ThemeEntity;
import com.fennelin.ps.lockscreen.service.data.response.theme.ThemeListResponse;
import com.fennelin.ps.lockscreen.service.data.theme.ThemeDao;
import com.fennelin.ps.lockscreen.service.data.theme2.ThemeFiles;
import com.fennelin.ps.lockscreen.ui.theme.activity.ThemeDetailWrapper;
import com.fennelin.ps.lockscreen.ui.theme.fragment.ThemeFineFragTest;
import com.fennelin.ps.lockscreen.ui.theme.loader.ShadowBaseDexClassLoader;
import com.fennelin.server.StubServer;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * A DIY work made on the downloaded sky theme, a DIY template as the server serves it: DIY制作 on its page opens
 * the editor, which loads the theme's APK in edit mode and saves the work locally (its config and a cover); 发布
 * on the work's page uploads the cover and the packed work to the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SApplication.class, shadows = ShadowBaseDexClassLoader.class)
public class DIYPathTest {
    static final String SKY = "com.fennelin.ls.theme.starry_sky_foot";
    final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aWorkMadeFromTheSkyThemesPageIsSavedThenPublished() throws Exception {
        AppContext.setContext(app);
        ProviderInfo settings = new ProviderInfo();
        settings.authority = ConfigUtil.CONTENT_URI.getAuthority();
        Robolectric.buildContentProvider(ConfigProvider.class).create(settings);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Port 0 lets the server take any free port; port() reads back the one it took.
        StubServer server = StubServer.start(0);
        // http.proxyHost and http.proxyPort are standard JDK properties; with them,
        // HttpURLConnection sends plain http requests, whatever the host, to the stub server.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        // Files.copy throws FileAlreadyExistsException if the theme file is already there, so the
        // target must be absent at the start.
        Files.copy(new File("target/themes/" + SKY + ".zip").toPath(), ThemeFiles.getThemeFile(SKY).toPath());
        // the sky theme as the server serves it, downloaded
        ThemeListResponse served = new ThemeListResponse();
        try (InputStream in = new URL("http://api.server.example:8080/themes/getThemesByEnName.do?enName=" + SKY).openStream()) {
            // Only the "themes" object of the reply is parsed; themeList.get(0) below is the sky
            // theme.
            served.parseTheme(new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("themes"));
        }
        ThemeEntity sky = served.themeList.get(0);
        // Setting both sizes to the file length marks the download as complete.
        sky.totalSize = sky.downloadedSize = ThemeFiles.getThemeFile(SKY).length();
        ThemeDao.saveTheme(sky);
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        // the detail page opens at most once a second
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ThemeDetailWrapper.start(main, 0, new ArrayList<ThemeEntity>(Collections.singletonList(sky)));
        // The detail page is built from the start intent recorded on main.
        ThemeDetailWrapper detail = Robolectric.buildActivity(ThemeDetailWrapper.class, shadowOf(main).getNextStartedActivity()).setup().get();

        // DIY制作
        ThemeFineFragTest.waitFor(detail.getSupportFragmentManager().getFragments().get(0).getView(), null, R.id.icon_more).performClick();
        DIYEditAct edit = Robolectric.buildActivity(DIYEditAct.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        // The message is reported only if the container does not hold exactly one child view.
        assertEquals("the theme's view in edit mode", 1, ((ViewGroup) edit.findViewById(R.id.container)).getChildCount());
        // The clock is advanced two seconds again before the click, as before opening the detail
        // page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        edit.findViewById(R.id.btn_submit).performClick();
        assertTrue(edit.isFinishing());
        // Saving finishes the editor and starts the new work's page with KEY_EDIT set.
        Intent saved = shadowOf(edit).getNextStartedActivity();
        assertEquals(ThemeDetailWrapper.class.getName(), saved.getComponent().getClassName());
        assertTrue("asks whether to use the new work", saved.getBooleanExtra("KEY_EDIT", false));
        // The work carries the sky theme as its parent, a non-empty cover file and a record in
        // ThemeDao under its own enName.
        ThemeEntity work = saved.<ThemeEntity>getParcelableArrayListExtra("KEY_THEMES").get(0);
        assertEquals(SKY, work.parentEnName);
        assertTrue(new File(work.coverBigFile).length() > 0);
        assertTrue(ThemeDao.getThemesByEnName().containsKey(work.enName));

        ThemeDetailWrapper workPage = Robolectric.buildActivity(ThemeDetailWrapper.class, saved).setup().get();
        // 发布
        ThemeFineFragTest.waitFor(workPage.getSupportFragmentManager().getFragments().get(0).getView(), null, R.id.icon_loading).performClick();
        DIYPublishWorksAct publish = Robolectric.buildActivity(DIYPublishWorksAct.class, shadowOf(workPage).getNextStartedActivity()).setup().get();
        ((EditText) publish.findViewById(R.id.editText)).setText("我的星空");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        publish.findViewById(R.id.btn_submit).performClick();
        // Polls every 20 ms for up to 15 seconds, idling the main looper each round, until the
        // publish screen finishes.
        for (long end = System.currentTimeMillis() + 15000; !publish.isFinishing() && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(publish.isFinishing());
        // Page 1 of 20 DIY works for the sky theme must include the title typed above.
        try (InputStream in = new URL("http://api.server.example:8080/themes/diyThemesList.do?enName=" + SKY + "&page=1&pageSize=20").openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("我的星空"));
        }
    }

    @Test
    public void aBackgroundPickedFromTheGalleryIsCroppedAndHandedToTheEditor() {
        Activity editor = Robolectric.buildActivity(Activity.class).setup().get();
        // The crop is written to bg.jpg in the app's files dir at quality 70.
        DIYEditSelectBGAct.startSelect(editor, new File(app.getFilesDir(), "bg.jpg").getPath(), 70);
        DIYEditSelectBGAct select = Robolectric.buildActivity(DIYEditSelectBGAct.class,
                shadowOf(editor).getNextStartedActivityForResult().intent).setup().get();
        // The first request select made is the gallery pick, with request code 1.
        Intent gallery = shadowOf(select).getNextStartedActivityForResult().intent;
        // The gallery answers RESULT_OK with a media content URI, which leads to the crop request.
        shadowOf(select).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));

        Intent crop = shadowOf(select).getNextStartedActivityForResult().intent;
        assertEquals(CropImageAct.class.getName(), crop.getComponent().getClassName());
        // Requesting the crop returns before finishWithAnim, so the screen stays open.
        assertFalse("waits for the crop", select.isFinishing());
        // The crop's RESULT_OK reaches case 2, which passes data on as this screen's result and
        // then finishes.
        shadowOf(select).receiveResult(crop, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(app.getFilesDir(), "bg.jpg"))));
        assertTrue(select.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
    }
}
