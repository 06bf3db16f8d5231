/*
 * Hosts the main screen: a left sliding menu holding LeftMenuFrag beside a content area holding a
 * TabFrag page for the current menu item, with a title, a circle button that toggles the menu and
 * a search button. Switching items takes two steps: onTabSelected removes the old page and starts
 * a loading animation, and onClosed builds the new page from currentItem once the menu has closed,
 * with tabVisible marking the pending switch. onNewIntent lets a later launch pick another item or
 * a tab. onActivityResult runs the pick, crop, save and apply chain for wallpapers.
 */
package com.fennelin.ps.lockscreen.ui.main.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennelin.ps.common.BaseActivity;
import com.fennelin.ps.common.dialog.MessageDialogBuilder;
import com.fennelin.ps.helper.PrefsHelper;
import com.fennelin.ps.helper.StatsReporter;
import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.ui.LockScreenAct;
import com.fennelin.ps.lockscreen.ui.main.fragment.LeftMenuFrag;
import com.fennelin.ps.lockscreen.ui.main.fragment.TabFrag;
import com.fennelin.ps.lockscreen.ui.main.menu.MenuItem;
import com.fennelin.ps.lockscreen.ui.main.widget.OrangeCircleImg;
import com.fennelin.ps.lockscreen.ui.main.widget.StatusBar;
import com.fennelin.ps.lockscreen.ui.search.activity.SearchAct;
import com.fennelin.ps.lockscreen.ui.setting.activity.LockSettingGuideAct;
import com.fennelin.ps.lockscreen.util.FileUtils;
import com.fennelin.util.log.Logger;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.Calendar;

/**
 * <p>
 * Description 主界面
 */
public class MainAct extends BaseActivity implements View.OnClickListener, MainCallback, SlidingMenu.OnClosedListener {


    /**
     * Created in initContent; supplies the lock-screen and wallpaper menu items and receives the
     * default avatar chosen by applyTheme.
     */
    private LeftMenuFrag leftMenuFrag;
    private SlidingMenu slidingMenu;

    private OrangeCircleImg circleImg;
    private TextView titleView;
    private ImageView loadingIcon;
    private StatusBar statusBar;

    private AnimationDrawable loadingAnim;
    /**
     * False while a tab switch is pending; onClosed() only rebuilds the tab page when this is false,
     * so repeated calls to onClosed() do nothing.
     */
    private boolean tabVisible = true;

    private View container;

    private TabFrag tabFrag;
    private ImageView searchButton;
    /**
     * Item whose page is shown or pending: onClosed builds its targetClass with its extras,
     * onNewIntent compares its mode with the itemType extra, and search receives that mode.
     */
    private MenuItem currentItem;
    /**
     * Read from the isFromSplashAct extra; when true, initContent ends by opening the menu.
     */
    private boolean fromSplash;
    /**
     * Built only when initContent shows the reopen dialog, and otherwise null; AlertOpenListener
     * and OpenLockListener cancel it.
     */
    Dialog dialog;

    /**
     * Extra key for the item type: 2 selects the wallpaper item, and any other value, with 1 as
     * default, selects the lock-screen item.
     */
    public static String ITEM_TYPE = "itemTye";
    /**
     * Extra key for a tab position; onNewIntent applies it only when the item type is unchanged
     * and the value is 0 or more.
     */
    static String TAG_POS = "tagPos";

    /**
     * 从启动页打开主界面
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, MainAct.class);
        // This flag makes initContent open the menu on arrival.
        intent.putExtra("isFromSplashAct", true);
        context.startActivity(intent);
    }

    /**
     * 通过itemType打开具体MainAct
     */
    public static void startWithItemType(Context context, int itemType) {
        Intent intent = new Intent(context, MainAct.class);
        intent.putExtra(ITEM_TYPE, itemType);
        // Passing position 0 means a relaunch with an unchanged item type selects the first tab.
        intent.putExtra(TAG_POS, 0);
        context.startActivity(intent);
    }

    /**
     * 根据主题模式改变主界面主题背景
     */
    private void applyTheme(final MenuItem item) {
        // Each of the two modes sets the window and container backgrounds to one resource and
        // picks the menu's default avatar; an item in neither mode leaves all three unchanged.
        if (item.isPrimaryMode()) {
            getWindow().setBackgroundDrawableResource(2131361862);
            container.setBackgroundResource(2131361862);
            leftMenuFrag.defaultAvatarRes = 2130838052;
        } else if (item.isSecondaryMode()) {
            getWindow().setBackgroundDrawableResource(2131361934);
            container.setBackgroundResource(2131361934);
            leftMenuFrag.defaultAvatarRes = 2130838054;
        }
    }

    @Override
    public final void showContent() {
        slidingMenu.showContent();
    }

    @Override
    public final void initContent(Bundle savedInstanceState) {
        int itemType = 1;
        // The dialog appears only when OPEN_LOCK_SCREEN and ALERT_OPEN_LOCK are both false; each
        // button sets one of them to true, so either choice keeps it away while that flag stays
        // true.
        if (!PrefsHelper.getBoolean("OPEN_LOCK_SCREEN", true)
                && !PrefsHelper.getBoolean("ALERT_OPEN_LOCK", false)) {
            MessageDialogBuilder builder = new MessageDialogBuilder(this);
            builder.setMessage("\u60a8\u5df2\u5173\u95ed\u65e0\u654c\u9501\u5c4f\uff0c\u662f\u5426\u91cd\u65b0\u5f00\u542f?");
            builder.setTitle("\u542f\u52a8\u65e0\u654c\u9501\u5c4f");
            builder.setCancelText("\u4e0d\u518d\u63d0\u9192");
            builder.setCancelListener(new AlertOpenListener(this));
            builder.setConfirmText("\u542f\u52a8");
            builder.setConfirmListener(new OpenLockListener(this));
            dialog = builder.show();
            dialog.setCancelable(false);
        }
        fromSplash = getIntent().getBooleanExtra("isFromSplashAct", false);
        // 初始化侧栏菜单
        slidingMenu = new SlidingMenu(this);
        slidingMenu.setMode(SlidingMenu.LEFT);
        slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
        // The menu leaves a strip of content of this dimension visible, and a scroll scale of 0
        // keeps the menu still while the content slides over it.
        slidingMenu.setBehindOffset((int) slidingMenu.getContext().getResources().getDimension(2131427437));
        slidingMenu.setBehindScrollScale(0f);
        slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
        slidingMenu.setMenu(2130903217);
        int contentWidth = getResources().getDisplayMetrics().widthPixels;
        // Minus a quarter of the screen width: on a 1080-pixel screen it is -270, the shift
        // MenuScaleTransformer gives the menu when fully closed.
        final float transOffset = -(contentWidth * (1 - 0.75f));
        MenuScaleTransformer transformer = new MenuScaleTransformer(this, transOffset);
        slidingMenu.setBehindCanvasTransformer(transformer);
        slidingMenu.setOnClosedListener(this);

        container = findViewById(R.id.tab_container);
        if (Logger.loggingEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            Logger.debug("hardWare", "container isHardwareAccelerated " + container.isHardwareAccelerated());
        }

        String title = "";
        String tag = "";
        // Builds fresh LeftMenuFrag and TabFrag. Item type 2 from the intent swaps in the
        // wallpaper item with its extras, title and theme; other types keep the lock-screen item,
        // the title resource and the current theme.
        if (tabFrag == null || leftMenuFrag == null || TextUtils.isEmpty(tag)) {
            int tempItemType = itemType;
            Intent intent = getIntent();
            if (intent != null) {
                tempItemType = intent.getIntExtra(ITEM_TYPE, itemType);
            }
            Logger.debug("maintag", "itemType " + tempItemType);
            leftMenuFrag = new LeftMenuFrag();
            currentItem = leftMenuFrag.getLockScreenItem();
            tabFrag = new TabFrag();
            title = getString(2131165382);
            if (tempItemType == 2) {
                currentItem = leftMenuFrag.getWallpaperItem();
                tabFrag.setArguments(currentItem.extras);
                title = currentItem.description;

                applyTheme(currentItem);
                // onNewIntent makes the same call when the item is in secondary mode.
                leftMenuFrag.selectWallpaperItem();
            }
            Logger.debug("maintag", "new fragment");
        }
        // replace swaps out whatever fragment already sits in each container rather than stacking
        // a second one.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.tab_content, tabFrag);
        transaction.replace(R.id.menu_content, leftMenuFrag);
        transaction.commit();

        circleImg = (OrangeCircleImg) findViewById(R.id.circle_btn);
        circleImg.setOnClickListener(this);

        titleView = (TextView) findViewById(R.id.title_text);
        titleView.setText(title);

        statusBar = (StatusBar) findViewById(R.id.status_bar);

        loadingIcon = (ImageView) findViewById(R.id.loading_tab_icon);
        loadingIcon.setVisibility(View.GONE);
        // The cast throws unless the icon's background is an AnimationDrawable; onTabSelected
        // starts it and onClosed stops it.
        loadingAnim = (AnimationDrawable) loadingIcon.getBackground();

        searchButton = (ImageView) findViewById(R.id.search_bar_icon);
        searchButton.setOnClickListener(this);
        // Until LOCK_PAGE_GUIDE is true, both the guide and the lock-screen activity are launched
        // each time this screen is created; the lock-screen activity, started second, lands above
        // the guide.
        if (!PrefsHelper.getBoolean("LOCK_PAGE_GUIDE", false)) {
            startNewActivity(LockSettingGuideAct.class);
            startActivity(new Intent(this, LockScreenAct.class));
        }
        if (fromSplash) {
            slidingMenu.showMenu();
        }
    }

    @Override
    public final void onTabSelected(MenuItem item) {
        // The old tab is removed now; the new one is built later in onClosed(), once the menu
        // reports it has closed.
        tabVisible = false;
        currentItem = item;

        titleView.setText(item.description);
        loadingIcon.setVisibility(View.VISIBLE);
        loadingAnim.start();

        // tabFrag is null while a switch is already pending, so a second selection before the menu
        // closes removes nothing more, and the last item chosen is the one built.
        if (tabFrag != null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.remove(tabFrag);
            transaction.commit();
            tabFrag = null;
        }

        applyTheme(item);
    }

    @Override
    public final void setCircleState(boolean hasNew) {
        circleImg.setShowDot(hasNew);
    }

    // 重新加载当前菜单项对应的标签页
    @Override
    public final void onClosed() {
        if (!tabVisible) {
            tabVisible = true;

            loadingIcon.setVisibility(View.GONE);
            loadingAnim.stop();

            // Fragment.instantiate builds the item's targetClass by name with its extras; the cast
            // throws if that class is not a TabFrag.
            tabFrag = (TabFrag) Fragment.instantiate(this, currentItem.targetClass.getName(), currentItem.extras);

            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.setCustomAnimations(2130968605, 2130968604);
            transaction.replace(R.id.tab_content, tabFrag);
            transaction.commit();
        }
    }

    @Override
    public final void onTabChosen(MenuItem item) {
        // A visible item only closes the menu, which leads to onClosed building its page; any
        // other item opens its targetClass as a separate activity, passing extras only when it has
        // some.
        if (item.visible) {
            slidingMenu.showContent();
        } else {
            if (item.extras == null) {
                startNewActivity(item.targetClass);
            } else {
                startNewActivity(item.targetClass, item.extras);
            }
        }
    }

    @Override
    public final int getLayoutId() {
        return 2130903220;
    }

    @Override
    public final void handleBack() {
        // MobclickAgent.onKillProcess runs before onDestroy ends the process with killProcess.
        finishAll();
        MobclickAgent.onKillProcess(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        // Request 102 is the crop result: the last path segment of the returned URI names the
        // stored file, which SaveWallpaperTask registers and then hands on to be set as wallpaper.
        if (requestCode == 102) {
            Log.d("WallpaperAct", "\u88c1\u526a\u6210\u529f  data:" + data.getData() + "   " + data.getData().getLastPathSegment());
            new SaveWallpaperTask(this, data.getData().getLastPathSegment()).execute();
        } else {
            Uri uri = data.getData();
            if (uri == null) {
                showMessage("\u56fe\u7247\u83b7\u53d6\u5931\u8d25");
                return;
            }
            String path = uri.getLastPathSegment();
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(System.currentTimeMillis());
            String output = path;
            // A name without .jpg gets the current millisecond of the second plus .jpg appended:
            // segment 42 at 7:00:00.315 becomes 42315.jpg.
            if (!output.endsWith(".jpg")) {
                output = output + String.valueOf(c.get(Calendar.MILLISECOND)) + ".jpg";
            }
            File file = FileUtils.getStorageFile(output);
            Intent intent = new Intent("com.fennelin.ps.action.image.crop");
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("CROP_X", 1440);
            intent.putExtra("CROP_Y", 1280);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
            intent.putExtra("resize", false);
            startActivityForResult(intent, 102);
        }
    }

    @Override
    public void onBackPressed() {
        // Back exits only when the menu is showing; otherwise it shows the menu, the same call used
        // when coming from the splash screen.
        if (slidingMenu.isMenuShowing()) {
            handleBack();
        } else {
            slidingMenu.showMenu();
        }
    }

    @Override
    public void onClick(final View v) {
        final int viewId = v.getId();
        if (viewId == R.id.circle_btn) {
            slidingMenu.toggle();
        } else if (viewId == R.id.search_bar_icon) {
            // 统计搜索
            StatsReporter.reportEvent(this, "paper_search");
            final Bundle extras = new Bundle();
            // SearchAct receives the current item's mode under the key type.
            extras.putInt("type", currentItem.mode);
            startNewActivity(SearchAct.class, extras);
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the whole process, so any other activity, service or pending SaveWallpaperTask or
        // SetWallpaperTask in it stops too.
        Process.killProcess(Process.myPid());
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        boolean res;
        switch (keyCode) {
            // The menu key toggles the sliding menu and is consumed; all other keys get the
            // default handling.
            case KeyEvent.KEYCODE_MENU:
                slidingMenu.toggle();
                res = true;
                break;
            default:
                res = super.onKeyDown(keyCode, event);
        }
        return res;
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);

        if (intent != null) {
            // Defaults are item type 1, the lock-screen item, and tag position -1, which changes
            // no tab.
            int itemType = intent.getIntExtra(ITEM_TYPE, 1);
            int tagPos = intent.getIntExtra(TAG_POS, -1);

            if (currentItem != null) {
                // A differing item type rebuilds the page at once, without waiting for the menu to
                // close, and selects the matching menu entry; an equal type only moves to tagPos
                // when it is 0 or more.
                if (currentItem.mode != itemType) {
                    currentItem = leftMenuFrag.getLockScreenItem();
                    if (itemType == 2) {
                        currentItem = leftMenuFrag.getWallpaperItem();
                    }
                    // Built directly with the item's extras rather than through
                    // Fragment.instantiate as in onClosed, so here the page is always a plain
                    // TabFrag.
                    tabFrag = new TabFrag();
                    tabFrag.setArguments(currentItem.extras);

                    if (currentItem.isSecondaryMode()) {
                        leftMenuFrag.selectWallpaperItem();
                    } else {
                        leftMenuFrag.selectLockScreenItem();
                    }

                    applyTheme(currentItem);
                    FragmentManager fm = getSupportFragmentManager();
                    FragmentTransaction transaction = fm.beginTransaction();
                    transaction.replace(R.id.tab_content, tabFrag);
                    transaction.commit();


                    titleView.setText(currentItem.description);
                } else if (tagPos >= 0) {
                    tabFrag.selectTab(tagPos);
                }
            }
            // Runs for any non-null intent, even when currentItem is still null.
            slidingMenu.showContent();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Status bar monitoring runs only while the activity is in the foreground, started in
        // onResume and stopped here.
        statusBar.stopMonitors();
    }

    @Override
    protected void onResume() {
        super.onResume();
        statusBar.startMonitors();
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
    }

}
