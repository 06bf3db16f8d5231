/*
 * Drives one ad row: it fills the row from an Ad and turns the button into download, install or
 * open according to the ad's status. As the download listener, it also updates that status and the
 * progress display. Status moves from UN_DOWNLOAD to DOWNLOADING when a download starts, then to
 * UN_INSTALL on success or back to UN_DOWNLOAD on failure. Download tasks are looked up in
 * DownloadTaskManager by the hash code of the ad's download URL, so bind detaches this holder from
 * the previous ad's task before attaching to the new one. This keeps a recycled row from showing
 * another ad's progress.
 */
package com.fennelin.ps.lockscreen.ui.tools.ad;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fennelin.ls.common.image.ImageLoaderHolder;
import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.service.data.advertisement.AdManager;
import com.fennelin.ps.lockscreen.service.data.advertisement.app.AppInstaller;
import com.fennelin.ps.lockscreen.service.data.response.ad.bean.Ad;
import com.fennelin.ps.lockscreen.ui.tools.widget.ImageTextView;
import com.fennelin.ps.lockscreen.util.DownloadListener;
import com.fennelin.ps.lockscreen.util.DownloadTask;
import com.fennelin.ps.lockscreen.util.DownloadTaskManager;
import com.fennelin.util.log.Logger;

import java.io.File;

final class AdViewHolder implements View.OnClickListener, DownloadListener {

    final AdAdapter owner;
    View itemView;

    ImageView icon;
    TextView titleView;
    TextView sizeView;
    TextView summaryView;
    Button actionButton;
    ImageTextView progressView;

    Ad ad;

    AdViewHolder(AdAdapter owner, ViewGroup parent) {
        this.owner = owner;

        // Passing parent with false applies the parent's layout params without attaching the view,
        // since the list attaches the returned row itself.
        itemView = owner.getInflater().inflate(R.layout.list_item_ad, parent, false);
        icon = findView(R.id.icon);
        titleView = findView(R.id.title);
        sizeView = findView(R.id.size);
        summaryView = findView(R.id.summary);

        actionButton = findView(R.id.btn_action);
        progressView = findView(R.id.progress);

        // Progress stays hidden until a download is shown in the DOWNLOADING state.
        progressView.setVisibility(View.GONE);

        actionButton.setOnClickListener(this);
        progressView.setText("0%");
        progressView.setWhiteText();

        // Converts 12sp to pixels using the display's scaled density; for example, a scaled
        // density of 2.0 gives 24px.
        progressView.setTextSizePx(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, owner.getContext().getResources()
                .getDisplayMetrics()));

        titleView.setSelected(true);
    }

    /**
     * The cast is unchecked, so a wrong target type fails with a ClassCastException at the
     * assignment, not here.
     */
    @SuppressWarnings("unchecked")
    private <T> T findView(int id) {
        return (T) itemView.findViewById(id);
    }

    /**
     * The task is read only in the DOWNLOADING case. UN_INSTALL and INSTALLED leave sizeView's
     * visibility as it was, and any other status changes nothing.
     */
    private void updateButton(DownloadTask task) {
        switch (ad.getStatus()) {
            case UN_DOWNLOAD:
                // 下载
                sizeView.setVisibility(View.VISIBLE);
                progressView.setVisibility(View.GONE);
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setText("下载");
                actionButton.setTextColor(0xFFFFFFFF);
                actionButton.setBackgroundResource(R.drawable.shape_bg_ad_btn_down);
                break;

            case DOWNLOADING:
                // 下载中
                sizeView.setVisibility(View.VISIBLE);
                actionButton.setVisibility(View.GONE);
                progressView.setVisibility(View.VISIBLE);
                int progressPercent = task != null ? task.progressPercent : 0;
                // Drawable levels run from 0 to 10000, so 37 percent becomes 0.37 * 10000 = 3700.
                int level = (int) (((float) progressPercent / 100f) * 10000);
                progressView.getDrawable().setLevel(level);
                progressView.setText(progressPercent + "%");
                break;
            case UN_INSTALL:
                // 安装
                progressView.setVisibility(View.GONE);
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setText("安装");
                actionButton.setTextColor(owner.context.getResources().getColorStateList(R.color.color_ad_action));
                actionButton.setBackgroundResource(R.drawable.shape_bg_ad_btn_action);
                break;
            case INSTALLED:
                // 打开
                progressView.setVisibility(View.GONE);
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setText("打开");
                actionButton.setTextColor(owner.context.getResources().getColorStateList(R.color.color_ad_action));
                actionButton.setBackgroundResource(R.drawable.shape_bg_ad_btn_action);
                break;
            default:
                break;
        }
    }

    /**
     * Rendering with a null task shows the progress at 0% until the first onProgress call.
     */
    @Override
    public final void onStart() {
        ad.setStatus(Ad.AppStatus.DOWNLOADING);
        updateButton(null);
    }

    /**
     * Only the text and drawable level change here; status stays DOWNLOADING. For example, percent
     * 45 sets level 4500.
     */
    @Override
    public final void onProgress(long length, long progress, int percent) {
        Logger.log(AdAdapter.TAG, "length=" + length + " progress=" + progress + " percent=" + percent);
        progressView.setText(percent + "%");
        int level = (int) (((float) percent / 100f) * 10000);
        progressView.getDrawable().setLevel(level);
    }

    /**
     * Only the status is reset here; the button is redrawn by a later updateButton call, such as
     * the one in onFinish.
     */
    @Override
    public final void onFailure() {
        ad.setStatus(Ad.AppStatus.UN_DOWNLOAD);
        Toast.makeText(owner.context, ad.getTitle() + "下载失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onSuccess() {
        ad.setStatus(Ad.AppStatus.UN_INSTALL);
    }

    @Override
    public final void onFinish() {
        updateButton(null);
    }

    /**
     * A null ad returns early and keeps the previous binding and its listener.
     */
    final void bind(Ad ad) {
        if (ad == null) {
            return;
        }

        // The old task id must be computed from this.ad before it is replaced, otherwise the
        // previous task would keep calling this holder.
        DownloadTaskManager taskManager = DownloadTaskManager.getInstance();
        // 清除listener
        if (this.ad != null) {
            int lastTaskId = this.ad.getDlUrl().hashCode();
            if (taskManager.containsTask(lastTaskId)) {
                taskManager.getTask(lastTaskId).setListener(null);
                Logger.log(AdAdapter.TAG, "清除之前绑定的监听器 = " + ad.getTitle());
            }
        }

        this.ad = ad;
        // Refreshes the status before anything below reads it.
        ad.checkStatus();

        ImageLoaderHolder.getInstance().displayImageWithListenerAndOptions(ad.getIconUrl(), icon, null,
                owner.imageOptions);
        titleView.setText(ad.getTitle());

        // Concatenating with an empty string turns the value into a String, so the setText
        // overload that takes a resource id is never chosen.
        sizeView.setText(ad.getPkgSizeFormatMb() + "");
        sizeView.setVisibility(View.VISIBLE);

        summaryView.setText(ad.getSummary());

        int taskId = ad.getDlUrl().hashCode();
        DownloadTask task = taskManager.getTask(taskId);
        // The holder becomes the task's listener only while the ad is downloading and a task
        // exists for its URL. In other cases the task is only passed to updateButton.
        if (ad.getStatus() == Ad.AppStatus.DOWNLOADING && task != null) {
            taskManager.getTask(taskId).setListener(this);
        }

        updateButton(task);

        Logger.log(AdAdapter.TAG, "绑定新得监听器 = " + ad.getTitle());
    }

    /**
     * Each click is dispatched on the current status. DOWNLOADING clicks are ignored, and a
     * download that throws shows a toast instead of changing the row.
     */
    @Override
    public final void onClick(View v) {
        Ad.AppStatus status = ad.getStatus();
        if (status == Ad.AppStatus.DOWNLOADING) {
            // 下载中, 不做任何处理
        } else if (status == Ad.AppStatus.UN_DOWNLOAD) {
            // 下载
            try {
                AdManager.getInstance().downloadAd(ad, this);
            } catch (Exception e) {
                Toast.makeText(owner.context, "下载失败", Toast.LENGTH_SHORT).show();
            }
        } else if (status == Ad.AppStatus.UN_INSTALL) {
            // 未安装
            File localFile = ad.getLocalFile();
            // A missing APK shows a toast and leaves the status at UN_INSTALL.
            if (!localFile.exists()) {
                Toast.makeText(owner.context, "文件不存在请重新下载", Toast.LENGTH_SHORT).show();
            } else {
                AppInstaller.installApk(localFile);
            }
        } else if (status == Ad.AppStatus.INSTALLED) {
            try {
                // True only when the ad allows coins and its package is not in the adapter's set;
                // for example, canShowCoin true with an absent package gives true.
                boolean showRmbFirst =
                        ad.canShowCoin() && !owner.coinPackages.contains(ad.getPkgName());
                AppInstaller.launchAppWithLog(ad.getPkgName(), showRmbFirst, ad.getSign());
            } catch (Exception e) {
                Toast.makeText(owner.context, "无法打开" + ad.getTitle(), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
