/*
 * Publishes a DIY work. The user names it, adds tags and may toggle the weibo button; submit then
 * shows a progress dialog and posts a DIYPublishRunnable to the main handler. startPublish hands
 * the trimmed name and the comma-joined tags to theme.upload with a callback, and a false return
 * ends the wait at once. The publishing flag blocks repeat submits and turns back into a confirm
 * dialog, while onExitDialogCanceled cancels this work's upload task.
 */
package com.fennelin.ps.lockscreen.ui.diy.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;

import com.fennelin.ps.common.BaseActivity;
import com.fennelin.ps.common.dialog.MessageDialogBuilder;
import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.service.data.response.theme.ThemeEntity;
import com.fennelin.ps.lockscreen.service.data.theme.upload.ThemeUploadManager;
import com.fennelin.ps.lockscreen.ui.diy.adapter.TagAdapter;
import com.fennelin.ps.lockscreen.ui.diy.adapter.TagItem;
import com.fennelin.ps.lockscreen.ui.diy.dialog.EditDialogCallback;
import com.fennelin.ps.lockscreen.ui.diy.fragment.DIYPublishTagEditFrag;
import com.fennelin.ps.lockscreen.ui.theme.activity.ThemeDetailWrapper;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 发布DIY作品：起名、加标签，打包上传，发布后回到作品详情
 */
public final class DIYPublishWorksAct extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        EditDialogCallback {

    Dialog exitDialog;
    /** 选中时发布后同步分享到新浪微博 */
    View weiboButton;
    ThemeEntity theme;
    private boolean fromDiyTemplate;
    private EditText nameEdit;
    private TagAdapter tagAdapter;
    /**
     * LinkedHashSet keeps tags in the order added and drops duplicates; the same set is handed to
     * TagAdapter and checked by onTextConfirmed.
     */
    private final Set<String> tags = new LinkedHashSet<String>();
    private ProgressDialog loadingDialog;
    /**
     * True from submit until dismissLoading; it blocks a second submit and makes back ask before
     * leaving.
     */
    private boolean publishing;
    /**
     * Created on the UI thread, so posted work runs there after the current click returns.
     */
    private final Handler handler = new Handler();

    public static void start(Activity activity, ThemeEntity theme, boolean fromDiyTemplate) {
        Intent intent = new Intent(activity, DIYPublishWorksAct.class);
        intent.putExtra("theme", (Parcelable) theme);
        intent.putExtra("fromDiyTemplate", fromDiyTemplate);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.diy_publish_works_act;
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        theme = getIntent().getParcelableExtra("theme");
        fromDiyTemplate = getIntent().getBooleanExtra("fromDiyTemplate", false);

        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
        theme.showSmallCover((ImageView) findViewById(R.id.cover_image));
        nameEdit = (EditText) findViewById(R.id.editText);
        weiboButton = findViewById(R.id.btn_share);
        weiboButton.setOnClickListener(this);

        RecyclerView tagList = (RecyclerView) findViewById(R.id.grid_view);
        tagList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        tagAdapter = new TagAdapter(this, true, tags);
        tagAdapter.addCustomItem();
        tagAdapter.setOnItemClickListener(this, 0);
        tagList.setAdapter(tagAdapter);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            handleBack();
        } else if (id == R.id.btn_share) {
            weiboButton.setSelected(!weiboButton.isSelected());
        } else if (id == R.id.btn_submit && !publishing) {
            // A name of only spaces counts as empty.
            if (TextUtils.isEmpty(nameEdit.getText().toString().trim())) {
                showMessage("给作品起个名字吧");
                return;
            }
            publishing = true;
            // The dialog is indeterminate and not cancelable, so the user cannot dismiss the wait.
            loadingDialog = ProgressDialog.show(this, "", "发布中...", true, false);
            // Posted rather than run inline, so the dialog is on screen before the publish work
            // begins.
            handler.post(new DIYPublishRunnable(this));
        }
    }

    /** 点“自定义”添加标签，点已加的标签去掉它 */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TagItem item = tagAdapter.getItem(position);
        // The custom item opens the editor with empty content; the position it carries comes back
        // in onTextConfirmed, which does not use it.
        if (item.custom) {
            DIYPublishTagEditFrag frag = new DIYPublishTagEditFrag();
            Bundle args = new Bundle();
            args.putString("content", "");
            args.putInt("", position);
            frag.setArguments(args);
            frag.setListener(this);
            frag.show(getSupportFragmentManager(), "tag");
        } else {
            // Any other item is an added tag, and clicking it removes it.
            tagAdapter.removeItem(item);
        }
    }

    @Override
    public void onTextConfirmed(int position, String text) {
        // E.g. " sky " becomes "sky"; blank text or a tag that is already present is ignored.
        String tag = text.trim();
        if (!TextUtils.isEmpty(tag) && !tags.contains(tag)) {
            tagAdapter.addItem(new TagItem(tag));
        }
    }

    final void startPublish() {
        String name = nameEdit.getText().toString().trim();
        // Tags join in insertion order, e.g. {sky, sea} gives "sky,sea", and no tags give an empty
        // string; on a false return the dialog is closed at once.
        if (!theme.upload(new DIYPublishWorksCallback(this), name, TextUtils.join(",", tags))) {
            dismissLoading();
        }
    }

    final void dismissLoading() {
        // Cleared first so submit works again even if no dialog was ever shown.
        publishing = false;
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /** 已发布：打开作品详情，返回时回到首页 */
    final void onPublished() {
        ArrayList<ThemeEntity> works = new ArrayList<ThemeEntity>();
        works.add(theme);
        // This activity is not finished here.
        ThemeDetailWrapper.startWithOptions(this, 0, works, fromDiyTemplate, true, false);
    }

    /** 放弃发布：取消上传任务 */
    final void onExitDialogCanceled() {
        // Cancels this work's upload task, then ends the wait so submit is usable again.
        ThemeUploadManager.getInstance().cancelTask(theme);
        dismissLoading();
    }

    @Override
    public void handleBack() {
        // While publishing, back only asks for confirmation; the dialog is kept in exitDialog.
        if (publishing) {
            MessageDialogBuilder builder = new MessageDialogBuilder(this);
            builder.setTitle("放弃发布");
            builder.setMessage("作品正在发布，确定要放弃吗？");
            builder.setCancelText("继续发布");
            builder.setConfirmText("放弃");
            builder.setConfirmListener(new DIYPublishCancelListener(this));
            exitDialog = builder.show();
        } else {
            finishWithAnim();
        }
    }
}
