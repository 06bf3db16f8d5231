/*
 * Registers ConfigProvider under the authority of ConfigUtil.CONTENT_URI and checks that
 * PrefsHelper, the SPFactory plug-in interface and raw ContentResolver calls all see one store.
 * Its rows have ckey, cval and type columns. Writes through PrefsHelper are read back as raw rows
 * and from ProcessPrefs, and rows written straight into the provider show through both PrefsHelper
 * and SPFactory. The second test covers defaults for absent keys, non-numeric text read as a
 * number, and removal.
 */
package com.fennelin.ps.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.database.Cursor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.fennelin.AppContext;
import com.fennelin.plugin.theme.container.service.SPFactory;
import com.fennelin.ps.lockscreen.service.data.config.ConfigProvider;
import com.fennelin.ps.lockscreen.service.data.config.ConfigUtil;
import com.fennelin.ps.lockscreen.service.data.config.ProcessPrefs;

/** Settings that the main process, the ":ui" process and theme plug-ins share through ConfigProvider. */
@RunWith(RobolectricTestRunner.class)
public class PrefsHelperTest {
    /**
     * Resolver of the Robolectric application, used to read and write the provider the way another
     * process would.
     */
    private ContentResolver resolver;

    @Before
    public void setUp() {
        AppContext.setContext(RuntimeEnvironment.getApplication());
        ProviderInfo info = new ProviderInfo();
        // The provider is registered under the same authority the URI uses, or resolver calls
        // would find no provider.
        info.authority = ConfigUtil.CONTENT_URI.getAuthority();
        Robolectric.buildContentProvider(ConfigProvider.class).create(info);
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
    }

    @Test
    public void valueWrittenOnOneSideIsReadOnTheOther() {
        PrefsHelper.setBoolean("IS_LOCKPAGE_OPEN", true);
        PrefsHelper.setInt("APP_VERSIONCODE", 130);
        // Another process reads the provider's row, and the provider mirrored it into ProcessPrefs.
        assertEquals("true", query("IS_LOCKPAGE_OPEN"));
        assertTrue(ProcessPrefs.getPrefs(AppContext.getContext()).getBoolean("IS_LOCKPAGE_OPEN", false));
        assertTrue(PrefsHelper.getBoolean("IS_LOCKPAGE_OPEN"));

        // A plug-in writes through SPFactory; the app reads the same key.
        SPFactory.setImpl(new ConfigProviderPrefs());
        SPFactory.getImpl().setInt("exchange_img_group_index", 3);
        assertEquals(3, PrefsHelper.getInt("exchange_img_group_index", 0));
        // Reading APP_VERSIONCODE through SPFactory shows that the 130 written earlier by
        // PrefsHelper is visible to plug-ins too.
        assertEquals(130, SPFactory.getImpl().getInt("APP_VERSIONCODE", 0));

        // Written by the other process straight into the provider.
        ContentValues values = new ContentValues();
        values.put("ckey", "CUR_THEME");
        values.put("cval", "sky");
        values.put("type", "String");
        resolver.update(ConfigUtil.CONTENT_URI, values, null, null);
        // The value written straight into the provider is seen at once by both PrefsHelper and
        // SPFactory, with no write through either.
        assertEquals("sky", PrefsHelper.getString("CUR_THEME"));
        assertEquals("sky", SPFactory.getImpl().getString("CUR_THEME", null));
    }

    @Test
    public void unsetAndRemovedKeysGiveTheDefaults() {
        // For absent keys, getString gives an empty string, getStringOrNull gives null, and the
        // typed getters return the default passed in.
        assertEquals("", PrefsHelper.getString("LAUNCHER"));
        assertNull(PrefsHelper.getStringOrNull("PASS_TYPE"));
        assertEquals(-1L, PrefsHelper.getLong("LOCKSCREEN_PASSWORD_TIME", -1L));
        assertTrue(PrefsHelper.getBoolean("setting_password_unlock", true));

        PrefsHelper.setString("LAUNCHER", "com.example.home");
        // 1234567890123 is above the int range, and it comes back intact, so longs are not
        // narrowed on the way through.
        PrefsHelper.setLong("GET_REC_DATA_TIME", 1234567890123L);
        assertEquals(1234567890123L, PrefsHelper.getLong("GET_REC_DATA_TIME"));
        // A text that is no number reads as the default.
        assertEquals(7, PrefsHelper.getInt("LAUNCHER", 7));

        // Removal deletes both the provider row and the ProcessPrefs entry, and getString falls
        // back to its empty default.
        PrefsHelper.removeKey("LAUNCHER");
        assertNull(query("LAUNCHER"));
        assertEquals("", PrefsHelper.getString("LAUNCHER"));
        assertFalse(ProcessPrefs.getPrefs(AppContext.getContext()).contains("LAUNCHER"));
    }

    private String query(String key) {
        // Selects cval for a matching ckey, with the key bound as an argument. Returns null when
        // no row matches and closes the cursor either way.
        Cursor cursor = resolver.query(ConfigUtil.CONTENT_URI, new String[]{"cval"}, "ckey=?", new String[]{key}, null);
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
