/*
 * Binds one theme row and drives its download, apply and like actions. ThemeListAdapter creates
 * one holder per inflated row and calls bind each time the row shows a theme. bind detaches this
 * holder from the previous theme's download task and attaches it to the new theme's task when a
 * download is in progress. Taps on the status image start a download or apply the theme, and the
 * ThemeDownloadListener callbacks update the progress image and status. All of these share the
 * theme field, so bind has to run before any click or callback.
 */
package com.fennelin.ps.lockscreen.ui.theme.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.service.data.response.theme.ThemeEntity;
import com.fennelin.ps.lockscreen.service.data.theme.download.ThemeDownloadListener;
import com.fennelin.ps.lockscreen.service.data.theme.download.ThemeDownloadTask;
import com.fennelin.ps.lockscreen.service.data.theme.download.ThemeDownloaderManager;
import com.fennelin.ps.lockscreen.ui.theme.widget.ImageState;
import com.fennelin.ps.lockscreen.ui.theme.widget.ProgressImageView;
import com.fennelin.util.log.Logger;

final class ThemeItemHolder implements View.OnClickListener, ThemeDownloadListener {
	final ThemeListAdapter owner;
	View view;
	private ImageView tagView;
	private ImageView coverView;
	private TextView nameView;
	private TextView descriptionView;
	private TextView downloadCountView;
	private TextView praiseView;
	private TextView commentCountView;
	private View supportButton;
	private ProgressImageView progressImage;

	/**
	 * Set by bind and null until the first bind.
	 */
	ThemeEntity theme;

	ThemeItemHolder(ThemeListAdapter owner, ViewGroup parent) {
		this.owner = owner;
		this.view = owner.getInflater().inflate(R.layout.theme_item_layout, parent, false);
		this.coverView = (ImageView) this.view.findViewById(R.id.cover_view);
		this.tagView = (ImageView) this.view.findViewById(R.id.icon_view);
		this.nameView = (TextView) this.view.findViewById(R.id.name_view);
		this.descriptionView = (TextView) this.view.findViewById(R.id.description_view);
		this.downloadCountView = (TextView) this.view.findViewById(R.id.download_count_view);
		this.praiseView = (TextView) this.view.findViewById(R.id.praise_view);
		this.commentCountView = (TextView) this.view.findViewById(R.id.comment_count_view);
		this.supportButton = this.view.findViewById(R.id.support_btn);
		this.progressImage = (ProgressImageView) this.view.findViewById(R.id.download_status_image);
		this.progressImage.setOnClickListener(this);
		this.supportButton.setOnClickListener(this);
	}

	/**
	 * Resets the progress image to idle, then picks the icon from the status. Status 1 shows the
	 * down arrow. Statuses 3 and 4 show the update icon when needUpdate is set, and otherwise the
	 * not-used or used icon. Other statuses keep the current image.
	 */
	private void updateStatusIcon() {
		progressImage.setState(ImageState.IDLE);
		switch (theme.getStatus()) {
		case 1:
			progressImage.setImageResource(R.drawable.bkg_theme_downloadicon_downarrow);// 显示下载图标
			break;
		case 3:
			if (theme.needUpdate) {
				progressImage.setImageResource(R.drawable.bkg_theme_update);
			} else {
				progressImage.setImageResource(R.drawable.bkg_theme_downloadicon_notused);
			}
			break;
		case 4:
			if (theme.needUpdate) {
				progressImage.setImageResource(R.drawable.bkg_theme_update);
			} else {
				progressImage.setImageResource(R.drawable.bkg_theme_downloadicon_used);
			}
			break;
		default:
			break;
		}
	}

	private void startDownload() {
		theme.download(this, owner.getContext());
	}

	/**
	 * With needUpdate set the image shows its done state; otherwise it shows the downloading
	 * state.
	 */
	private void refreshProgress() {
		if (theme.needUpdate) {
			progressImage.showDone();
		} else {
			progressImage.showDownloading();
		}
	}

	/**
	 * The icon is refreshed only when useTheme reports success.
	 */
	private void applyTheme() { // 立即应用主题
		if (theme.useTheme(true, false)) {
			updateStatusIcon();
		}
	}

	final void bind(ThemeEntity entity) {
		// A recycled holder first removes itself as listener from its old theme's task; otherwise
		// that task would keep updating this row while it shows another theme.
		if (this.theme != null) {
			ThemeDownloadTask task = ThemeDownloaderManager.getInstance().getTask(this.theme);
			if (task != null) {
				task.setListener(null);
			}
		}
		this.theme = entity;

		entity.showSmallCover(this.coverView);
		this.nameView.setText(entity.name);
		this.descriptionView.setText(entity.getDescription());
		this.downloadCountView.setText("" + entity.downloadNum);
		this.praiseView.setText(entity.getFormatPraiseNum());
		this.commentCountView.setText("" + entity.commCount);
		this.supportButton.setSelected(entity.isSupported);
		entity.showTag(this.tagView);

		// The status is refreshed before the icon is chosen, so the icon matches the current
		// download state.
		theme.updateDownStatus();
		updateStatusIcon();

		ThemeDownloadTask task = ThemeDownloaderManager.getInstance().getTask(
				theme);
		// Only a theme with status 2 and an existing task is reattached. The progress image is
		// then restored from the theme's stored downloaded and total sizes.
		if (task != null && entity.getStatus() == 2) {
			task.setListener(this);

			this.refreshProgress();
			this.progressImage.setDownloadProgress(theme.downloadedSize, theme.totalSize);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.download_status_image) {
			// Keeps the status from before the refresh. If the refresh changes it, the icon is
			// redrawn, and a change to status 3 ends the tap there without applying the theme.
			int o_status = theme.getStatus();
			theme.updateDownStatus();
			if (o_status != theme.themeStatus) {
				updateStatusIcon();
				if (theme.themeStatus == 3) {
					return;
				}
			}
			// needUpdate takes priority and downloads again whatever the status. Otherwise status
			// 1 downloads, status 3 applies, and any other status does nothing.
			if (theme.needUpdate) {
				this.startDownload();
			} else if (theme.themeStatus == 1) {
				this.startDownload();
			} else if (theme.themeStatus == 3) {
				this.applyTheme();
			}

		} else if (id == R.id.support_btn) {
			// The like button and count change only when doSupport returns true.
			if (theme.doSupport()) {
				this.supportButton.setSelected(theme.isSupported);
				this.praiseView.setText(theme.getFormatPraiseNum());
			}
		}
	}

	@Override
	public void onFailure(String errMsg) {
		// Resets the image and shows the error, or a default network message when it is empty. It
		// then sets status back to 1, so the down-arrow icon returns and the next tap restarts the
		// download.
		progressImage.reset();
		if (TextUtils.isEmpty(errMsg)) {
			errMsg = "下载失败，请检测网络";
		}
		owner.showToast(errMsg);
		theme.themeStatus = 1;
		updateStatusIcon();
	}

	@Override
	public void onSuccess() {
		progressImage.reset();
		progressImage.reset();
		// A finished update for a theme in use is applied at once. Otherwise needUpdate is
		// cleared, and the status becomes 3 with its icon.
		boolean updateNow = theme.needUpdate && theme.isUsed;
		theme.needUpdate = false;
		Logger.d("lockTheme", "updateNow=" + updateNow + ",themeEntity.isUsed=" + theme.isUsed);
		if (updateNow) {
			applyTheme();
		} else {
			theme.themeStatus = 3;
			updateStatusIcon();
		}
	}

	@Override
	public void onProgress(long downloaded, long total, int percent) {
		// Every progress report sets status 2, so a later bind reattaches the listener to the
		// running task.
		theme.themeStatus = 2;
		progressImage.setDownloadProgress(downloaded, total);
	}

	@Override
	public void onDownloadStart() {
		this.refreshProgress();
	}
}
