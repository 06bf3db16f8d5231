/*
 * Confirm returns RESULT_OK to the caller and closes with the base viewer's exit animation.
 */
package com.fennelin.ps.lockscreen.ui.support.activity;

public final class ViewLargeImgAct extends BaseViewImg {

    @Override
    protected final void onConfirm() {
        setResult(RESULT_OK);
        handleBack();
    }
}
