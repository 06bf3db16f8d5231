/*
 * Holds a list of frame bitmaps and draws the one chosen by setFrame, so an action or caller
 * animates it by changing the index; the content size comes from the first frame. Frames decoded
 * here from resources are recycled on release. A list supplied by the caller is used as given and
 * is not recycled.
 */
package com.fennelin.theme.graphic.engine.nodes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.fennelin.theme.graphic.engine.nodes.impl.helper.scale.BaseBitmapDecoder;
import com.fennelin.theme.graphic.engine.protocols.CCFrameProtocol;

import java.util.ArrayList;
import java.util.List;

public class FrameSprite extends CCBaseSprite implements CCFrameProtocol {
	private int currentFrame;
	List<Bitmap> frames = new ArrayList<Bitmap>();
	private boolean isRecycleBitmap = true;

	public FrameSprite(Context context, int startResId, int endResId,
			BaseBitmapDecoder bitmapDecoder) {
		super(context, bitmapDecoder, null);
		// Resource ids are read inclusively from startResId to endResId, so 5..7 decodes three
		// frames; an empty range makes frames.get(0) throw.
		for (int i = startResId; i <= endResId; i++) {
			frames.add(getBitmap(i));
		}
		Bitmap bitmap = frames.get(0);
		setContentSize(bitmap.getWidth(), bitmap.getHeight());
	}

	public FrameSprite(Context context, int startResId, int endResId) {
		this(context, startResId, endResId, null);
	}

	public FrameSprite(Context context, List<Bitmap> frames) {
		super(context);
		this.frames = frames;
		isRecycleBitmap = false;
		Bitmap bitmap = frames.get(0);
		setContentSize(bitmap.getWidth(), bitmap.getHeight());
	}

	public int getFrame() {
		return currentFrame;
	}

	@Override
	public void setFrame(int frame) {
		this.currentFrame = frame;
	}

	public int getFrameSize() {
		return frames.size();
	}

	public int getLastFrameIdx() {
		return frames.size() - 1;
	}

	@Override
	public void doDraw(Canvas canvas) {
		try {
			// setFrame does no bounds check, so an index outside the list throws here and is
			// caught, and that frame draws nothing.
			Bitmap bitmap = frames.get(currentFrame);
			canvas.drawBitmap(bitmap, matrix, paint);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void release() {
		super.release();
		if (isRecycleBitmap) {
			for (Bitmap bitmap : frames) {
				recycleBitmap(bitmap);
			}
			frames.clear();
			frames = null;
		}
	}

}
