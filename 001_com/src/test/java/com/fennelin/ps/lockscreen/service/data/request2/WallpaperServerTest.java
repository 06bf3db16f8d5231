package com.fennelin.ps.lockscreen.service.data.request2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fennelin.AppContext;
import com.fennelin.ps.lockscreen.service.data.feed.CountResponse;
import com.fennelin.ps.lockscreen.service.data.request.ServerCalls;
import com.fennelin.ps.lockscreen.service.data.response.wallpaper.WallpaperClassResponse;
import com.fennelin.ps.lockscreen.service.data.response.wallpaper.WallpaperCommentListResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Wallpaper requests answered by the server's catalogue and by what was posted to it. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperServerTest {

    @Before
    public void setUp() {
        AppContext.setContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void fetchesTheWallpaperClasses() throws Exception {
        WallpaperClassResponse classes = (WallpaperClassResponse) ServerCalls.fetch(new WallpaperClassListRequest(WallpaperClassResponse.class));

        assertTrue(classes.isOk());
        assertEquals("风景", classes.result.get(0).name);
        assertEquals(3, classes.result.get(0).count);
        assertTrue(classes.result.get(0).imageUrl.endsWith("/img/wp_lake.png"));
    }

    @Test
    public void listsTheCommentJustPosted() throws Exception {
        CountResponse posted = (CountResponse) ServerCalls.fetch(new SetCommentRequest(2, "湖边的早晨真安静"));
        WallpaperCommentListResponse comments = (WallpaperCommentListResponse) ServerCalls.fetch(new CommentListRequest(2, 1));

        assertTrue(posted.isOk());
        assertEquals(posted.count, comments.results.get(0).id);
        assertEquals("湖边的早晨真安静", comments.results.get(0).content);
    }
}
