/*
 * A float point whose public fields change in place. ccp and make each create a new point, and
 * set(CGPoint) copies another point's values instead of sharing that object.
 */
package com.fennelin.theme.graphic.engine.types;

/**
 * A mutable point.
 */
public class CGPoint {
    public float x, y;

    private CGPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public static CGPoint ccp(float x, float y) {
        return new CGPoint(x, y);
    }

    public static CGPoint make(float x, float y) {
        return new CGPoint(x, y);
    }

    public void set(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void set(CGPoint p) {
        set(p.x, p.y);
    }

    @Override
    public String toString() {
        return "(" + x + ", " + y + ")";
    }
}
