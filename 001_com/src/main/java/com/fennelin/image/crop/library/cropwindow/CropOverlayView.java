/*
 * Draws and edits a single crop rectangle over a bitmap shown in the view. setBounds or
 * initCropWindow places the window inside bitmapRect. On ACTION_DOWN, onTouchEvent uses pickHandle
 * to choose what the touch moves. Each ACTION_MOVE then passes the step since the last event to
 * drag, which moves the whole window or one or two sides through moveEdge while clamping them to
 * bitmapRect. The four sides live in the shared Edge enum, and onDraw reads them back on every
 * invalidate.
 */
package com.fennelin.image.crop.library.cropwindow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.fennelin.image.crop.library.cropwindow.edge.Edge;

/**
 * Draws the crop window over the image (the outside dimmed, a border, corner marks and
 * guidelines) and lets the user move it, or drag a side or corner to resize it, inside the
 * bitmap's rectangle. The window's position is kept in Edge.
 */
public class CropOverlayView extends View {
	/** Guidelines: 0 never, 1 while the window is touched, 2 always. */
	private int guidelines = 1;
	/**
	 * When true, pickHandle and drag keep width to height at aspectRatioX to aspectRatioY.
	 */
	private boolean fixAspectRatio = false;
	private int aspectRatioX = 1;
	private int aspectRatioY = 1;
	/**
	 * The bounds that dimming is drawn in and that drags are clamped to.
	 */
	private Rect bitmapRect = new Rect();

	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint guidelinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint surroundPaint = new Paint();
	private float touchRadius;
	private float cornerLength;
	private float minSize;

	/** The sides the current touch moves; both null with movingWindow false when not touched. */
	private Edge movingX;
	private Edge movingY;
	private boolean movingWindow;
	private float lastX, lastY;

	public CropOverlayView(Context context) {
		super(context);
		init(context);
	}

	public CropOverlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		// At density 2 this gives a 48 px touch radius, 40 px corner marks and a 96 px minimum
		// side, so the touch zones of two opposite sides can at most just meet.
		touchRadius = 24 * density;
		cornerLength = 20 * density;
		minSize = 2 * touchRadius;
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(3 * density);
		borderPaint.setColor(0xAAFFFFFF);
		guidelinePaint.setStyle(Paint.Style.STROKE);
		guidelinePaint.setStrokeWidth(1 * density);
		guidelinePaint.setColor(0xAAFFFFFF);
		cornerPaint.setStyle(Paint.Style.STROKE);
		cornerPaint.setStrokeWidth(5 * density);
		cornerPaint.setColor(0xFFFFFFFF);
		surroundPaint.setColor(0xB0000000);
	}

	public void setInitialAttributeValues(int guidelines, boolean fixAspectRatio, int aspectRatioX, int aspectRatioY) {
		this.guidelines = guidelines;
		this.fixAspectRatio = fixAspectRatio;
		// Passed through the setters, so a ratio part below 1 keeps the previous value.
		setAspectRatioX(aspectRatioX);
		setAspectRatioY(aspectRatioY);
	}

	/** Used only with a fixed aspect ratio; values below 1 are ignored. */
	public void setAspectRatioX(int aspectRatioX) {
		if (aspectRatioX > 0) {
			this.aspectRatioX = aspectRatioX;
		}
	}

	public void setAspectRatioY(int aspectRatioY) {
		if (aspectRatioY > 0) {
			this.aspectRatioY = aspectRatioY;
		}
	}

	/** Puts the window back to its starting place, for a new bitmap. */
	public void resetCropOverlayView() {
		initCropWindow();
	}

	public void setBounds(Rect bitmapRect) {
		// The rect is stored as given, and the window is reset to fit it.
		this.bitmapRect = bitmapRect;
		initCropWindow();
	}

	/**
	 * A free window starts 10% inside each side of the bitmap; a fixed ratio starts as the largest
	 * window of that ratio, centred.
	 */
	public void initCropWindow() {
		Rect r = bitmapRect;
		if (fixAspectRatio) {
			// Example with bitmapRect (0, 0, 400, 300) and ratio 1:1: width 400 gives height 400,
			// which is too tall, so both become 300 and the window is (50, 0, 350, 300).
			float ratio = aspectRatioX / (float) aspectRatioY;
			float width = r.width();
			float height = width / ratio;
			if (height > r.height()) {
				height = r.height();
				width = height * ratio;
			}
			Edge.LEFT.setCoordinate(r.exactCenterX() - width / 2);
			Edge.RIGHT.setCoordinate(r.exactCenterX() + width / 2);
			Edge.TOP.setCoordinate(r.exactCenterY() - height / 2);
			Edge.BOTTOM.setCoordinate(r.exactCenterY() + height / 2);
		} else {
			// With the same rect, a free window is (40, 30, 360, 270).
			Edge.LEFT.setCoordinate(r.left + 0.1f * r.width());
			Edge.RIGHT.setCoordinate(r.right - 0.1f * r.width());
			Edge.TOP.setCoordinate(r.top + 0.1f * r.height());
			Edge.BOTTOM.setCoordinate(r.bottom - 0.1f * r.height());
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float l = Edge.LEFT.getCoordinate();
		float t = Edge.TOP.getCoordinate();
		float r = Edge.RIGHT.getCoordinate();
		float b = Edge.BOTTOM.getCoordinate();
		Rect area = bitmapRect;
		// The top and bottom bands span the full width, while the left and right bands cover only
		// t to b, so no area is dimmed twice.
		canvas.drawRect(area.left, area.top, area.right, t, surroundPaint);
		canvas.drawRect(area.left, b, area.right, area.bottom, surroundPaint);
		canvas.drawRect(area.left, t, l, b, surroundPaint);
		canvas.drawRect(r, t, area.right, b, surroundPaint);
		boolean touched = movingWindow || movingX != null || movingY != null;
		if (guidelines == 2 || (guidelines == 1 && touched)) {
			float w = (r - l) / 3;
			float h = (b - t) / 3;
			canvas.drawLine(l + w, t, l + w, b, guidelinePaint);
			canvas.drawLine(l + 2 * w, t, l + 2 * w, b, guidelinePaint);
			canvas.drawLine(l, t + h, r, t + h, guidelinePaint);
			canvas.drawLine(l, t + 2 * h, r, t + 2 * h, guidelinePaint);
		}
		canvas.drawRect(l, t, r, b, borderPaint);
		float c = cornerLength;
		canvas.drawLine(l, t, l + c, t, cornerPaint);
		canvas.drawLine(l, t, l, t + c, cornerPaint);
		canvas.drawLine(r, t, r - c, t, cornerPaint);
		canvas.drawLine(r, t, r, t + c, cornerPaint);
		canvas.drawLine(l, b, l + c, b, cornerPaint);
		canvas.drawLine(l, b, l, b - c, cornerPaint);
		canvas.drawLine(r, b, r - c, b, cornerPaint);
		canvas.drawLine(r, b, r, b - c, cornerPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Returning false for a touch on no handle leaves the rest of the gesture to other
			// views.
			if (!pickHandle(x, y)) {
				return false;
			}
			lastX = x;
			lastY = y;
			if (getParent() != null) {
				// Stops a scrolling parent from taking the gesture over while the window is
				// dragged.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			invalidate();
			return true;
		case MotionEvent.ACTION_MOVE:
			// drag gets the step since the previous event, not since ACTION_DOWN, because it adds
			// each step to the current coordinates.
			drag(x - lastX, y - lastY);
			lastX = x;
			lastY = y;
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Clearing these ends the touch, which hides the guidelines in mode 1 on the next
			// draw.
			movingX = null;
			movingY = null;
			movingWindow = false;
			invalidate();
			return true;
		default:
			return false;
		}
	}

	/**
	 * A touch near a side picks that side, near a corner both of its sides, inside the window the
	 * whole window; a touch elsewhere is not taken.
	 */
	private boolean pickHandle(float x, float y) {
		float l = Edge.LEFT.getCoordinate();
		float t = Edge.TOP.getCoordinate();
		float r = Edge.RIGHT.getCoordinate();
		float b = Edge.BOTTOM.getCoordinate();
		// A side counts only when the touch is also within the other axis' span widened by
		// touchRadius, so a touch far above the window does not grab the left side.
		boolean inY = y > t - touchRadius && y < b + touchRadius;
		boolean inX = x > l - touchRadius && x < r + touchRadius;
		// Left is tested before right and top before bottom. Example with window (100, 100, 300,
		// 300) and radius 48: (110, 110) picks LEFT and TOP, a corner; (200, 110) picks TOP only;
		// (200, 200) picks the whole window.
		movingX = !inY ? null : Math.abs(x - l) < touchRadius ? Edge.LEFT : Math.abs(x - r) < touchRadius ? Edge.RIGHT : null;
		movingY = !inX ? null : Math.abs(y - t) < touchRadius ? Edge.TOP : Math.abs(y - b) < touchRadius ? Edge.BOTTOM : null;
		movingWindow = movingX == null && movingY == null && x > l && x < r && y > t && y < b;
		if (fixAspectRatio && (movingX != null || movingY != null)) {
			// A fixed ratio is kept by resizing from a corner: a side alone takes the corner below
			// or to the right of it.
			if (movingX == null) {
				movingX = Edge.RIGHT;
			}
			if (movingY == null) {
				movingY = Edge.BOTTOM;
			}
		}
		return movingWindow || movingX != null || movingY != null;
	}

	private void drag(float dx, float dy) {
		Rect area = bitmapRect;
		if (movingWindow) {
			// Limits the step so the window stops at the bitmap's edge: with LEFT at 50, area.left
			// at 0 and dx -80, dx becomes -50.
			dx = clamp(dx, area.left - Edge.LEFT.getCoordinate(), area.right - Edge.RIGHT.getCoordinate());
			dy = clamp(dy, area.top - Edge.TOP.getCoordinate(), area.bottom - Edge.BOTTOM.getCoordinate());
			for (Edge edge : Edge.values()) {
				edge.setCoordinate(edge.getCoordinate() + (edge == Edge.LEFT || edge == Edge.RIGHT ? dx : dy));
			}
			return;
		}
		if (movingX != null) {
			// When the vertical step outweighs the horizontal one in ratio terms, dx is derived
			// from dy. Example at 1:1 on the bottom-right corner with dx 2 and dy 10: 10 > 2, so
			// dx becomes 10. Dragging the top upward gives a negative dy that is flipped, so the
			// window grows in that case too.
			if (fixAspectRatio && Math.abs(dy) * aspectRatioX > Math.abs(dx) * aspectRatioY) {
				float grow = (movingY == Edge.TOP ? -dy : dy) * aspectRatioX / aspectRatioY;
				dx = movingX == Edge.LEFT ? -grow : grow;
			}
			moveEdge(movingX, dx, area.left, area.right, Edge.LEFT, Edge.RIGHT);
		}
		if (fixAspectRatio) {
			// The height follows the new width, measured from the side opposite the moving one and
			// capped at the bitmap's top or bottom.
			float height = Edge.getWidth() * aspectRatioY / aspectRatioX;
			if (movingY == Edge.TOP) {
				Edge.TOP.setCoordinate(Math.max(area.top, Edge.BOTTOM.getCoordinate() - height));
			} else {
				Edge.BOTTOM.setCoordinate(Math.min(area.bottom, Edge.TOP.getCoordinate() + height));
			}
			// Where the height hit the bitmap's side, the width follows it back.
			float width = Edge.getHeight() * aspectRatioX / aspectRatioY;
			if (movingX == Edge.LEFT) {
				Edge.LEFT.setCoordinate(Edge.RIGHT.getCoordinate() - width);
			} else {
				Edge.RIGHT.setCoordinate(Edge.LEFT.getCoordinate() + width);
			}
		} else if (movingY != null) {
			moveEdge(movingY, dy, area.top, area.bottom, Edge.TOP, Edge.BOTTOM);
		}
	}

	/** Moves one side, keeping it inside [min, max] and at least minSize from the opposite side. */
	private void moveEdge(Edge edge, float delta, float min, float max, Edge low, Edge high) {
		float value = edge.getCoordinate() + delta;
		if (edge == low) {
			// Example with LEFT at 100, RIGHT at 300, minSize 96 and delta +150: 250 is clamped to
			// 204.
			value = clamp(value, min, high.getCoordinate() - minSize);
		} else {
			value = clamp(value, low.getCoordinate() + minSize, max);
		}
		edge.setCoordinate(value);
	}

	private static float clamp(float value, float min, float max) {
		// When min is greater than max, min wins.
		return Math.max(min, Math.min(max, value));
	}
}
