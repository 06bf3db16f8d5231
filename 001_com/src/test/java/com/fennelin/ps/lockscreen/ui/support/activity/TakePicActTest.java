/*
 * Follows TakePicAct through camera, crop and add screens by answering each started activity with
 * callOnActivityResult, since no real camera or user is present. The test writes a JPEG where the
 * camera intent asks for output and returns from each step with the request codes 1, 2 and 4 the
 * activity answers to. It then checks that ImageDao lists one more image, the newest one first,
 * marked as a lock image with a file that is not empty.
 */
package com.fennelin.ps.lockscreen.ui.support.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.fennelin.image.crop.CropImageAct;
import com.fennelin.ls.common.module.bean.common.image.ImgResponse.OneImg;
import com.fennelin.ls.common.module.common.image.ImageDao;
import com.fennelin.ps.SApplication;
import com.fennelin.ps.lockscreen.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** A photo taken for the lock is cropped by the app's crop screen and added to the lock images. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SApplication.class)
public class TakePicActTest {

    @Test
    public void aPhotoIsCroppedAndAddedAsALockImage() throws Exception {
        // The count is taken before anything runs, so the final check holds whatever images the
        // database already has.
        int before = new ImageDao().listAllImgs("").size();
        TakePicAct take = Robolectric.buildActivity(TakePicAct.class).setup().get();
        ShadowActivity shadow = shadowOf(take);

        Intent camera = shadow.getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap shot = Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888);
        shot.eraseColor(Color.rgb(40, 120, 200));
        // Writes a solid 360 by 640 JPEG at quality 90 to the EXTRA_OUTPUT path, standing in for
        // what a camera app would save there.
        try (FileOutputStream out = new FileOutputStream(photo.getPath())) {
            shot.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result data is null because the photo is passed through the output file, not the
        // result intent.
        shadow.callOnActivityResult(1, Activity.RESULT_OK, null);

        Intent crop = shadow.getNextStartedActivityForResult().intent;
        // The crop intent is checked by resolving it, so it counts whether it names CropImageAct
        // directly or reaches it through a filter.
        assertEquals(CropImageAct.class.getName(), take.getPackageManager().resolveActivity(crop, 0).activityInfo.name);
        CropImageAct cropAct = Robolectric.buildActivity(CropImageAct.class, crop).setup().get();
        cropAct.findViewById(R.id.btn_confirm).performClick();
        // Cropping finishes asynchronously, so the main looper is idled every 10 ms for at most 10
        // seconds until the crop screen finishes.
        for (long end = System.currentTimeMillis() + 10000; !cropAct.isFinishing() && System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Passes the crop screen's own result code and intent back, so TakePicAct gets the cropped
        // output.
        shadow.callOnActivityResult(2, shadowOf(cropAct).getResultCode(), shadowOf(cropAct).getResultIntent());

        Intent add = shadow.getNextStartedActivityForResult().intent;
        AddLockImgAct adder = Robolectric.buildActivity(AddLockImgAct.class, add).setup().get();
        // AddLockImgAct sets RESULT_OK during setup, which shows the image is added before its
        // result goes back.
        assertEquals(Activity.RESULT_OK, shadowOf(adder).getResultCode());
        shadow.callOnActivityResult(4, Activity.RESULT_OK, null);
        assertTrue(take.isFinishing());

        List<OneImg> images = new ImageDao().listAllImgs("");
        assertEquals(before + 1, images.size());
        // Index 0 is taken as the added image, so listAllImgs is expected to return the newest
        // first.
        OneImg added = images.get(0);
        assertTrue(added.isLockImg(false));
        assertTrue(new File(added.file).length() > 0);
    }
}
