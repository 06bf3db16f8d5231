/*
 * A right-hand sliding menu fragment that shows two text items in a list through RightMenuAdapter
 * and registers itself as the item click listener. The items are built once, in initViews.
 */
package com.fennelin.ps.lockscreen.ui.main.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fennelin.ps.common.BaseFragment;
import com.fennelin.ps.lockscreen.library.R;
import com.fennelin.ps.lockscreen.ui.main.adapter.RightMenuAdapter;
import com.fennelin.ps.lockscreen.ui.main.menu.MenuItem;
import com.fennelin.ps.lockscreen.ui.main.model.TextMenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 右侧滑菜单.
 *
 */
public class RightMenuFrag extends BaseFragment implements AdapterView.OnItemClickListener {
    private ListView listView;

    private RightMenuAdapter adapter;

    @Override
    protected final int getLayoutId() {
        return R.layout.sliding_right_menu_frag;
    }

    @Override
    protected final void initViews() {
        // Both items use the same icon, and their order fixes list positions 0 and 1.
        List<MenuItem> datas = new ArrayList<MenuItem>();
        TextMenuItem autoUpdate = new TextMenuItem("任务",
                R.drawable.setting_open_lockscreen_nor);
        datas.add(autoUpdate);
        TextMenuItem openLockScreen = new TextMenuItem("应用推荐",
                R.drawable.setting_open_lockscreen_nor);
        datas.add(openLockScreen);

        listView = (ListView) findView(R.id.listView);
        adapter = new RightMenuAdapter(getActivity(), datas);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
