package com.fennelin.ps.lockscreen.ui.shop.activity;

import com.android.volley.VolleyError;
import com.fennelin.ps.lockscreen.service.data.request.DataCallback;
import com.fennelin.ps.lockscreen.service.data.response.shop.Goods;
import com.fennelin.ps.lockscreen.service.data.response.shop.GoodsListResponse;
import com.fennelin.ps.lockscreen.ui.theme.widget.PlaceholderState;

import java.util.ArrayList;
import java.util.List;

final class ExchangeGoodsCallback implements DataCallback {
    final ShopExchangeAct activity;

    ExchangeGoodsCallback(ShopExchangeAct activity) {
        this.activity = activity;
    }

    @Override
    public final void fail(VolleyError arg0) {
        this.activity.hideLoading();
        this.activity.showMessage("获取失败");
        // showLoadState acts only while the adapter is empty, so goods already loaded from the
        // database stay on screen after a failed request.
        this.activity.showLoadState(PlaceholderState.RELOAD);
    }

    @Override
    public final void success(Object arg0) {
        activity.hideLoading();
        GoodsListResponse response = (GoodsListResponse) arg0;
        if (response == null || !response.isOk()) {
            this.activity.showResponse(response);
            this.activity.showLoadState(PlaceholderState.RELOAD);
        } else {
            List<Goods> list = response.results;
            if (list == null)
                list = new ArrayList<Goods>();
            this.activity.goodsList = list;
            this.activity.refreshList();
        }
    }
}
