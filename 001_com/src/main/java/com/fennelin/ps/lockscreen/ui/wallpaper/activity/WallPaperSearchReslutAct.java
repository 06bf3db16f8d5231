/*
 * Shows paged wallpaper search results for the keyword in the launching intent's "search" extra,
 * lets the user search again, and keeps a short history of recent keywords. loadData sends a
 * WallpaperSearchRequest built from searchEntity, and the shared callback receives the result. The
 * entity's id, docNo and score are copied from each response's searchPager and reset to 0 on
 * pull-to-refresh, so they act as the cursor for the next page. The flags isRequesting,
 * isNewSearch, isShowingLoading and isLoadingMore coordinate the gestures, the callback and the
 * loading bar. The history is saved on destroy as one string of keywords separated by ";".
 */
package com.fennelin.ps.lockscreen.ui.wallpaper.activity;

import static com.fennelin.ps.lockscreen.ui.theme.widget.PlaceholderState.LOADING;
import static com.fennelin.ps.lockscreen.ui.theme.widget.PlaceholderState.NETERROR;
import static com.fennelin.ps.lockscreen.ui.theme.widget.PlaceholderState.RELOAD;
import static com.fennelin.ps.lockscreen.ui.theme.widget.PlaceholderState.SEARCH_NULL;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.fennelin.ls.common.module.bean.CommonResponse;
import com.fennelin.ls.common.module.common.search.SearchHistory;
import com.fennelin.ps.common.StatusBarAct;
import com.fennelin.ps.lockscreen.library.R;
import com.fennelin.ps.lockscreen.service.data.callback.RequestCallback;
import com.fennelin.ps.lockscreen.service.data.request.wallpaper.WallpaperSearchRequest;
import com.fennelin.ps.lockscreen.service.data.response.wallpaper.WallPaperSearchEntity;
import com.fennelin.ps.lockscreen.service.data.response.wallpaper.WallpaperOneClassResponse;
import com.fennelin.ps.lockscreen.service.data.response.wallpaper.WallpaperOneImage;
import com.fennelin.ps.lockscreen.ui.theme.helper.VolleyManager;
import com.fennelin.ps.lockscreen.ui.theme.widget.ThemeLoadingBar;
import com.fennelin.ps.lockscreen.ui.wallpaper.adapter.WallpaperPairAdapter;
import com.fennelin.ps.widget.FennelinPullToRefreshListView;
import com.fennelin.ps.widget.PullToRefreshListener;
import com.fennelin.util.screen.NetworkUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WallPaperSearchReslutAct extends StatusBarAct implements OnClickListener, PullToRefreshListener {
    
    FennelinPullToRefreshListView listView;
    
    WallpaperPairAdapter adapter;
    
    ThemeLoadingBar loadingBar;
    
    private EditText searchEdit;
    
    private ImageView backButton;
    
    private ImageView searchButton;
    
    
    /**
     * Number of results asked for per page; loadData writes it into searchEntity.num before every
     * request.
     */
    private final int pageSize = 20;
    /**
     * Set when a request starts and cleared by the callback or by the delayed no-network reset;
     * while it is set, loadData cancels currentRequest and onRefresh and onLoadMore ignore the
     * gesture.
     */
    boolean isRequesting;
    /**
     * When true, the next non-empty result replaces images instead of being appended; the success
     * callback clears it after the first such page.
     */
    boolean isNewSearch;
    /**
     * Latest request started, kept so the next loadData or onDestroy can cancel it.
     */
    private WallpaperSearchRequest currentRequest;
    
    private String keyword;
    
    @Override
    public int getLayoutId() {
        return R.layout.ls_wallpapaer_search_result;
    }
    
    @Override
    public void initContent(Bundle bundle) {
        
        // Requires the "search" extra to be present, because keyword.length() below is called
        // without a null check.
        Bundle b = getIntent().getExtras();
        keyword = b.getString("search");
        
        // A fresh entity for the starting keyword; num is filled in by loadData and the paging
        // fields by each response.
        searchEntity = new WallPaperSearchEntity();
        searchEntity.word = keyword;
        
        //EditText
        searchEdit = (EditText) findViewById(R.id.edt_wallpaper_serarch);
        searchEdit.setOnClickListener(this);
        searchEdit.setText(keyword);
        // Puts the cursor after the prefilled keyword.
        searchEdit.setSelection(keyword.length());
       
        searchButton = (ImageView) findViewById(R.id.btn_wallpaper_search);
        searchButton.setOnClickListener(this);
        
        backButton = (ImageView) findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        
        //清空输入按钮
        deleteButton = (ImageView) findViewById(R.id.btn_delete);
        deleteButton.setOnClickListener(this);
        
        loadingBar = (ThemeLoadingBar) findViewById(R.id.wall_paper_classifies_loadingBar);
        loadingBar.setOnClickListener(this);
        
        listView = (FennelinPullToRefreshListView) findViewById(R.id.ls_wall_paper_classifies);
        listView.setPullToRefreshListener(this);
        
        // The adapter is given the images list itself, so the callback changes that list and then
        // only calls notifyDataSetChanged.
        adapter = new WallpaperPairAdapter(this, images);
        listView.setAdapter(adapter);
        
        // The first load is shown full screen on the loading bar, and pull gestures are ignored
        // until a result or failure arrives.
        isShowingLoading = true;
        isNewSearch = true;
        
        searchEdit.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }
            
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        
        // Enter starts a search only on key-up, but key-down is also consumed by returning true;
        // other keys return false and get default handling.
        searchEdit.setOnKeyListener(new OnKeyListener() {
            
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        search();
                        return true;
                    }
                    return true;
                }
                return false;
            }
        });
        
        // Used by search() to hide the keyboard.
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        
        loadData();
        
        //增加搜索历史
        String hisstr = SearchHistory.getInstance(this).getKeyword();
        if (!TextUtils.isEmpty(hisstr)) {
            String[] his = hisstr.split(";");
            List<String> history = Arrays.asList(his);
            // Copied into an ArrayList because the list from Arrays.asList is fixed-size and the
            // remove and add below would throw on it.
            searchHistory = new ArrayList<String>(history);
        }
        // Moves the keyword to the front without duplicates, e.g. history [a, b, c] with keyword b
        // becomes [b, a, c].
        if (!TextUtils.isEmpty(keyword)) {
            if (searchHistory.contains(keyword)) {
                searchHistory.remove(keyword);//去重复
            }
            searchHistory.add(0, keyword);
        }
        
    }
    
    WallPaperSearchEntity searchEntity;
    
    
    /**
     * Cancels any pending request, then either shows a network error and ends the refresh after
     * 200 ms, or requests a page using the word and cursor in searchEntity and leaves the rest to
     * callback.
     */
    private void loadData() {
        if (isRequesting) {
            currentRequest.cancel(VolleyManager.getRequestQueue());
        }
        
        if (!NetworkUtil.isNetworkAvailable(this)) {//无网络
            if (isShowingLoading) {
                loadingBar.setState(NETERROR);
            }
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    isRequesting = false;
                    listView.onRefreshComplete();
                }
            }, 200);
        } else {//有网络
            searchEntity.num = pageSize;//每页条数
            isRequesting = true;
            listView.setRefreshing(true);
            if (isShowingLoading) {
                loadingBar.setState(LOADING);
            }
            
            // The request gets isNewSearch as well; the callback reads the same flag when the page
            // arrives.
            WallpaperSearchRequest _currentRequest = new WallpaperSearchRequest(WallpaperOneClassResponse.class, searchEntity, isNewSearch);
            _currentRequest.start(VolleyManager.getRequestQueue(), callback);
            // Stored after start so a later loadData or onDestroy can cancel this request.
            currentRequest = _currentRequest;
        }
    }
    
    @Override
    public void handleBack() {
        finishWithAnim();
    }
    
    /**
     * A pull-down restarts from the first page by zeroing the cursor and setting isNewSearch, so
     * results replace the list; while the first load is shown the pull is closed at once, and
     * while a request is pending it stays open until that request's callback ends it.
     */
    @Override
    public void onRefresh() {
        if (isShowingLoading || isRequesting) {
            if (isShowingLoading) {
                listView.onRefreshComplete();
            }
        } else {
            isNewSearch = true;
            searchEntity.id = 0;
            searchEntity.docNo = 0;
            searchEntity.score = 0;
            loadData();
        }
    }
    
    
    /**
     * Loads the page after the current cursor from the last response; the same guards as onRefresh
     * apply.
     */
    @Override
    public void onLoadMore() {
        if (isShowingLoading || isRequesting) {
            if (isShowingLoading) {
                listView.onRefreshComplete();
            }
        } else {
            // loadData runs before the flags are set, so its own isRequesting check still sees
            // false and cancels nothing. isNewSearch is left as it was; it is reset after the
            // first page, so later pages are added to the list.
            loadData();
            isRequesting = true;
            // isLoadingMore keeps the list visible if this page fails; see onFailed.
            isLoadingMore = true;
        }
    }
    
    /**
     * A tap on the loading bar retries only after NETERROR or RELOAD, not while LOADING or
     * SEARCH_NULL, and the retry counts as a new search; the delete button clears only the text,
     * not the results.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.wall_paper_classifies_loadingBar == id) {
            if (loadingBar.getState() != LOADING && loadingBar.getState() != SEARCH_NULL) {
                isNewSearch = true;
                loadData();
            }
        } else if (id == R.id.btn_back) {
            finishWithAnim();
        } else if (id == R.id.btn_wallpaper_search) {
            search();
        } else if (id == R.id.btn_delete) {
            searchEdit.setText("");
        }
    }
    
    ImageView deleteButton;
    List<WallpaperOneImage> images = new ArrayList<WallpaperOneImage>();
    
    boolean isLoadingMore;
    boolean isShowingLoading;
    
    //搜索结果回调
    RequestCallback callback = new RequestCallback() {
        // Any success clears isShowingLoading so later pull gestures are handled; both a null
        // response and an empty page show SEARCH_NULL.
        public void onSuccess(CommonResponse responseObj) {
            isRequesting = false;
            isShowingLoading = false;
            if (responseObj == null) {
                loadingBar.setState(SEARCH_NULL);
                listView.onRefreshComplete();
            } else {
                // The cast relies on loadData having built the request with
                // WallpaperOneClassResponse.class.
                WallpaperOneClassResponse ccmr = (WallpaperOneClassResponse) responseObj;
                List<WallpaperOneImage> result = ccmr.image;
                if (result == null || result.size() < 1) {
                    isLoadingMore = false;
                    loadingBar.setState(SEARCH_NULL);
                    listView.onRefreshComplete();
                } else {
                    // The first non-empty page of a new search replaces the list, e.g. a refresh
                    // while 40 images are shown and 20 come back leaves 20.
                    if (isNewSearch) {
                        images.clear();
                        isNewSearch = false;
                    }
                    images.addAll(result);
                    // Copies the server's paging cursor into searchEntity so the next onLoadMore
                    // continues after these results; word and num are kept.
                    WallPaperSearchEntity searchEntity2 = ccmr.searchPager;
                    searchEntity.id = searchEntity2.id;
                    searchEntity.docNo = searchEntity2.docNo;
                    searchEntity.score = searchEntity2.score;
                    
                    adapter.notifyDataSetChanged();
                    isLoadingMore = false;
                    // Reveals the list, which search() hides while the full-screen loading bar is
                    // shown.
                    loadingBar.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    listView.onRefreshComplete();
                }
            }
        }
        
        
        // If a load-more fails the list stays visible with what it has; otherwise it is hidden.
        // The bar shows RELOAD, which a tap retries as a new search.
        public void onFailed(CommonResponse responseObj) {
            isRequesting = false;
            if (!isLoadingMore) {
                listView.setVisibility(View.GONE);
            }
            loadingBar.setState(RELOAD);
            listView.onRefreshComplete();
        }
    };
    /**
     * Keywords with the most recent first; onDestroy saves only the first 10.
     */
    private List<String> searchHistory = new ArrayList<String>();
    private InputMethodManager inputMethodManager;
    
    /**
     * Empty or blank input only shows a hint toast. Otherwise the keyboard is hidden, searchEntity
     * is replaced so the old cursor is dropped, the keyword moves to the front of the history, and
     * the full-screen loading state is shown before the request.
     */
    void search() {
        keyword = searchEdit.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            showToast(R.string.wallpaper_search_hit);
        } else {
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
            searchEntity = new WallPaperSearchEntity();
            searchEntity.word = keyword;
            
            if (searchHistory.contains(keyword)) {
                searchHistory.remove(keyword);//去重复
            }
            searchHistory.add(0, keyword);
            
            
            // Results are cleared here while the list is hidden; the adapter is notified when the
            // next page arrives.
            images.clear();
            isShowingLoading = true;
            isNewSearch = true;
            isLoadingMore = false;
            
            loadingBar.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            loadData();
        }
    }
    
    @Override
    protected void onDestroy() {
        // Cancelling the pending request keeps its callback from updating views of a destroyed
        // screen.
        if (currentRequest != null) {
            currentRequest.cancel(VolleyManager.getRequestQueue());
        }
        
        StringBuffer history = new StringBuffer();
        // E.g. [b, a, c] is saved as "b;a;c;"; split(";") in initContent drops the trailing empty
        // entry.
        for (int i = 0; i < searchHistory.size() && i < 10; i++) {//最多只记录最近10个
            history.append(searchHistory.get(i)).append(";");
        }
        // An empty history writes nothing, so the stored value is left as it was.
        if (history.length() > 0) {
            SearchHistory.getInstance(this).setKeyword(history.toString());
        }
        super.onDestroy();
    }
    
}
