/*
 * Emptiness check for any collection that also accepts null, so callers need no separate null
 * test.
 */
package com.fennelin.ps.helper;

import java.util.Collection;

public final class ListUtils {

    /** null or no elements. */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
