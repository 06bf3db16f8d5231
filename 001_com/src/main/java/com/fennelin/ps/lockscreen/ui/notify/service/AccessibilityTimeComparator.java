/*
 * Orders boxed Long post times newest first, so NotifyAccessibility can take its latest time for a
 * package from index 0.
 */
package com.fennelin.ps.lockscreen.ui.notify.service;

import java.util.Comparator;

final class AccessibilityTimeComparator implements Comparator {
    
    final NotifyAccessibility accessibility;
    
    AccessibilityTimeComparator(NotifyAccessibility accessibility) {
        this.accessibility = accessibility;
    }

    @Override
    public final int compare(Object obj, Object obj1) {
        Long o1 = (Long)obj;
        Long o2 = (Long)obj1;
        // Comparing o2 to o1 reverses natural order: for 100 and 300 it returns a positive value,
        // so 300 sorts ahead.
        return o2.compareTo(o1);
    }
}
