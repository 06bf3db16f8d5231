/*
 * Holds an inflated overlay layout, moves it on and off screen through a ViewAttacher, and tells
 * the FloatViewCallback when the overlay appears or goes away. Subclasses build their widgets in
 * onInit, which show runs once before the first attach. hide detaches the view, notifies the
 * callback and then drops the context, attacher and root view.
 */
package com.fennelin.ps.lockscreen.ui.theme.floatimpl.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.ui.theme.loader.FloatViewCallback;

public abstract class BaseOverlayView {
    Context context;
    ViewAttacher attacher;
    protected boolean initialized;
    protected FloatViewCallback callback;
    protected View rootView;
    private boolean hidden;

    public BaseOverlayView(Context context, ViewAttacher attacher, FloatViewCallback callback) {
        this.context = context;
        this.attacher = attacher;
        rootView = LayoutInflater.from(context).inflate(R.layout.lock_main_overlay, null);
        this.callback = callback;
    }

    public final View findChild(int child) {
        return rootView.findViewById(child);
    }

    public abstract void onInit();

    /**
     * Initialization is lazy and runs once, so the child lookups in onInit work on the rootView
     * inflated in the constructor before it is first attached.
     */
    public final void show() {
        ViewAttacher attacher = this.attacher;
        if (!initialized) {
            // 第一次显示的时候初始化
            initialized = true;
            onInit();
        }
        attacher.addView(rootView);
        if (callback != null) {
            callback.pauseTheme();
        }
    }

    /**
     * The hidden flag makes hide run at most once. After it, attacher and rootView are null, so
     * show must not be called again on this instance.
     */
    public final void hide() {
        if (!hidden) {
            hidden = true;
            attacher.removeView(rootView);
            if (callback != null) {
                callback.onScreenActive();
            }

            release();
        }
    }

    protected void release() {
        attacher = null;
        context = null;
        rootView = null;
    }
}
