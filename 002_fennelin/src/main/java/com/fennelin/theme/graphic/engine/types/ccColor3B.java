/*
 * An RGB colour with public int parts. The copy constructor copies all three values, so changing
 * one object afterwards leaves the other as it was.
 */
package com.fennelin.theme.graphic.engine.types;

/**
 * An RGB colour, each part 0..255.
 */
public class ccColor3B {
    public static final ccColor3B ccWHITE = new ccColor3B(255, 255, 255);

    public int r, g, b;

    public ccColor3B(int r, int g, int b) {
        this.r = r;
        this.g = g;
        this.b = b;
    }

    public ccColor3B(ccColor3B color) {
        this(color.r, color.g, color.b);
    }
}
