/*
 * Fetches app-search hot words with a Volley request and saves them in AppSearchHistory as one
 * encoded string. The saving happens in postProcess. refresh passes a null listener, so it takes
 * no callback of its own.
 */
package com.fennelin.ps.lockscreen.service.data.app;

import com.android.volley.RequestQueue;
import com.fennelin.AppContext;
import com.fennelin.ps.lockscreen.service.data.app.history.AppSearchHistory;
import com.fennelin.ps.lockscreen.service.data.request.GsonDataRequest;
import com.fennelin.ps.lockscreen.service.data.response.theme.AppHotWordEntity;
import com.fennelin.ps.lockscreen.service.data.response.theme.AppHotWordResponse;

/**
 * 应用搜索的热词
 */
public final class AppSearchHelper {

    /**
     * Private constructor, so the class is used only through its static method.
     */
    private AppSearchHelper() {
    }

    /**
     * 从服务器获取热词与推荐词，存入 AppSearchHistory
     */
    public static void refresh(RequestQueue queue) {
        new AppHotWordRequest().executeRequest(queue, null);
    }

    private static final class AppHotWordRequest extends GsonDataRequest<AppHotWordResponse> {

        AppHotWordRequest() {
            super(AppHotWordResponse.class);
        }

        /**
         * 只保存成功且不为空的结果，否则保留原有的热词
         */
        @Override
        protected AppHotWordResponse postProcess(AppHotWordResponse response) {
            // Example: results of hot "a" and then other "b" give "[HaH];b;", which getHotWords
            // later splits back into two words.
            if (response != null && response.isOk() && response.results != null && !response.results.isEmpty()) {
                StringBuilder words = new StringBuilder();
                for (AppHotWordEntity entity : response.results) {
                    if (entity.type == AppHotWordEntity.TYPE_HOT) {
                        words.append("[H").append(entity.hotWord).append("H]");
                    } else {
                        words.append(entity.hotWord);
                    }
                    words.append(";");
                }
                AppSearchHistory.getInstance(AppContext.getContext()).setHotWords(words.toString());
            }
            return response;
        }

        @Override
        protected String getUrl() {
            // The query string built by GsonDataRequest is appended to the base address.
            return "http://service.example:8080/crawlApp/getHotWords.do" + getQueryString();
        }
    }
}
