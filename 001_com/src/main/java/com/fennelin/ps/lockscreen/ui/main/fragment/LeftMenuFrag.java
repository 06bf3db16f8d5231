/*
 * Builds the side-menu rows once, at construction, and keeps the selected row in
 * currentSelectedItem. MainAct can change that selection through selectLockScreenItem and
 * selectWallpaperItem before the list exists. A click on a tab row moves the selection and reaches
 * MainCallback through onTabSelected, and every click also reaches onTabChosen. onResume reads the
 * feedback flag from preferences to drive the unread dot on its row and on the activity.
 */
package com.fennelin.ps.lockscreen.ui.main.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fennelin.AppContext;
import com.fennelin.ps.common.BaseFragment;
import com.fennelin.ps.helper.PrefsHelper;
import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.ui.main.activity.AboutAct;
import com.fennelin.ps.lockscreen.ui.main.activity.FeedbackListAct;
import com.fennelin.ps.lockscreen.ui.main.activity.MainCallback;
import com.fennelin.ps.lockscreen.ui.main.adapter.MenuAdapter;
import com.fennelin.ps.lockscreen.ui.main.menu.MenuItem;
import com.fennelin.ps.lockscreen.ui.setting.activity.LockSettingAct;
import com.fennelin.ps.lockscreen.ui.shop.activity.ShopAct;
import com.fennelin.ps.lockscreen.ui.theme.activity.MessageAct;
import com.fennelin.ps.lockscreen.ui.tools.activity.RecAct;

import java.util.ArrayList;
import java.util.List;

/**
 * 左侧滑菜单：锁屏主题和壁纸在主界面中切换，其余各项打开对应的页面
 */
public class LeftMenuFrag extends BaseFragment implements AdapterView.OnItemClickListener {

    /**
     * Positions in items; they hold because the constructor adds the two tab rows first.
     */
    private static final int LOCK_SCREEN_POS = 0;
    private static final int WALLPAPER_POS = 1;

    /**
     * 菜单行的背景，随主题模式改变
     */
    public int defaultAvatarRes = R.drawable.sliding_left_menu_theme_bg_selector;
    /**
     * 选中的菜单行，MenuAdapter也会读写
     */
    public int currentSelectedItem = LOCK_SCREEN_POS;

    private final List<MenuItem> items = new ArrayList<MenuItem>();
    /**
     * Kept apart from the list so onResume can update its unread flag without searching.
     */
    private final MenuItem feedbackItem;
    /**
     * Null until initViews runs, which is why select checks it.
     */
    private MenuAdapter adapter;

    /**
     * 菜单项在创建时建好，MainAct在显示菜单之前就要用到
     */
    public LeftMenuFrag() {
        Context context = AppContext.getContext();
        items.add(tabItem(context, R.string.sliding_lockscreen, R.string.sliding_lockscreen_eng,
                R.string.sliding_lockscreen_title, MenuItem.MODE_LOCK_SCREEN));
        items.add(tabItem(context, R.string.sliding_wallpaper, R.string.sliding_wallpaper_eng,
                R.string.sliding_wallpaper_title, MenuItem.MODE_WALLPAPER));
        items.add(actItem(context, R.string.sliding_message, R.string.sliding_message_eng, MessageAct.class));
        items.add(actItem(context, R.string.sliding_shop, R.string.sliding_shop_eng, ShopAct.class));
        items.add(actItem(context, R.string.sliding_setting, R.string.sliding_setting_eng, LockSettingAct.class));
        feedbackItem = actItem(context, R.string.sliding_feedback, R.string.sliding_feedback_eng, FeedbackListAct.class);
        items.add(feedbackItem);
        items.add(actItem(context, R.string.sliding_fine_app, R.string.sliding_fine_app_eng, RecAct.class));
        items.add(actItem(context, R.string.sliding_follow_us, R.string.sliding_follow_us_eng, AboutAct.class));
    }

    /**
     * Tab rows show TabFrag inside the main screen. The mode goes both into the row and into the
     * "type" argument that TabFrag reads to pick theme or wallpaper pages.
     */
    private static MenuItem tabItem(Context context, int title, int hint, int description, int mode) {
        MenuItem item = new MenuItem(context.getString(title), context.getString(hint),
                context.getString(description), TabFrag.class);
        item.visible = true;
        item.mode = mode;
        item.extras = new Bundle();
        item.extras.putInt("type", mode);
        return item;
    }

    /**
     * Activity rows keep visible false and mode 0, so onItemClick never marks them selected; they
     * have no description.
     */
    private static MenuItem actItem(Context context, int title, int hint, Class<?> target) {
        return new MenuItem(context.getString(title), context.getString(hint), null, target);
    }

    public MenuItem getLockScreenItem() {
        return items.get(LOCK_SCREEN_POS);
    }

    public MenuItem getWallpaperItem() {
        return items.get(WALLPAPER_POS);
    }

    public void selectLockScreenItem() {
        select(LOCK_SCREEN_POS);
    }

    /**
     * 切换到壁纸模式时选中壁纸项
     */
    public void selectWallpaperItem() {
        select(WALLPAPER_POS);
    }

    private void select(int position) {
        // Stored even when there is no adapter yet; MenuAdapter reads the field once it is built.
        currentSelectedItem = position;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.sliding_left_menu_frag;
    }

    @Override
    protected void initViews() {
        ListView listView = (ListView) findView(R.id.listView);
        // The adapter receives this fragment, which is how it reaches currentSelectedItem.
        adapter = new MenuAdapter(getActivity(), items, null, this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 有新的反馈回复时显示红点
        feedbackItem.unread = PrefsHelper.getBoolean("FeedbackTask_hasnews", false);
        ((MainCallback) getActivity()).setCircleState(feedbackItem.unread);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MenuItem item = items.get(position);
        MainCallback callback = (MainCallback) getActivity();
        // Only tab rows change the selection, and tapping the row already shown skips this block,
        // so onTabSelected is not repeated for it.
        if (item.visible && position != currentSelectedItem) {
            adapter.selectItem(position);
            adapter.animateOnce = true;
            adapter.notifyDataSetChanged();
            callback.onTabSelected(item);
        }
        // Runs for every row, including activity rows and the tab already selected.
        callback.onTabChosen(item);
    }
}
