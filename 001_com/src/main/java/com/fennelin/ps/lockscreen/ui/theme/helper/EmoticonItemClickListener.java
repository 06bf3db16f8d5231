/*
 * Turns a tap in an emoticon grid page into an edit of the panel's text field. The cell at index
 * PAGE_SIZE acts as a delete key. Any other cell inserts the face at that page offset as an image
 * span scaled to the item width, or as plain tag text if its drawable cannot be decoded.
 */
package com.fennelin.ps.lockscreen.ui.theme.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.AdapterView;

/**
 * 表情栏选择表情
 */
final class EmoticonItemClickListener implements AdapterView.OnItemClickListener {

    final EmoticonPanel owner;

    EmoticonItemClickListener(EmoticonPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position,
                                  long id) {

        int pageSize = Emoticons.PAGE_SIZE;
        if (position == pageSize) {
            int selection = owner.editText.getSelectionStart();
            String text = owner.editText.getText().toString();
            if (selection > 0) {
                // text2 runs from one before the cursor to the end, so it equals "]" only when the
                // cursor sits at the end right after a "]"; then everything from the last "[" is
                // deleted, e.g. "hi[face_3]" with the cursor at 10 loses 2..10 and leaves "hi".
                String text2 = text.substring(selection - 1);
                if ("]".equals(text2)) {
                    int start = text.lastIndexOf("[");
                    Editable editable = owner.editText.getText();
                    editable.delete(start < 0 ? selection - 1 : start, selection);
                } else {
                    owner.editText.getText().delete(selection - 1, selection);
                }
            }
        } else {            //编辑框显示形态
            // Index across all pages: page 2, cell 3 gives 2 * 17 + 3 = 37, which is "[face_38]"
            // since faces are loaded from face_1 in order; the map's values and emoticonNames
            // share that insertion order, so both lookups hit the same face.
            int al = owner.currentPage * pageSize + position;        //表情位置
            Bitmap bitmap = BitmapFactory.decodeResource(owner.activity.getResources(), (Integer) Emoticons.getFaceMap().values().toArray()[al]);
            if (bitmap != null) {
                int m = bitmap.getWidth();
                int n = bitmap.getHeight();
                float sW = (float) owner.itemWidth / m;
                float sH = (float) owner.itemWidth / n;
                Matrix matrix = new Matrix();
                matrix.postScale(sW, sH);
                // The width and the height are taken from the bitmap, so the whole image is
                // scaled to the item size.
                Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, m, n, matrix, true);
                ImageSpan imageSpan = new ImageSpan(owner.activity, newBitmap);
                String faceKey = owner.emoticonNames.get(al);
                SpannableString spannableString = new SpannableString(faceKey);
                spannableString.setSpan(imageSpan, faceKey.indexOf('['), faceKey.indexOf(']') + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                owner.editText.append(spannableString);
            } else {
                String text = owner.editText.getText().toString();
                int cursor = owner.editText.getSelectionStart();
                StringBuilder sb = new StringBuilder(text);
                sb.insert(cursor, owner.emoticonNames.get(al));
                owner.editText.setText(sb.toString());
                owner.editText.setSelection(cursor + owner.emoticonNames.get(al).length());
            }
        }
    }
}
