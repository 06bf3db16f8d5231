/*
 * A wallpaper search screen that loads stored search history and cached hot words, and shows nine
 * hot words and the history in the list footer. It asks the server for fresh hot words once and
 * opens the result activity with the chosen keyword. initContent must load the hot words before
 * filling the nine views. Searches are throttled to one per second, and history is saved on
 * destroy, capped at ten entries.
 */
package com.fennelin.ps.lockscreen.ui.wallpaper.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennelin.ls.common.module.common.search.SearchHistory;
import com.fennelin.ps.common.StatusBarAct;
import com.fennelin.ps.lockscreen.library.R;
import com.fennelin.ps.lockscreen.service.data.request.DataCallback;
import com.fennelin.ps.lockscreen.service.data.response.wallpaper.WallPaperHotWordResponse;
import com.fennelin.ps.lockscreen.service.data.request2.HotWordRequest;
import com.fennelin.ps.lockscreen.ui.theme.helper.VolleyManager;
import com.fennelin.ps.lockscreen.ui.search.activity.SearchHandler;
import com.fennelin.ps.lockscreen.ui.search.activity.SearchHistoryHost;
import com.fennelin.ps.lockscreen.ui.search.activity.WallPaperSearchReslutAct;
import com.fennelin.ps.lockscreen.ui.search.adapter.SearchHistoryAdapter;
import com.fennelin.util.log.Logger;
import com.fennelin.util.screen.NetworkUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Random;

public class WallPaperSearchAct extends StatusBarAct implements View.OnClickListener, SearchHistoryHost {

    private ImageView searchButton; // 搜索按钮
    private ImageView backButton; // 返回按钮
    ImageView deleteButton; //删除按钮
    private InputMethodManager inputMethodManager; // 输入法管理器
    EditText searchEdit; // 搜索输入框

    private ListView historyList;
    private TextView historyClearButton;
    private TextView hotWord1;
    private TextView hotWord2;
    private TextView hotWord3;
    private TextView hotWord4;
    private TextView hotWord5;
    private TextView hotWord6;
    private TextView hotWord7;
    private TextView hotWord8;
    private TextView hotWord9;
    private LinearLayout historyLayout;

    private SearchHistoryAdapter historyAdapter;

    private RelativeLayout searchLayout;

    private List<String> hotWords = new ArrayList<String>();
    private List<String> searchHistory = new ArrayList<String>();

    private HotWordRequest hotWordRequest;
    private long lastSearchTime;

    /**
     * Set before the hot word request is sent, so initContent does not start a second one.
     */
    boolean hotWordLoading; //是否正在加载热词

    /**
     * onResume posts message 0 to this handler after 350 ms.
     */
    private Handler handler = new SearchHandler(this);

    /**
     * Dropped in onDestroy.
     */
    DataCallback hotWordCallback = new HotWordCallback(this);

    /**
     * 保存热词
     */
    static void storeHotWords(WallPaperSearchAct act, List list) {
        // Each item is cast to String and followed by ";", so ["a","b"] gives "a;b;"; an empty
        // list stores nothing and the previous hot words are kept.
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < list.size(); i++) {
            buffer.append((String) list.get(i)).append(";");
        }
        if (buffer.length() > 0) {
            SearchHistory.getInstance(act).setHotKeywords(buffer.toString());
        }
    }

    /**
     * 从SharePreference 加载搜索历史
     */
    public final void loadRecentWords() {
        // split drops the trailing empty piece, so "a;b;" gives ["a","b"]; empty storage leaves
        // searchHistory as it was.
        String histoly = SearchHistory.getInstance(this).getKeyword();
        if (!TextUtils.isEmpty(histoly)) {
            List<String> keyList = Arrays.asList(histoly.split(";")) ;
            // Copied because Arrays.asList is fixed-size and the history is later cleared.
            searchHistory = new ArrayList<String>(keyList);
        }
    }

    private void updateSearchLayoutBackground() {
        // setBackground exists from API 16 (JELLY_BEAN); older devices use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            searchLayout.setBackground(null);
        } else {
            searchLayout.setBackgroundDrawable(null);
        }
    }

    /**
     * 从预存的热词中, 随机获取9个热词
     */
    public final void loadHistoryWords() {
        // The stored words are joined with ";" and split again into one list.
        String hot = TextUtils.join(";", SearchHistory.getInstance(this).getHotKeywords());
        if (!TextUtils.isEmpty(hot)) {
            List<String> keyList = Arrays.asList(hot.split(";")) ;
            int keySize = keyList.size();
            hotWords.clear();
            // With more than nine words, nine distinct random indices are picked, e.g. 9 of 15;
            // with nine or fewer, every word is kept.
            if (keySize > 9) {
                Random random = new Random();
                HashSet<Integer> hashSet = new HashSet<Integer>();
                // Ends because keySize is above nine, so nine distinct indices always exist;
                // HashSet iteration, not draw order, decides display order.
                while (hashSet.size() < 9) {
                    int number = random.nextInt(keySize);
                    hashSet.add(number);
                }
                for (int key : hashSet) {
                    hotWords.add(keyList.get(key));
                }
            } else {
                hotWords = new ArrayList<String>(keyList);
            }
        }
    }

    public final void fillHotWords() {
        // With fewer than nine, all nine defaults are appended after the existing words, e.g. 4
        // stored + 9 = 13, showing the 4 stored then 5 defaults; the list then has at least nine,
        // so indices 0 to 8 are valid.
        if (hotWords.size() < 9) {
            hotWords.add("tfboys");
            hotWords.add("阿狸");
            hotWords.add("文字");
            hotWords.add("李易峰");
            hotWords.add("清新");
            hotWords.add("午后");
            hotWords.add("EXO");
            hotWords.add("校花");
            hotWords.add("天空");
        }
        hotWord1.setText(hotWords.get(0));
        hotWord2.setText(hotWords.get(1));
        hotWord3.setText(hotWords.get(2));
        hotWord4.setText(hotWords.get(3));
        hotWord5.setText(hotWords.get(4));
        hotWord6.setText(hotWords.get(5));
        hotWord7.setText(hotWords.get(6));
        hotWord8.setText(hotWords.get(7));
        hotWord9.setText(hotWords.get(8));
    }

    public final void refreshHistoryView() {
        // The top background changes depending on whether history rows are shown below it.
        if (searchHistory.size() > 0) {
            historyLayout.setVisibility(View.VISIBLE);
            searchLayout.setBackgroundResource(R.drawable.theme_detail_publish_comment_top_bg);
        } else {
            historyLayout.setVisibility(View.GONE);
            updateSearchLayoutBackground();
        }
        historyClearButton.setText(R.string.wallpaper_search_histor_msg_clean);
        // A new adapter is bound each time, over the current searchHistory list.
        historyAdapter = new SearchHistoryAdapter(searchHistory, this);
        historyList.setAdapter(historyAdapter);
    }

    public final void saveRecentWords() {
        StringBuffer buffer = new StringBuffer();
        // At most the first ten entries are kept, e.g. twelve become ten; an empty list stores an
        // empty string.
        for (int i = 0; i < searchHistory.size() && i < 10; i++) {
            String item = searchHistory.get(i);
            buffer.append(item).append(";");
        }

        SearchHistory.getInstance(this).setKeyword(buffer.toString());

        if (searchHistory.size() == 0) {
            updateSearchLayoutBackground();
            historyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public final void initContent(Bundle savedInstanceState) {
        searchLayout = (RelativeLayout) findViewById(R.id.ls_search);

        searchEdit = (EditText) findViewById(R.id.edt_wallpaper_serarch);
        searchEdit.setOnClickListener(this);

        searchButton = (ImageView) findViewById(R.id.btn_wallpaper_search);
        searchButton.setOnClickListener(this);

        backButton = (ImageView) findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        deleteButton = (ImageView) findViewById(R.id.btn_delete);
        deleteButton.setOnClickListener(this);

        searchEdit.addTextChangedListener(new SearchTextWatcher(this));

        //编辑输入框内容监听
        searchEdit.setOnKeyListener(new SearchKeyListener(this));

        historyList = (ListView) findViewById(R.id.lv_wallpaper);

        // The footer holds both the history controls and the nine hot word views, so it is
        // inflated before any of them are looked up.
        View footerView = getLayoutInflater().inflate(R.layout.ls_wallpaper_search_footerview, null);
        historyList.addFooterView(footerView);
        historyClearButton = (TextView) footerView.findViewById(R.id.tv_showall_history);
        historyLayout = (LinearLayout) footerView.findViewById(R.id.ll_history);
        historyClearButton.setOnClickListener(this);

        // 9个热门搜索关键字
        hotWord1 = (TextView) footerView.findViewById(R.id.tv_wallpapaer_hot1);
        hotWord2 = (TextView) footerView.findViewById(R.id.tv_wallpapaer_hot2);
        hotWord3 = (TextView) footerView.findViewById(R.id.tv_wallpapaer_hot3);
        hotWord4 = (TextView) footerView.findViewById(R.id.tv_wallpapaer_hot4);
        hotWord5 = (TextView) footerView.findViewById(R.id.tv_wallpapaer_hot5);
        hotWord6 = (TextView) footerView.findViewById(R.id.tv_wallpapaer_hot6);
        hotWord7 = (TextView) footerView.findViewById(R.id.tv_wallpapaer_hot7);
        hotWord8 = (TextView) footerView.findViewById(R.id.tv_wallpapaer_hot8);
        hotWord9 = (TextView) footerView.findViewById(R.id.tv_wallpapaer_hot9);

        hotWord1.setOnClickListener(this);
        hotWord2.setOnClickListener(this);
        hotWord3.setOnClickListener(this);
        hotWord4.setOnClickListener(this);
        hotWord5.setOnClickListener(this);
        hotWord6.setOnClickListener(this);
        hotWord7.setOnClickListener(this);
        hotWord8.setOnClickListener(this);
        hotWord9.setOnClickListener(this);

        // 输入法管理器
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // History is loaded and the cached hot words shown before the server request.
        loadRecentWords();

        loadHistoryWords();
        fillHotWords();

        if (!hotWordLoading && NetworkUtil.isNetworkAvailable(this)) {
            Logger.debugWithTag("wallpaper", "向服务端获取热词--开始");
            hotWordLoading = true;
            com.android.volley.RequestQueue queue = VolleyManager.getRequestQueue();
            hotWordRequest = new HotWordRequest(WallPaperHotWordResponse.class);
            hotWordRequest.executeRequest(queue, hotWordCallback);
        }

        refreshHistoryView();
    }

    @Override
    public final int getLayoutId() {
        return R.layout.ls_wallpaper_search;
    }

    @Override
    public final void handleBack() {
        finishWithAnim();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            finishWithAnim();
        }else if (id == R.id.btn_wallpaper_search) {
            // Input is trimmed, so blank input only shows the hint toast.
            String key = searchEdit.getText().toString().trim();
            if (TextUtils.isEmpty(key)) {
                showToast(R.string.wallpaper_search_hit);
            } else {
                startSearch(key);
                // 情空搜索框
                searchEdit.setText("");
            }

        }else if (id == R.id.edt_wallpaper_serarch) {
            // 获得焦点，更新历史记录
            refreshHistoryView();

        }// 清空搜索历史记录
        else if (id == R.id.tv_showall_history) {
            // Clears the history both in memory and in storage, then hides the history area.
            searchHistory.clear();
            SearchHistory.getInstance(this).setKeyword("");
            historyAdapter.notifyDataSetChanged();
            historyLayout.setVisibility(View.GONE);
            updateSearchLayoutBackground();

        }// 热门搜索，关键字搜索
        else if (id == R.id.tv_wallpapaer_hot1) {
            // Searches with the text currently shown, whichever word is there.
            String key = hotWord1.getText().toString();
            startSearch(key);

        } else if (id == R.id.tv_wallpapaer_hot2) {
            String key = hotWord2.getText().toString();
            startSearch(key);

        } else if (id == R.id.tv_wallpapaer_hot3) {
            String key = hotWord3.getText().toString();
            startSearch(key);

        } else if (id == R.id.tv_wallpapaer_hot4) {
            String key = hotWord4.getText().toString();
            startSearch(key);

        } else if (id == R.id.tv_wallpapaer_hot5) {
            String key = hotWord5.getText().toString();
            startSearch(key);

        } else if (id == R.id.tv_wallpapaer_hot6) {
            String key = hotWord6.getText().toString();
            startSearch(key);

        } else if (id == R.id.tv_wallpapaer_hot7) {
            String key = hotWord7.getText().toString();
            startSearch(key);

        } else if (id == R.id.tv_wallpapaer_hot8) {
            String key = hotWord8.getText().toString();
            startSearch(key);

        } else if (id == R.id.tv_wallpapaer_hot9) {
            String key = hotWord9.getText().toString();
            startSearch(key);

        }// 情空搜索框
        else if (id == R.id.btn_delete) {
            searchEdit.setText("");
        }
    }

    /**
     * 启动搜索数据
     *
     * @param key 关键字
     */
    public final void startSearch(String key) {
        long time = System.currentTimeMillis();
        // A search within 1000 ms of the last accepted one is ignored, e.g. taps at 0 and 600 ms
        // drop the second, while one at 1200 ms goes through; only accepted searches move
        // lastSearchTime.
        if (time - lastSearchTime < 1000) {
            return;
        }
        lastSearchTime = time;
        // The box is cleared before the result screen opens.
        searchEdit.setText("");
        Bundle bundle = new Bundle();
        bundle.putString("search", key);
        startNewActivity(WallPaperSearchReslutAct.class, bundle);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // History is written on destroy, so the capped list persists across visits.
        saveRecentWords();
        hotWordCallback = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posts message 0 to the handler 350 ms after each resume.
        handler.sendEmptyMessageDelayed(0, 350);
    }
}
