/*
 * An axis-aligned rectangle made of a mutable origin and size. Each CGRect gets its own new
 * instances of both, so set changes only this rectangle, and contains tests a point against it.
 */
package com.fennelin.theme.graphic.engine.types;

/**
 * A rectangle from its top-left origin and its size.
 */
public class CGRect {
    public CGPoint origin = CGPoint.ccp(0, 0);
    public CGSize size = CGSize.zero();

    public void set(float x, float y, float width, float height) {
        origin.set(x, y);
        size.set(width, height);
    }

    /** Left and top edges are inside, right and bottom edges are not, as in RectF. */
    public boolean contains(float x, float y) {
        return x >= origin.x && x < origin.x + size.width && y >= origin.y && y < origin.y + size.height;
    }
}
