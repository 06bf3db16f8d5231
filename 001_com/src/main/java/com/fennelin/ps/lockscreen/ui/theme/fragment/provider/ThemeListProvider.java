/*
 * Feeds a pull-to-refresh list with theme classes. createRequest fetches them, getDataList reads
 * the stored classes back from ThemeTypeDao, and the adapter from createAdapter shows one class
 * per row. A tap on a row opens ThemeListAct for that class. Only the activity is kept, so no
 * state carries over between calls.
 */
package com.fennelin.ps.lockscreen.ui.theme.fragment.provider;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.fennelin.ps.common.ItemListAdapter;
import com.fennelin.ps.lockscreen.service.data.request.GsonDataRequest;
import com.fennelin.ps.lockscreen.service.data.theme.ThemeTypeDao;
import com.fennelin.ps.lockscreen.service.data.theme.request.ThemeClassListRequest;
import com.fennelin.ps.lockscreen.service.data.theme2.ThemeInfo;
import com.fennelin.ps.lockscreen.service.data.theme2.ThemeQuality;
import com.fennelin.ps.lockscreen.ui.base.adapter.ListDataAdapter;
import com.fennelin.ps.lockscreen.ui.base.fragment.PullListSource;
import com.fennelin.ps.lockscreen.ui.theme.activity.ThemeListAct;

import java.util.ArrayList;
import java.util.List;

/**
 * 主题分类列表数据提供者，点击分类打开它的主题列表
 */
public final class ThemeListProvider implements PullListSource, AdapterView.OnItemClickListener {

    private final Activity activity;

    public ThemeListProvider(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final ListDataAdapter createAdapter(ListView listView) {
        // Item clicks are bound here, so rows respond to taps only after an adapter has been
        // created for this list.
        listView.setOnItemClickListener(this);
        // 每行分类的名称和描述
        return new ItemListAdapter<ThemeInfo>(activity, new ArrayList<ThemeInfo>()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    // Uses a two-line platform row. A recycled row keeps its view and only gets
                    // new text: the name on top and the path below.
                    convertView = getInflater().inflate(android.R.layout.simple_list_item_2, parent, false);
                }
                ((TextView) convertView.findViewById(android.R.id.text1)).setText(getItem(position).name);
                ((TextView) convertView.findViewById(android.R.id.text2)).setText(getItem(position).path);
                return convertView;
            }
        };
    }

    @Override
    public final boolean isSelectable(ListDataAdapter adapter, Object response) {
        // The classes come in one answer, so there is no next page.
        return false;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The theme list of the class, opened as a banner of type 1 opens it (ThemeBannerUtil).
        Intent intent = new Intent(activity, ThemeListAct.class);
        // The clicked ThemeInfo is taken from the adapter and sent under KEY_LIST.
        intent.putExtra("KEY_LIST", (ThemeInfo) parent.getAdapter().getItem(position));
        activity.startActivity(intent);
    }

    @Override
    public final GsonDataRequest createRequest(int pageIndex) {
        // The page index is ignored; every call builds the same request.
        return new ThemeClassListRequest();
    }

    /**
     * Filters on the type column holding ThemeQuality.NORMAL.code as text, so classes with other
     * codes are not listed.
     */
    @Override
    public final List getDataList() {
        // The classes stored by the last answer.
        return ThemeTypeDao.findByColumn("type", String.valueOf(ThemeQuality.NORMAL.code));
    }

    @Override
    public final boolean isReady() {
        // Always true: loading has no precondition to wait for.
        return true;
    }

    @Override
    public final String getTitle() {
        // Returns the same fixed text whatever the list holds.
        return "暂无分类";
    }

    @Override
    public final void onDestroy() {
    }
}
