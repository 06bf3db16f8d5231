/*
 * Callbacks implemented by MainAct: closing the sliding menu, switching to or opening a menu
 * item's page, and marking the circle button.
 */
package com.fennelin.ps.lockscreen.ui.main.activity;

import com.fennelin.ps.lockscreen.ui.main.menu.MenuItem;

public interface MainCallback {

    /**
     * 显示内容
     */
    void showContent();


    void onTabSelected(MenuItem item);

    /**
     * 通知圆形按钮是否显示圆点
     *
     * @param hasNew true为显示圆点，false为不显示
     */
    void setCircleState(boolean hasNew);

    void onTabChosen(MenuItem menuItem);
}
