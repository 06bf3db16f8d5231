/*
 * Equality and hash use both name and custom, so indexOf and remove in TagAdapter find an item
 * only if both the text and the custom flag match. Null names are handled by both methods.
 */
package com.fennelin.ps.lockscreen.ui.diy.adapter;

public final class TagItem {
    public boolean custom;
    public String name;

    public TagItem(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TagItem item = (TagItem) o;

        return custom == item.custom &&
                !(name != null ? !name.equals(item.name) : item.name != null);

    }

    @Override
    public int hashCode() {
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + (custom ? 1 : 0);
        return result;
    }
}
