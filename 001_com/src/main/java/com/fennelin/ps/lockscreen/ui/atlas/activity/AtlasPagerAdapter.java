/*
 * Supplies the atlas ViewPager with one fragment per entry in the activity's fragmentClasses
 * array, building each by class name with its index passed as the "position" argument.
 * instantiateItem records each live fragment in a position-keyed cache and destroyItem drops it,
 * so getFragment returns the fragment attached at that page, or null when none is.
 */
package com.fennelin.ps.lockscreen.ui.atlas.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.fennelin.ps.lockscreen.ui.atlas.fragment.AltasImgGridViewFrag;

final class AtlasPagerAdapter extends FragmentPagerAdapter {

    final AtlasMangerAct act;

    private SparseArray<Fragment> fragments;
    private Context context;

    public AtlasPagerAdapter(AtlasMangerAct atlasMangerAct, Context context, FragmentManager fragmentManager) {
        super(fragmentManager);
        fragments = new SparseArray<>();
        act = atlasMangerAct;
        this.context = context;
    }

    public final AltasImgGridViewFrag getFragment(int pos) {
        // Null for a page that isn't currently instantiated; the cast assumes every page class is
        // AltasImgGridViewFrag or a subclass of it.
        return (AltasImgGridViewFrag) fragments.get(pos);
    }


    @Override
    public final void destroyItem(ViewGroup viewGroup, int position, Object object) {
        super.destroyItem(viewGroup, position, object);
        fragments.remove(position);
    }

    @Override
    public final int getCount() {
        return AtlasMangerAct.fragmentClasses.length;
    }

    @Override
    public final Fragment getItem(int position) {
        // 这里通过反射得到Fragment的实例
        Fragment fragment;
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        // The FragmentManager calls getItem only when it holds no fragment for this page, so a
        // restored fragment keeps its old arguments.
        fragment = Fragment.instantiate(context, AtlasMangerAct.fragmentClasses[position].getName(), bundle);
        return fragment;
    }

    @Override
    public final Object instantiateItem(ViewGroup viewGroup, int position) {
        // super may hand back a fragment the FragmentManager restored instead of one from getItem,
        // so caching here also captures restored pages.
        Object item = super.instantiateItem(viewGroup, position);
        if (item instanceof Fragment) {
            fragments.put(position, (Fragment) item);
        }
        return item;
    }


}
