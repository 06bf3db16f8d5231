/*
 * Pages through an array of fragment classes, creating each page by class name with no arguments.
 * As a FragmentStatePagerAdapter, it destroys pages that leave the kept range and holds their
 * saved state for recreation.
 */
package com.fennelin.ps.lockscreen.ui.base.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public final class FragmentClassPagerAdapter
        extends FragmentStatePagerAdapter {
    private final Class<?>[] pageClasses;
    private Context context;

    public FragmentClassPagerAdapter(Context context, FragmentManager fm, Class<?>[] pageClass) {
        super(fm);
        this.context = context;
        // The array is held as given, and the page count follows its length.
        this.pageClasses = pageClass;
    }

    public final int getCount() {
        return this.pageClasses.length;
    }

    public final Fragment getItem(int position) {
        return Fragment.instantiate(this.context, this.pageClasses[position].getName(), null);
    }
}
