/*
 * Reads and writes a node's RGB colour and its alpha, which are kept apart from the colour.
 */
package com.fennelin.theme.graphic.engine.protocols;

import com.fennelin.theme.graphic.engine.types.ccColor3B;

/**
 * A node with a colour and an opacity (alpha 0..255, 0 is transparent); the fade actions drive it.
 */
public interface CCRGBAProtocol {
    void setColor(ccColor3B color);

    ccColor3B getColor();

    int getAlpha();

    void setAlpha(int alpha);
}
