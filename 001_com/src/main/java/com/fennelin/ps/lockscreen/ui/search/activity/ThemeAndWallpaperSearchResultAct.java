/*
 * Shows combined search results for one keyword in three sections (themes, featured themes and
 * wallpapers) with a search bar for new queries. initContent reads the keyword and type from the
 * intent, finds the slot views, orders the sections by type and calls performSearch. performSearch
 * records the keyword in the shared SearchHistory string and calls loadSearchResults, which sends
 * one Volley request answered through SearchResultListener. showResults fills up to four wallpaper
 * slots and three slots in each theme section, and shows a "more" button when a list is longer.
 * onClick opens a theme or a longer list from the themes, featuredThemes and wallpapers fields.
 */
package com.fennelin.ps.lockscreen.ui.search.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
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
import com.fennelin.ps.lockscreen.ui.theme.widget.ThemeGridItemView;
import com.fennelin.ps.lockscreen.ui.theme.widget.ThemeLoadingBar;
import com.fennelin.ps.lockscreen.ui.theme.widget.PlaceholderState;
import com.fennelin.ps.lockscreen.ui.wallpaper.widget.WallPaperGridItemView;
import com.fennelin.util.screen.NetworkUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ThemeAndWallpaperSearchResultAct extends StatusBarAct implements View.OnClickListener, SearchCallbacks {

    /**
     * A value of 1 puts themes first and 2 puts wallpapers first. It is read from the "type" extra
     * with a default of 1.
     */
    private int searchType;

    private SearchBar searchBar;

    ScrollView scrollView;
    ThemeLoadingBar loadingBar;

    /**
     * Request parameters reused for every search: the word changes per query, and the type is
     * reset to TYPE_ALL before each request.
     */
    private SearchEntity searchEntity;
    /**
     * The last request sent, kept so that a newer search or onDestroy can cancel it.
     */
    private SearchWallpaperRequest searchRequest;

    private ThemeSearchOpener suggester;

    private ThemeGridItemView themeItemFirst;
    private ThemeGridItemView themeItemSecond;
    private ThemeGridItemView themeItemThird;
    List<ThemeGridItemView> themeItems;
    RelativeLayout themeSection;

    private ThemeGridItemView featuredItemFirst;
    private ThemeGridItemView featuredItemSecond;
    private ThemeGridItemView featuredItemThird;
    List<ThemeGridItemView> featuredItems;
    RelativeLayout featuredSection;

    private WallPaperGridItemView wallpaperItemFirst;
    private WallPaperGridItemView wallpaperItemSecond;
    WallPaperGridItemView wallpaperItemThird;
    WallPaperGridItemView wallpaperItemFourth;
    List<WallPaperGridItemView> wallpaperItems;
    RelativeLayout wallpaperSection;

    ImageView moreFeaturedButton;
    ImageView moreThemesButton;
    ImageView moreWallpapersButton;

    /**
     * Controls whether loadSearchResults sets the loading or network-error placeholder; it is set
     * true for each new query.
     */
    boolean firstLoad;

    /**
     * Result lists that onClick reads by slot index. Each must hold the entry shown in a slot when
     * that slot is clicked.
     */
    List<ThemeEntity> themes;
    List<ThemeEntity> featuredThemes;
    List<WallpaperOneImage> wallpapers;

    private InputMethodManager inputMethodManager;

    /**
     * Recent keywords, newest first, used to build the stored history string.
     */
    private List<String> historyWords = new ArrayList<String>();

    @Override
    public final int getLayoutId() {
        return R.layout.show_search_result;
    }

    @Override
    public final void onLayoutReady() {
        applyStatusBar();
    }

    @Override
    public final void initContent(Bundle savedInstanceState) {
        Intent intent = getIntent();
        searchType = 1;

        // Used only when there is no intent. If an intent lacks the "search" extra, the keyword
        // becomes null and performSearch shows the empty-keyword toast.
        String keyword = "锁屏";
        if (intent != null) {
            keyword = intent.getStringExtra("search");
            searchType = intent.getIntExtra("type", 1);
        }

        searchEntity = new SearchEntity();
        searchEntity.word = keyword;
        searchEntity.num = 6;
        searchEntity.type = SearchEntity.TYPE_ALL;

        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        firstLoad = true;

        scrollView = (ScrollView) findViewById(R.id.search_result_container);
        /** theme */
        themeSection = (RelativeLayout) findViewById(R.id.search_result_theme_section);
        moreThemesButton = (ImageView) findViewById(R.id.search_result_theme_more);
        moreThemesButton.setOnClickListener(this);
        themeItemFirst = (ThemeGridItemView) findViewById(R.id.search_result_theme_first);
        themeItemSecond = (ThemeGridItemView) findViewById(R.id.search_result_theme_second);
        themeItemThird = (ThemeGridItemView) findViewById(R.id.search_result_theme_third);
        themeItems = new ArrayList<ThemeGridItemView>();
        themeItems.add(themeItemFirst);
        themeItems.add(themeItemSecond);
        themeItems.add(themeItemThird);
        themeItemFirst.setOnClickListener(this);
        themeItemSecond.setOnClickListener(this);
        themeItemThird.setOnClickListener(this);
        /** --------end theme------------ */
        /** featured theme */
        featuredSection = (RelativeLayout) findViewById(R.id.search_result_featured_section);
        moreFeaturedButton = (ImageView) findViewById(R.id.search_result_featured_more);
        moreFeaturedButton.setOnClickListener(this);
        featuredItemFirst = (ThemeGridItemView) findViewById(R.id.search_result_featured_first);
        featuredItemSecond = (ThemeGridItemView) findViewById(R.id.search_result_featured_second);
        featuredItemThird = (ThemeGridItemView) findViewById(R.id.search_result_featured_third);
        // Featured cells show only the picture, without the theme name.
        featuredItemFirst.hideName();
        featuredItemSecond.hideName();
        featuredItemThird.hideName();
        featuredItems = new ArrayList<ThemeGridItemView>();
        featuredItems.add(featuredItemFirst);
        featuredItems.add(featuredItemSecond);
        featuredItems.add(featuredItemThird);
        featuredItemFirst.setOnClickListener(this);
        featuredItemSecond.setOnClickListener(this);
        featuredItemThird.setOnClickListener(this);
        /** --------end featured theme------------ */
        /** wallpaper */
        wallpaperSection = (RelativeLayout) findViewById(R.id.search_result_wallpaper_section);
        moreWallpapersButton = (ImageView) findViewById(R.id.search_result_wallpaper_more);
        moreWallpapersButton.setOnClickListener(this);
        wallpaperItemFirst = (WallPaperGridItemView) findViewById(R.id.search_result_wallpaper_first);
        wallpaperItemSecond = (WallPaperGridItemView) findViewById(R.id.search_result_wallpaper_second);
        wallpaperItemThird = (WallPaperGridItemView) findViewById(R.id.search_result_wallpaper_third);
        wallpaperItemFourth = (WallPaperGridItemView) findViewById(R.id.search_result_wallpaper_fourth);
        // Unlike the theme slots, the wallpaper slots get no click listener here.
        wallpaperItems = new ArrayList<WallPaperGridItemView>();
        wallpaperItems.add(wallpaperItemFirst);
        wallpaperItems.add(wallpaperItemSecond);
        wallpaperItems.add(wallpaperItemThird);
        wallpaperItems.add(wallpaperItemFourth);
        /** --------end wallpaper------------ */

        /**
         * adjust layout
         */
        RelativeLayout.LayoutParams themeSectionLayoutParams = (RelativeLayout.LayoutParams) themeSection.getLayoutParams();
        RelativeLayout.LayoutParams featuredSectionLayoutParams = (RelativeLayout.LayoutParams) featuredSection.getLayoutParams();
        RelativeLayout.LayoutParams wallpaperSectionLayoutParams = (RelativeLayout.LayoutParams) wallpaperSection.getLayoutParams();
        // Type 1 stacks theme, featured, wallpaper from the top. Type 2 puts theme below wallpaper
        // and featured below theme, giving wallpaper, theme, featured. Other types add no rules
        // and keep the layout file's order.
        if (searchType == 1) {
            featuredSectionLayoutParams.addRule(RelativeLayout.BELOW, R.id.search_result_theme_section);
            wallpaperSectionLayoutParams.addRule(RelativeLayout.BELOW, R.id.search_result_featured_section);
        } else if (searchType == 2) {
            themeSectionLayoutParams.addRule(RelativeLayout.BELOW, R.id.search_result_wallpaper_section);
            featuredSectionLayoutParams.addRule(RelativeLayout.BELOW, R.id.search_result_theme_section);
        }
        // requestLayout makes the new BELOW rules take effect on views that are already inflated.
        themeSection.requestLayout();
        featuredSection.requestLayout();
        wallpaperSection.requestLayout();

        loadingBar = (ThemeLoadingBar) findViewById(R.id.search_loading_bar);
        loadingBar.setOnClickListener(this);

        // setup search bar
        final View searchBarView = findViewById(R.id.search_bar);
        searchBar = new SearchBar(this, searchBarView, this, 0);
        searchBar.init();
        // History is loaded before performSearch so the new keyword is merged with what is already
        // stored.
        loadHistory();
        searchBar.setText(keyword);

        suggester = new ThemeSearchOpener(this);
        
        performSearch(keyword);
    }

    private void loadSearchResults() {
        // A newer search cancels the previous request if one is still marked as running.
        if (requesting) {
            searchRequest.cancel(VolleyManager.getRequestQueue());
        }

        // Without a network no request is sent. The error placeholder appears only on a first
        // load; otherwise the current results stay in place.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            if (firstLoad) {
                loadingBar.setState(PlaceholderState.NETERROR);
            }
        } else {
            requesting = true;
            if (firstLoad) {
                loadingBar.setState(PlaceholderState.LOADING);
            }
            scrollView.setVisibility(View.GONE);

            searchEntity.type = SearchEntity.TYPE_ALL;
            SearchWallpaperRequest request = new SearchWallpaperRequest(SearchResponse.class, searchEntity);
            request.execute(VolleyManager.getRequestQueue(), responseListener);
            searchRequest = request;
        }
    }

    /**
     * fill the wallpaper, theme and featured theme sections with the search results.
     */
    void showResults(List<WallpaperOneImage> wallpaperList, List<ThemeEntity> themeList, List<ThemeEntity> featuredList) {
        // The featured section shows three items unless its list has three or fewer, in which case
        // featuredCount drops to the list size.
        int featuredCount = 3;
        if (wallpaperList.size() <= 0) {
            wallpaperSection.setVisibility(View.GONE);
        } else {
            wallpaperSection.setVisibility(View.VISIBLE);
            // Every slot is reset to INVISIBLE first so leftovers from a longer earlier result do
            // not show, while INVISIBLE keeps the grid spacing.
            for (WallPaperGridItemView view : wallpaperItems) {
                view.setVisibility(View.INVISIBLE);
            }
            int size = wallpaperList.size();
            // For example, 6 wallpapers show the first 4 plus the more button; 3 wallpapers show
            // three slots and hide the button.
            if (size > 4) {
                moreWallpapersButton.setVisibility(View.VISIBLE);
                size = 4;
            } else {
                moreWallpapersButton.setVisibility(View.INVISIBLE);
            }
            // With one or two wallpapers, the third and fourth slots are GONE, collapsing the
            // unused row. With three, the fourth stays INVISIBLE and keeps its space.
            if (size <= 2) {
                wallpaperItemThird.setVisibility(View.GONE);
                wallpaperItemFourth.setVisibility(View.GONE);
            }
            for (int i = 0; i < size; i++) {
                WallpaperOneImage image = wallpaperList.get(i);
                // Each image that is shown is tagged with classId 1004 before binding; images past
                // the fourth are left unchanged.
                image.classId = 1004;
                wallpaperItems.get(i).setVisibility(View.VISIBLE);
                wallpaperItems.get(i).bind(this, i, null, image);
            }
        }
        if (themeList.size() <= 0) {
            themeSection.setVisibility(View.GONE);
        } else {
            themeSection.setVisibility(View.VISIBLE);
            for (ThemeGridItemView view : themeItems) {
                view.setVisibility(View.INVISIBLE);
            }
            int size = themeList.size();
            // Same rule as the wallpapers with a cap of 3: 5 themes show three slots and the more
            // button, and 2 themes show two slots.
            if (size > 3) {
                moreThemesButton.setVisibility(View.VISIBLE);
                size = 3;
            } else {
                moreThemesButton.setVisibility(View.INVISIBLE);
            }
            for (int i = 0; i < size; i++) {
                ThemeEntity entity = themeList.get(i);
                themeItems.get(i).setVisibility(View.VISIBLE);
                themeItems.get(i).bind(entity);
            }
        }
        if (featuredList.size() <= 0) {
            featuredSection.setVisibility(View.GONE);
        } else {
            featuredSection.setVisibility(View.VISIBLE);
            for (ThemeGridItemView view : featuredItems) {
                view.setVisibility(View.INVISIBLE);
            }
            int size = featuredList.size();
            // Unlike the other sections, size is not capped here. featuredCount already holds 3
            // and only falls to the list size when there are three or fewer.
            if (size > 3) {
                moreFeaturedButton.setVisibility(View.VISIBLE);
            } else {
                moreFeaturedButton.setVisibility(View.INVISIBLE);
                featuredCount = size;
            }
            for (int i = 0; i < featuredCount; i++) {
                ThemeEntity entity = featuredList.get(i);
                featuredItems.get(i).setVisibility(View.VISIBLE);
                featuredItems.get(i).bind(entity);
            }
        }
    }

    /**
     * Created once with this activity and passed to every request from loadSearchResults.
     */
    DataCallback responseListener = new SearchResultListener(this);

    /**
     * historyWords is replaced only when the stored string is non-empty; otherwise the current
     * list is kept. Split drops the trailing empty entry, so "a;b;" gives [a, b].
     */
    private void loadHistory() {
        String historyString = SearchHistory.getInstance(this).getKeyword();
        if (!TextUtils.isEmpty(historyString)) {
            List<String> list = Arrays.asList(historyString.split(";"));
            historyWords = new ArrayList<String>(list);
        }
    }

    boolean requesting;
    
    private void showSuggestions(String text) {
        suggester.openTheme(text);
    }

    /**
     * add search key to history list and save. meanwhile request search result.
     * @param keyword which will be added to list.
     */
    private boolean performSearch(String keyword) {
        boolean result = false;

        if (TextUtils.isEmpty(keyword)) {
            showToast(R.string.search_key_null);
        } else {
            // 1.hide input keyboard.
            try {
                // getCurrentFocus can return null when no view has focus. The resulting exception
                // is caught so the search still goes ahead.
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            } catch (Exception e) {
                e.toString();
            }

            searchEntity.word = keyword;
            // 2.clear the repetitive keyword.
            if (historyWords.contains(keyword)) {
                historyWords.remove(keyword);
            }
            // 3.history insert the first.
            historyWords.add(0, keyword);

            // 4.reload and save history
            loadHistory();
            // When storage holds history, the reload replaces the list built above, so the keyword
            // is removed and put first again. With "a;b;c;" stored and keyword "b", the list
            // becomes [b, a, c], and "b;a;c;" is written; only the first ten words are kept.
            if (historyWords.contains(keyword)) {
                historyWords.remove(keyword);
            }
            // NOTE:INSERT searchKey TO THE FIRST POSITION!
            historyWords.add(0, keyword);
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < historyWords.size() && i < 10; i++) {
                buffer.append(historyWords.get(i)).append(";");
            }
            SearchHistory.getInstance(this).setKeyword(buffer.toString());

            // Each new query counts as a first load, so the loading bar again shows progress or a
            // network error.
            firstLoad = true;
            loadingBar.setVisibility(View.VISIBLE);
            // 5.request search result.
            loadSearchResults();

            result = true;
        }
        return result;
    }

    @Override
    public final boolean submitSearch(String keyword) {
        return performSearch(keyword);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (R.id.search_loading_bar == i) {
            // Tapping the placeholder retries only when it is neither loading nor showing an empty
            // search result, for example after a network error.
            if (loadingBar.getState() != PlaceholderState.LOADING && loadingBar.getState() != PlaceholderState.SEARCH_NULL) {
                loadSearchResults();
            }
        } else if (i == R.id.search_result_featured_first) {
            // Slot clicks open the theme named by the matching entry's enName through
            // ThemeSearchOpener.
            showSuggestions(featuredThemes.get(0).enName);
        } else if (i == R.id.search_result_featured_second) {
            showSuggestions(featuredThemes.get(1).enName);
        } else if (i == R.id.search_result_featured_third) {
            showSuggestions(featuredThemes.get(2).enName);
        } else if (i == R.id.search_result_theme_first) {
            showSuggestions(themes.get(0).enName);
        } else if (i == R.id.search_result_theme_second) {
            showSuggestions(themes.get(1).enName);
        } else if (i == R.id.search_result_theme_third) {
            showSuggestions(themes.get(2).enName);
        } else if (i == R.id.search_result_featured_more) {
            // The more buttons use the same thresholds as showResults: more than three themes or
            // more than four wallpapers. Otherwise a no-more-results toast is shown.
            if (featuredThemes.size() > 3) {
                QuickPullDownRefreshFrag.openRelatedWorks(this, searchEntity.word, featuredThemes);
            } else {
                showToast(R.string.no_more_result);
            }
        } else if (i == R.id.search_result_theme_more) {
            if (themes.size() > 3) {
                QuickPullDownRefreshFrag.openFeatured(this, searchEntity.word, themes);
            } else {
                showToast(R.string.no_more_result);
            }
        } else if (i == R.id.search_result_wallpaper_more) {
            // jump to wallpaper search result page.
            if (wallpapers.size() > 4) {
                // Only the keyword is passed to the wallpaper results screen.
                Bundle bundle = new Bundle();
                bundle.putString("search", searchEntity.word);
                startNewActivity(WallPaperSearchReslutAct.class, bundle);
            } else {
                showToast(R.string.no_more_result);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels the last request, if one was sent, before the activity goes away.
        if (searchRequest != null) {
            searchRequest.cancel(VolleyManager.getRequestQueue());
        }
        super.onDestroy();
    }
}
