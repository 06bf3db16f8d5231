/*
 * Shows the coin tasks from CoinTaskAdapter in an ExpandableListView, with a blank spacer footer
 * at the bottom, and expands every group once the adapter is attached. Group clicks are passed to
 * a GroupClickInterceptor that holds this activity.
 */
package com.fennelin.ps.lockscreen.ui.shop.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

import com.fennelin.ps.common.StatusBarAct;
import com.fennelin.ps.common.ui.widget.TitleBarView;
import com.fennelin.ps.lockscreen.ui.shop.adapter.CoinTaskAdapter;
import com.fennelin.ps.lockscreen100.R;

/**
 * 如何赚金币
 */
public class EarnCoinMethodAct extends StatusBarAct implements View.OnClickListener {

    @Override
    public final void initContent(Bundle savedInstanceState) {
        TitleBarView titlebar = (TitleBarView) findViewById(R.id.titlebar);
        titlebar.setTitle("如何赚金币");
        titlebar.setIcon(R.drawable.top_icon_present);

        ExpandableListView listView = (ExpandableListView) findViewById(R.id.listView);
        View footerView = new View(this);
        // The spacer height is 25dp converted to pixels and then truncated by the int cast; for
        // example, density 1.5 gives 37.5, which is stored as 37.
        footerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) (25 * getResources()
                .getDisplayMetrics().density)));
        listView.addFooterView(footerView);
        listView.setOnGroupClickListener(new GroupClickInterceptor(this));
        CoinTaskAdapter adapter = new CoinTaskAdapter(this);
        listView.setAdapter(adapter);

        // 设置所有父级节点展开
        for (int i = 0; i < adapter.getGroupCount(); i++)
            listView.expandGroup(i);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.act_earn_coin;
    }

    @Override
    public final void handleBack() {
        finishWithAnim();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
    }
}
