/*
 * Drives one ad card's icon, title and action button. It is both the button's click listener and
 * the listener for the ad's download task. bind attaches it to the task keyed by the hash of the
 * ad's download URL, after first detaching it from the previous ad's task. Download callbacks move
 * the ad's status from downloading to not-installed, or back to not-downloaded on failure, and
 * updateButton redraws the button from that status. Clicks either start a download, install the
 * downloaded file or launch the installed app, depending on the status.
 */
package com.fennelin.ps.lockscreen.ui.notify.ad;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fennelin.ls.common.image.ImageLoaderHolder;
import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.service.data.advertisement.AdManager;
import com.fennelin.ps.lockscreen.service.data.advertisement.app.AppInstaller;
import com.fennelin.ps.lockscreen.service.data.score.ScoreDatabase;
import com.fennelin.ps.lockscreen.service.data.response.ad.bean.Ad;
import com.fennelin.ps.lockscreen.service.data.response.ad.bean.Ad.AppStatus;
import com.fennelin.ps.lockscreen.util.DownloadListener;
import com.fennelin.ps.lockscreen.util.DownloadTask;
import com.fennelin.ps.lockscreen.util.DownloadTaskManager;
import com.fennelin.util.log.Logger;

import java.io.File;

final class AdCardHolder implements View.OnClickListener, DownloadListener {

  final AdCardBinder owner;
  ImageView icon;
  TextView title;
  Button actionButton;
  Ad ad;
  View itemView;

  AdCardHolder(AdCardBinder owner, View itemView) {
    this.owner = owner;
    this.itemView = itemView;
    icon = findView(R.id.app_icon);
    title = findView(R.id.ad_title);
    actionButton = findView(R.id.btn_action);
    actionButton.setOnClickListener(this);
  }

  private <T> T findView(int id) {
    return (T) itemView.findViewById(id);
  }

  /**
   * The status picks the label and the selected state: selected for install and open, unselected
   * for download and progress. A null task shows 0%.
   */
  private void updateButton(DownloadTask task) {
    switch (ad.getStatus()) {
      case UN_DOWNLOAD:
        actionButton.setText("下载");
        actionButton.setSelected(false);
        break;
      case DOWNLOADING:
        int progress = (task != null) ? task.progressPercent : 0;
        actionButton.setSelected(false);
        actionButton.setText(progress + "%");
        break;
      case UN_INSTALL:
        actionButton.setText("安装");
        actionButton.setSelected(true);
        break;
      case INSTALLED:
        actionButton.setText("打开");
        actionButton.setSelected(true);
        break;
    }
  }

  /**
   * The status is set before redrawing, so updateButton takes the progress branch and shows 0%.
   */
  @Override public void onStart() {
    ad.setStatus(AppStatus.DOWNLOADING);
    updateButton(null);
  }

  /**
   * Only the label changes here; the status stays DOWNLOADING until onSuccess or onFailure.
   */
  @Override public void onProgress(long length, long progress, int percent) {
    Logger.log("appTag", "length=" + length + " progress=" + progress + " percent=" + percent);
    actionButton.setText(percent + "%");
  }

  void bind(Ad ad) {
    if (ad == null) return;
    DownloadTaskManager manager = DownloadTaskManager.getInstance();
    // This holder is reused for other ads, so it must detach first. Otherwise the old task's
    // progress would keep rewriting this button.
    if (this.ad != null) {
      // Detach this holder from the download of the previously bound ad
      int hashCode = this.ad.getDlUrl().hashCode();
      if (manager.containsTask(hashCode)) {
        DownloadTask task = manager.getTask(hashCode);
        task.setListener(null);
        Logger.log("appTag", "清除之前绑定的监听器 = " + ad.getTitle());
      }
    }
    this.ad = ad;
    // The status is refreshed before it is read below, so the button and the choice of listener
    // reflect it.
    ad.checkStatus();
    ImageLoaderHolder.getInstance()
        .displayImageWithListenerAndOptions(ad.getIconUrl(), icon, null, owner.imageOptions);
    title.setText(ad.getTitle());
    int hashCode = ad.getDlUrl().hashCode();
    DownloadTask task = manager.getTask(hashCode);
    // The holder attaches only while a download is running, so idle or finished ads register no
    // listener.
    if (ad.getStatus() == AppStatus.DOWNLOADING && task != null) {
      manager.getTask(hashCode).setListener(this);
    }
    updateButton(task);
    Logger.log("appTag", "绑定新得监听器 = " + ad.getTitle());
  }

  @Override public void onFailure() {
    ad.setStatus(AppStatus.UN_DOWNLOAD);
    Toast.makeText(owner.context, ad.getTitle() + "下载失败", Toast.LENGTH_SHORT).show();
  }

  @Override public void onSuccess() {
    ad.setStatus(AppStatus.UN_INSTALL);
  }

  /**
   * onSuccess and onFailure only change the status; the button is redrawn here for both outcomes.
   */
  @Override public void onFinish() {
    updateButton(null);
  }

  @Override public void onClick(View v) {
    // Taps during a download are ignored, so a second download is not started.
    if (ad.getStatus() == AppStatus.DOWNLOADING) return;
    AppStatus status = ad.getStatus();
    if (status == AppStatus.UN_DOWNLOAD) {
      try {
        AdManager.getInstance().downloadAd(ad, this);
      } catch (Exception e) {
        Toast.makeText(owner.context, "下载失败", Toast.LENGTH_SHORT).show();
      }
    } else if (status == AppStatus.UN_INSTALL) {
      File localFile = ad.getLocalFile();
      if (!localFile.exists()) {
        Toast.makeText(owner.context, "文件不存在请重新下载", Toast.LENGTH_SHORT).show();
      } else {
        AppInstaller.installApk(localFile);
      }
    } else if (status == AppStatus.INSTALLED) {
      try {
        // The coin flag is true only when the ad allows it and no score record exists for its
        // package. For example, if a record is already stored, the flag is false even when
        // canShowCoin is true.
        boolean coin = ad.canShowCoin() && !ScoreDatabase.getInstance()
            .hasRecordForPkg(ad.getPkgName());
        AppInstaller.launchAppWithLog(ad.getPkgName(), coin, ad.getSign());
      } catch (Exception e) {
        Toast.makeText(owner.context, "无法打开" + ad.getTitle(), Toast.LENGTH_SHORT).show();
      }
    }
  }
}
