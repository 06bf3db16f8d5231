/*
 * Deferred task that toggles the soft keyboard for a DIYPublishTagEditFrag, lazily fetching the
 * fragment's InputMethodManager from its activity while that field is still null.
 */
package com.fennelin.ps.lockscreen.ui.diy.fragment;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

final class TagEditKeyboardRunnable implements Runnable {
    final DIYPublishTagEditFrag fragment;

    TagEditKeyboardRunnable(DIYPublishTagEditFrag fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.inputMethodManager == null) {
            fragment.inputMethodManager = (InputMethodManager) fragment
                    .getActivity().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
        }
        // No flags are passed, so this only flips the current keyboard visibility.
        fragment.inputMethodManager.toggleSoftInput(0, 0);
    }
}
