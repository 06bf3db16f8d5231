/*
 * Lists wallpaper images stored in the app's external and internal file directories, with an add
 * entry first that opens a system image picker under request code 101. The list is rebuilt on
 * every onResume from the files present at that moment, so images added while away appear on
 * return. Each file becomes an entry holding its path and modification time, and the entries are
 * sorted with CreateTimeComparator.
 */
package com.fennelin.ps.lockscreen.ui.wallpaper.fragment;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.fennelin.ps.common.BaseFragment;
import com.fennelin.ps.helper.StatsReporter;
import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.service.data.response.wallpaper.WallpaperOneImage;
import com.fennelin.ps.lockscreen.ui.wallpaper.adapter.LocalWallpaperGridAdapter;
import com.fennelin.ps.lockscreen.ui.wallpaper.comparator.CreateTimeComparator;
import com.fennelin.ps.lockscreen.ui.wallpaper.listener.OnMoreClickListener;
import com.fennelin.ps.lockscreen.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WallpaperLocalFrag extends BaseFragment implements OnMoreClickListener {


    private ListView listView;
    private LocalWallpaperGridAdapter wallpaperAdapter;
    private ImageView placeholderTop, placeholderBottom;
    /**
     * Sorts the gathered file entries before the add entry is inserted at the top.
     */
    private CreateTimeComparator fileComparator = new CreateTimeComparator();

    @Override
    protected final int getLayoutId() {
        return 2130903155;
    }

    @Override
    protected final void initViews() {
        listView = (ListView) findView(R.id.listView);
        placeholderTop = (ImageView) findView(R.id.placeholderTop);
        placeholderBottom = (ImageView) findView(R.id.placeholderBottom);
        wallpaperAdapter = new LocalWallpaperGridAdapter(
                getActivity(), new ArrayList<WallpaperOneImage>());
        // Registers this fragment as the adapter's OnMoreClickListener, whose onMoreClicked opens
        // the picker.
        wallpaperAdapter.setLoadMoreListener(this);
        listView.setAdapter(wallpaperAdapter);
        StatsReporter.reportEvent(getActivity(), "paper_ben");
    }


    @Override
    public final void onMoreClicked() {
        Intent getImage = new Intent();
        getImage.setType("image/*");
        getImage.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(getImage, getString(2131165346)), 101);

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("1", "主页 获取本地壁纸  ");

        File extraLibDir = FileUtils.getExternalAppDir();
        File internalLibDir = FileUtils.getAppFilesDir();

        // If neither directory exists, the placeholders stay visible and the adapter keeps its
        // previous list.
        if (extraLibDir.exists() || internalLibDir.exists()) {
            // listFiles returns null when a directory is absent or cannot be read, hence the null
            // checks below. Files from both directories are treated alike, as type 1003.
            File[] extras = extraLibDir.listFiles();
            File[] internals = internalLibDir.listFiles();
            placeholderTop.setVisibility(View.GONE);
            placeholderBottom.setVisibility(View.GONE);
            List<WallpaperOneImage> wallpapers = new ArrayList<>();
            if (extras != null) {
                for (File file : extras) {
                    WallpaperOneImage wallpaper = new WallpaperOneImage();
                    wallpaper.type = 1003;
                    wallpaper.localPath = file.getAbsolutePath();
                    wallpaper.createTime = file.lastModified();
                    wallpapers.add(wallpaper);
                    Log.e("1", "localPath:" + wallpaper.localPath);
                }
            }
            if (internals != null) {
                for (File file : internals) {
                    WallpaperOneImage wallpaper = new WallpaperOneImage();
                    wallpaper.type = 1003;
                    wallpaper.localPath = file.getAbsolutePath();
                    wallpaper.createTime = file.lastModified();
                    wallpapers.add(wallpaper);
                    Log.e("1", "localPath:" + wallpaper.localPath);
                }
            }
            // Sorting happens before the add entry is inserted, so that entry stays at index 0
            // whatever the order.
            Collections.sort(wallpapers, fileComparator);
            WallpaperOneImage addWallpaper = new WallpaperOneImage();
            // Type 1005 marks the add entry, distinct from the 1003 used for real files.
            addWallpaper.type = 1005;
            wallpapers.add(0, addWallpaper);
            wallpaperAdapter.refreshWallpapers(wallpapers);

        }

    }

}
