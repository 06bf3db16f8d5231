/*
 * Hosts the wallpaper comment screens as two fragments in R.id.fragment_view: a comment list, and
 * an add-comment form added over it. start() passes the WallpaperData in the extras under
 * "wallpaper", and both fragments receive those extras as arguments. onDismiss swaps to the form
 * by hiding the list, and onBackPressed reverses that before letting the activity close. onMessage
 * posts a CommentUpdater on the handler and broadcasts the new comment.
 */
package com.fennelin.ps.lockscreen.ui.wallpaper.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.fennelin.ps.common.BaseActivity;
import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.service.data.model.WallpaperData;
import com.fennelin.ps.lockscreen.ui.wallpaper.helper.MessageCallback;
import com.fennelin.ps.lockscreen.ui.wallpaper.fragment.WallpaperAddCommentFrag;
import com.fennelin.ps.lockscreen.ui.wallpaper.fragment.WallpaperCommentListFrag;

public class WallpaperCommentAct extends BaseActivity implements MessageCallback {
    private WallpaperCommentListFrag commentListFrag;
    private WallpaperAddCommentFrag addCommentFrag;
    private Handler handler;

    @Override
    public final int getLayoutId() {
        return R.layout.act_comment;
    }

    public static void start(Activity sourceAct, Class<? extends Activity> targetAct, WallpaperData wallpaper) {
        Intent intent = new Intent(sourceAct, targetAct);
        Bundle bundle = new Bundle();
        bundle.putSerializable("wallpaper", wallpaper);
        intent.putExtras(bundle);
        sourceAct.startActivity(intent);
        sourceAct.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public final void initContent(Bundle savedInstanceState) {
        // After recreation the fragment manager restores the fragments itself, so they are looked
        // up by tag rather than added a second time.
        if (savedInstanceState != null) {
            commentListFrag = (WallpaperCommentListFrag) getSupportFragmentManager().findFragmentByTag("comment_list");
            addCommentFrag = (WallpaperAddCommentFrag) getSupportFragmentManager().findFragmentByTag("add_comment");
        }
        if (commentListFrag == null) {
            commentListFrag = new WallpaperCommentListFrag();
            commentListFrag.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_view, commentListFrag, "comment_list").commit();
        }
        // handler is created here, so onMessage works only after initContent has run.
        handler = new Handler();
    }

    @Override
    public final void handleBack() {
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public final void onDismiss() {
        // Each call builds a fresh form fragment; the list fragment stays in the container, only
        // hidden.
        addCommentFrag = new WallpaperAddCommentFrag();
        addCommentFrag.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.fade_in, R.anim.fade_out)
                .hide(commentListFrag).add(R.id.fragment_view, addCommentFrag, "add_comment").commit();
    }

    @Override
    public void onBackPressed() {
        // A non-null addCommentFrag means the form is showing; clearing it lets the next back
        // press close the activity.
        if (addCommentFrag != null) {
            getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.fade_in, R.anim.fade_out)
                    .remove(addCommentFrag).show(commentListFrag).commit();
            addCommentFrag = null;
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final void onMessage(String message, int id) {
        handler.post(new CommentUpdater(this, id, message));
        // The broadcast carries the comment text as "usercontent" and its id as "id".
        Intent intent = new Intent("beauty_action");
        intent.putExtra("usercontent", message);
        intent.putExtra("id", id);
        sendBroadcast(intent);
    }
}
