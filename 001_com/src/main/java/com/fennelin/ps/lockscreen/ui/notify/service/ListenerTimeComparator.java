/*
 * Orders boxed Long post times newest first, so NotificationServiceListener reads the latest time
 * for a package at index 0.
 */
package com.fennelin.ps.lockscreen.ui.notify.service;

import java.util.Comparator;

final class ListenerTimeComparator implements Comparator {
    
    final NotificationServiceListener listener;
    
    ListenerTimeComparator(NotificationServiceListener service) {
        listener = service;
    }

    @Override
    public final int compare(Object obj, Object obj1) {
        Long o1 = (Long)obj;
        Long o2 = (Long)obj1;
        // Reversed comparison: for 100 and 300 it returns a positive value, placing 300 first.
        return o2.compareTo(o1);
    }
}
