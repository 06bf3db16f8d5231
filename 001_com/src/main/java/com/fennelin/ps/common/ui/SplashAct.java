/*
 * Shows the saved splash image if the file exists and decodes; otherwise splash_view stays as the
 * layout defines it. After a fixed delay it opens the main screen and closes itself. The activity
 * is its own Runnable, so the same object is posted to the handler and, on back, removed from it.
 */
package com.fennelin.ps.common.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.fennelin.ps.common.BaseActivity;
import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.service.data.splash.SplashImages;
import com.fennelin.ps.lockscreen.ui.main.activity.MainAct;

import java.io.File;

/**
 * 启动页：有保存的启动图片时显示它，稍后打开主界面
 */
public class SplashAct extends BaseActivity implements Runnable {

    /**
     * 启动页停留的时间(毫秒)
     */
    static final long SPLASH_MILLIS = 1500;

    private final Handler handler = new Handler();

    @Override
    public int getLayoutId() {
        return R.layout.splash_layout;
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        File file = SplashImages.getSplashImageFile();
        Bitmap bitmap = file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
        if (bitmap != null) {
            ImageView splashView = (ImageView) findViewById(R.id.splash_view);
            splashView.setImageBitmap(bitmap);
            splashView.setVisibility(View.VISIBLE);
        }
        handler.postDelayed(this, SPLASH_MILLIS);
    }

    @Override
    public void run() {
        MainAct.start(this);
        finish();
    }

    @Override
    public void handleBack() {
        // Removing the pending run before finishing stops a back press from still opening the main
        // screen once the delay ends.
        handler.removeCallbacks(this);
        finish();
    }
}
