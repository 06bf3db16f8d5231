/*
 * Full-screen activity that shows one guide image and closes with BaseActivity's finish animation
 * when the image is tapped or back is handled.
 */
package com.fennelin.ps.lockscreen.ui.main.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.fennelin.ps.common.BaseActivity;
import com.fennelin.ps.lockscreen.R;

public final class WeChatGuide extends BaseActivity implements View.OnClickListener {

    @Override
    public final void initContent(final Bundle savedInstanceState) {
        // -1 is MATCH_PARENT for both width and height.
        getWindow().setLayout(-1, -1);
        findViewById(R.id.wechat_guide_img).setOnClickListener(this);
    }

    @Override
    public final int getLayoutId() {
        // requestWindowFeature must run before content is set, so this relies on getLayoutId being
        // called before the layout is inflated.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(2131361801)));
        return 2130903221;
    }

    @Override
    public final void handleBack() {
        finishWithAnim();
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View) */
    @Override
    public final void onClick(final View v) {
        finishWithAnim();
    }

}
