/*
 * Plane-geometry helpers that work in degrees. They find the angle at a vertex from three points
 * by the law of cosines, place a point on a circle from an angle, and solve a circle for one
 * coordinate given the other.
 */
package com.fennelin.theme.graphic.util;

import android.graphics.PointF;

public class MathUtil {
	/**
	 * 计算三角形的角度
	 */
	public static float getRotation(float x1, float y1, float x2, float y2,
			float rx, float ry) {
		// a and c are squared distances from (rx, ry) to each point and b is the squared distance
		// between the two points, so the angle is the one at (rx, ry). For example, (1,0) and
		// (0,1) about (0,0) give a=1, b=2, c=1, cosine 0 and 90 degrees.
		float a = (float) (Math.pow((x1 - rx), 2) + Math.pow((y1 - ry), 2));
		float b = (float) (Math.pow((x1 - x2), 2) + Math.pow((y1 - y2), 2));
		float c = (float) (Math.pow((x2 - rx), 2) + Math.pow((y2 - ry), 2));

		float sideA = (float) Math.sqrt(a);
		float sideC = (float) Math.sqrt(c);

		// 余弦定理求夹角
		float jiao;
		// If either point coincides with (rx, ry), a side is zero and the division yields NaN.
		jiao = ((a + c - b) / (2 * sideA * sideC));

		jiao = (float) (Math.acos(jiao));
		jiao = (float) Math.toDegrees(jiao);

		return jiao;
	}

	/**
	 * 计算圆的坐标
	 * 
	 * @param r
	 *            半径
	 * @param jiao
	 *            角度
	 * @param circleX
	 *            圆心X
	 * @param circleY
	 *            圆心Y
	 */
	public static PointF getCirlePoint(float r, float jiao,
			float circleX, float circleY) {
		float x;
		float y;
		x = (float) (r * Math.cos(jiao * 3.14f / 180));
		y = (float) (r * Math.sin(jiao * 3.14f / 180));
		x += circleX;
		y += circleY;
		return new PointF(x, y);
	}

	/**
	 * 求圆左边 X值
	 */
	public static float getCircleLeftX(float r, float cx, float cy, float y) {
		float x;
		// The negative root picks the left half of the circle; if |y - cy| exceeds r the root is
		// NaN.
		x = (float) ((-Math.sqrt(Math.pow(r, 2) - Math.pow((y - cy), 2))));
		x += cx;
		return x;
	}
	
	public static float getCircleDownY(float r, float cx, float cy, float x) {
		float y;
		// The positive root gives the larger y, which is the lower half in screen coordinates; if
		// |x - cx| exceeds r the root is NaN.
		y = (float) ((Math.sqrt(Math.pow(r, 2) - Math.pow((x - cx), 2))));
		y += cy;
		return y;
	}
}
