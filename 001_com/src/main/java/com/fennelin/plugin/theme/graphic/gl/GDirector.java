/*
 * Base for a theme plugin that draws itself on a GSurfaceView, which the constructor creates and
 * then registers with as both renderer and touch listener. Each frame, onDrawFrame measures the
 * elapsed time, advances the shared CCScheduler by it unless paused, lets the subclass draw
 * through doDraw, optionally overlays the frame rate, then sleeps to hold the target interval.
 * onPause and onResume switch between the normal interval and a quarter-second one and reset
 * timing so paused time is not fed to the scheduler. unlock pauses, records that the guide was
 * shown and asks the callback to unlock; the next onResume restores the unlock bar.
 */
package com.fennelin.plugin.theme.graphic.gl;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.View;

import com.fennelin.plugin.theme.container.ThemePlugin;
import com.fennelin.plugin.theme.container.callback.PluginCallBack;
import com.fennelin.plugin.theme.container.callback.request.StartActRequest;
import com.fennelin.plugin.theme.container.db.ThemePluginSP;
import com.fennelin.plugin.theme.container.service.impl.LockImgEntity;
import com.fennelin.plugin.theme.graphic.engine.actions.CCActionManager;
import com.fennelin.plugin.theme.graphic.engine.actions.CCScheduler;
import com.fennelin.plugin.theme.graphic.engine.utils.javolution.TextBuilder;

import java.util.List;

public abstract class GDirector implements View.OnTouchListener, ThemePlugin, GSurfaceView.Render {
    protected Context ctx;
    protected DisplayMetrics dm;

    public String spName;
    public String enName;

    // 是否显示悬浮按钮
    public boolean showChat;
    //标记是否已经显示过引导
    public boolean hasShowGuide;
    // 渲染画布
    protected GSurfaceView surfaceView;

    private boolean isPaused;

    protected Paint paint;
    private boolean displayFPS;
    /**
     * Target seconds per frame; starts at 1/60 and is kept in oldAnimationInterval_ while paused.
     */
    private double animationInterval_;
    private float frameRate_;
    private Paint fpsPaint;
    private static final double kDefaultFPS = 60.0;
    /**
     * When set, the next calculateDeltaTime yields zero and clears the flag.
     */
    private boolean nextDeltaTimeZero_;
    /**
     * Wall-clock milliseconds of the previous frame; 0 means no frame yet, which also forces a
     * zero delta.
     */
    private long lastUpdate_;
    private double oldAnimationInterval_;
    /**
     * Sleep time carried across frames by waitForFPS; reset only when a frame overruns the
     * interval.
     */
    private double sleepInterval = 0.0;
    /**
     * Seconds between the starts of the last two frames, fed to the scheduler and the FPS counter.
     */
    private float dt;
    private int frames_;
    private float accumDt_;
    protected PluginCallBack callBack;
    // 标识是否欲解锁
    private boolean requestUnlock;
    /**
     * 画FPS用到的StringBuilder
     */
    private TextBuilder fpsBuilder = new TextBuilder();

    public static float standardSW = 720;
    public static float standardSH = 1280;
    /**
     * 默认的画笔dpi密度
     */
    public static float standardDensity = 2f;

    public GDirector(Context ctx) {
        this.ctx = ctx;

        dm = ctx.getResources().getDisplayMetrics();

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setDither(true);
        paint.setFilterBitmap(true);

        enName = getClass().getSimpleName();
        spName = enName;
        // 从SP中读取是否显示过引导
        hasShowGuide = ThemePluginSP.hasShowGuide(ctx, spName);

        animationInterval_ = 1.0 / kDefaultFPS;
        oldAnimationInterval_ = animationInterval_;
        displayFPS = false;
        frames_ = 0;
        isPaused = false;

        // 建立画布
        surfaceView = new GSurfaceView(ctx);
        // 创建完画布后就绑定进来
        attachInView(surfaceView);
    }

    public void attachInView(GSurfaceView surfaceView) {
        this.surfaceView = surfaceView;
        this.surfaceView.setRender(this);
        this.surfaceView.setOnTouchListener(this);
    }

    private void calculateDeltaTime() {
        long lastUpdate = System.currentTimeMillis();
        // The first frame has no previous timestamp, so it gets dt 0 instead of the whole clock
        // value.
        if (nextDeltaTimeZero_ || lastUpdate_ == 0) {
            dt = 0;
            nextDeltaTimeZero_ = false;
        } else {
            // Example: lastUpdate_ 1000 and now 1016 give dt 0.016 s; a clock stepping backwards
            // would give a negative value, clamped to 0 below.
            dt = (lastUpdate - lastUpdate_) * 0.001f;
            dt = Math.max(0, dt);
        }
        lastUpdate_ = lastUpdate;
    }

    public abstract void doDraw(Canvas canvas);

    public double getAnimationInterval() {
        return animationInterval_;
    }

    protected Bitmap getBitmap(int resID) {
        return BitmapFactory.decodeResource(getResource(), resID);
    }

    protected float getDimenSize(float size) {
        // Scales a size given for the 2.0-density reference; e.g. 30 on a 3.0-density device
        // becomes 45.
        return size * dm.density / standardDensity;
    }

    public boolean getNextDeltaTimeZero() {
        return nextDeltaTimeZero_;
    }

    @Override
    public View getPluginView() {
        return surfaceView;
    }

    protected android.content.res.Resources getResource() {
        return ctx.getResources();
    }

    @Override
    public abstract void restoreUnlockBar();

    @Override
    public Object setData(Object obj) {
        return null;
    }

    @Override
    public void setCallBack(PluginCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onDestroy() {
        // 释放画布
        try {
            // Each teardown step sits in its own try so a failure in one still lets the later ones
            // run.
            if (surfaceView != null) {
                surfaceView.onDestroy();
            }
            surfaceView = null;
        } catch (Exception e) {
        }

        try {
            // release runs 50 ms after the surface view has been destroyed.
            Thread.sleep(50);
            release();
        } catch (Exception e) {
        }

        try {
            // Drops the shared action manager and scheduler that onDrawFrame reaches through
            // sharedScheduler.
            CCActionManager.purgeSharedManager();
            CCScheduler.purgeSharedScheduler();
        } catch (Exception e) {
        }

        ctx = null;
        surfaceView = null;
        callBack = null;
        System.gc();
    }

    @Override
    public void onDrawFrame(Canvas canvas) {
        // Timing is measured before the tick so the scheduler advances by the real time since the
        // last frame.
        calculateDeltaTime();
        if (!isPaused) {
            CCScheduler.sharedScheduler().tick(dt);
        }
        // doDraw is called whether or not the scheduler ticked.
        doDraw(canvas);
        if (displayFPS) {
            showFPS(canvas);
        }
        waitForFPS();
    }

    @Override
    public void onPause() {
        if (surfaceView != null) {
            surfaceView.onPause();
        }
        // Guarding on isPaused keeps a second pause from saving the 0.25 s interval as the one to
        // restore.
        if (!isPaused) {
            isPaused = true;
            oldAnimationInterval_ = animationInterval_;
            setAnimationInterval(1.0f / 4.0f);
        }
    }

    @Override
    public void onRefreshImgs(List<LockImgEntity> imgs, int rowNumber) {
    }

    @Override
    public void onResume() {
        // 是否已请求解锁
        if (requestUnlock) {
            requestUnlock = false;
            // requestUnlock is set only by unlock, so the bar is restored once per unlock request.
            restoreUnlockBar();
        }

        //是否有显示的引导
        hasShowGuide = ThemePluginSP.hasShowGuide(ctx, spName);
        if (surfaceView != null) {
            surfaceView.onResume();
        }
        if (isPaused) {
            isPaused = false;
            setAnimationInterval(oldAnimationInterval_);

            // Restarting the clock here keeps the paused span out of the next delta.
            lastUpdate_ = System.currentTimeMillis();

            dt = 0;
        }
    }

    protected void recycleBitmap(final Bitmap bmp) {
        try {
            // Null or already recycled bitmaps are skipped.
            if (bmp != null && !bmp.isRecycled()) {
                bmp.recycle();
            }
        } catch (Exception e) {
        } finally {
        }
    }

    /**
     * 释放主题
     */
    public abstract void release();

    /**
     * 设置动画间隔时间
     *
     * @param animationInterval
     */
    public void setAnimationInterval(double animationInterval) {
        this.animationInterval_ = animationInterval;
    }

    @Override
    public void showChatButton(boolean showatClick) {
        showChat = showatClick;
    }

    private void showFPS(Canvas canvas) {
        if (fpsPaint == null) {
            fpsPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            fpsPaint.setDither(true);
            fpsPaint.setTextSize(getDimenSize(30f));
            fpsPaint.setColor(Color.RED);
        }
        // Text size is reapplied on every call, not only when the paint is created.
        fpsPaint.setTextSize(getDimenSize(30f));
        frames_++;
        accumDt_ += dt;
        // The rate is recomputed once more than 0.1 s has accumulated; e.g. 7 frames over 0.112 s
        // give 62.5, appended as 62, '.', 5 without string formatting.
        if (accumDt_ > 0.1f) {
            frameRate_ = frames_ / accumDt_;
            frames_ = 0;
            accumDt_ = 0;
            // 整数部分和一位小数分别拼接
            int leftNum = (int) frameRate_;
            int rightNum = (int) ((frameRate_ - leftNum) * 10f);
            fpsBuilder.reset();
            fpsBuilder.append(leftNum);
            fpsBuilder.append('.');
            fpsBuilder.append(rightNum);
        }
        float posX = getDimenSize(15f);
        // Drawn 15 scaled units from the left and 30 from the bottom of the surface view.
        float y = this.surfaceView.getHeight() - getDimenSize(30f);
        canvas.drawText(fpsBuilder.toString(), posX, y, fpsPaint);
    }

    /**
     * Sets whether the next calculated delta time will be zero.
     * This flag is reset once that delta time has been calculated.
     *
     * @param nextDeltaTimeZero_ the nextDeltaTimeZero_ to set
     */
    public void setNextDeltaTimeZero(boolean nextDeltaTimeZero_) {
        this.nextDeltaTimeZero_ = nextDeltaTimeZero_;
    }

    /**
     * Display the FPS in the surface view.
     *
     * @param displayFPS the displayFPS to set
     */
    public void setDisplayFPS(boolean displayFPS) {
        this.displayFPS = displayFPS;
    }

    /**
     * 启动打开APP
     */
    public void startAct(StartActRequest act) {
        if (callBack != null) {
            callBack.requestStartAct(act);
        }
    }

    /**
     * 解锁
     */
    public void unlock() {
        // Setting this before pausing lets the next onResume call restoreUnlockBar.
        requestUnlock = true;
        // 解锁时，将插件切换为暂停状态
        onPause();
        // 记录当前插件已显示过引导
        try {
            // A failure to persist the guide flag is ignored so the unlock request still reaches
            // the callback.
            ThemePluginSP.updateGuideShow(ctx, spName, true);
        } catch (Exception e) {
        }
        if (callBack != null) {
            // 请求解锁
            callBack.requestUnlock();
        }
    }

    private void waitForFPS() {
        // dt already includes the previous sleep, so only the shortfall is added; e.g. interval
        // 0.0167 and dt 0.010 add 0.0067, and the whole accumulated sleepInterval is slept,
        // truncated to whole milliseconds.
        if (animationInterval_ >= dt) {
            sleepInterval += animationInterval_ - dt;
            SystemClock.sleep((long) (sleepInterval * 1000.0));
        } else {
            // An overrunning frame drops the carried sleep time.
            sleepInterval = 0.0;
        }
    }
}
