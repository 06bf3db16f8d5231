/*
 * Sorts theme entities by download count, largest first.
 */
package com.fennelin.ps.lockscreen.ui.theme.activity;

import com.fennelin.ps.lockscreen.service.data.response.theme.ThemeEntity;

import java.util.Comparator;

final class DownloadNumComparator implements Comparator {
    final ThemeAlbumDetailAct host;

    private DownloadNumComparator(ThemeAlbumDetailAct host2) {
        host = host2;
    }

    @Override
    public final int compare(Object arg0, Object arg1) {
        ThemeEntity entity0 = (ThemeEntity) arg0;
        ThemeEntity entity1 = (ThemeEntity) arg1;
        // The difference maps to -1, 0 or 1, reversed so that larger counts come first. For
        // example, 500 against 120 gives a gap of 380 and returns -1.
        long gap = entity0.downloadNum - entity1.downloadNum;
        return gap > 0 ? -1 : (gap < 0 ? 1 : 0);
    }
}
