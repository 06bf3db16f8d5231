/*
 * Handles the two buttons inside a grid cell, reading the cell's index from the button's tag and
 * looking the image up in the fragment's list. The remove button passes the image to onSave. The
 * setup button passes it to onDelete or onShare, depending on isLockImg for the fragment's
 * lockMode.
 */
package com.fennelin.ps.lockscreen.ui.atlas.fragment;

import android.view.View;

import com.fennelin.ls.common.module.bean.common.image.ImgResponse;
import com.fennelin.ps.lockscreen.R;

final class ImgButtonClickListener implements View.OnClickListener {

    final AltasImgGridViewFrag frag;

    ImgButtonClickListener(AltasImgGridViewFrag gridViewFrag) {
        this.frag = gridViewFrag;
    }

    public final void onClick(View widget) {
        // The tag must hold an Integer; a missing tag fails on unboxing.
        int position = (Integer) widget.getTag();
        ImgResponse.OneImg img = this.frag.imgList.get(position);
        switch (widget.getId()) {
            case R.id.aaiv_remove:
                this.frag.callback.onSave(img);
                break;
            case R.id.aaiv_setup:
                if (img.isLockImg(this.frag.lockMode)) {
                    this.frag.callback.onDelete(img);
                } else {
                    this.frag.callback.onShare(img);
                }
                break;
        }
    }
}
