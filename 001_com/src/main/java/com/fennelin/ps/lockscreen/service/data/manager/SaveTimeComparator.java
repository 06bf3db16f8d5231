/*
 * Orders images by saveTime, largest first, when ImageCarousel's list is sorted.
 */
package com.fennelin.ps.lockscreen.service.data.manager;

import com.fennelin.ls.common.module.bean.common.image.ImgResponse;

import java.util.Comparator;

final class SaveTimeComparator implements Comparator {
    final ImageCarousel carousel;

    private SaveTimeComparator(ImageCarousel carousel) {
        this.carousel = carousel;
    }

    SaveTimeComparator(ImageCarousel carousel, byte ignored) {
        this(carousel);
    }

    @Override
    public final int compare(Object obj1, Object obj2) {
        // Returns only the sign of the long difference rather than narrowing it to int. For
        // example, 5 against 3 gives -1, so 5 sorts first.
        long diff = ((ImgResponse.OneImg) obj1).saveTime - ((ImgResponse.OneImg) obj2).saveTime;
        if (diff > 0) {
            return -1;
        }
        return diff < 0 ? 1 : 0;
    }
}
