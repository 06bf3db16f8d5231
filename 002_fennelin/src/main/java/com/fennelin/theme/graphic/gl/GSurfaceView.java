/*
 * Runs one drawing thread for each lifetime of the surface. surfaceCreated tells the Render and
 * starts the thread, and surfaceDestroyed or onDestroy stop it and wait for it to end. Each pass
 * locks the canvas, clears it, lets the current Render draw, posts the canvas, and then waits out
 * the rest of the frame on this object's monitor. That monitor also guards renderThread and
 * paused, so onResume and stopRendering wake a waiting loop at once. A loop quits as soon as
 * renderThread no longer names its own thread.
 */
package com.fennelin.theme.graphic.gl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.os.SystemClock;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * The surface a director draws on. While the surface exists, a drawing thread clears the canvas and
 * has the Render draw a frame, about 60 times a second, or 4 while the view is paused.
 */
public class GSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    public interface Render {
        void onDrawFrame(Canvas canvas);

        void onSurfaceCreated(SurfaceView view);
    }

    /**
     * The whole budget for one frame. Time spent drawing is taken off the wait, so a 10 ms draw
     * then waits 6 ms.
     */
    private static final long FRAME_MILLIS = 16;
    private static final long PAUSED_FRAME_MILLIS = 250;

    /**
     * Volatile because setRender and onDestroy run on other threads than the drawing thread.
     */
    private volatile Render render;
    /**
     * Guarded by this object's monitor. It is null while no loop should run.
     */
    private Thread renderThread;
    private boolean paused;

    public GSurfaceView(Context context) {
        this(context, false);
    }

    /**
     * @param translucent true for a surface drawn over the views behind it, whose background shows
     *            where the frame leaves it clear
     */
    public GSurfaceView(Context context, boolean translucent) {
        super(context);
        if (translucent) {
            setZOrderOnTop(true);
            getHolder().setFormat(PixelFormat.TRANSLUCENT);
        }
        getHolder().addCallback(this);
    }

    public void setRender(Render render) {
        this.render = render;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The Render hears of the surface before any frame is drawn, because the thread is started
        // only after this call.
        if (render != null) {
            render.onSurfaceCreated(this);
        }
        startRendering();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        stopRendering();
    }

    /** Draws slowly until onResume. */
    public synchronized void onPause() {
        paused = true;
    }

    public synchronized void onResume() {
        paused = false;
        // Wakes a loop that is waiting out the 250 ms paused budget, so fast drawing resumes at
        // once.
        notifyAll();
    }

    /** Stops the drawing thread for good. */
    public void onDestroy() {
        stopRendering();
        // Cleared after stopRendering has joined the drawing thread. When onDestroy is called on
        // that thread itself, no join happens first.
        render = null;
    }

    private synchronized void startRendering() {
        // A second surfaceCreated while a thread still runs starts no other thread.
        if (renderThread == null) {
            renderThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    renderLoop();
                }
            }, "GSurfaceView");
            renderThread.start();
        }
    }

    private void stopRendering() {
        Thread thread;
        synchronized (this) {
            thread = renderThread;
            renderThread = null;
            // Clearing the field and then notifying, both under the lock, tells the loop to quit
            // and also cuts its wait short.
            notifyAll();
        }
        // The join happens outside the lock so the loop can take the monitor and see the cleared
        // field. A thread joining itself would never return, so that case is skipped.
        if (thread != null && thread != Thread.currentThread()) {
            try {
                thread.join();
            } catch (InterruptedException e) {
                // Restores the interrupt flag that the join cleared, so the caller still sees the
                // interrupt.
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Runs while this thread is the current drawing thread. */
    private void renderLoop() {
        // Kept for comparison with renderThread, since after a stop and a restart a newer thread
        // can take this one's place.
        Thread self = Thread.currentThread();
        while (true) {
            long start = SystemClock.uptimeMillis();
            drawFrame();
            synchronized (this) {
                // Paused, it draws slowly; onResume and stopRendering wake it at once.
                long sleep = (paused ? PAUSED_FRAME_MILLIS : FRAME_MILLIS) - (SystemClock.uptimeMillis() - start);
                // There is no wait once this thread has been stopped, or when drawing has already
                // used the whole budget and sleep is zero or negative.
                if (sleep > 0 && renderThread == self) {
                    try {
                        wait(sleep);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                // Checked again after the wait, because stopRendering may have cleared the field
                // during it.
                if (renderThread != self) {
                    return;
                }
            }
        }
    }

    private void drawFrame() {
        SurfaceHolder holder = getHolder();
        // lockCanvas returns null while the surface is not ready. The frame is then skipped and
        // the loop tries again next time.
        Canvas canvas = holder.lockCanvas();
        if (canvas == null) {
            return;
        }
        try {
            // CLEAR mode wipes the previous frame to fully transparent, so a translucent surface
            // shows what lies behind it.
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            // Read once into a local, so a concurrent onDestroy cannot null it between the check
            // and the call.
            Render r = render;
            if (r != null) {
                r.onDrawFrame(canvas);
            }
        } finally {
            // In finally, so the canvas is posted and unlocked even when the Render throws.
            holder.unlockCanvasAndPost(canvas);
        }
    }
}
