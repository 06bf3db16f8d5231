/*
 * Wraps a Context and, when overrides have been set, returns its own assets, resources, theme and
 * class loader instead of the base ones. Layout inflaters it hands out are clones bound to this
 * proxy with itself as factory, so view tags whose names start with "com" are built by reflection
 * through the inflating context's class loader. releasePluginResource clears every override, so
 * the getters fall back to the base context again.
 */
package com.fennelin.plugin.theme.container;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.content.res.Resources.Theme;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.LayoutInflater.Factory;
import android.view.View;

import java.lang.reflect.Constructor;

public class ContextProxy extends ContextWrapper implements Factory {

    private final String THEME_PACKAGE = "com";

    private final String TAG = getClass().getSimpleName();

    public AssetManager mAssetManager;

    public Resources mResources;

    public Theme mTheme;

    public ClassLoader mClassLoader;

    public ContextProxy(Context base) {
        super(base);
    }

    @Override
    public AssetManager getAssets() {
        // A null override means the base context's value is used; the same holds for the other
        // getters.
        return mAssetManager == null ? super.getAssets() : mAssetManager;
    }

    @Override
    public ClassLoader getClassLoader() {
        return mClassLoader == null ? super.getClassLoader() : mClassLoader;
    }

    @Override
    public Resources getResources() {
        return mResources == null ? super.getResources() : mResources;
    }

    @Override
    public Object getSystemService(String name) {

        Object service = super.getSystemService(name);

        if (service instanceof LayoutInflater) {

            // The clone is bound to this proxy, so inflated views see the overridden resources and
            // class loader, and the base inflater is left unchanged.
            LayoutInflater inflater = ((LayoutInflater) service).cloneInContext(this);
            inflater.setFactory(this);
            return inflater;
        }
        return service;
    }

    @Override
    public Theme getTheme() {
        return mTheme == null ? super.getTheme() : mTheme;

    }

    /**
     * True when the wrapped context is an Activity.
     */
    public boolean isActMode() {
        return getBaseContext() instanceof Activity;
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {

        try {

            // Any name with this prefix is tried. For other names this returns null, and the
            // inflater falls back to its own view creation.
            if (name.startsWith(THEME_PACKAGE)) {

                ClassLoader loader = context.getClassLoader();

                // When the context is this proxy, this is the override class loader if one is set.
                Class<?> clazz = loader.loadClass(name);

                if (clazz != null) {

                    // The class needs a public (Context, AttributeSet) constructor. Any failure is
                    // swallowed and returns null, so default inflation takes over.
                    Constructor<?> constructor = clazz.getConstructor(Context.class, AttributeSet.class);

                    return (View) constructor.newInstance(context, attrs);
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    public void releasePluginResource() {
        mAssetManager = null;
        mResources = null;
        mTheme = null;
        mClassLoader = null;
    }

    public void setAssetManager(AssetManager assetManager) {
        mAssetManager = assetManager;
    }

    public void setClassLoader(ClassLoader classLoader) {
        mClassLoader = classLoader;
    }

    public void setResources(Resources resources) {
        mResources = resources;
    }

    public void setTheme(Theme theme) {
        mTheme = theme;
    }

}
