/*
 * Screen listing locally stored wallpapers so one can be chosen as a DIY background. The crop path
 * and quality arrive as extras from start. They are handed to the list adapter and to the large
 * image viewer, so either one receives the caller's crop settings. The list is reloaded from
 * LocalWallpaperStore on every resume, and two placeholders show instead when the store is empty.
 * An OK result from a screen it started goes straight back to its caller, and this screen then
 * closes.
 */
package com.fennelin.ps.lockscreen.ui.diy.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.fennelin.ps.common.StatusBarAct;
import com.fennelin.ps.common.ui.widget.TitleBarView;
import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.service.data.response.wallpaper.WallpaperOneImage;
import com.fennelin.ps.lockscreen.service.data.store.LocalWallpaperStore;
import com.fennelin.ps.lockscreen.ui.wallpaper.activity.ViewManyLargeImageAct;
import com.fennelin.ps.lockscreen.ui.wallpaper.adapter.LocalWallpaperAdapter;
import com.fennelin.ps.lockscreen.ui.wallpaper.callback.LargeImageCallback;

import java.util.ArrayList;
import java.util.List;

public class DIYEditSelectBgLocalAct extends StatusBarAct implements LargeImageCallback {

    private ListView listView;
    private LocalWallpaperAdapter adapter;
    private ImageView emptyImageView;
    private ImageView emptyHintView;
    private String photoPath;
    private int quality;

    /**
     * 启动活动，结果通过 onActivityResult 返回，requestCode 为 1
     *
     * @param activity  回调活动
     * @param photoPath 这里会指定重新裁剪图片的生成路径
     * @param qulatity  这里会指定重新裁剪图片的质量
     */
    public static void start(Activity activity, String photoPath, int qulatity) {
        // A null activity makes this call do nothing.
        if (activity != null) {
            Intent intent = new Intent(activity, DIYEditSelectBgLocalAct.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean("diy", true);
            bundle.putInt("qulatity", qulatity);    //这里要求裁剪图片的质量
            bundle.putString("photoPath", photoPath);
            intent.putExtras(bundle);
            activity.startActivityForResult(intent, 1);
        }
    }

    @Override
    public final void initContent(Bundle savedInstanceState) {
        // Requires the extras written by start; without them getExtras returns null.
        Bundle bundle = getIntent().getExtras();        //得到传过来的bundle
        photoPath = bundle.getString("photoPath");
        quality = bundle.getInt("qulatity");

        TitleBarView titleBar = (TitleBarView) findViewById(R.id.title_bar); //获得标题对象
        titleBar.setTitle("本地壁纸");                                         //修改标题文字
        titleBar.getTitleView().setTextColor(getResources().getColor(R.color.color_f0668b)); //修改文字颜色
        titleBar.setBackIcon(R.drawable.back);                                //修改标题图标

        listView = (ListView) findViewById(R.id.list);
        emptyImageView = (ImageView) findViewById(R.id.empty);
        emptyHintView = (ImageView) findViewById(R.id.empty_hint);
        // The adapter starts empty and is filled by onResume.
        adapter = new LocalWallpaperAdapter(this, new ArrayList<>());
        adapter.setCallback(this);
        adapter.setCropParams(photoPath, quality);
        listView.setAdapter(adapter);
    }

    @Override
    public final void openLargeImage(Object... args) {
        // args must hold three Integers, cast in order, and are passed with true, photoPath and
        // quality so the viewer receives this screen's crop settings.
        if (args != null)
            ViewManyLargeImageAct.start(this,
                    ((Integer) args[0])
                    , ((Integer) args[1])
                    , ((Integer) args[2]),
                    true,
                    photoPath,
                    quality);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.more_pic_hj;
    }

    @Override
    public final void finishWithAnim() {
        finish();
        overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results close this screen; a cancel leaves the list open for another pick, and
        // requestCode is not checked.
        if (resultCode == RESULT_OK) {
            setResult(Activity.RESULT_OK, data);
            finishWithAnim();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on every resume so wallpapers added or removed elsewhere show on return.
        List<WallpaperOneImage> list = LocalWallpaperStore.loadAll();
        // An empty store hides the list and shows both placeholders, and the adapter keeps
        // whatever data it held before.
        if (list.size() == 0) {
            listView.setVisibility(View.GONE);
            emptyImageView.setVisibility(View.VISIBLE);
            emptyHintView.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            emptyImageView.setVisibility(View.GONE);
            emptyHintView.setVisibility(View.GONE);
            adapter.replaceData(list);
        }
    }
}
