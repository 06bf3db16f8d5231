/*
 * Runs a real Universal-Image-Loader display call with ImageScaleTypeListener.createDefault() as
 * the loading listener, then checks the ImageView's scale type. The loader singleton is
 * initialised in the test and destroyed after it.
 */
package com.fennelin.ps.common.dialog;

import static org.junit.Assert.assertEquals;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Universal-Image-Loader drives the listener: the loaded image fills the view, cropped. */
@RunWith(RobolectricTestRunner.class)
public class ImageScaleTypeListenerTest {

    @After
    public void tearDown() {
        // destroy() clears the singleton's configuration. Otherwise a later init() in another test
        // would be ignored as a re-initialisation.
        ImageLoader.getInstance().destroy();
    }

    @Test
    public void finishedLoadCropsTheImage() {
        ImageLoader loader = ImageLoader.getInstance();
        loader.init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());

        // An empty uri is started and completed at once, on the calling thread.
        loader.displayImage("", view, ImageScaleTypeListener.createDefault());

        // A new ImageView starts with FIT_CENTER, so CENTER_CROP here can only have come from the
        // listener.
        assertEquals(ImageView.ScaleType.CENTER_CROP, view.getScaleType());
    }
}
