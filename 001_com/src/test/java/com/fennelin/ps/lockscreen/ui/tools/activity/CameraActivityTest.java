/*
 * Checks the QR scan page by handing its decode handler one made-up camera frame. `scan` builds
 * the activity and calls its surface callback. It renders the text as a 300 by 300 QR code into
 * the brightness plane of a YUV frame and sends it as a FRAME message. It then waits until a
 * result is shown or the page finishes. Plain text must appear in result_text, and a link must
 * start WebViewAct with the URL in AppConstants.urlExtra.
 */
package com.fennelin.ps.lockscreen.ui.tools.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.fennelin.ps.AppConstants;
import com.fennelin.ps.common.ui.WebViewAct;
import com.fennelin.ps.lockscreen.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The QR scan: a preview frame holding a code is decoded; text is shown, a link opens in the web page. */
@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {

    @Test
    public void aFrameWithACodeShowsItsText() throws Exception {
        CameraActivity activity = scan("锁屏工具 2024");

        assertEquals("锁屏工具 2024", ((TextView) activity.findViewById(R.id.result_text)).getText().toString());
    }

    @Test
    public void aLinkOpensTheWebPage() throws Exception {
        CameraActivity activity = scan("http://share-site.example/theme/7");

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewAct.class.getName(), started.getComponent().getClassName());
        assertEquals("http://share-site.example/theme/7", started.getStringExtra(AppConstants.urlExtra));
    }

    /** Opens the scan page, lets its surface come up and hands the decoder one camera frame of the code. */
    private static CameraActivity scan(String text) throws Exception {
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
        // There is no real preview surface, so the callback is called directly to run the page's
        // surface setup.
        activity.surfaceCallback.surfaceCreated(activity.surfaceHolder);
        int size = 300;
        // The writer takes a String. Reading the UTF-8 bytes back as ISO-8859-1 turns each byte
        // into one char, so the code holds the UTF-8 bytes of the text. "锁", for example, becomes
        // three chars.
        BitMatrix code = new QRCodeWriter().encode(new String(text.getBytes("UTF-8"), "ISO-8859-1"),
                BarcodeFormat.QR_CODE, size, size);
        // The camera's YUV frame: its first size*size bytes are the brightness.
        byte[] frame = new byte[size * size * 3 / 2];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                // Dark modules are 0 and light ones 255, row by row, so pixel (x, y) sits at y *
                // size + x.
                frame[y * size + x] = (byte) (code.get(x, y) ? 0 : 255);
            }
        }
        // Width and height go in arg1 and arg2, and the frame goes in obj.
        activity.getHandler().obtainMessage(ScanDecodeHandler.FRAME, size, size, frame).sendToTarget();
        // Waits at most 10 seconds, idling the looper every 10 ms. The loop ends when the page
        // finishes, as in the link case, or when result_view becomes visible, as in the text case.
        for (long end = System.currentTimeMillis() + 10000; !activity.isFinishing()
                && activity.findViewById(R.id.result_view).getVisibility() != android.view.View.VISIBLE
                && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }
}
