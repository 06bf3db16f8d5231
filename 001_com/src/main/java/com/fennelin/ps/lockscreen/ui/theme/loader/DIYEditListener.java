package com.fennelin.ps.lockscreen.ui.theme.loader;

import com.fennelin.plugin.theme.container.DIYEditTextWatcher;

/**
 * diy回调接口
 *
 */
public interface DIYEditListener
{
    /**
     * 输入文本
     */
    public void onDiyInputText(int position, String cvsStr, DIYEditTextWatcher callback);

    /**
     * diy完成
     */
    public void onDiyFinish();
}
