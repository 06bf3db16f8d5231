/*
 * Holds one HOME activity as an immutable value. Equality and hashing use only the package and
 * activity names, so the same launcher found twice with another icon or label counts once in sets
 * and maps.
 */
package com.fennelin.ps.lockscreen.ui.home.autostart;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

/**
 * One HOME activity: its icon and label for the lists, its package and activity for launching.
 * Two entries are equal when package and activity are the same.
 */
public final class HomeAppInfo {

    private Drawable icon;
    private String label;
    private String packageName;
    private String activityName;

    public HomeAppInfo(Drawable icon, String label, String packageName, String activityName) {
        this.icon = icon;
        this.label = label;
        this.packageName = packageName;
        this.activityName = activityName;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Returns the label, the same value as getLabel.
     */
    public String getTitle() {
        return label;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getActivityName() {
        return activityName;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof HomeAppInfo)) {
            return false;
        }
        HomeAppInfo other = (HomeAppInfo) o;
        // TextUtils.equals treats two nulls as equal, so entries with null names compare without
        // throwing.
        return TextUtils.equals(packageName, other.packageName) && TextUtils.equals(activityName, other.activityName);
    }

    @Override
    public int hashCode() {
        // Built from the same two fields as equals; two null names both give "null/null", so equal
        // objects keep equal hashes.
        return (packageName + "/" + activityName).hashCode();
    }
}
