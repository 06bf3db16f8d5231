/*
 * Shows a strip of four thumbnails of DIY works made from a theme. The constructor first builds a
 * list from the local mapping rows, matching each mapped title against all stored themes by
 * enName, and renders it. It then requests the list from the network, and DiyWorksCallback
 * replaces diyWorks and calls refreshThumbnails again. Thumbnail clicks open either a detail pager
 * over the list or the full works page.
 */
package com.fennelin.ps.lockscreen.ui.theme.helper;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;

import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.service.data.response.theme.ThemeEntity;
import com.fennelin.ps.lockscreen.service.data.storage.ThemeManager;
import com.fennelin.ps.lockscreen.service.data.theme.DiyThemeMappingDao;
import com.fennelin.ps.lockscreen.service.data.theme.DiyThemeMappingSql;
import com.fennelin.ps.lockscreen.service.data.theme.ThemeDao;
import com.fennelin.ps.lockscreen.service.data.theme2.NamePair;
import com.fennelin.ps.lockscreen.ui.base.fragment.QuickPullDownRefreshFrag;
import com.fennelin.ps.lockscreen.ui.theme.activity.ThemeDetailWrapper;
import com.fennelin.ps.lockscreen.ui.theme.fragment.ThemeDetailFrag;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class DiyWorksPanel implements View.OnClickListener {

    private final View panelView;

    private ImageView[] thumbViews = new ImageView[4];

    private ThemeEntity entity;

    private ThemeDetailFrag fragment;

    /**
     * Package-visible so DiyWorksCallback can replace it; refreshThumbnails and onClick read it.
     */
    List<ThemeEntity> diyWorks;

    public DiyWorksPanel(final ThemeEntity entity, ThemeDetailFrag fragment) {
        
        final List<ThemeEntity> loadedWorks = new ArrayList<ThemeEntity>();
        final String tableName = DiyThemeMappingSql.selectAllSql;
        final String columnName = "parentEnName";
        final String columnValue = entity.enName;
        // 查询DIY作品
        List<NamePair> worksMapping = DiyThemeMappingDao.queryMappings(tableName,
                columnName, columnValue);

        Map<String, ThemeEntity> allThemes = ThemeDao.getThemesByEnName();
        for (NamePair work : worksMapping) {
            ThemeEntity themeEntity = allThemes.get(work.title);
            // Mapping rows whose theme isn't in the stored map are skipped, so the list may be
            // shorter than the mapping.
            if (themeEntity == null)
                continue;
            loadedWorks.add(themeEntity);
        }
        
        this.entity = entity;
        // fragment must be set before the findView calls below, which look views up through it.
        this.fragment = fragment;
        diyWorks = loadedWorks;
        
        panelView = ((ViewStub) findView(R.id.stub_works)).inflate();
        // Starts hidden; only refreshThumbnails makes it visible, and nothing here hides it again.
        panelView.setVisibility(View.GONE);

        thumbViews[0] = (ImageView) findView(R.id.work01);
        thumbViews[1] = (ImageView) findView(R.id.work02);
        thumbViews[2] = (ImageView) findView(R.id.work03);
        thumbViews[3] = (ImageView) findView(R.id.work04);

        thumbViews[0].setOnClickListener(this);
        // Tags hold each thumbnail's index into diyWorks for onClick.
        thumbViews[0].setTag(0);
        thumbViews[1].setOnClickListener(this);
        thumbViews[1].setTag(1);
        thumbViews[2].setOnClickListener(this);
        thumbViews[2].setTag(2);
        thumbViews[3].setOnClickListener(this);
        thumbViews[3].setTag(3);
        
        refreshThumbnails();
        
        ThemeManager.createDiyWorksRequest(VolleyManager.getRequestQueue(),
                                    entity.enName, new DiyWorksCallback(this));
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T findView(int id) {
        return (T) fragment.findHeaderView(id);
    }

    final void refreshThumbnails() {
        // Fewer than four works leave the panel as it was; works beyond the fourth aren't drawn.
        if (diyWorks.size() >= 4) {
            panelView.setVisibility(View.VISIBLE);
            diyWorks.get(0).showSmallCover(thumbViews[0]);
            diyWorks.get(1).showSmallCover(thumbViews[1]);
            diyWorks.get(2).showSmallCover(thumbViews[2]);
            diyWorks.get(3).showSmallCover(thumbViews[3]);
        }
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        if (id == R.id.work01 || id == R.id.work02 || id == R.id.work03) {
            // The tag selects the starting work, e.g. tapping the second thumbnail opens the list
            // at index 1.
            int index = (Integer) v.getTag();
            ThemeDetailWrapper.start(fragment.getActivity(), index, diyWorks);
        } else if (id == R.id.work04) {
            // The fourth thumbnail opens the list of all works for the parent theme instead of a
            // single work.
            QuickPullDownRefreshFrag.openWorks(fragment.getActivity(), entity.enName);
        }
    }

}
