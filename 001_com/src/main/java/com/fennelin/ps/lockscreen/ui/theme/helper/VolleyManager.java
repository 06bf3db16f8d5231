package com.fennelin.ps.lockscreen.ui.theme.helper;

import com.a.a.a.x;
import com.a.a.s;
import com.fennelin.AppContext;
import com.fennelin.ps.lockscreen.service.data.request.BaseDataRequest;

public final class VolleyManager {

    private static VolleyManager instance = new VolleyManager();
    private s requestQueue;

    private VolleyManager() {
        requestQueue = x.a(AppContext.getContext());
    }

    public static s getRequestQueue() {
        if (instance == null) {
            instance = new VolleyManager();
        }
        return instance.requestQueue;
    }

    public static void cancelByTag(int tag) {
        VolleyManager.getRequestQueue().a(tag);
    }

    public static <T> void executeWithQueue(BaseDataRequest<T> request) {
        if (request != null && instance != null && instance.requestQueue != null) {
            request.cancel(instance.requestQueue);
        }
    }
}
