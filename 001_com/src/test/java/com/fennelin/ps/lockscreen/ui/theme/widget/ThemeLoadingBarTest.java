/*
 * Checks ThemeLoadingBar's two visible states. LOADING must put a running AnimationDrawable with
 * more than one frame behind anim_view. RELOAD must stop that animation, replace the background,
 * report isError and show reload_view. The states are set directly on a bar that is not attached
 * to any window.
 */
package com.fennelin.ps.lockscreen.ui.theme.widget;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.fennelin.ps.lockscreen.R;

/** The placeholder bar of the theme lists: loading runs a frame animation, an error stops it. */
@RunWith(RobolectricTestRunner.class)
public class ThemeLoadingBarTest {

    @Test
    public void loadingAnimatesAndErrorReplacesTheAnimation() {
        ThemeLoadingBar bar = new ThemeLoadingBar(RuntimeEnvironment.getApplication());
        ImageView animView = (ImageView) bar.findViewById(R.id.anim_view);

        bar.setState(PlaceholderState.LOADING);
        // The drawable is kept so that it can still be checked as stopped after RELOAD has
        // replaced the background.
        AnimationDrawable loading = (AnimationDrawable) animView.getBackground();
        assertTrue(loading.isRunning());
        assertTrue(loading.getNumberOfFrames() > 1);

        bar.setState(PlaceholderState.RELOAD);
        assertFalse(loading.isRunning());
        assertFalse(animView.getBackground() instanceof AnimationDrawable);
        assertTrue(bar.isError());
        assertTrue(bar.findViewById(R.id.reload_view).getVisibility() == View.VISIBLE);
    }
}
