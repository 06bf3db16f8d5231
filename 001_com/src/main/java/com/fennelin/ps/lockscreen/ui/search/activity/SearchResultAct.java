/*
 * Runs one combined search for a keyword and shows the hits as two rows of up to three themes and
 * one block of up to four wallpapers. initContent reads the keyword and searchType from the
 * intent, finds the views, orders the blocks with RelativeLayout rules and calls doSearch.
 * doSearch sends a SearchWallpaperRequest with responseCallback attached. showResults fills the
 * grid, and onClick sends item taps to ThemeSearchOpener and 'more' taps to the full lists. Each
 * keyword is moved to the front of recentWords, which onDestroy writes back to SearchHistory in
 * the ';' format SearchAct reads.
 */
package com.fennelin.ps.lockscreen.ui.search.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.fennelin.ls.common.module.common.search.SearchHistory;
import com.fennelin.ps.common.StatusBarAct;
import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.service.data.request.DataCallback;
import com.fennelin.ps.lockscreen.service.data.request2.SearchWallpaperRequest;
import com.fennelin.ps.lockscreen.service.data.response.theme.ThemeEntity;
import com.fennelin.ps.lockscreen.service.data.response.wallpaper.SearchEntity;
import com.fennelin.ps.lockscreen.service.data.response.wallpaper.SearchResponse;
import com.fennelin.ps.lockscreen.service.data.response.wallpaper.WallpaperOneImage;
import com.fennelin.ps.lockscreen.ui.base.fragment.QuickPullDownRefreshFrag;
import com.fennelin.ps.lockscreen.ui.search.helper.ThemeSearchOpener;
import com.fennelin.ps.lockscreen.ui.theme.helper.VolleyManager;
import com.fennelin.ps.lockscreen.ui.theme.widget.PlaceholderState;
import com.fennelin.ps.lockscreen.ui.theme.widget.ThemeGridItemView;
import com.fennelin.ps.lockscreen.ui.theme.widget.ThemeLoadingBar;
import com.fennelin.ps.lockscreen.ui.wallpaper.widget.WallPaperGridItemView;
import com.fennelin.util.screen.NetworkUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SearchResultAct extends StatusBarAct implements View.OnClickListener {

    ImageView themeMoreButton1, themeMoreButton2, wallpaperMoreButton;
    private ThemeGridItemView themeItem1, themeItem2, themeItem3, themeItem4, themeItem5, themeItem6;
    private WallPaperGridItemView wallpaperItem1, wallpaperItem2;
    WallPaperGridItemView wallpaperItem3, wallpaperItem4;

    /**
     * Item views in display order: showResults binds result i to entry i, and onClick uses the
     * same positions to index themeResults.
     */
    List<ThemeGridItemView> themeRow1Items, themeRow2Items;
    List<WallPaperGridItemView> wallpaperItems;
    RelativeLayout themeRow1Layout, themeRow2Layout, wallpaperLayout;

    ThemeLoadingBar loadingBar;
    private EditText searchInput;
    private ImageView searchButton, backButton;
    ImageView clearInputButton;
    private ThemeSearchOpener searchHelper;

    ScrollView scrollView;

    // 用来区分是屏保搜索还是主题搜索
    // 1：主题
    // 2：屏保
    private int searchType;

    boolean hasSearchStarted;
    private InputMethodManager inputMethodManager;

    private SearchWallpaperRequest searchRequest;
    private SearchEntity searchEntity;
    /**
     * Set when doSearch sends a request; a later doSearch while it is still true cancels that
     * request first.
     */
    boolean isLoading;

    // 搜索结果
    List<ThemeEntity> themeResults, themeResults2;
    List<WallpaperOneImage> wallpaperResults;
    private List<String> recentWords = new ArrayList<String>();

    DataCallback responseCallback = new ResultDataCallback(this);

    /**
     * Cancels a request still marked as loading, so only the newest keyword's request stays
     * queued. Without a network it shows the network-error placeholder and returns, leaving
     * isLoading and the scroll view unchanged. Otherwise it marks loading, shows the loading
     * placeholder and hides the results. It then resets type to TYPE_ALL and sends searchEntity,
     * which carries the word set by initContent or onSearchSubmit.
     */
    private void doSearch() {

        if (isLoading) {// 如果上一请求未取网络数据，则取消上笔请求
            searchRequest.cancel(VolleyManager.getRequestQueue());
        }

        if (!NetworkUtil.isNetworkAvailable(this)) {
            if (hasSearchStarted) {
                loadingBar.setState(PlaceholderState.NETERROR);
            }
            return;
        }

        isLoading = true;
        if (hasSearchStarted) {
            loadingBar.setState(PlaceholderState.LOADING);
        }
        scrollView.setVisibility(View.GONE);

        searchEntity.type = SearchEntity.TYPE_ALL;

        com.android.volley.RequestQueue requestQueue = VolleyManager.getRequestQueue();
        searchRequest = new SearchWallpaperRequest(SearchResponse.class, searchEntity);
        searchRequest.executeRequest(requestQueue, responseCallback);
    }

    // 壁纸最多显示4个、每行主题最多3个；没有结果的一栏隐藏，有更多结果时显示“更多”按钮
    final void showResults(List<WallpaperOneImage> wallpapers, List<ThemeEntity> themes, List<ThemeEntity> themes2) {
        // Each block first sets all its items INVISIBLE, which also undoes a GONE left by an
        // earlier call, then makes only the bound ones VISIBLE. With 6 wallpapers, the more button
        // shows and items 1 to 4 are bound. With 3, the button hides and item 4 stays invisible
        // but keeps its space. With 1 or 2, items 3 and 4 become GONE.
        if (wallpapers.size() <= 0) {
            wallpaperLayout.setVisibility(View.GONE);
        } else {
            wallpaperLayout.setVisibility(View.VISIBLE);
            for (WallPaperGridItemView item : wallpaperItems) {
                item.setVisibility(View.INVISIBLE);
            }
            int count = wallpapers.size();
            if (count > 4) {
                wallpaperMoreButton.setVisibility(View.VISIBLE);
                count = 4;
            } else {
                wallpaperMoreButton.setVisibility(View.INVISIBLE);
            }
            if (count <= 2) {
                wallpaperItem3.setVisibility(View.GONE);
                wallpaperItem4.setVisibility(View.GONE);
            }
            for (int i = 0; i < count; i++) {
                WallpaperOneImage image = wallpapers.get(i);
                // Sets classId on the caller's list entry itself before binding it.
                image.classId = 1004;
                wallpaperItems.get(i).setVisibility(View.VISIBLE);
                wallpaperItems.get(i).bind(this, i, null, image);
            }
        }
        // Theme rows follow the same pattern with three slots: 5 themes bind the first three and
        // show the more button; 2 themes bind two and leave the third slot invisible.
        if (themes.size() <= 0) {
            themeRow1Layout.setVisibility(View.GONE);
        } else {
            themeRow1Layout.setVisibility(View.VISIBLE);
            for (ThemeGridItemView item : themeRow1Items) {
                item.setVisibility(View.INVISIBLE);
            }
            int count = themes.size();
            if (count > 3) {
                themeMoreButton1.setVisibility(View.VISIBLE);
                count = 3;
            } else {
                themeMoreButton1.setVisibility(View.INVISIBLE);
            }
            for (int i = 0; i < count; i++) {
                ThemeEntity entity = themes.get(i);
                themeRow1Items.get(i).setVisibility(View.VISIBLE);
                themeRow1Items.get(i).bind(entity);
            }
        }
        // The second row is handled independently, so either theme row can be hidden while the
        // other shows.
        if (themes2.size() <= 0) {
            themeRow2Layout.setVisibility(View.GONE);
        } else {
            themeRow2Layout.setVisibility(View.VISIBLE);
            for (ThemeGridItemView item : themeRow2Items) {
                item.setVisibility(View.INVISIBLE);
            }
            int count = themes2.size();
            if (count > 3) {
                themeMoreButton2.setVisibility(View.VISIBLE);
                count = 3;
            } else {
                themeMoreButton2.setVisibility(View.INVISIBLE);
            }
            for (int i = 0; i < count; i++) {
                ThemeEntity entity = themes2.get(i);
                themeRow2Items.get(i).setVisibility(View.VISIBLE);
                themeRow2Items.get(i).bind(entity);
            }
        }
    }

    /**
     * Trimmed empty input only shows a toast. Otherwise it hides the keyboard and stores the word
     * in searchEntity for doSearch. It then moves the word to the front of recentWords without
     * duplicates: [a, b, c] with b submitted becomes [b, a, c].
     */
    final void onSearchSubmit() {
        String searchWord = searchInput.getText().toString().trim();
        if (TextUtils.isEmpty(searchWord)) {
            showToast(R.string.search_input_empty);
        }
        else {
            inputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            searchEntity.word = searchWord;
            if (recentWords.contains(searchWord)) {
                recentWords.remove(searchWord);
            }
            recentWords.add(0, searchWord);
            hasSearchStarted = true;
            loadingBar.setVisibility(View.VISIBLE);
            doSearch();
        }
    }

    /**
     * Opens the tapped theme by its enName through ThemeSearchOpener.
     */
    private void searchWord(String word) {
        searchHelper.openTheme(word);
    }

    @Override
    public final void initContent(Bundle savedInstanceState) {
        // The built-in keyword applies only when there is no intent; an intent without a 'search'
        // extra makes getStringExtra return null.
        String initialKeyword = "锁屏";
        searchType = 1;
        Intent intent = getIntent();
        if (intent != null) {
            initialKeyword = intent.getStringExtra("search");
            searchType = intent.getIntExtra("type", 1);
        }
        
        searchEntity = new SearchEntity();
        searchEntity.word = initialKeyword;
        // doSearch reuses this object, so num goes out with every request.
        searchEntity.num = 6;

        searchEntity.type = SearchEntity.TYPE_ALL;
        this.inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        hasSearchStarted = true;

        scrollView= (ScrollView)findViewById(R.id.search_result_scroll);

        themeRow1Layout = (RelativeLayout)findViewById(R.id.search_result_theme_layout);
        themeMoreButton1 = (ImageView)findViewById(R.id.search_theme_more_button);
        themeMoreButton1.setOnClickListener(this);
        themeItem1 = (ThemeGridItemView)findViewById(R.id.search_theme1);
        themeItem2 = (ThemeGridItemView)findViewById(R.id.search_theme2);
        themeItem3 = (ThemeGridItemView)findViewById(R.id.search_theme3);
        themeRow1Items = new ArrayList<ThemeGridItemView>();
        themeRow1Items.add(themeItem1);
        themeRow1Items.add(themeItem2);
        themeRow1Items.add(themeItem3);
        themeItem1.setOnClickListener(this);
        themeItem2.setOnClickListener(this);
        themeItem3.setOnClickListener(this);

        themeRow2Layout = (RelativeLayout)findViewById(R.id.search_result_theme_layout_2);
        themeMoreButton2 = (ImageView)findViewById(R.id.search_theme_more_button_2);
        themeMoreButton2.setOnClickListener(this);
        themeItem4 = (ThemeGridItemView)findViewById(R.id.search_theme4);
        themeItem5 = (ThemeGridItemView)findViewById(R.id.search_theme5);
        themeItem6 = (ThemeGridItemView)findViewById(R.id.search_theme6);
        themeItem4.hideName();
        themeItem5.hideName();
        themeItem6.hideName();
        themeRow2Items = new ArrayList<ThemeGridItemView>();
        themeRow2Items.add(themeItem4);
        themeRow2Items.add(themeItem5);
        themeRow2Items.add(themeItem6);
        themeItem4.setOnClickListener(this);
        themeItem5.setOnClickListener(this);
        themeItem6.setOnClickListener(this);

        wallpaperLayout = (RelativeLayout)findViewById(R.id.search_result_wallpaper_layout);
        wallpaperMoreButton = (ImageView)findViewById(R.id.search_wallpaper_more_button);
        wallpaperMoreButton.setOnClickListener(this);
        wallpaperItem1 = (WallPaperGridItemView)findViewById(R.id.search_wallpaper1);
        wallpaperItem2 = (WallPaperGridItemView)findViewById(R.id.search_wallpaper2);
        wallpaperItem3 = (WallPaperGridItemView)findViewById(R.id.search_wallpaper3);
        wallpaperItem4 = (WallPaperGridItemView)findViewById(R.id.search_wallpaper4);
        wallpaperItems = new ArrayList<WallPaperGridItemView>();
        wallpaperItems.add(wallpaperItem1);
        wallpaperItems.add(wallpaperItem2);
        wallpaperItems.add(wallpaperItem3);
        wallpaperItems.add(wallpaperItem4);

        RelativeLayout.LayoutParams themeRow1LayoutParams = (RelativeLayout.LayoutParams)themeRow1Layout.getLayoutParams();
        RelativeLayout.LayoutParams themeRow2LayoutParams = (RelativeLayout.LayoutParams)themeRow2Layout.getLayoutParams();
        RelativeLayout.LayoutParams wallpaperLayoutParams = (RelativeLayout.LayoutParams)wallpaperLayout.getLayoutParams();

        // Type 1 stacks theme row 1, theme row 2, then wallpapers; type 2 puts wallpapers first,
        // then theme rows 1 and 2. Any other value adds no rule and keeps the layout file's
        // placement.
        if (searchType == 1) {
            // 主题在前
            themeRow2LayoutParams.addRule(RelativeLayout.BELOW, R.id.search_result_theme_layout);
            wallpaperLayoutParams.addRule(RelativeLayout.BELOW, R.id.search_result_theme_layout_2);
        }
        else if (searchType == 2) {
            // 锁屏在前
            themeRow1LayoutParams.addRule(RelativeLayout.BELOW, R.id.search_result_wallpaper_layout);
            themeRow2LayoutParams.addRule(RelativeLayout.BELOW, R.id.search_result_theme_layout);
        }

        // Needed so the changed layout parameters apply on the next layout pass.
        themeRow1Layout.requestLayout();
        themeRow2Layout.requestLayout();
        wallpaperLayout.requestLayout();

        loadingBar = (ThemeLoadingBar)findViewById(R.id.searc_loading_bar);
        loadingBar.setOnClickListener(this);

        searchButton = (ImageView)findViewById(R.id.search_submit_button);
        searchButton.setOnClickListener(this);

        backButton = (ImageView)findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);

        clearInputButton = (ImageView)findViewById(R.id.clear_input_button);
        clearInputButton.setOnClickListener(this);

        searchInput = (EditText)findViewById(R.id.search_input);
        searchInput.setOnClickListener(this);
        // The box starts filled with the keyword and the cursor at its end, so the clear button
        // starts visible.
        searchInput.setText(searchEntity.word);
        searchInput.setSelection(searchInput.getText().length());
        clearInputButton.setVisibility(View.VISIBLE);

        searchInput.addTextChangedListener(new ResultTextWatcher(this));
        searchInput.setOnKeyListener(new ResultKeyListener(this));

        // Reads the history string written by SearchAct and by this onDestroy; the ArrayList copy
        // is needed because Arrays.asList cannot grow and words are inserted at index 0.
        String lastWords = SearchHistory.getInstance(this).getKeyword();
        if (!TextUtils.isEmpty(lastWords)) {
            List<String> wordList = Arrays.asList(lastWords.split(";"));
            recentWords = new ArrayList<String>(wordList);
        }

        searchHelper = new ThemeSearchOpener(this);

        // The empty check also skips a null keyword, so no empty entry reaches the history.
        if (!TextUtils.isEmpty(initialKeyword)) {
            if (recentWords.contains(initialKeyword)) {
                recentWords.remove(initialKeyword);
            }
            recentWords.add(0, initialKeyword);
        }
        // Runs last because doSearch uses loadingBar and scrollView, which are only found above.
        doSearch();
    }

    @Override
	public final int getLayoutId() {
        return R.layout.search_result;
    }

    @Override
    public final void handleBack() {
    	finishWithAnim();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Tapping the placeholder retries, for example after a network error, but not while
        // loading or when the last search found nothing.
        if (R.id.searc_loading_bar == id) {
            PlaceholderState state = loadingBar.getState();
            if ((state != PlaceholderState.LOADING) && (state != PlaceholderState.SEARCH_NULL)) {
                doSearch();
            }
        }
        else if (id == R.id.btn_back) {
            finishWithAnim();
        }
        else if (id == R.id.search_submit_button) {
            onSearchSubmit();
        }
        else if (id == R.id.clear_input_button) {
            searchInput.setText("");
        }
        else if (id == R.id.search_theme4) {
            // Items 4 to 6 map to positions 0 to 2 of themeResults2, and items 1 to 3 to the same
            // positions of themeResults.
            searchWord(themeResults2.get(0).enName);
        }
        else if (id == R.id.search_theme5) {
            searchWord(themeResults2.get(1).enName);
        }
        else if (id == R.id.search_theme6) {
            searchWord(themeResults2.get(2).enName);
        }
        else if (id == R.id.search_theme1) {
            searchWord(themeResults.get(0).enName);
        }
        else if (id == R.id.search_theme2) {
            searchWord(themeResults.get(1).enName);
        }
        else if (id == R.id.search_theme3) {
            searchWord(themeResults.get(2).enName);
        }
        else if (id == R.id.search_theme_more_button_2) {
            // Each more button opens the full list only when it holds more than the three or four
            // items its block shows, the same threshold at which showResults makes the button
            // visible; otherwise a toast is shown.
            if (themeResults2.size() > 3) {
                QuickPullDownRefreshFrag.openRelatedWorks(this, searchEntity.word, themeResults2);
            }
            else {
                showToast(R.string.network_address_error);
            }
        }
        else if (id == R.id.search_theme_more_button) {
            if (themeResults.size() > 3) {
                QuickPullDownRefreshFrag.openFeatured(this, searchEntity.word, themeResults);
            }
            else {
                showToast(R.string.network_address_error);
            }
        }
        else if (id == R.id.search_wallpaper_more_button) {
            // Only the keyword is passed on, under 'search'.
            if (wallpaperResults.size() > 4) {
                Bundle bundle = new Bundle();
                bundle.putString("search", searchEntity.word);
                startNewActivity(WallPaperSearchReslutAct.class, bundle);
            }
            else {
                showToast(R.string.network_address_error);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels the last request doSearch sent before the activity is torn down.
        if (searchRequest != null) {
            searchRequest.cancel(VolleyManager.getRequestQueue());
        }
        // Saves at most the ten newest words as "w1;w2;". Unlike SearchAct, it skips the write
        // when nothing was joined, so the stored string is left as it was.
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < recentWords.size() && i < 10; i++) {
            buf.append(recentWords.get(i)).append(";");
        }
        if (buf.length() > 0) {
            SearchHistory.getInstance(this).setKeyword(buf.toString());
        }
        super.onDestroy();
    }
}
