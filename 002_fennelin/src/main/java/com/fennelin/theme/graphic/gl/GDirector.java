/*
 * Runs a canvas-drawn theme plugin on a GSurfaceView. The view calls onDrawFrame, which measures
 * the time since the last frame, advances the shared CCScheduler by it unless paused, lets the
 * subclass draw through doDraw, and can overlay a frame-rate readout. Pause and resume switch the
 * animation interval between a quarter second and the saved rate, and resume restarts the clock so
 * the time spent paused is not counted. Requests to unlock or start activities go out through the
 * PluginCallBack. A guide-shown flag is stored in ThemePluginSP under the subclass name, and
 * onDestroy tears down the view, the subclass resources and the shared engine singletons.
 */
package com.fennelin.theme.graphic.gl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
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
import com.fennelin.plugin.theme.container.service.impl.BeautyEntity;
import com.fennelin.plugin.theme.container.service.impl.LockImgEntity;
import com.fennelin.theme.graphic.engine.actions.CCActionManager;
import com.fennelin.theme.graphic.engine.actions.CCScheduler;
import com.fennelin.theme.graphic.engine.utils.javolution.TextBuilder;
import com.fennelin.theme.graphic.util.StandardUI;

import java.util.List;

/**
 * Graphic Director, controls drawing of the graphic
 * 
 */
public abstract class GDirector implements GSurfaceView.Render, ThemePlugin, View.OnTouchListener {

    /**
     * The constructor turns this into an interval of 1/60, about 0.0167 seconds per frame.
     */
    private static final double kDefaultFPS = 60.0;

    /**
     * Reads display metrics for dp sizes, builds the shared anti-aliased paint, keys the guide
     * flag by the concrete subclass's simple name, and creates a surface view that renders through
     * this director and sends its touches here.
     */
    public GDirector(Context activity) {
        this.ctx = activity;

        dm = activity.getResources().getDisplayMetrics();

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setDither(true);
        paint.setFilterBitmap(true);

        enName = this.getClass().getSimpleName();
        spName = enName;
        
        hasShowGuide = ThemePluginSP.hasShowGuide(ctx,spName);

        animationInterval_ = 1.0f / kDefaultFPS;
        oldAnimationInterval_ = animationInterval_;

        displayFPS = false;
        frames_ = 0;
        isPaused = false;

        // config and create views.
        surfaceView = new GSurfaceView(activity);

        attachInView(surfaceView);
    }

    /**
     * Binds this director as renderer and touch listener of the given view and replaces the view
     * held before, so getPluginView returns the new one.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void attachInView(GSurfaceView surfaceView) {
        this.surfaceView = surfaceView;
        this.surfaceView.setRender(this);
        this.surfaceView.setOnTouchListener(this);
    }

    @Override
    public void onDrawFrame(Canvas canvas) {

        // Timing is updated on every frame; while paused only the scheduler tick is skipped, so
        // doDraw still repaints the frozen state.
        calculateDeltaTime();

        if (!isPaused) {
            /* draw logic */
            CCScheduler.sharedScheduler().tick(dt);
        }
        doDraw(canvas);
        if (displayFPS) {
            showFPS(canvas);
        }
    }

    /**
     * Null until setCallBack and again after onDestroy; every outgoing request checks it first.
     */
    protected PluginCallBack callBack;
    public String enName;
    public String spName;
    /**
     * Loaded under spName at construction and reloaded on each onResume, so the flag that unlock
     * writes is seen after returning.
     */
    public boolean hasShowGuide;

    @Override
    public void setCallBack(PluginCallBack callBack) {
        this.callBack = callBack;
    }

    protected Context ctx;
    protected Paint paint;
    protected DisplayMetrics dm;
    protected GSurfaceView surfaceView;
    public boolean showChat;
    
    public void showChatButton(boolean showChat){
    	this.showChat = showChat;
    }

    @Override
    public void onPause() {
        if (surfaceView != null) {
            surfaceView.onPause();
        }
        // The guard keeps a second onPause from overwriting the saved interval with the paused
        // value of 0.25 seconds.
        if (!isPaused) {
            isPaused = true;
            oldAnimationInterval_ = animationInterval_;
            setAnimationInterval(1 / 4.0);
        }
    }
    
    private boolean requestUnlock;

    @Override
    public void onResume() {
    	// Set only by unlock, so the unlock bar is restored just on the first resume after an
    	// unlock request.
    	if (requestUnlock){
    		requestUnlock = false; 
    		restoreUnlockBar();
    	}
    	
    	hasShowGuide = ThemePluginSP.hasShowGuide(ctx,spName);
        if (surfaceView != null) {
            surfaceView.onResume();
        }
        if (isPaused) {
            isPaused = false;
            setAnimationInterval(oldAnimationInterval_);
            // Restarting the clock here makes the first dt after a pause count from the resume
            // rather than include the paused time.
            lastUpdate_ = System.currentTimeMillis();
            dt = 0;
        }
    }

    @Override
    public void onDestroy() {
        // Each teardown stage swallows its own exceptions, so a failure in one does not stop the
        // later stages.
        try{
	        if (surfaceView != null) {
	            surfaceView.onDestroy();
	        }
	        surfaceView = null;
        }catch(Exception e){}

        try {
            // Waits briefly before the subclass frees its resources, then the shared action
            // manager and scheduler are purged.
            Thread.sleep(50);
            release();
        } catch (Exception t) {}
        
        try{
	        CCActionManager.purgeSharedManager();
	        CCScheduler.purgeSharedScheduler();
        }catch(Exception e){}
        ctx = null;
        surfaceView = null;
        callBack = null;
        System.gc();
    }

    public abstract void doDraw(Canvas canvas);

    public abstract void release();
    
    public abstract void restoreUnlockBar();
    

    /**
     * Returns null once onDestroy has run.
     */
    @Override
    public View getPluginView() {
        return surfaceView;
    }

    @Override
    public void onRefreshImgs(List<LockImgEntity> imgList, int operatePos) {
    }

    @Override
    public Object setData(Object data) {
        return null;
    }

    /**
     * Read by calculateDeltaTime: when true, the next frame gets a dt of 0 and the flag clears.
     */
    private boolean       nextDeltaTimeZero_;
    /**
     * Wall-clock milliseconds of the previous frame; 0 means no frame yet, which also gives a zero
     * step.
     */
    private long          lastUpdate_;
    private double        animationInterval_;
    private double        oldAnimationInterval_;
    private boolean       displayFPS;
    private double        sleepInterval = 0;
    private float         frameRate_;
    private int           frames_;
    /**
     * Seconds between the last two frames, fed to the scheduler tick and to the FPS average.
     */
    private float         dt;
    /**
     * Frames and time collected since the FPS text was last refreshed.
     */
    private float         accumDt_;
    private boolean       isPaused;
    private TextBuilder   fpsBuilder    = new TextBuilder();
    private Paint         fpsPaint;

    public boolean getNextDeltaTimeZero() {
        return nextDeltaTimeZero_;
    }

    public void setNextDeltaTimeZero(boolean dtz) {
        nextDeltaTimeZero_ = dtz;
    }

    /**
     * sets the time between frames
     */
    public void setAnimationInterval(double interval) {
        animationInterval_ = interval;
    }

    public double getAnimationInterval() {
        return animationInterval_;
    }

    /**
     * sets whether display the FPS on the bottom-left corner
     */
    public void setDisplayFPS(boolean value) {
        displayFPS = value;
    }

    /**
     * Sleeps out the rest of the frame interval and carries the remainder forward: with an
     * interval of 0.0167 s and dt 0.010 s, sleepInterval grows by 0.0067 s before the sleep; a
     * frame slower than the interval resets the carry to 0.
     */
    private void waitForFPS() {
        if (animationInterval_ >= dt) {
            sleepInterval = animationInterval_ - dt + sleepInterval;
            SystemClock.sleep((long) (sleepInterval * 1000f));
        } else
            sleepInterval = 0;
    }

    private void calculateDeltaTime() {
        long now = System.currentTimeMillis();
        // A single zero step on the first frame or when asked for through setNextDeltaTimeZero,
        // then normal timing again.
        if (nextDeltaTimeZero_ || lastUpdate_ == 0) {
            dt = 0;
            nextDeltaTimeZero_ = false;
        } else {
            // Converts milliseconds to seconds: a 16 ms gap gives a dt of 0.016.
            dt = (now - lastUpdate_) * 0.001f;
            // Clamps to 0 if the wall clock steps backwards.
            dt = Math.max(0, dt);
        }
        lastUpdate_ = now;
    }

    private void showFPS(Canvas canvas) {

        // init
        if (fpsPaint == null) {
            // Created lazily on the first frame that shows the FPS.
            fpsPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            fpsPaint.setDither(true);
            fpsPaint.setTextSize(getDimenSize(30));
            fpsPaint.setColor(Color.RED);
        }

        fpsPaint.setTextSize(getDimenSize(30));

        // fps calculate
        frames_++;
        accumDt_ += dt;
        // The readout refreshes once more than 0.1 s has built up: 7 frames over 0.116 s give
        // 60.34 fps, shown as "60.3" because the tenths digit is truncated, not rounded.
        if (accumDt_ > 0.1f) {
            frameRate_ = frames_ / accumDt_;
            frames_ = 0;
            accumDt_ = 0;

            int fpsInt = (int) frameRate_;
            int fpsFract = (int) ((frameRate_ - fpsInt) * 10);
            fpsBuilder.reset();
            fpsBuilder.append(fpsInt).append('.').append(fpsFract);
        }

        // draw fps
        canvas.drawText(fpsBuilder.toString(), getDimenSize(15), surfaceView
                .getHeight() - getDimenSize(30), fpsPaint);
    }

    protected Resources getResource() {
        return ctx.getResources();
    }

    /**
     * Each call decodes a new bitmap from the drawable resource; the caller can free it with
     * recycleBitmap.
     */
    protected Bitmap getBitmap(int res) {
        return BitmapFactory.decodeResource(getResource(), res);
    }

    protected void recycleBitmap(Bitmap bitmap) {
        try {
            // Null and already recycled bitmaps are skipped, so calling this twice on the same
            // bitmap does nothing the second time.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Passes the size and the display metrics to StandardUI.getDP; the FPS text size and offsets
     * come from here.
     */
    protected float getDimenSize(float size) {
        return StandardUI.getDP(dm, size);
    }
    
    /**
     * Marks an unlock as pending so the next onResume restores the unlock bar, pauses the
     * animation, records the guide as shown for this theme, and then asks the host to unlock.
     * Without a callback, the pause and the stored flag still take effect.
     */
    public void unlock(){
    	this.requestUnlock = true;
    	onPause();
        try{
            ThemePluginSP.updateGuideShow(ctx, spName, true);
        }catch(Exception e){}
    	if (callBack!=null){
    		callBack.requestUnlock();
    	}
    }
    
    /**
     * Forwards the request to the host and does nothing when no callback is set.
     */
    public void startAct(StartActRequest request){
    	if (callBack!=null){
    		callBack.requestStartAct(request);
    	}
    }
    
    public void startAct(StartActRequest request , Object ...data){
    	if (callBack!=null){
    		callBack.requestStartAct(request , data);
    	}
    }

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
	}

	// A theme overrides what follows when it has the feature; by default it has none.
	@Override
	public void themeExit() {
	}

	@Override
	public boolean isSupportThemePasswd() {
		return false;
	}

	@Override
	public boolean isSupportFullScreen() {
		return false;
	}

	@Override
	public void onBeautyImgs(List<BeautyEntity> list) {
	}

	@Override
	public void onRefreshBeautyContent(String screen, int position) {
	}
}
