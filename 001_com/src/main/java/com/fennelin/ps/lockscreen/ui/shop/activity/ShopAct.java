/*
 * Main screen of the coin shop. It shows the user's avatar, badge and name, the coin balance, a
 * daily sign-in row, up to five goods images and a list of coin tasks. initContent shows cached
 * goods from ScoreDatabase and, when online, sends a GoodsListRequest. onResume reloads the user
 * from UserManager, works out today's sign-in from stored event 22, redraws through refreshUi, may
 * request the invite code and the task list, and rebuilds the local task list against today's
 * records. Results come back through onCoinAdded, onCoinAddFailed and the package-level methods
 * showResponse, updateAchievement and onUserDataChanged. Request ids are kept so onDestroy can
 * cancel them by tag.
 */
package com.fennelin.ps.lockscreen.ui.shop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fennelin.ls.common.image.ImageLoaderHolder;
import com.fennelin.ls.common.module.bean.common.version.Version;
import com.fennelin.ps.AppConstants;
import com.fennelin.ps.common.StatusBarAct;
import com.fennelin.ps.common.dialog.AppInstallChecker;
import com.fennelin.ps.common.dialog.MessageDialogBuilder;
import com.fennelin.ps.common.dialog.ScreenWidthDialog;
import com.fennelin.ps.common.service.VersionService;
import com.fennelin.ps.common.ui.WebViewAct;
import com.fennelin.ps.common.ui.widget.CircleImageView;
import com.fennelin.ps.helper.VersionStore;
import com.fennelin.ps.lockscreen.LockScreenSetup;
import com.fennelin.ps.lockscreen.service.data.response.BaseResponse;
import com.fennelin.ps.lockscreen.service.data.response.score.ScoreContext;
import com.fennelin.ps.lockscreen.service.data.response.shop.Goods;
import com.fennelin.ps.lockscreen.service.data.response.shop.TaskListResponse;
import com.fennelin.ps.lockscreen.service.data.response.user.UserInfo;
import com.fennelin.ps.lockscreen.service.data.score.ScoreCallback;
import com.fennelin.ps.lockscreen.service.data.score.ScoreDatabase;
import com.fennelin.ps.lockscreen.service.data.score.SignResult;
import com.fennelin.ps.lockscreen.service.data.score.StatisticsManager;
import com.fennelin.ps.lockscreen.service.data.score.request.CoinListRequest;
import com.fennelin.ps.lockscreen.service.data.score.request.TaskListRequest;
import com.fennelin.ps.lockscreen.service.data.shop.request.GoodsListRequest;
import com.fennelin.ps.lockscreen.service.data.user.UserManager;
import com.fennelin.ps.lockscreen.ui.main.activity.MainAct;
import com.fennelin.ps.lockscreen.ui.shop.adapter.TaskListAdapter;
import com.fennelin.ps.lockscreen.ui.shop.share.ShareDialog;
import com.fennelin.ps.lockscreen.ui.theme.helper.VolleyManager;
import com.fennelin.ps.lockscreen.ui.tools.activity.RecAct;
import com.fennelin.ps.lockscreen100.R;
import com.fennelin.ps.lockscreen100.share.ShareHelper;
import com.fennelin.util.screen.NetworkUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 商店
 */
public class ShopAct extends StatusBarAct implements View.OnClickListener, AdapterView.OnItemClickListener, ScoreCallback {

    private CircleImageView avatar;
    private TextView nameText;
    private TextView bindHint;
    private TextView coinHint;
    private TextView signButton;
    TextView coinText;
    private ImageView badgeImage;

    private View bindRow;
    private View inviteRow;
    private ListView taskList;
    private List<ImageView> goodsImages;

    /**
     * These are captured in initContent so onResume can restore the avatar borders after a badge
     * has cleared them.
     */
    private int defaultBorderColor;
    private int defaultOuterBorderColor;
    /**
     * This list is built once in loadTasks and then kept, so a task removed there stays removed
     * for the life of this activity.
     */
    private List<TaskListResponse.ScoreTask> tasks;
    TaskListResponse.ScoreTask scoreTask;
    TaskListAdapter taskAdapter;
    UserInfo user;
    /**
     * Set on each resume from the count of event 22 today, and forced to true after a successful
     * sign-in.
     */
    private boolean signedToday; // 当天签到的状态
    /**
     * While set, requestingInvite and loadingSign stop onResume from starting a second invite-code
     * request or a second task-list request.
     */
    boolean requestingInvite;
    boolean loadingSign;
    private SignInScoreCallback scoreListener;
    ScreenWidthDialog confirmDialog;
    /**
     * true from the moment a sign-in is submitted until onCoinAdded or onCoinAddFailed runs.
     */
    private boolean signing; // 是否正处于签到状态
    /**
     * Request ids used as cancel tags: signRequestId holds the CoinListRequest, coinRequestId
     * holds the GoodsListRequest and bindRequestId holds the TaskListRequest.
     */
    private int signRequestId;
    private int coinRequestId;
    private int bindRequestId;

    @Override
    public final void initContent(Bundle savedInstanceState) {
        taskList = (ListView) findViewById(R.id.listView);
        avatar = (CircleImageView) findViewById(R.id.image_user_icon);
        defaultBorderColor = avatar.getBorderColor();
        defaultOuterBorderColor = avatar.getOuterBorderColor();
        avatar.setOnClickListener(this);
        nameText = (TextView) findViewById(R.id.text_userName);
        nameText.setOnClickListener(this);
        badgeImage = (ImageView) findViewById(R.id.badge_image);
        findViewById(R.id.b_shop).setOnClickListener(this);

        bindRow = findViewById(R.id.l_row_sign);
        bindRow.setOnClickListener(this);
        inviteRow = findViewById(R.id.l_row_sign2);
        inviteRow.setOnClickListener(this);

        bindHint = (TextView) findViewById(R.id.text_sign_hint);
        signButton = (TextView) findViewById(R.id.text_sign_to_earn);
        coinText = (TextView) findViewById(R.id.text_coin);
        coinHint = (TextView) findViewById(R.id.text_coin_hint);
        goodsImages = new ArrayList<ImageView>();
        // Assumes the resource ids from g_1 to g_5 are consecutive integers, so each goods slot
        // view is found in layout order.
        for (int i = R.id.g_1; i <= R.id.g_5; i++) {
            ImageView imageView = (ImageView) findViewById(i);
            goodsImages.add(imageView);
        }
        // Cached goods appear at once, and a fresh GoodsListRequest is sent only when the network
        // is available.
        showGoodsImages(ScoreDatabase.getInstance().getAllGoods());

        if (NetworkUtil.isNetworkAvailable(this)) {
            GoodsListRequest request = new GoodsListRequest();
            coinRequestId = request.getRequestId();
            request.executeRequest(VolleyManager.getRequestQueue(), new BadgeListCallback(this));
        }

        findViewById(R.id.text_more).setOnClickListener(this);

        // The adapter starts with an empty list, which loadTasks fills during onResume.
        List<TaskListResponse.ScoreTask> tasks = new ArrayList<TaskListResponse.ScoreTask>();
        taskAdapter = new TaskListAdapter(this, tasks);
        View footerView = LayoutInflater.from(this).inflate(R.layout.how_to_earn, null);
        footerView.setOnClickListener(this);
        taskList.addFooterView(footerView);
        taskList.setAdapter(taskAdapter);
        taskList.setOnItemClickListener(this);

        ScrollView scrollView = (ScrollView) findViewById(R.id.scrollView);
        scrollView.smoothScrollTo(0, 20);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.act_shop_list;
    }

    @Override
    public final void handleBack() {
        finishWithAnim();
    }

    private void showGoodsImages(List<Goods> goodsList) {
        // 112dp in pixels, for example 224 at density 2. With 3 goods and 5 image views, views 0
        // to 2 show goods and views 3 and 4 are passed null.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 112, getResources().getDisplayMetrics());
        for (int i = 0; i < goodsImages.size(); i++) {
            ImageView imageView = goodsImages.get(i);
            if (goodsList.size() > i) {
                Goods goods0 = goodsList.get(i);
                goods0.showImage(imageView, size, size);
            } else {
                Goods.showImage(imageView, null);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.b_shop) {
            finishWithAnim();
        } else if (id == R.id.l_row_sign) {
            startNewActivity(BindingAct.class);
        } else if (id == R.id.l_row_sign2) { // 签到
            // The signing flag blocks a second submission. SUBMITTED starts the wait, NO_NETWORK
            // reports that there is no network, and any other result is treated as already signed
            // today.
            if (signing) {
                showMessage("签到中...");
            } else {
                int sign = StatisticsManager.getInstance().addDailyCoin(this);
                if (sign == SignResult.SUBMITTED) // 成功
                {
                    showMessage("签到中...");
                    signing = true;
                } else if (sign == SignResult.NO_NETWORK)
                    showMessage("没有网络");
                else
                    showMessage("今天已经签到");
            }
        } else if (id == R.id.image_user_icon || id == R.id.text_userName) {
            startNewActivity(UserInfoAct.class);
        } else if (id == R.id.text_more) {
            startNewActivity(ShopExchangeAct.class);
        } else if (id == R.id.b_how_to_get_free_coin) {
            startNewActivity(EarnCoinMethodAct.class);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        VolleyManager.cancelByTag(signRequestId);
        VolleyManager.cancelByTag(coinRequestId);
        VolleyManager.cancelByTag(bindRequestId);

        ShareHelper.getInstance(this).release();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Adapter adapter = parent.getAdapter();
        TaskListResponse.ScoreTask task = (TaskListResponse.ScoreTask) adapter.getItem(position);
        // Tapping a finished task does nothing.
        if (task.hasFinish())
            return;

        // 任务编号与 loadTasks() 中的任务对应
        if (!user.isBinding() && task.actId != 21 && task.actId != 23) {
            MessageDialogBuilder builder = new MessageDialogBuilder(this);
            builder.setMessage("绑定手机号立赚金币，兑换精美奖品");
            builder.setMessagePadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics()));
            builder.hideTitle();
            builder.setNegativeText("稍后");
            builder.setPositiveText("立即绑定");
            builder.setPositiveListener(new ShopBindClickListener(this));
            confirmDialog = builder.show2();
            return;
        }

        // Created on first use and reused for later coin events, such as the one for task 29.
        if (scoreListener == null)
            scoreListener = new SignInScoreCallback(this);

        if (task.actId == 21) {
            startNewActivity(BindingAct.class);
        } else if (task.actId == 23) {
            startNewActivity(RecAct.class);
        } else if (task.actId == 24
                || task.actId == 25) {
            // Tasks 24 and 25 open MainAct with item type 1, and tasks 26 and 27 open it with type
            // 2.
            MainAct.startWithItemType(this, 1);
        } else if (task.actId == 26
                || task.actId == 27) {
            MainAct.startWithItemType(this, 2);
        } else if (task.actId == 28) {
            Intent intent = new Intent();
            intent.setClass(this, VersionService.class);
            // Task 28 asks VersionService, through this custom action, to check for an update
            // right away.
            intent.setAction("com.fennelin.ps.lockscreen.CHECK_UPDATE_NOW");
            startService(intent);
        } else if (task.actId == 29) {
            // If the market cannot be opened, a web page is loaded instead; in both cases coin
            // event 29 is submitted straight afterwards, with scoreListener as the callback.
            if (!AppInstallChecker.openMarket(this)) {
                Intent intent = new Intent(this, WebViewAct.class);
                intent.putExtra(AppConstants.urlExtra,
                        "http://m.app.so.com/detail/index?pname=com.fennelin.ps.lockscreen100&id=2211900");
                launchIntent(intent);
            }
            StatisticsManager.getInstance().addCoinForEventWithCallback(29, scoreListener);
        }
        else if(task.actId == 103)
        {
            // With a valid invite code the share dialog opens; otherwise this tap only starts
            // fetching the code.
            if(user.isInviteCodeValid())
                new ShareDialog(user.getInviteCode() + "", this).showShareDialog();
            else {
                showMessage("获取邀请码中");
                requestInviteCode();
            }
        }
    }

    @Override
    public final void onCoinAdded(ScoreContext context) {
        // On sign-in success, signing is cleared, the message is shown only when it is non-empty,
        // and today is marked as signed before the user is reloaded and the screen redrawn.
        signing = false;
        if (!TextUtils.isEmpty(context.msg))
            showMessage(context.msg);

        signedToday = true;
        user = UserManager.getCurrentUserOrEmpty();
        refreshUi();
    }

    @Override
    public final void onCoinAddFailed(ScoreContext context) {
        // signedToday is left unchanged on failure, so the sign button keeps the state it had
        // before.
        signing = false;
        // 本地显示更新
        user = UserManager.getCurrentUserOrEmpty();
        refreshUi();

        showMessage("签到失败");
    }

    @Override
    protected void onResume(){
        super.onResume();

        // The user, sign-in state, avatar and tasks are rebuilt from stored data on every resume.
        user = UserManager.getCurrentUserOrEmpty();
        // 22: 签到
        signedToday = ScoreDatabase.getInstance().countTodayByEvent(22) > 0;
        refreshUi();

        if (!TextUtils.isEmpty(user.userIcon)) {
            ImageLoaderHolder.getInstance().displayImage(user.userIcon, avatar, R.drawable.default_top);
        }
        user.showBadgeImg(badgeImage);
        if (user.hasBadgeImg()) {
            // A badge replaces the ring: both borders are set to colour 0, which is fully
            // transparent, and without a badge the colours saved in initContent are restored.
            avatar.setBorderColor(0);
            avatar.setOuterBorderColor(0);
        } else {
            avatar.setBorderColor(defaultBorderColor);
            avatar.setOuterBorderColor(defaultOuterBorderColor);
        }
        nameText.setText(user.getUserNameWidthDefalVal());

        // The invite-code request needs a token and is skipped while requestingInvite is set.
        if (!TextUtils.isEmpty(user.token) && !requestingInvite) {
            requestInviteCode();
        }
        loadTasks();

        // The task list is fetched only for a bound user who is online, and only when loadingSign
        // is not already set.
        if (!loadingSign && user.isBinding() && NetworkUtil.isNetworkAvailable(this)) {
            TaskListRequest request = new TaskListRequest();
            bindRequestId = request.getRequestId();
            loadingSign = true;
            request.executeDefault(new TaskListCallback(this));
        }
    }

    private void requestInviteCode() {
        // Without a network nothing is sent, and requestingInvite is left as it was.
        if (NetworkUtil.isNetworkAvailable(this)) {
            requestingInvite = true;
            CoinListRequest request = new CoinListRequest();
            signRequestId = request.getRequestId();
            request.executeDefault(new CoinCountCallback(this));
        }
    }

    public final void loadTasks() {
        // The fixed list is built only on the first call. Task 28 is added only when a newer
        // version is known, and the task 29 entry is also kept in scoreTask.
        if (tasks == null) {
            tasks = new ArrayList<TaskListResponse.ScoreTask>();
            tasks.add(new TaskListResponse.ScoreTask(21, 50, "初次绑定手机号"));
            tasks.add(new TaskListResponse.ScoreTask(103, 30, "邀请好友", "成功邀请一个好友双方均可得金币"));
            tasks.add(new TaskListResponse.ScoreTask(23, 20, "下载推荐应用", "下载并打开后可获得更多金币"));
            tasks.add(new TaskListResponse.ScoreTask(24, 5, "每日首次下载新主题"));
            tasks.add(new TaskListResponse.ScoreTask(25, 5, "每日首次分享主题"));
            tasks.add(new TaskListResponse.ScoreTask(26, 5, "每日首次设置壁纸"));
            tasks.add(new TaskListResponse.ScoreTask(27, 5, "每日首次分享壁纸"));

            Version newVersion = VersionStore.getNewVersion();
            if (newVersion != null && newVersion.hasNew())
                tasks.add(new TaskListResponse.ScoreTask(28, 5, "升级为最新版本"
                        + LockScreenSetup.appName));

            scoreTask = new TaskListResponse.ScoreTask(29, 5, "首次给" + LockScreenSetup.appName + "好评");
            tasks.add(scoreTask);
        }

        Map<Integer, ScoreContext> contextMap = ScoreDatabase.getInstance().getTodayMap();
        for (Iterator<TaskListResponse.ScoreTask> iterator = tasks.iterator(); iterator.hasNext();) {
            TaskListResponse.ScoreTask task = iterator.next();
            // Tasks 23 and 103 are never marked from today's records.
            if (task.actId == 23 || task.actId == 103)
                continue;

            ScoreContext context = contextMap.get(task.actId);
            // With no record today, task 21 counts as done exactly when the user is bound, and any
            // other task is shown as open.
            if (context == null) {
                if (task.actId == 21) // 未绑定的时候，标志为未完成
                    task.setHasFinish(user.isBinding());
                else
                    task.setHasFinish(false);
                continue;
            }

            // Tasks 21 and 29 are one-time: a record finished before today removes the task from
            // the kept list, and otherwise the task shows as done. Daily tasks follow isDoneToday;
            // for example, task 24 done today shows as finished and opens again on a later day
            // when today's map has no entry for it.
            if (task.actId == 29 || task.actId == 21) {
                if (context.isFinishBeforeToday()) // 如果已完成，移除，否则一直显示
                    iterator.remove();
                else
                    task.setHasFinish(true);
            } else
                task.setHasFinish(context.isDoneToday());

        }

        // loadTasks reads the user field, so user must be set before it is called, as onResume
        // does.
        taskAdapter.setItems(tasks);
    }

    private void refreshUi() {
        boolean binding = user.isBinding(); // 是否绑定手机号
        boolean tokenValid = user.isTokenValid(); // 是否有效用户
        boolean signed = signedToday; // 是否已经签到

        // There are three states. Bound with a valid token shows the coins and enables signing
        // unless already signed. Not bound enables the bind row and hides the coins. Bound with an
        // expired token shows the expired hint and keeps signing disabled.
        bindRow.setEnabled(!binding || !tokenValid);
        bindHint.setVisibility(binding && tokenValid ? View.GONE : View.VISIBLE);
        boolean showSignCoinHint = binding && tokenValid;
        coinText.setVisibility(showSignCoinHint ? View.VISIBLE : View.GONE);
        coinHint.setVisibility(showSignCoinHint ? View.VISIBLE : View.GONE);

        inviteRow.setEnabled(binding && tokenValid && !signed);
        signButton.setEnabled(binding && tokenValid && !signed);
        signButton.setSelected(signed);

        if (!binding) {
            // bindHint text is set only in the expired branch, so in this branch it keeps whatever
            // text it last had.
            signButton.setText("绑定手机号签到赚金币");
        } else if (tokenValid) {
            signButton.setText("每日签到赚金币");
            // For example, 120 coins is shown as 120 followed by the coin label.
            coinText.setText(user.coinCount + "" + "金币");
        } else {
            bindHint.setText("身份过期，重新验证手机号");
            signButton.setText("绑定手机号签到赚金币");
        }
    }

    final void showResponse(BaseResponse response) {
        // A null response gets a fixed fetch-failed text; otherwise the response's own error
        // message is shown.
        showMessage(response == null ? "获取失败" : response.getErrorMsg());
    }

    final void updateAchievement(List<Goods> goodsList) {
        showGoodsImages(goodsList);
    }

    /**
     * 用户数据（金币、邀请码）已在库中更新，重新读取并显示
     */
    final void onUserDataChanged() {
        // Reloads the user from storage and redraws the rows; unlike onResume, it does not reload
        // the tasks, the avatar or the badge.
        user = UserManager.getCurrentUserOrEmpty();
        refreshUi();
    }
}
