/*
 * Draws a numeric keypad of ten round keys, digits 1 to 9 in three rows and 0 centred in a fourth,
 * and sends the digit of each tapped key to a PassInputListener. init sets density-scaled starting
 * sizes. onMeasure fits them to the view, shrinking cells or gaps when needed, and builds the
 * PassCell list that onDraw and onTouchEvent index. Each PassCell draws itself with this view's
 * shared paint, colours, text height and outline alpha. ACTION_DOWN selects the key under the
 * finger, moving off it drops the selection, and ACTION_UP sends its label.
 */
package com.fennelin.ps.lockscreen.ui.setting.password.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.fennelin.ps.lockscreen100.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 输入密码时，十个按钮的view
 */
public class LockPassView extends View {
    /**
     * Number of keys. onDraw and onTouchEvent index cells 0 to 9, so onMeasure must have built
     * this many before either runs.
     */
    private final int cellTotal = 10;

    /**
     *  控件宽高
     */
    private int viewWidth = -1;
    /**
     * Stays -1 until a measure pass yields a positive width and height.
     */
    private int viewHeight = -1;

    /**
     * When false, onTouchEvent returns false, so no key is selected or reported.
     */
    private boolean enabled = true;

    Paint paint;
    private float cellWidth;
    private float cellHeight;
    private float leftMargin;
    private float topMargin;
    private float horizontalGap;
    private float verticalGap;
    float minGap;
    private PassInputListener listener;
    /**
     * The key touched by the current gesture, or null if no key was hit, the finger left it, or
     * the gesture ended.
     */
    PassCell selectedCell;
    /**
     * Pixel height of the glyph bounds of "9" at the key text size, which every PassCell uses to
     * centre its label vertically.
     */
    int textHeight;
    private DisplayMetrics displayMetrics;
    private List<PassCell> cells = new ArrayList<>();
    Rect textBounds = new Rect();
    /**
     * Alpha of the unselected key outline, 50 out of 255 unless highlightCells raised it.
     */
    int cellAlpha = 50;

    public LockPassView(Context context) {
        super(context);
        init();
    }

    public LockPassView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LockPassView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Scales a density-independent value by screen density and halves it: at density 3.0,
     * toPixels(135) gives 202.5 px, and at 2.0 it gives 135 px.
     */
    float toPixels(float dpi) {
        return (displayMetrics.density * dpi) / 2;
    }

    int selectedColor;
    int textColor;

    public void init() {
        setFocusable(true);
        setFocusableInTouchMode(true);
        displayMetrics = getResources().getDisplayMetrics();
        selectedColor = Color.parseColor("#b3b3b3");
        textColor = Color.WHITE;

        cellWidth = cellHeight = toPixels(135);
        horizontalGap = verticalGap = toPixels(50);
        minGap = toPixels(30);
        // Screens below density 1.5 get smaller keys and tighter vertical gaps, and onMeasure
        // lowers their top margin floor.
        if (displayMetrics.density < 1.5) {
            cellWidth = cellHeight = toPixels(110);
            horizontalGap = toPixels(50);
            verticalGap = toPixels(35);
            minGap = toPixels(20);
        }
        int size = getResources().getDimensionPixelSize(R.dimen.px68);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setDither(true);
        paint.setTextSize(size);
        paint.setFilterBitmap(true);
        paint.setColor(Color.WHITE);
        paint.getTextBounds("9", 0, 1, textBounds);
        textHeight = textBounds.height();
    }

    /**
     * Only changes the value PassCell reads; nothing is redrawn until the next invalidate.
     */
    public final void highlightCells() {
        cellAlpha = 100;
    }

    public final void setPasswordListener(PassInputListener listener) {
        this.listener = listener;
    }

    public final void setInputEnabled(boolean inputEnabled) {
        enabled = inputEnabled;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Relies on onMeasure having filled cells; the list stays empty until a measure with
        // positive size.
        for (int i = 0; i < cellTotal; i++) {
            cells.get(i).draw(canvas);
        }

    }

    private long lastUpTime;
    /**
     * Minimum time between one ACTION_UP and the next accepted ACTION_DOWN.
     */
    private final long debounceMs = 80L;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // The layout is rebuilt only when the width changes; a change of height alone keeps the
        // old cells.
        if ((viewWidth == -1 || viewWidth != width) && width > 0 && height > 0) {
            viewWidth = width;
            viewHeight = height;
            // Centres three keys and two gaps. At density 3.0 and width 1080 this gives (1080 -
            // 607.5 - 150) / 2 = 161.25. At width 600 the result is negative, so the margin
            // becomes minGap, 45, and cellWidth becomes (600 - 90 - 150) / 3 = 120.
            leftMargin = (viewWidth - 3 * cellWidth - 2 * horizontalGap) / 2;
            if (leftMargin < minGap) {
                leftMargin = minGap;
                cellWidth = (viewWidth - leftMargin * 2 - 2 * horizontalGap) / 3;
                cellHeight = cellWidth;
            }
            // Centres four rows the same way; if too little is left, the margin is clamped and the
            // vertical gap shrunk to fit. The adjusted cell size and gap stay in the fields, so a
            // later relayout starts from them.
            topMargin = (viewHeight - 4 * cellHeight - 3 * verticalGap) / 2;
            float topMin = minGap;
            if (displayMetrics.density < 1.5) topMin = minGap / 3;
            if (topMargin < topMin) {
                topMargin = topMin;
                verticalGap = (viewHeight - 4 * cellHeight - 2 * topMargin) / 3;
            }
            cells.clear();
            for (int i = 0; i < cellTotal; i++) {
                // Index i maps to row i / 3, column i % 3 and label i + 1, so i = 4 is "5" at row
                // 1, column 1.
                int row = i / 3;
                int col = i % 3;
                PassCell cell = new PassCell(this);
                RectF r = new RectF();
                r.left = leftMargin + col * (cellWidth + horizontalGap);
                r.top = topMargin + row * (cellHeight + verticalGap);
                r.right = r.left + cellWidth;
                r.bottom = r.top + cellHeight;
                // The tenth key would land in column 0 of row 3, so it is moved to the middle
                // column and labelled "0".
                if (i == 9) {
                    cell.label = "0";
                    cell.textWidth = paint.measureText(cell.label);
                    r.left = leftMargin + (cellWidth + horizontalGap);
                    r.right = r.left + cellWidth;
                } else {
                    cell.label = String.valueOf(i + 1);
                    cell.textWidth = paint.measureText(cell.label);
                }
                cell.bounds = r;
                cells.add(cell);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enabled) {
            return false;
        } else {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A press within 80 ms of the last release returns false, and under Android
                    // touch dispatch the rest of that gesture then skips this view.
                    if (System.currentTimeMillis() - lastUpTime < debounceMs) return false;
                    selectedCell = null;
                    float x = event.getX();
                    float y = event.getY();
                    for (int i = 0; i < cellTotal; i++) {
                        PassCell cell = cells.get(i);
                        if (cell.bounds.contains(x, y)) {
                            selectedCell = cell;
                            cell.selected = true;
                            invalidate();
                            return true;
                        }
                    }
                    return false;
                case MotionEvent.ACTION_MOVE:
                    // Leaving the key deselects it for good; sliding back onto it does not select
                    // it again.
                    if (selectedCell != null && !selectedCell.bounds.contains(event.getX(), event.getY())) {
                        selectedCell.selected = false;
                        invalidate();
                        selectedCell = null;
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    if (selectedCell != null && !selectedCell.bounds.contains(event.getX(), event.getY())) {
                        selectedCell.selected = false;
                        invalidate();
                        selectedCell = null;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // The label is sent only if the finger is still on the key and a listener is
                    // set. The release time is recorded either way for the debounce.
                    if (selectedCell != null && listener != null) {
                        selectedCell.selected = false;
                        invalidate();
                        listener.onInput(selectedCell.label);
                        selectedCell = null;
                    }
                    lastUpTime = System.currentTimeMillis();
                    break;
            }
            return true;
        }
    }
}
