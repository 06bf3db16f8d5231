/*
 * Holds an end position and two control points for a cubic Bézier path, with a helper that
 * evaluates one coordinate.
 */
package com.fennelin.theme.graphic.engine.types;

public class CCBezierConfig
{
    public CGPoint       endPosition;
    public CGPoint       controlPoint_1;
    public CGPoint       controlPoint_2;

    /**
     * Uses the cubic Bernstein form: t=0 gives a, t=1 gives d, and t=0.5 gives (a+3b+3c+d)/8.
     */
    public static float bezierAt(float a, float b, float c, float d, float t)
    {
        return (float) (Math.pow(1 - t, 3) * a +
                3 * t * (Math.pow(1 - t, 2)) * b +
                3 * Math.pow(t, 2) * (1 - t) * c +
                Math.pow(t, 3) * d);
    }
}
