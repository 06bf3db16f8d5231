/*
 * Listens to the atlas ViewPager and, on each page selection, has the owning AtlasMangerAct
 * refresh its grids; the scroll and scroll-state callbacks do nothing.
 */
package com.fennelin.ps.lockscreen.ui.atlas.activity;

import android.support.v4.view.ViewPager;

final class AtlasPageListener
        implements ViewPager.OnPageChangeListener
    {

        final AtlasMangerAct act;

        public final void onPageScrollStateChanged(int state)
        {
        }

        public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
        {
        }

        public final void onPageSelected(int position)
        {
            act.refreshGrids();
        }

        AtlasPageListener(AtlasMangerAct activity)
        {
            act = activity;
        }
    }
