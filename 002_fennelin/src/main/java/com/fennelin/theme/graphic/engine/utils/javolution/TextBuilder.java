/*
 * Wraps one StringBuilder. reset empties it with setLength(0), which keeps its capacity, the
 * appends chain, and toString returns a new String of the current contents.
 */
package com.fennelin.theme.graphic.engine.utils.javolution;

/**
 * A text buffer that is reset and refilled each frame instead of building new strings.
 */
public class TextBuilder {
    private final StringBuilder text = new StringBuilder();

    public TextBuilder reset() {
        text.setLength(0);
        return this;
    }

    public TextBuilder append(int i) {
        text.append(i);
        return this;
    }

    public TextBuilder append(char c) {
        text.append(c);
        return this;
    }

    @Override
    public String toString() {
        return text.toString();
    }
}
