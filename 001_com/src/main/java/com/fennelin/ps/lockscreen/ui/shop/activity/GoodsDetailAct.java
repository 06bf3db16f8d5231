/*
 * Shows one item from the shop and lets the user buy it, apply it or remove it, depending on its
 * state and the user's coin balance. The Goods arrives as a Serializable extra through start, and
 * it is saved and restored across recreation. onResume calls refreshState, which reloads the user
 * and sets the button text, colours and balance line. onClick then picks one request, either a
 * status update or a purchase, sets the action on the shared callback, and marks the screen as
 * processing so both back paths are ignored. onDestroy cancels whichever requests were created.
 */
package com.fennelin.ps.lockscreen.ui.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennelin.ls.common.image.ImageLoaderHolder;
import com.fennelin.ps.common.BaseActivity;
import com.fennelin.ps.lockscreen.service.data.response.BaseResponse;
import com.fennelin.ps.lockscreen.service.data.response.shop.Goods;
import com.fennelin.ps.lockscreen.service.data.response.user.UserInfo;
import com.fennelin.ps.lockscreen.service.data.shop.request.BuyGoodsRequest;
import com.fennelin.ps.lockscreen.service.data.shop.request.UpdateGoodsStatusRequest;
import com.fennelin.ps.lockscreen.service.data.user.UserManager;
import com.fennelin.ps.lockscreen.ui.theme.helper.VolleyManager;
import com.fennelin.ps.lockscreen.ui.tools.activity.RecAct;
import com.fennelin.ps.lockscreen.util.ViewUtil;
import com.fennelin.ps.lockscreen100.R;
import com.fennelin.util.screen.NetworkUtil;

/**
 * 商品详情
 */
public class GoodsDetailAct extends BaseActivity implements View.OnClickListener {

    private Goods goods;
    private ImageView goodsImage;
    private TextView priceText;
    private TextView nameText;
    private TextView balanceText;
    private TextView actionButton;

    private UpdateGoodsStatusRequest buyRequest;
    private BuyGoodsRequest applyRequest;
    /**
     * A single callback object serves both request types; its action field is overwritten just
     * before each request is sent, so it always describes the latest operation.
     */
    GoodsActionCallback callback = new GoodsActionCallback(this);
    boolean processing;
    private UserInfo userInfo;

    /**
     * The Goods is read back with getSerializableExtra in initContent, so the object passed here
     * must be Serializable.
     */
    public static void start(Context context, Goods goods) {
        Intent intent = new Intent(context, GoodsDetailAct.class);
        intent.putExtra("goods", goods);
        context.startActivity(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving goods lets a recreated activity restore it without depending on the intent still
        // being present.
        outState.putSerializable("goods", goods);
    }

    @Override
    public final void initContent(Bundle savedInstanceState) {
        // Saved state takes priority over the intent extra. goods must be non-null after these two
        // lookups, because the lines below dereference it.
        if (savedInstanceState != null) {
            goods = (Goods) savedInstanceState.getSerializable("goods");
        }
        if (goods == null) {
            goods = (Goods) getIntent().getSerializableExtra("goods");
        }

        findViewById(R.id.b_back).setOnClickListener(this);
        findViewById(R.id.text_coin_contract).setOnClickListener(this);
        findViewById(R.id.b_coin_help).setOnClickListener(this);

        goodsImage = (ImageView) findViewById(R.id.goods_image);
        priceText = (TextView) findViewById(R.id.text_coin);
        nameText = (TextView) findViewById(R.id.text_name);
        balanceText = (TextView) findViewById(R.id.text_coin_hint);
        actionButton = (TextView) findViewById(R.id.b_buy);
        actionButton.setOnClickListener(this);

        priceText.setText(goods.price + "");
        nameText.setText(goods.name);
        ImageLoaderHolder.getInstance().displayImage(goods.img, goodsImage, R.drawable.default_top);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.act_goods_detail;
    }

    @Override
    public final void handleBack() {
        // While processing is true, both the title bar back button here and the system back key in
        // onBackPressed are ignored.
        if (!processing)
            finishWithAnim();
    }

    @Override
    public void onBackPressed() {
        if (!processing)
            super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.b_back) {
            handleBack();
        } else if (id == R.id.b_buy) {
            // userInfo is set by refreshState during every onResume, so it is filled before any
            // click can arrive. An item already bought passes even with too few coins; otherwise,
            // for example, 30 coins against a price of 50 opens RecAct instead.
            if (userInfo.coinCount >= goods.price || goods.hasBuy()) {
                if (NetworkUtil.isNetworkAvailable(this)) {
                    // The button is disabled and shown as busy before the request goes out, so a
                    // second tap cannot start another request.
                    ViewUtil.setBackground(actionButton, R.drawable.coin_btn_bg_normal);
                    actionButton.setEnabled(false);
                    actionButton.setTextColor(0xffffffff);
                    actionButton.setText("处理中...");
                    processing = true;

                    // Worked cases: an item in use is sent with status 0 and action 3; an item
                    // bought but not in use is sent with status 1 and action 2; anything else goes
                    // through BuyGoodsRequest with action 1.
                    if (goods.hasUse() || goods.hasBuy()) {
                        // 无论是 使用/取消 都 提交
                        buyRequest = new UpdateGoodsStatusRequest(goods, goods.hasUse() ? 0 : 1);
                        // 3: 取消装扮, 2: 装扮
                        callback.action = goods.hasUse() ? 3 : 2;
                        buyRequest.executeDefault(callback);
                    } else {
                        // 1: 购买
                        callback.action = 1;
                        applyRequest = new BuyGoodsRequest(goods);
                        applyRequest.executeDefault(callback);
                    }
                } else
                    showMessageRes(R.string.network_error_message);
            } else {
                startNewActivity(RecAct.class);
            }
        }
    }

    final void refreshState() {
        // The user is reloaded on each call so the balance is current, and the button that onClick
        // disabled is enabled again.
        userInfo = UserManager.getCurrentUserOrEmpty();
        actionButton.setEnabled(true);

        // 是否已经使用了
        if (goods.hasUse()) {
            actionButton.setText("取消装扮");
            ViewUtil.setBackground(actionButton, R.drawable.goods_cancel_bg);
            actionButton.setTextColor(0xff909090);
            balanceText.setText("已装扮");
            // The early return keeps the grey cancel styling; the white text and normal background
            // below apply only to the bought and not-bought states.
            return;
        }

        actionButton.setTextColor(0xffffffff);
        ViewUtil.setBackground(actionButton, R.drawable.coin_btn_bg_normal);

        // 是否已经购买，可直接使用
        if (goods.hasBuy()) {
            balanceText.setText("已购买");
            actionButton.setText("立即装扮");
        } else {
            // For example, 30 coins against a price of 50 shows the shortage and offers to earn
            // coins, which matches the RecAct branch in onClick.
            if (userInfo.coinCount < goods.price) {
                balanceText.setText("余额" + userInfo.coinCount + "(金币不足)");
                actionButton.setText("立即赚金币");
            } else {
                balanceText.setText("余额" + userInfo.coinCount);
                actionButton.setText("立即购买");
            }
        }
    }

    final void showResponse(BaseResponse response) {
        // A null response gets a fixed failure text; otherwise the response's own error message is
        // shown.
        showMessage(response == null ? "处理失败，请稍后再试" : response.getErrorMsg());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Either request may still be null if that action was never started.
        VolleyManager.cancelRequest(buyRequest);
        VolleyManager.cancelRequest(applyRequest);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing here picks up balance and purchase changes made while another screen was
        // open.
        refreshState();
    }
}
