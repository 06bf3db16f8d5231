/*
 * Subclass of FragLoaderTitleAct that adds nothing and inherits all its behavior.
 */
package com.fennelin.ps.lockscreen.ui.base.act;

public class FragLoaderTitleMainAct extends FragLoaderTitleAct {
}
