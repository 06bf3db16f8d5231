/*
 * Wires four share buttons into one share flow. Each click reports a stats event and checks the
 * network, then resets the shared ShareHelper. The ShareCallback then fills in the title, text,
 * image or link for the chosen platform, and the helper shares with this panel as the result
 * listener. Results come back through ShareHelper's main-thread handler and are shown as short
 * toasts. bindClickListeners and setCallback must both be called before the first click.
 */
package com.fennelin.ps.lockscreen100;

import android.view.View;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.fennelin.ps.common.BaseActivity;
import com.fennelin.ps.common.ViewController;
import com.fennelin.ps.helper.StatsReporter;
import com.fennelin.ps.lockscreen100.share.ShareHelper;
import com.fennelin.util.screen.NetworkUtil;

import java.util.HashMap;

/**
 * 分享面板
 */
public final class SharePanel extends ViewController implements View.OnClickListener, PlatformActionListener {

	private ShareCallback callback;

	public SharePanel(BaseActivity act, View root) {
		super(act, root);
	}

	private void showToast(String msg) {
		Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
	}

	private void shareTo(String name) {
		// With no network the helper is never touched and the callback is not called.
		if (!NetworkUtil.isNetworkAvailable(activity)) {
			showToast(activity.getString(R.string.ls_shared_result_network_err));
			return;
		}
		ShareHelper helper = ShareHelper.getInstance(activity);
		// Clears fields left from the previous share, so only what the callback sets is sent.
		helper.reset();
		callback.performShare(name, helper);
		// getInstance returns the same singleton as helper unless release ran in between.
		ShareHelper.getInstance(activity).share(name, this);
	}

	public final void setCallback(ShareCallback callback) {
		this.callback = callback;
	}

	public final void bindClickListeners() {
		findView(R.id.share_wechat).setOnClickListener(this);
		findView(R.id.share_moments).setOnClickListener(this);
		findView(R.id.share_qq_zone).setOnClickListener(this);
		findView(R.id.share_sina).setOnClickListener(this);
	}

	@Override
	public final void onCancel(Platform arg0, int arg1) {
		// Runs on the main thread, because ShareHelper wraps this non-null listener in a
		// ShareHandler.
		showToast("取消分享");
	}

	@Override
	public final void onClick(View v) {
		BaseActivity activity = this.activity;
		// Ids other than the four bound buttons fall through with no action.
		switch (v.getId()) {
			case R.id.share_wechat:
				StatsReporter.reportEvent(activity, "wp_share_wx_click");
				shareTo(Wechat.NAME);
				break;
			case R.id.share_moments:
				StatsReporter.reportEvent(activity, "wp_share_wx_pyq_click");
				shareTo(WechatMoments.NAME);
				break;
			case R.id.share_qq_zone:
				StatsReporter.reportEvent(activity, "wp_share_qzone_click");
				shareTo(QZone.NAME);
				break;

			case R.id.share_sina:
				StatsReporter.reportEvent(activity, "wp_share_sina_click");
				shareTo(SinaWeibo.NAME);
				break;
		}
	}

	@Override
	public final void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
		showToast("分享成功");
	}

	@Override
	public final void onError(Platform arg0, int arg1, Throwable arg2) {
		showToast("分享失败");
	}

}
