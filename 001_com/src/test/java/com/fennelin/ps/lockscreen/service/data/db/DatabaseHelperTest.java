/*
 * Saves one theme comment through ThemeCommentDao and one wallpaper comment through
 * WallpaperCommentDao, then reads each back through its DAO. It holds DatabaseHelper's shared
 * SQLiteDatabase throughout, to show a DAO query leaves that handle open.
 */
package com.fennelin.ps.lockscreen.service.data.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import com.fennelin.AppContext;
import com.fennelin.ps.lockscreen.service.data.comment.fields.CommentFieldKeys;
import com.fennelin.ps.lockscreen.service.data.response.wallpaper.WallpaperComment;
import com.fennelin.ps.lockscreen.service.data.theme.ThemeCommentDao;
import com.fennelin.ps.lockscreen.service.data.theme2.ThemeSummary;
import com.fennelin.ps.lockscreen.service.data.wallpaper.cache.WallpaperCommentDao;

import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Theme and wallpaper comments are cached in the one database that every DAO shares. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    @Before
    public void setUp() {
        // Set before any DAO call in the test.
        AppContext.setContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void savedCommentsAreReadBackAndTheSharedDatabaseStaysOpen() {
        // Only code, name, title and timestamp are filled. findByColumn below matches
        // CommentFieldKeys.keyEnName against the name sky.
        ThemeSummary comment = new ThemeSummary();
        comment.code = 5;
        comment.name = "sky";
        comment.title = "好看";
        comment.timestamp = 1700000000000L;
        // Both save calls report success as a boolean, so a false here means the write failed, not
        // that the read missed.
        assertTrue(ThemeCommentDao.saveAll(Collections.singletonList(comment)));
        assertTrue(WallpaperCommentDao.saveComments(Collections.singletonList(
                new WallpaperComment(9, "小明", "", "很美", 0, 42))));

        // The handle is taken before the query and checked after it.
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        List<ThemeSummary> themeComments = ThemeCommentDao.findByColumn(CommentFieldKeys.keyEnName, "sky");
        // the DAO closes "its" database after the query; the shared one must stay usable
        assertTrue(db.isOpen());
        assertEquals(1, themeComments.size());
        assertEquals(5, themeComments.get(0).code);
        // title is compared through toString(), so it need not be a String.
        assertEquals("好看", themeComments.get(0).title.toString());
        // The wallpaper comment is looked up by its last constructor argument, 42. Its fourth
        // argument, 很美, comes back as content.
        assertEquals("很美", WallpaperCommentDao.findByWallpaper(42).get(0).content);
    }
}
