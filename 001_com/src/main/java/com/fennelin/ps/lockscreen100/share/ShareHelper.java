/*
 * Process-wide share builder: callers get the singleton, call reset, set the title, content,
 * image, link or share type, then call share with a platform name. For the two WeChat targets,
 * share first checks that WeChat is installed. It then builds ShareParams for the chosen platform
 * from the stored fields and starts the share with a ShareHandler, which returns results on the
 * main thread. Nothing is sent when the title, content and file list are all empty. Fields persist
 * between shares, so each share should begin with reset.
 */
package com.fennelin.ps.lockscreen100.share;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.fennelin.AppContext;
import com.fennelin.ps.lockscreen.LockScreenSetup;
import com.fennelin.util.log.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class ShareHelper {

	private static ShareHelper instance;

	private ShareHelper(Context context) {
		sharePic = new ShareImageSaver(context);
	}

	/**
	 * The context is used only on first creation to build the image saver; later calls ignore it.
	 */
	public synchronized static ShareHelper getInstance(Context context) {
		if (instance == null) {
			instance = new ShareHelper(context);
		}
		return instance;
	}

	private ShareImageSaver sharePic;
	private volatile List<File> fileList;
	private String shareContent;
	private String shareTitle;
	private String linkUrl;
	private int shareType;

	public final ShareHelper reset() {
		shareType = 0;
		fileList = null;
		shareContent = null;
		shareTitle = null;
		linkUrl = null;

		// Returns the static instance, which is this object unless release has cleared it.
		return instance;
	}

	public final ShareHelper setShareType(int shareType) {
		this.shareType = shareType;
		return instance;
	}

	public final ShareHelper setImage(Bitmap bitmap) {
		fileList = null;
		List<Bitmap> list = new ArrayList<Bitmap>();
		list.add(bitmap);
		// Writes the bitmap to a file at once; if the write fails the list is empty and no image
		// is sent.
		fileList = sharePic.saveAll(list);
		return this;
	}

	public final ShareHelper setTitle(String title) {
		shareTitle = title;
		return this;
	}

	public final ShareHelper setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
		return this;
	}

	public final ShareHelper setContent(String content) {
		shareContent = content;
		return this;
	}

	/**
	 * Appends to any list set by setImage instead of replacing it; only the first file is ever
	 * shared.
	 */
	public final void addFile(File file) {
		if (fileList == null) {
			fileList = new ArrayList<File>();
		}
		fileList.add(file);
	}

	public final void share(String plat, PlatformActionListener listener) {
		ShareHandler handler = new ShareHandler(listener);

		if (!TextUtils.isEmpty(plat)) {
			// Looks for any launcher activity whose package starts with the WeChat prefix; if
			// there is none, a toast is shown and the listener receives no callback.
			if (plat.equals(Wechat.NAME) || plat.equals(WechatMoments.NAME)) {
				Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
				mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
				PackageManager pm = AppContext.getContext().getPackageManager();
				List<ResolveInfo> appList = pm.queryIntentActivities(mainIntent, 0);
				boolean hasWechat = false;
				for (ResolveInfo ri : appList) {
					if (ri.activityInfo.applicationInfo.packageName.startsWith("com.tencent.mm")) {
						hasWechat = true;
						break;
					}
				}
				if (!hasWechat) {
					Toast.makeText(AppContext.getContext(), "请先安装微信客户端", Toast.LENGTH_SHORT).show();
					return;
				}

			}
			Logger.debug("JRSEN_SHARE", this.toString());
			List<File> fileList = this.fileList;
			// At least one of title, content or a file must be present, otherwise the call returns
			// silently.
			if (!TextUtils.isEmpty(shareTitle) || !TextUtils.isEmpty(shareContent) || (fileList != null && fileList.size() != 0)) {
				Platform.ShareParams sp = new Platform.ShareParams();
				Platform plat1;
				// An empty title or content becomes a single space, so the params never carry an
				// empty string.
				String title = TextUtils.isEmpty(shareTitle) ? " " : shareTitle;
				String content = TextUtils.isEmpty(shareContent) ? " " : shareContent;

				sp.setTitle(title);
				sp.setText(content);
				// The share type is raised step by step: text, then image if a file exists, then
				// webpage if shareType is not TYPE_NONE and a link is set. The last assignment
				// wins, so a link together with a file still gives a webpage share.
				if (plat.equals(Wechat.NAME)) {
					plat1 = ShareSDK.getPlatform(Wechat.NAME);
					sp.setShareType(Platform.SHARE_TEXT);
					if (fileList != null && fileList.size() > 0) {
						sp.setImagePath(fileList.get(0).getAbsolutePath());
						sp.setShareType(Platform.SHARE_IMAGE);
					}
					if (shareType != ShareConfig.TYPE_NONE && !TextUtils.isEmpty(linkUrl)) {
						sp.setUrl(linkUrl);
						sp.setShareType(Platform.SHARE_WEBPAGE);
					}

				} else if (plat.equals(WechatMoments.NAME)) {
					plat1 = ShareSDK.getPlatform(WechatMoments.NAME);
					sp.setShareType(Platform.SHARE_TEXT);
					if (fileList != null && fileList.size() > 0) {
						sp.setImagePath(fileList.get(0).getAbsolutePath());
						sp.setShareType(Platform.SHARE_IMAGE);
					}
					// For Moments the content replaces the title.
					sp.setTitle(content);
					if (shareType != ShareConfig.TYPE_NONE && !TextUtils.isEmpty(linkUrl)) {
						sp.setUrl(linkUrl);
						sp.setShareType(Platform.SHARE_WEBPAGE);
					}

				} else if (plat.equals(QZone.NAME)) {
					plat1 = ShareSDK.getPlatform(QZone.NAME);

					// QZone gets the link as both URL and title URL, plus the app name and a fixed
					// site URL, and no explicit share type.
					if (!TextUtils.isEmpty(linkUrl)) {
						sp.setUrl(linkUrl);
						sp.setTitleUrl(linkUrl);
					}

					if (fileList != null && fileList.size() > 0) {
						sp.setImagePath(fileList.get(0).getAbsolutePath());
					}

					sp.setSite(LockScreenSetup.appName);
					sp.setSiteUrl("http://share-site.example/");

				} else if (plat.equals(SinaWeibo.NAME)) {
					// Sina gets only the title, the text and the first image; a toast reports that
					// the share runs in the background.
					Toast.makeText(AppContext.getContext(), "后台分享中...", Toast.LENGTH_SHORT).show();
					plat1 = ShareSDK.getPlatform(SinaWeibo.NAME);
					if (fileList != null && fileList.size() > 0) {
						sp.setImagePath(fileList.get(0).getAbsolutePath());
					}

				} else {
					// Any other platform name sends nothing.
					return;
				}

				// With a null listener no action listener is set on the platform, so results go
				// unreported.
				if (listener != null) {
					plat1.setPlatformActionListener(handler);
				}
				plat1.share(sp);
			}
		}


	}

	public final void release() {
		shareContent = null;
		// Clearing the instance makes the next getInstance build a new helper with a new image
		// saver.
		instance = null;
	}

	@Override
	public final String toString() {
		return "ShareHelper [sharePic=" + sharePic + ", fileList=" + fileList + ", shareContent=" + shareContent + ", shareTitle=" + shareTitle + ", linkUrl=" + linkUrl + "]";
	}
}
