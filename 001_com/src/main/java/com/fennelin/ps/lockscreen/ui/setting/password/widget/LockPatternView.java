/*
 * Lets the user draw an unlock pattern across a 3x3 grid of buttons and reports the chosen cells
 * to a PatternListener. addCell keeps the pattern list and the cellChecked grid in step, and
 * resetPattern clears both. cellAt skips checked cells and detectAndAddHit adds only an unchecked
 * jumped-over cell, so a cell is not added twice in one gesture. ACTION_DOWN restarts the pattern,
 * ACTION_MOVE adds cells and moves the live line end, and ACTION_UP hands the list over.
 * onSizeChanged sets the cell size that hit-testing and drawing depend on, and onDraw paints path
 * and bitmaps by displayMode, replaying the pattern in Animate mode.
 */
package com.fennelin.ps.lockscreen.ui.setting.password.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import com.fennelin.ps.helper.PrefsHelper;
import com.fennelin.ps.lockscreen100.R;

import java.util.ArrayList;
import java.util.List;

public class LockPatternView extends View {
    // 图案每行/每列的按钮个数
    private static final int PATTERN_DIMENSION = 3;
    // 图案按钮的个数
    private static final int PATTERN_SIZE = 9;
    // 图案按钮的每个状态的动画延迟 毫秒数
    private static final int MILLIS_PER_CIRCLE_ANIMATING = 700;

    /**
     * Paint for the button bitmaps; onDraw turns bitmap filtering on and restores the previous
     * setting afterwards.
     */
    private final Paint bitmapPaint = new Paint();

    /**
     * Stroke paint for the path; onDraw sets it to correctColor or wrongColor on each draw.
     */
    private final Paint linePaint = new Paint();
    // 记录输入的数字
    private ArrayList<PatternCell> pattern = new ArrayList<>(PATTERN_SIZE);
    // 9个按钮
    private boolean[][] cellChecked = new boolean[PATTERN_DIMENSION][PATTERN_DIMENSION];
    // 每个格子的宽高
    private float cellWidth;
    /**
     * Cell size in pixels, a third of the padded width and height, set in onSizeChanged.
     */
    private float cellHeight;
    /**
     * End of the line beyond the last cell: the finger position while drawing, or the moving
     * replay point in Animate mode. A value of -1 means none yet.
     */
    private float liveX = -1.0f;
    private float liveY = -1.0f;
    /**
     * Clock start for Animate mode, set by setDisplayMode and read by onDraw to find how far the
     * replay has got.
     */
    private long startTime;
    private PatternStatus displayMode;
    private PatternListener listener;
    private boolean inputEnabled;
    /**
     * When true, the path is hidden and buttons are drawn without overlay unless the mode is
     * Wrong.
     */
    private boolean inStealthMode;
    private boolean tracking;
    private boolean hapticFeedback;
    /**
     * True while a gesture holding at least one cell is in progress. onDraw then extends the path
     * to the finger and uses pressed overlays whatever the mode.
     */
    private boolean rapidProgress;
    /**
     * Share of cell width used to pad redraw rectangles in ACTION_MOVE: the margin is 0.5 ×
     * cellWidth × 0.1, which is 15 px for a 300 px cell.
     */
    private float invalidateFactor;
    private static final int ASPECT_SQUARE = 0;
    private static final int ASPECT_LOCK_WIDTH = 1;
    private static final int ASPECT_LOCK_HEIGHT = 2;
    private final int pathAlpha;
    /**
     * Fraction of a cell, centred in it, that reacts to touch; the rest is dead gap between
     * buttons.
     */
    private float hitRatio;
    private int correctColor;
    private int wrongColor;
    private final Path path;
    private final Rect invalidRect;
    private final Matrix matrix;
    private Bitmap normalBitmap;
    private Bitmap pressedBitmap;
    private Bitmap wrongBitmap;
    /**
     * Largest width and height among the three bitmaps, used for scaling in onDraw and for the
     * suggested minimum size.
     */
    private int maxBitmapWidth;
    private int maxBitmapHeight;
    /**
     * One of the ASPECT_ constants; onMeasure uses it to force a square or to keep one side at
     * full size.
     */
    private int aspectMode;

    public LockPatternView(Context context) {
        this(context, null);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        tracking = false;
        liveX = -1.0f;
        liveY = -1.0f;
        displayMode = PatternStatus.Correct;
        inputEnabled = true;
        inStealthMode = false;
        // The vibration preference is read once, so a later change only affects views created
        // afterwards.
        hapticFeedback = PrefsHelper.getBoolean("UNLOCK_VIBRATE",true);
        rapidProgress = false;
        invalidateFactor = 0.1F;
        pathAlpha = 102;
        hitRatio = 0.6F;
        correctColor = Color.parseColor("#00baff");
        wrongColor = Color.parseColor("#fe2b00");
        path = new Path();
        invalidRect = new Rect();
        matrix = new Matrix();

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LockPatternView);
        // Reads the first attribute of the LockPatternView styleable as text; a missing or
        // unrecognised value falls back to square.
        String aspect = a.getString(0);
        if ("square".equals(aspect))
            aspectMode = ASPECT_SQUARE;
        else if ("lock_width".equals(aspect))
            aspectMode = ASPECT_LOCK_WIDTH;
        else if ("lock_height".equals(aspect))
            aspectMode = ASPECT_LOCK_HEIGHT;
        else
            aspectMode = ASPECT_SQUARE;
        setClickable(true);
        linePaint.setAntiAlias(true);
        linePaint.setDither(true);
        linePaint.setColor(correctColor);
        linePaint.setAlpha(pathAlpha);
        linePaint.setStyle(android.graphics.Paint.Style.STROKE);
        linePaint.setStrokeJoin(android.graphics.Paint.Join.ROUND);
        linePaint.setStrokeCap(android.graphics.Paint.Cap.ROUND);
        normalBitmap = loadBitmap(R.drawable.gesture_button_normal);
        pressedBitmap = loadBitmap(R.drawable.gesture_button_pressed);
        wrongBitmap = loadBitmap(R.drawable.gesture_button_wrong);
        Bitmap[] bitmaps = {
                normalBitmap, pressedBitmap, wrongBitmap
        };
        int i = bitmaps.length;
        // Takes the maximum over all three bitmaps so they share one drawing box.
        for (int j = 0; j < i; j++) {
            Bitmap bitmap = bitmaps[j];
            maxBitmapWidth = Math.max(maxBitmapWidth, bitmap.getWidth());
            maxBitmapHeight = Math.max(maxBitmapHeight, bitmap.getHeight());
        }

        // Returns the TypedArray for reuse, so it must not be read after this line.
        a.recycle();
    }

    /**
     * Resolves one side from a measure spec: EXACTLY and any unrecognised mode give the spec size,
     * and UNSPECIFIED gives the suggested minimum dim.
     */
    private static int measureDimension(int measureSpec, int dim) {
        int result;
        int specSize = View.MeasureSpec.getSize(measureSpec);
        switch (View.MeasureSpec.getMode(measureSpec)) {
            case View.MeasureSpec.EXACTLY:
            default:
                result = specSize;
                break;
            case View.MeasureSpec.AT_MOST:
                result = Math.max(specSize, dim);
                break;
            case View.MeasureSpec.UNSPECIFIED:
                result = dim;
                break;
        }
        return result;
    }

    private Bitmap loadBitmap(int resId) {
        return BitmapFactory.decodeResource(getContext().getResources(), resId);
    }

    /**
     * Hit-tests a point and appends the hit cell, first adding an unchecked cell jumped over in a
     * straight line. From (0,0) to (0,2), dCol is 2 and dRow is 0, so (0,1) is filled in; from
     * (0,0) to (2,2) it is (1,1). From (0,0) to (2,1) a delta of 1 blocks the fill, both
     * coordinates stay on the last cell, and that cell is already checked. Returns null on a miss.
     */
    private PatternCell detectAndAddHit(float x, float y) {
        PatternCell cell = cellAt(x, y);
        if (cell != null) {
            PatternCell dummy_cell = null;
            if (!pattern.isEmpty()) {
                PatternCell lastCell = pattern.get(pattern.size() - 1);
                int dRow = cell.row - lastCell.row;
                int dCol = cell.column - lastCell.column;
                int fillInRow = lastCell.row;
                int fillInCol = lastCell.column;
                if (Math.abs(dRow) == 2 && Math.abs(dCol) != 1)
                    fillInRow = lastCell.row + (dRow <= 0 ? -1 : 1);
                if (Math.abs(dCol) == 2 && Math.abs(dRow) != 1)
                    fillInCol = lastCell.column + (dCol <= 0 ? -1 : 1);
                dummy_cell = PatternCell.get(fillInRow, fillInCol);
            }
            if (dummy_cell != null && !cellChecked[dummy_cell.row][dummy_cell.column])
                addCell(dummy_cell);
            addCell(cell);
            // Vibrates once for each newly hit cell when the preference allows it.
            if (hapticFeedback)
                performHapticFeedback(1, 3);
            return cell;
        }
        return null;
    }

    /**
     * Maps a point to a row, then a column, by scanning bands of cellHeight × hitRatio centred in
     * each cell. With cellHeight 300 and no padding, row 1 reacts to y from 360 to 540, while y =
     * 320 falls in the gap and returns null. Checked cells also return null.
     */
    private PatternCell cellAt(float x, float y) {
        // 按钮可点击区域的高度
        float currentCellHeight = cellHeight * hitRatio;
        // 判断是不是点在按钮上。
        // hitRatio设置为0.6，那么，如果操作去点按钮，但是没点到按钮，只点到了缝隙上，按钮不会有响应。
        float top = getPaddingTop() + (cellHeight - currentCellHeight) / 2.0f;
        int row = -1;
        for (int i = 0; i < PATTERN_DIMENSION; i++) {
            float yTop = top + cellHeight * i;
            if (y < yTop || y > yTop + currentCellHeight) continue;
            row = i;
            break;
        }
        if (row < 0)
            return null;
        // 和纵向上的分析是一样的
        float currentCellWidth = cellWidth * hitRatio;
        float left = getPaddingLeft() + (cellWidth - currentCellWidth) / 2.0f;
        int column = -1;
        for (int j = 0; j < PATTERN_DIMENSION; j++) {
            float xL = left + cellWidth * j;
            if (x < xL || x > xL + currentCellWidth) continue;
            column = j;
            break;
        }
        if (column < 0)
            return null;
        if (cellChecked[row][column])
            return null;
        else
            return PatternCell.get(row, column);
    }

    /**
     * Numbers cells 1 to 9 row by row as row × 3 + column + 1, so (1,2) is 6 and a stroke along
     * the top row gives "123". An empty list gives "".
     */
    public static String patternToString(List<PatternCell> pattern) {
        StringBuffer buffer = new StringBuffer();
        for (PatternCell cell : pattern) {
            buffer.append(cell.row * PATTERN_DIMENSION + cell.column + 1);
        }
        return buffer.toString();
    }

    /**
     * Marks the grid and appends to the list together; detectAndAddHit adds cells only through
     * here, which keeps the two in step.
     */
    private void addCell(PatternCell cell) {
        cellChecked[cell.row][cell.column] = true;
        pattern.add(cell);
        sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED);
    }

    /**
     * Pixel centre of a column, used for path points, redraw rectangles and the replay; meaningful
     * only after onSizeChanged.
     */
    private float columnToX(int column) {
        return getPaddingLeft() + column * cellWidth + cellWidth / 2;
    }

    private float rowToY(int row) {
        return getPaddingTop() + row * cellHeight + cellHeight / 2;
    }

    private void notifyPatternStart() {
        if (listener != null)
            listener.onPatternStart();
        sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED);
    }

    /**
     * Called when a press misses every cell and when the gesture is cancelled.
     */
    private void notifyPatternCancel() {
        if (listener != null)
            listener.onPatternCleared();
        sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED);
    }

    /**
     * Empties the pattern and the grid and returns to Correct mode without telling the listener.
     */
    private void resetPattern() {
        pattern.clear();
        clearCellChecks();
        displayMode = PatternStatus.Correct;
        invalidate();
    }

    private void clearCellChecks() {
        for (int i = 0; i < PATTERN_DIMENSION; i++) {
            for (int j = 0; j < PATTERN_DIMENSION; j++)
                cellChecked[i][j] = false;

        }
    }

    public final void clearPattern() {
        resetPattern();
    }

    /**
     * Animate needs at least one cell, or IllegalStateException is thrown. It starts the clock,
     * puts the line end on the first cell and clears the checks so onDraw can light cells one by
     * one. Other modes only change colours on the next draw.
     */
    public final void setDisplayMode(PatternStatus status) {
        displayMode = status;
        if (status == PatternStatus.Animate) {
            if (pattern.size() == 0) {
                throw new IllegalStateException("you must have a pattern to animate if you want to set the display mode to animate");
            } else {
                startTime = SystemClock.elapsedRealtime();
                PatternCell cell = pattern.get(0);
                liveX = columnToX(cell.column);
                liveY = rowToY(cell.row);
                clearCellChecks();
            }
        }
        invalidate();
    }

    public final void setPatternListener(PatternListener cbk) {
        listener = cbk;
    }

    public final void disableInput() {
        inputEnabled = false;
    }

    public final void enableInput() {
        inputEnabled = true;
    }

    @Override
    protected int getSuggestedMinimumHeight() {
        return PATTERN_DIMENSION * maxBitmapWidth;
    }

    @Override
    protected int getSuggestedMinimumWidth() {
        return PATTERN_DIMENSION * maxBitmapWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = pattern.size();
        boolean[][] checked = cellChecked;
        // 动画模式：按时间依次点亮已输入的按钮，并让连线移向下一个按钮
        if (displayMode == PatternStatus.Animate) {
            // A replay cycle lasts 700 ms per cell plus one extra step. With four cells the cycle
            // is 3500 ms. At 1750 ms, i = 2, so cells 0 and 1 are lit and the line end sits
            // halfway from cell 1 to cell 2. In the last step i equals count, so every cell is lit
            // and the line end stays still.
            int elapsed = (int) (SystemClock.elapsedRealtime() - startTime) % (MILLIS_PER_CIRCLE_ANIMATING * (count + 1));
            int i = elapsed / MILLIS_PER_CIRCLE_ANIMATING;
            clearCellChecks();
            for (int j = 0; j < i; j++) {
                PatternCell cell = pattern.get(j);
                checked[cell.row][cell.column] = true;
            }

            boolean betweenCells = false;
            if (i > 0 && i < count)
                betweenCells = true;
            if (betweenCells) {
                float fraction = (float) (elapsed % MILLIS_PER_CIRCLE_ANIMATING) / (float) MILLIS_PER_CIRCLE_ANIMATING;
                PatternCell cell = pattern.get(i - 1);
                float startX = columnToX(cell.column);
                float startY = rowToY(cell.row);
                cell = pattern.get(i);
                float dx = (columnToX(cell.column) - startX) * fraction;
                float dy = (rowToY(cell.row) - startY) * fraction;
                liveX = startX + dx;
                liveY = startY + dy;
            }
            // Requests another frame, so the replay runs for as long as Animate mode is set.
            invalidate();
        }
        float squareWidth = cellWidth;
        float squareHeight = cellHeight;
        // Stroke width is read from resources again on every draw.
        int strokeWidth = getResources().getDimensionPixelSize(R.dimen.px12);
        linePaint.setStrokeWidth(strokeWidth);
        Path path = this.path;
        path.rewind();
        boolean drawLineOrNot = (!inStealthMode || displayMode == PatternStatus.Wrong);
        int flags = bitmapPaint.getFlags();
        boolean oldFilterBitmap = (flags & 2) != 0;
        bitmapPaint.setFilterBitmap(true);

        if (drawLineOrNot) {
            boolean startDrawing = false;
            for (int i = 0; i < count; i++) {
                PatternCell cell = pattern.get(i);
                // The path stops at the first unchecked cell, which in Animate mode limits it to
                // the cells lit so far.
                if (!checked[cell.row][cell.column])
                    break;
                startDrawing = true;
                float x = columnToX(cell.column);
                float y = rowToY(cell.row);
                if (i == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            // Adds the segment from the last cell to the finger, or to the moving replay point.
            if ((rapidProgress || displayMode == PatternStatus.Animate) && startDrawing) {
                path.lineTo(liveX, liveY);
            }
            if (displayMode == PatternStatus.Wrong) {
                linePaint.setColor(wrongColor);
            } else {
                linePaint.setColor(correctColor);
            }
            canvas.drawPath(path, linePaint);
        }

        int paddingTop = getPaddingTop();
        int paddingLeft = getPaddingLeft();
        for (int i = 0; i < PATTERN_DIMENSION; i++) {
            float rowTop = paddingTop + i * squareHeight;
            for (int j = 0; j < PATTERN_DIMENSION; j++) {
                Bitmap bitmap;
                Bitmap overlayBitmap;
                int left = (int) (paddingLeft + j * squareWidth);
                int top = (int) rowTop;
                boolean isChecked = checked[i][j];
                // Every button gets the normal bitmap. A checked one also gets the pressed or
                // wrong overlay, and an active gesture forces pressed. Unchecked buttons, and
                // checked ones in stealth mode outside Wrong, get no overlay.
                if (!isChecked || inStealthMode && displayMode != PatternStatus.Wrong) {
                    bitmap = this.normalBitmap;
                    overlayBitmap = null;
                } else if (rapidProgress) {
                    bitmap = this.normalBitmap;
                    overlayBitmap = this.pressedBitmap;
                } else if (displayMode == PatternStatus.Wrong) {
                    bitmap = this.normalBitmap;
                    overlayBitmap = this.wrongBitmap;
                } else if (displayMode == PatternStatus.Correct || displayMode == PatternStatus.Animate) {
                    bitmap = this.normalBitmap;
                    overlayBitmap = this.pressedBitmap;
                } else {
                    throw new IllegalStateException("unknown display mode " + displayMode);
                }
                int bitmapWidth = maxBitmapWidth;
                int bitmapHeight = maxBitmapHeight;
                float currentCellWidth = cellWidth;
                float currentCellHeight = cellHeight;
                // Bitmaps are only shrunk to fit a cell, never enlarged: a 200 px bitmap in a 150
                // px cell gets scale 0.75. The matrix centres the max-size box in the cell and
                // scales it about the centre of that box.
                float scaleX = Math.min(cellWidth / (float) maxBitmapWidth, 1.0F);
                float scaleY = Math.min(cellHeight / (float) maxBitmapHeight, 1.0F);
                matrix.setTranslate(left + (int) ((currentCellWidth - (float) bitmapWidth) / 2.0F), top + (int) ((currentCellHeight - (float) bitmapHeight) / 2.0F));
                matrix.preTranslate(maxBitmapWidth / 2, maxBitmapHeight / 2);
                matrix.preScale(scaleX, scaleY);
                matrix.preTranslate(-maxBitmapWidth / 2, -maxBitmapHeight / 2);
                canvas.drawBitmap(bitmap, matrix, bitmapPaint);
                if (overlayBitmap != null) {
                    canvas.drawBitmap(overlayBitmap, matrix, bitmapPaint);
                }
            }

        }


        bitmapPaint.setFilterBitmap(oldFilterBitmap);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int minimumWidth = getSuggestedMinimumWidth();
        int minimumHeight = getSuggestedMinimumHeight();
        int viewWidth = measureDimension(widthMeasureSpec, minimumWidth);
        int viewHeight = measureDimension(heightMeasureSpec, minimumHeight);
        int width;
        int height;
        // With 1080 × 1500 available, square gives 1080 × 1080, lock_width gives 1080 × 1080 and
        // lock_height gives 1080 × 1500.
        switch (aspectMode) {
            case ASPECT_SQUARE:
                width = height = Math.min(viewWidth, viewHeight);
                break;
            case ASPECT_LOCK_WIDTH:
                width = viewWidth;
                height = Math.min(viewWidth, viewHeight);
                break;
            case ASPECT_LOCK_HEIGHT:
                width = Math.min(viewWidth, viewHeight);
                height = viewHeight;
                break;
            default:
                width = viewWidth;
                height = viewHeight;
                break;
        }
        Log.v("LockPatternView", "LockPatternView dimensions: " + width + "x" + height);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Each cell is a third of the content area; cellAt, columnToX and rowToY all derive from
        // these values.
        cellWidth = (w - getPaddingLeft() - getPaddingRight()) / 3.0f;
        cellHeight = (h - getPaddingTop() - getPaddingBottom()) / 3.0f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 手指触屏事件
        if (!inputEnabled || !isEnabled()) {
            return false;
        }
        // Asks ancestors not to intercept the rest of the gesture, so a scrolling parent cannot
        // take over while a pattern is drawn.
        getParent().requestDisallowInterceptTouchEvent(true);
        switch (event.getAction()) {
            // 手指按下
            case MotionEvent.ACTION_DOWN: {
                // Each press discards the previous pattern. If the press misses every cell the
                // pattern stays empty, but a later move onto a cell still starts it.
                resetPattern();
                float x = event.getX();
                float y = event.getY();
                PatternCell cell = detectAndAddHit(x, y);
                if (cell != null) {
                    rapidProgress = true;
                    displayMode = PatternStatus.Correct;
                    notifyPatternStart();
                } else {
                    rapidProgress = false;
                    notifyPatternCancel();
                }
                if (cell != null) {
                    float cellX = columnToX(cell.column);
                    float cellY = rowToY(cell.row);
                    float halfWidth = cellWidth / 2.0F;
                    float halfHeight = cellHeight / 2.0F;
                    // Redraws only the box of the hit cell.
                    invalidate((int) (cellX - halfWidth), (int) (cellY - halfHeight), (int) (cellX + halfWidth), (int) (cellY + halfHeight));
                }
                liveX = x;
                liveY = y;
                return true;
            }
            case MotionEvent.ACTION_MOVE:
                // Walks the batched historical points and then the current one, so a fast swipe
                // does not skip a cell between events.
                int k = event.getHistorySize();
                for (int j = 0; j < k + 1; j++) {
                    float x = j < k ? event.getHistoricalX(j) : event.getX();
                    float y = j < k ? event.getHistoricalY(j) : event.getY();
                    int oriSize = pattern.size();
                    PatternCell cell = detectAndAddHit(x, y);
                    int i = pattern.size();
                    // A size of 1 after a hit means the first cell was reached by moving after a
                    // press in a gap.
                    if (cell != null && i == 1) {
                        rapidProgress = true;
                        notifyPatternStart();
                    }
                    float dx = Math.abs(x - liveX);
                    float dy = Math.abs(y - liveY);
                    // Ignores movement below 1 percent of cell width, measured as summed x and y
                    // distance; that is 3 px for a 300 px cell.
                    if (dx + dy > cellWidth * 0.01f) {
                        float oldX = liveX;
                        float oldY = liveY;
                        liveX = x;
                        liveY = y;
                        // The dirty area joins the box from the last cell's centre to the new
                        // point with the box to the old point, both padded by margin, so the old
                        // and new line ends are both repainted.
                        if (rapidProgress && i > 0) {
                            ArrayList<PatternCell> patternCells = pattern;
                            float margin = 0.5f * (cellWidth * invalidateFactor);
                            PatternCell patternCell = patternCells.get(i - 1);
                            float lastX = columnToX(patternCell.column);
                            float lastY = rowToY(patternCell.row);
                            Rect rect = invalidRect;
                            float right;
                            float left;
                            float top;
                            float bottom;
                            if (lastX < x) {
                                right = x;
                                left = lastX;
                            } else {
                                right = lastX;
                                left = x;
                            }
                            if (lastY < y) {
                                top = lastY;
                                bottom = y;
                            } else {
                                top = y;
                                bottom = lastY;
                            }
                            rect.set((int) (left - margin), (int) (top - margin), (int) (right + margin), (int) (bottom + margin));
                            float oldRight;
                            float oldLeft;
                            float oldBottom;
                            float oldTop;
                            if (lastX < oldX) {
                                oldRight = oldX;
                                oldLeft = lastX;
                            } else {
                                oldRight = lastX;
                                oldLeft = oldX;
                            }
                            if (lastY < oldY) {
                                oldBottom = oldY;
                                oldTop = lastY;
                            } else {
                                oldBottom = lastY;
                                oldTop = oldY;
                            }
                            rect.union((int) (oldLeft - margin), (int) (oldTop - margin), (int) (oldRight + margin), (int) (oldBottom + margin));
                            // When a cell was hit, the rectangle is replaced by one covering that
                            // cell and, from the second cell on, the last cell before this point,
                            // widened by half a cell on each side.
                            if (cell != null) {
                                float hitLeft = columnToX(cell.column);
                                float hitTop = rowToY(cell.row);
                                float hitRight;
                                float hitBottom;
                                if (i >= 2) {
                                    ArrayList<PatternCell> cellList = pattern;
                                    // The index i - 1 - (i - oriSize) equals oriSize - 1, the last
                                    // cell before this point, so the box also spans a filled-in
                                    // middle cell. With oriSize 2 and a fill-in plus a hit making
                                    // i = 4, that is cell 1.
                                    PatternCell prevCell = cellList.get(i - 1 - (i - oriSize));
                                    float prevX = columnToX(prevCell.column);
                                    float prevY = rowToY(prevCell.row);
                                    if (hitLeft < prevX) {
                                        hitRight = prevX;
                                    } else {
                                        hitRight = hitLeft;
                                        hitLeft = prevX;
                                    }
                                    if (hitTop < prevY) {
                                        hitBottom = prevY;
                                    } else {
                                        hitBottom = hitTop;
                                        hitTop = prevY;
                                    }
                                } else {
                                    hitRight = hitLeft;
                                    hitBottom = hitTop;
                                }

                                float halfWidth = cellWidth / 2.0F;
                                float halfHeight = cellHeight / 2.0F;
                                rect.set((int) (hitLeft - halfWidth), (int) (hitTop - halfHeight), (int) (hitRight + halfWidth), (int) (hitBottom + halfHeight));
                            }
                            invalidate(rect);
                        } else {
                            // Without an active gesture the whole view is redrawn.
                            invalidate();
                        }
                    }
                }

                return true;
            case MotionEvent.ACTION_CANCEL:
                resetPattern();
                rapidProgress = false;
                notifyPatternCancel();
                return true;
            case MotionEvent.ACTION_UP:
                // The listener gets the view's own list, which the next ACTION_DOWN or
                // clearPattern empties, so it must be copied to be kept. The path and displayMode
                // stay as they are until then.
                if (!pattern.isEmpty()) {
                    rapidProgress = false;
                    if (listener != null) {
                        listener.onPatternDetected(pattern);
                    }
                    sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED);
                    invalidate();
                }
                return true;
            // Other actions are not consumed.
            default:
                return false;
        }
    }
}
