/*
 * Length watcher for the publish tag field that also turns a trailing newline into confirmation.
 * Text ending in a newline has every newline stripped, is sent to the fragment's callback with its
 * position, and the dialog dismisses. Other non-empty text goes through LengthLimitWatcher's
 * handling, which was given 7 as its limit.
 */
package com.fennelin.ps.lockscreen.ui.diy.fragment;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;

import com.fennelin.util.log.Logger;
import com.fennelin.util.text.LengthLimitWatcher;

final class TagLengthWatcher extends LengthLimitWatcher {
    final DIYPublishTagEditFrag fragment;

    public TagLengthWatcher(DIYPublishTagEditFrag fragment, String limitMsg, Context context) {
        super(7, limitMsg, context);
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable s) {
        String str = s.toString();
        Logger.log("limitLen", "afterTextChanged " + str);
        String tip = "";
        if (!TextUtils.isEmpty(str)) {
            int len = str.length();
            boolean isEnter = str.endsWith("\n");
            Logger.log("limitLen", "isEnter " + isEnter + " len " + len);
            // For example "travel\n" confirms "travel" and "a\nb\n" confirms "ab"; the superclass
            // is skipped on this path.
            if (isEnter){
                String content = str.replaceAll("\n","");
                if(fragment.listener != null)
                    fragment.listener.onTextConfirmed(fragment.position, content);
                fragment.dismiss();
                return;
            }
            super.afterTextChanged(s);
        }

        if (TextUtils.isEmpty(str)) {
            tip = "";
        }
        // The tip view is rewritten only when String.equals finds its current text different.
        if (!tip.equals(fragment.tipView.getText())) {
            fragment.tipView.setText(tip);
        }
    }
}
