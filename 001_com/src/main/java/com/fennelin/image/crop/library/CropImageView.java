/*
 * A FrameLayout that stacks an ImageView showing the bitmap under a CropOverlayView that draws the
 * crop window. Measuring scales the bitmap to fit the offered space while keeping its aspect
 * ratio. It then gives the overlay the on-screen rectangle of the image as its bounds, so the Edge
 * coordinates are in view pixels. getCroppedImage maps those coordinates back to bitmap pixels and
 * needs setBitmap to have been called first.
 */
package com.fennelin.image.crop.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fennelin.image.R;
import com.fennelin.image.crop.library.cropwindow.CropOverlayView;
import com.fennelin.image.crop.library.cropwindow.edge.Edge;
import com.fennelin.image.crop.library.util.BitmapRects;
import com.fennelin.image.decode.ThemeLog;

public class CropImageView extends FrameLayout {
	private Bitmap bitmap;
	private ImageView imageView;
	private CropOverlayView overlayView;
	private int degreesRotated = 0;
	/**
	 * A shared zero-sized rectangle, used as the overlay bounds while no bitmap is set.
	 */
	private static final Rect emptyRect = new Rect();
	private int guidelines = 1;
	private boolean fixAspectRatio = false;
	private int aspectRatioX = 1;
	private int aspectRatioY = 1;
	/**
	 * These values come from XML attributes in the two-argument constructor; the one-argument
	 * constructor keeps the defaults set here.
	 */
	private int imageResource = 0;
    public CropImageView(Context context) {
    	super(context);
    	initView(context);
    }
    public CropImageView(Context context, AttributeSet attrs) {
    	super(context, attrs);
    	// The attributes must be read before initView, which uses them to configure the overlay
    	// and to load imageResource.
    	TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CropImageView, 0, 0);
    	try {
			guidelines = typedArray.getInteger(R.styleable.CropImageView_guidelines, 1);
			fixAspectRatio = typedArray.getBoolean(R.styleable.CropImageView_fixAspectRatio, false);
			aspectRatioX = typedArray.getInteger(R.styleable.CropImageView_aspectRatioX, 1);
			aspectRatioY = typedArray.getInteger(R.styleable.CropImageView_aspectRatioY, 1);
            imageResource = typedArray.getResourceId(R.styleable.CropImageView_imageResource, 0);
		} finally {
			typedArray.recycle();
		}
    	initView(context);
    }

    /**
     * Picks the size for one dimension. EXACTLY takes the parent's size, AT_MOST takes the smaller
     * of the allowed and wanted sizes, and UNSPECIFIED takes the wanted size. For example, AT_MOST
     * 1080 with 720 wanted gives 720.
     */
    private static int resolveSize(int mode, int mSize, int measure) {
        int result;
        switch (mode) {
        case MeasureSpec.EXACTLY:
            result = mSize;
            break;
        case MeasureSpec.AT_MOST:
            result = Math.min(measure, mSize);
            break;
        default: // MeasureSpec.UNSPECIFIED
            result = measure;
        }
        return result;
    }
    
	private void initView(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.image_crop_imageview, this, true);
		imageView = (ImageView) view.findViewById(R.id.ImageView_image);
		// overlayView is still null at this point, so setBitmap skips resetting the overlay; the
		// overlay is configured just below.
		if (imageResource != 0) {
			Bitmap decodeResource = BitmapFactory.decodeResource(getResources(), imageResource);
			setBitmap(decodeResource);
		}
		overlayView = (CropOverlayView) view.findViewById(R.id.CropOverlayView);
		overlayView.setInitialAttributeValues(guidelines, fixAspectRatio, aspectRatioX, aspectRatioY);
	}
	
	public final Bitmap getCroppedImage() {	
		// rect is where the bitmap is drawn inside the ImageView, and x and y are bitmap pixels
		// per screen pixel. For example, a 2000-wide bitmap shown 1000 wide gives x=2, so a window
		// 100 px from the image's left edge starts at bitmap column 200.
		Rect rect = BitmapRects.getBitmapRect(this.bitmap, this.imageView);
		
		float x = bitmap.getWidth() / (float) rect.width();
		float y = bitmap.getHeight() / (float) rect.height();

		float left = Edge.LEFT.getCoordinate() - rect.left;
		float top = Edge.TOP.getCoordinate() - rect.top;
		float width = Edge.getWidth();
		float height = Edge.getHeight();

		left *= x;
		top *= y;
		width *=  x;
		height *= y;

		// The clamps keep the region inside the bitmap, because Bitmap.createBitmap throws for a
		// region outside the source; the int casts below truncate.
		if (left < 0) {
			left = 0;
		}
		if (top < 0) {
			top = 0;
		}
		// the window may reach past the bitmap's right or bottom edge by rounding
		width = Math.min(width, bitmap.getWidth() - (int) left);
		height = Math.min(height, bitmap.getHeight() - (int) top);
		
        ThemeLog.debug("x " + left + " y " + top + " width " + width + " height " + height);
		return Bitmap.createBitmap(bitmap, (int)left, (int)top, (int)width, (int)height);
	}
	
	public final void setAspectRatio(int aspectRatioX, int aspectRatioY) {
		this.aspectRatioX = aspectRatioX;
		overlayView.setAspectRatioX(this.aspectRatioX);
		this.aspectRatioY = aspectRatioY;
		overlayView.setAspectRatioY(this.aspectRatioY);
	}
	
	public final void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		imageView.setImageBitmap(this.bitmap);
		if (overlayView != null) {
			overlayView.resetCropOverlayView();
		}
	}
	
	public final void updateCropOverlay() {
		overlayView.initCropWindow();
	}
	

	private int viewWidth;
	private int viewHeight;
	
	@Override
	protected void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Sets the layout params to the size chosen in onMeasure so that the view wraps the scaled
		// image.
		if (viewWidth > 0 && viewHeight > 0) {
			ViewGroup.LayoutParams params = getLayoutParams();
			params.width = viewWidth;
			params.height = viewHeight;
			setLayoutParams(params);
		}
	}
	
	@Override
	protected void onMeasure(final int widthSpec, final int heightSpec) {
		int widthMode = MeasureSpec.getMode(widthSpec);
		int widthSize = MeasureSpec.getSize(widthSpec);
		int heightMode = MeasureSpec.getMode(heightSpec);
		int heightSize = MeasureSpec.getSize(heightSpec);
		if (this.bitmap != null) {
			super.onMeasure(widthSpec, heightSpec);
			int sourceHeightSize = heightSize;
			// A height of 0 in the spec falls back to the bitmap's own height.
			if (sourceHeightSize == 0) {
				sourceHeightSize = this.bitmap.getHeight();
			}
			// Each ratio stays infinite while that side already fits, so only oversized sides
			// shrink the image, and the smaller ratio wins. For example, a 2000x1000 bitmap in
			// 1000x2000 space gives ratioW=0.5 and an infinite ratioH, so the result is 1000x500.
			// Bitmaps that fit in both directions keep their natural size.
			double ratioW = Double.POSITIVE_INFINITY, ratioH = Double.POSITIVE_INFINITY;
			if (widthSize < this.bitmap.getWidth()) {
				ratioW = widthSize / (double) this.bitmap.getWidth();
			}
			if (sourceHeightSize < this.bitmap.getHeight()) {
				ratioH = sourceHeightSize / (double) this.bitmap.getHeight();
			}
			int tmpWidth, tmpHeight;
			if (ratioW == Double.POSITIVE_INFINITY && ratioH == Double.POSITIVE_INFINITY) {
				tmpWidth = this.bitmap.getWidth();
				tmpHeight = this.bitmap.getHeight();
			} else if (ratioW <= ratioH) {
				tmpWidth = widthSize;
				tmpHeight = (int) (this.bitmap.getHeight() * ratioW);
			} else {
				tmpWidth = (int) (this.bitmap.getWidth() * ratioH);
				tmpHeight = sourceHeightSize;
			}
			
			int tmpWidthSize = resolveSize(widthMode, widthSize, tmpWidth);
			int tmpHeightSize = resolveSize(heightMode, sourceHeightSize, tmpHeight);

			this.viewWidth = tmpWidthSize;
			this.viewHeight = tmpHeightSize;
			
			// The bounds are the bitmap's fitted rectangle inside the final view size, which keeps
			// the crop window on the visible image.
			Rect newRect = BitmapRects.getBitmapRect(this.bitmap.getWidth(), this.bitmap.getHeight(), viewWidth, viewHeight);
			this.overlayView.setBounds(newRect);
			
			setMeasuredDimension(viewWidth, viewHeight);
		} else {
			this.overlayView.setBounds(CropImageView.emptyRect);
			setMeasuredDimension(widthSize, heightSize);
		}
	}
	
	@Override
	public void onRestoreInstanceState(final Parcelable state) {
		// onSaveInstanceState wraps the superclass state in a Bundle under instanceState; any
		// other state object is passed straight to the superclass.
		if (state instanceof Bundle) {
			Bundle bundle = (Bundle) state;
			if (this.bitmap != null) {
				this.degreesRotated = bundle.getInt("DEGREES_ROTATED");
				int oldDegrees = degreesRotated;
				
				int rotateBy = degreesRotated;
				Matrix matrix = new Matrix();
				matrix.postRotate(rotateBy);
				bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
				setBitmap(bitmap);
				
				degreesRotated = oldDegrees + rotateBy;
				degreesRotated %= 360;
				
				degreesRotated = oldDegrees;
			}
			super.onRestoreInstanceState(bundle.getParcelable("instanceState"));
			return;
		}
		super.onRestoreInstanceState(state);
	}
	
	@Override
	public Parcelable onSaveInstanceState() {
		Bundle bundle = new Bundle();
		bundle.putParcelable("instanceState", super.onSaveInstanceState());
		bundle.putInt("DEGREES_ROTATED", degreesRotated);
		return bundle;
	}
	
	@Override
	protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
		if (this.bitmap != null) {
			// On a size change the overlay bounds are recomputed from this view's new size.
			Rect newRect = BitmapRects.getBitmapRect(this.bitmap, this);
			this.overlayView.setBounds(newRect);
		} else {
			this.overlayView.setBounds(CropImageView.emptyRect);
		}
	}
}
