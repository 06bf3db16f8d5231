/*
 * Adds the image at the intent's URI to the local images while an indeterminate progress dialog
 * blocks the screen. It then waits for an action-16 event on the LocalEventBus. On success the
 * image is re-posted as an action-1 event and the activity finishes with RESULT_OK; on failure it
 * shows a message and finishes without a result. The listener is registered in initContent and
 * removed in onDestroy.
 */
package com.fennelin.ps.lockscreen.ui.support.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.fennelin.ps.common.BaseActivity;
import com.fennelin.ps.lockscreen.service.data.image.ImageHelper;
import com.fennelin.ps.lockscreen.service.data.image.ImageResult;
import com.fennelin.util.event.Event;
import com.fennelin.util.event.EventListener;
import com.fennelin.util.event.LocalEventBus;
import com.fennelin.image.decode.UriUtils;

public class AddLockImgAct extends BaseActivity implements EventListener {
    private ProgressDialog progressDialog;
    private ImageHelper dataService;
    private boolean syncing;
    private String imagePath;

    @Override
    public final void initContent(Bundle savedInstanceState) {
        syncing = false;

        // Registering before addLocalImage starts means a result posted at any point afterwards
        // reaches onEvent.
        LocalEventBus.getInstance().addListener(16, this);

        dataService = new ImageHelper();

        Intent it = getIntent();
        Uri intentData = it.getData();

        imagePath = UriUtils.getPathFromUri(intentData, this);
        ImageHelper.addLocalImage(imagePath);

        // syncing is set to false at the start of initContent, so the second message is the one
        // shown. The dialog cannot be cancelled, so it stays up until an event arrives.
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(this, "", syncing ? "同步中..." : "设置中...", true, false);
        } else {
            progressDialog.show();
        }
    }

    @Override
    public final int getLayoutId() {
        return 0;
    }

    @Override
    protected void onDestroy() {
        // Unregistering keeps the bus from delivering events to a destroyed activity.
        LocalEventBus.getInstance().removeListener(16, this);
        super.onDestroy();
    }

    @Override
    public final void handleBack() {
        finish();
    }

    @Override
    public final void onEvent(Event event) {
        // The event data is cast to ImageResult before the action is checked. The progress dialog
        // is dismissed for every delivered event.
        ImageResult result = (ImageResult) event.getData();
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();

        switch (event.getAction()) {
            case 16:
                // A missing result and a result whose flag is false are both treated as failure.
                if (result == null || !result.flag) {
                    showMessage("添加失败");
                    finish();
                } else {
                    // The added image is forwarded under action 1 so other listeners can pick it
                    // up before this screen closes.
                    Event event1 = new Event(1, result.img);
                    LocalEventBus.getInstance().post(event1);
                    setResult(RESULT_OK);
                    finish();
                }
                break;
        }
    }
}
