/*
 * Full-screen pager over a list of images passed in the intent. launch packs the list and the
 * start index. initContent pads the list at both ends for looping, builds the adapter, and wires
 * single taps to handleBack, which finishes the activity with a fade-out.
 */
package com.fennelin.ps.lockscreen.ui.support.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.fennelin.AppContext;
import com.fennelin.ls.common.module.bean.common.image.ImgResponse;
import com.fennelin.ps.common.BaseActivity;
import com.fennelin.ps.common.ui.widget.GesRelativeLayout;
import com.fennelin.ps.helper.StatsReporter;
import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.ui.support.adapter.ImagePagerAdapter;

import java.util.ArrayList;

public class ViewManyLargeImgsAct extends BaseActivity {

    /**
     * pos is an index into the caller's list; the fade-in transition override applies only when
     * the caller is an Activity.
     */
    public static void launch(ArrayList<ImgResponse.OneImg> imgs, Context context, int pos) {

        Intent intent = new Intent(context, ViewManyLargeImgsAct.class);
        intent.putExtra("POS", pos);
        intent.putExtra("IMGS", imgs);
        context.startActivity(intent);
        if (context instanceof Activity)
            ((Activity) context).overridePendingTransition(R.anim.alpha_in, 0);
    }

    private ViewPager pager;
    private ImagePagerAdapter adapter;

    @Override
    public final void initContent(Bundle bundle) {

        ArrayList<ImgResponse.OneImg> imgs = (ArrayList<ImgResponse.OneImg>) getIntent().getSerializableExtra("IMGS");
        int pos = getIntent().getIntExtra("POS", 0);

        pager = (ViewPager) findViewById(R.id.mViewPager);

        // 为了无限循环处理的，把第一个加到最后，  把最后一个加到最前
        if (imgs.size() > 0) {
            ImgResponse.OneImg lastImg = imgs.get(0);
            imgs.add(0, imgs.get(imgs.size() - 1));
            imgs.add(lastImg);
        }
        // Shifts pos past the padding item, so pos 0 maps to 1 (A). The clamp keeps pos at or
        // below the last index; with an empty list it ends at -1.
        pos++;
        if (pos >= imgs.size()) pos = imgs.size() - 1;

        adapter = new ImagePagerAdapter(imgs, this, pager);

        pager.setAdapter(adapter);
        pager.setCurrentItem(pos);

        // The adapter is also the page-change listener for the same pager.
        pager.setOnPageChangeListener(adapter);
        GesRelativeLayout gesLayout = (GesRelativeLayout) findViewById(R.id.gesLayout);
        gesLayout.setGestureListener(new SingleTapFinishListener(this));


        StatsReporter.reportEvent(AppContext.getContext(), "ls_view_big");
    }


    @Override
    public final int getLayoutId() {
        return R.layout.act_viewmanylargeimgs;
    }

    @Override
    public final void handleBack() {

        finish();
        overridePendingTransition(0, R.anim.alpha_out);
    }

}
