/*
 * Callback that receives the list position of a tapped tool row.
 */
package com.fennelin.ps.lockscreen.ui.tools.ad;

public interface ToolClickListener {

    void onItemClick(int position);
}
