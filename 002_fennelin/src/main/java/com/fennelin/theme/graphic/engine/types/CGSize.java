/*
 * A float width and height that change in place, through set or the public fields. zero and make
 * each return a new instance, so callers never share one by accident.
 */
package com.fennelin.theme.graphic.engine.types;

/**
 * A mutable size.
 */
public class CGSize {
    public float width, height;

    private CGSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public static CGSize zero() {
        return new CGSize(0, 0);
    }

    public static CGSize make(float width, float height) {
        return new CGSize(width, height);
    }

    public void set(float width, float height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        return "<" + width + " x " + height + ">";
    }
}
