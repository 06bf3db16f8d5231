/*
 * Holds up to three settings-screen intents (list, alt, guide) under a name, and pruneUnresolvable
 * drops those that no installed activity handles. AutoStartGuides builds the entries and prunes
 * them in getGuide.
 */
package com.fennelin.ps.lockscreen.ui.home.autostart;

import android.content.Intent;
import android.content.pm.PackageManager;

import com.fennelin.AppContext;

public final class GuideEntry {

    public String name;
    public Intent listIntent;
    public Intent altIntent;
    public Intent guideIntent;

    public GuideEntry(String name, Intent listIntent, Intent altIntent, Intent guideIntent) {
        this.name = name;
        this.listIntent = listIntent;
        this.altIntent = altIntent;
        this.guideIntent = guideIntent;
    }

    private static boolean canResolve(Intent intent) {
        // True when the package manager lists at least one activity for the intent under
        // MATCH_DEFAULT_ONLY.
        return (AppContext.getContext().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0);
    }

    public final GuideEntry pruneUnresolvable() {
        boolean valid = false;

        // Each check runs before being ORed into valid, so all three fields get pruned. The nulls
        // persist on this object, and null is returned when no intent survives.
        final boolean guideResolvable = guideIntent != null && canResolve(guideIntent);
        if (!guideResolvable) {
            guideIntent = null;
        }
        valid = valid || guideResolvable;

        final boolean altResolvable = altIntent != null && canResolve(altIntent);
        if (!altResolvable) {
            altIntent = null;
        }
        valid = valid || altResolvable;

        final boolean listResovlable = listIntent != null && canResolve(listIntent);
        if (!listResovlable) {
            listIntent = null;
        }
        valid = valid || listResovlable;

        return valid ? this : null;
    }

}
