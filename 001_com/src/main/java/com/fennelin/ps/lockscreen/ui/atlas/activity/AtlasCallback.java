/*
 * Declares an empty interface with no methods, so implementing it adds no obligations.
 */
package com.fennelin.ps.lockscreen.ui.atlas.activity;

public interface AtlasCallback {
}
