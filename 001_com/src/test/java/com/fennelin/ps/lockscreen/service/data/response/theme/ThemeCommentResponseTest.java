/*
 * Checks how ThemeCommentResponse.parseCommentList maps each item's comm and user objects onto
 * ThemeSummary fields, and how it sets hasMore from pageSize. The first item carries every field
 * and the second only the basics. Together they cover the full mapping and the handling of missing
 * fields and the text "null".
 */
package com.fennelin.ps.lockscreen.service.data.response.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fennelin.ps.lockscreen.service.data.theme2.ThemeSummary;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A page of theme comments from the server becomes ThemeSummary rows for the comment list. */
@RunWith(RobolectricTestRunner.class)
public class ThemeCommentResponseTest {

    @Test
    public void commentPageIsReadIntoSummaries() throws Exception {
        ThemeCommentResponse response = new ThemeCommentResponse();
        // pageSize must be set before parsing, because the final hasMore check rests on two items
        // being fewer than 20.
        response.pageSize = 20;
        response.parseCommentList(new JSONArray("["
                + "{\"comm\":{\"id\":7,\"enName\":\"sky\",\"content\":\"好看\",\"isTop\":1,\"time\":1700000000000,"
                + "\"isAdministrator\":0,\"dataSources\":1,\"atCommId\":3},"
                + "\"user\":{\"userName\":\"小明\",\"userIcon\":\"null\",\"badgeImg\":\"http://img.example/b.png\",\"atUserName\":\"小红\"}},"
                + "{\"comm\":{\"id\":8,\"enName\":\"sky\",\"content\":\"一般\"},\"user\":{\"userName\":\"null\"}}]"));

        assertEquals(2, response.commentList.size());
        ThemeSummary first = response.commentList.get(0);
        // ThemeSummary's field names do not match the comment fields, so these assertions record
        // the mapping. For example, atCommId 3 lands in position, userName in thumbUrl, badgeImg
        // in downloadUrl and atUserName in description.
        assertEquals(7, first.code);
        assertEquals("sky", first.name);
        assertEquals("好看", first.title.toString());
        assertTrue(first.visible);
        assertFalse(first.selected);
        assertTrue(first.locked);
        assertEquals(3, first.position);
        assertEquals(1700000000000L, first.timestamp);
        assertEquals("小明", first.thumbUrl);
        // userIcon is the four-letter text "null", and it comes out as a real null rather than as
        // that string.
        assertNull(first.previewUrl);
        assertEquals("http://img.example/b.png", first.downloadUrl);
        assertEquals("小红", first.description);
        // The second item's userName is also the text "null" and becomes a null thumbUrl. Its
        // missing comm and user fields do not stop the parse.
        assertNull(response.commentList.get(1).thumbUrl);
        // two comments on a page of 20: the list has ended
        assertFalse(response.hasMore);
    }
}
