/*
 * Holds each side's coordinate as mutable enum state, so every reader sees the latest value;
 * getWidth and getHeight subtract opposite sides and go negative if the sides cross.
 */
package com.fennelin.image.crop.library.cropwindow.edge;

/**
 * The four sides of the crop window, in view coordinates. There is one crop window at a time, so
 * the positions are kept here for CropOverlayView to move and CropImageView to read.
 */
public enum Edge {
	LEFT, TOP, RIGHT, BOTTOM;

	private float coordinate;

	public float getCoordinate() {
		return coordinate;
	}

	public void setCoordinate(float coordinate) {
		this.coordinate = coordinate;
	}

	public static float getWidth() {
		return RIGHT.coordinate - LEFT.coordinate;
	}

	public static float getHeight() {
		return BOTTOM.coordinate - TOP.coordinate;
	}
}
