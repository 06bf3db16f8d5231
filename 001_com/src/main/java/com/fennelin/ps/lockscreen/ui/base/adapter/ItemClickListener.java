/*
 * Declares an empty generic interface; no member uses its type parameter.
 */
package com.fennelin.ps.lockscreen.ui.base.adapter;

public interface ItemClickListener<T> {
}
