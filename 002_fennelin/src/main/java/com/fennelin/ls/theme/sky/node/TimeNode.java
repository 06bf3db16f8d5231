/*
 * Draws the lock-screen clock as five bitmaps in a row: two hour digits, a separator image and two
 * minute digits. The row is centred horizontally at 15% of the screen height, with a text date
 * line below it. The constructor loads the digit map, lays out the slot rectangles and date paint,
 * then calls onTimeChange once so the first frame shows the current time. Callers must call
 * onTimeChange again whenever the display should refresh. It swaps digit bitmaps into timeBitmaps
 * and rebuilds dateText and dateBounds, which doDraw then reads. release recycles the bitmaps and
 * nulls the fields.
 */
package com.fennelin.ls.theme.sky.node;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.fennelin.ls.theme.starry_sky_foot.R;
import com.fennelin.theme.graphic.node.INode;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * PURPOSE:时间结点，显示当前时间
 */
public final class TimeNode extends INode {
    /**
     * 日期字体
     */
    private Paint datePaint;
    /**
     * 日期文本
     */
    private String dateText;


    public TimeNode(Context c) {
        super(c);
        initParams();
    }

    @Override
    public void release() {
        // The digit bitmaps are recycled through the map; the timeBitmaps array holds only
        // references to those same digits plus the separator bitmap.
        Set<Character> set = numberBitmaps.keySet();
        for (Character c : set) {
            Bitmap bitmap = numberBitmaps.get(c);
            recycleBitmap(bitmap);
        }
        numberBitmaps = null;

        recycleBitmap(timeBitmaps);
        timeBitmaps = null;

        numberBounds = null;
        timeBounds = null;
        datePaint = null;
        dateText = null;
        dateBounds = null;
        timeFormat = null;
        dateFormat = null;
    }

    private void initParams() {
        datePaint = new Paint(); //日期字体
        datePaint.setTextAlign(Paint.Align.CENTER);
        datePaint.setAntiAlias(true);



        numberBitmaps = new HashMap<Character, Bitmap>();
        Bitmap n_0 = getBitmap(R.drawable.zero);
        numberBitmaps.put('0', n_0);
        Bitmap n_1 = getBitmap(R.drawable.one);
        numberBitmaps.put('1', n_1);
        Bitmap n_2 = getBitmap(R.drawable.two);
        numberBitmaps.put('2', n_2);
        Bitmap n_3 = getBitmap(R.drawable.three);
        numberBitmaps.put('3', n_3);
        Bitmap n_4 = getBitmap(R.drawable.four);
        numberBitmaps.put('4', n_4);
        Bitmap n_5 = getBitmap(R.drawable.five);
        numberBitmaps.put('5', n_5);
        Bitmap n_6 = getBitmap(R.drawable.six);
        numberBitmaps.put('6', n_6);
        Bitmap n_7 = getBitmap(R.drawable.seven);
        numberBitmaps.put('7', n_7);
        Bitmap n_8 = getBitmap(R.drawable.eight);
        numberBitmaps.put('8', n_8);
        Bitmap n_9 = getBitmap(R.drawable.nine);
        numberBitmaps.put('9', n_9);

        // Slots 0, 1, 3 and 4 start with the zero digit as a placeholder until onTimeChange
        // replaces them. Slot 2 keeps the separator, because onTimeChange skips the ':' at index
        // 2.
        timeBitmaps = new Bitmap[5];
        timeBitmaps[0] = n_0;
        timeBitmaps[1] = n_0;
        Bitmap d_splitBitmap = getBitmap(R.drawable.split_dot);
        timeBitmaps[2] = d_splitBitmap;
        timeBitmaps[3] = n_0;
        timeBitmaps[4] = n_0;

        // 计算坐标
        numberBounds = new RectF[5]; //时间字符的矩形数组
        // Every digit is treated as the size of the zero bitmap. For example, with digits 40 wide,
        // a separator 10 wide and space 5, tWidth = 40*4 + 10 + 5*4 = 190, which covers four gaps
        // between five slots; left is then centerX - 95.
        RectF numberRectF = getBitmapBounds(n_0);
        RectF splitRectF = getBitmapBounds(d_splitBitmap);
        float space = getDimenSize(5);
        float tHeight = numberRectF.height();
        float tWidth = numberRectF.width() * 4 + splitRectF.width() + space * 4;
        float left = (float)(screenRectF.centerX() - tWidth / 2);
        float right = left + tWidth;
        // The row's top sits at 15% of the screen bottom, e.g. 288 on a 1920-pixel-tall screen,
        // and its height is one digit's height.
        float top = screenRectF.bottom * 0.15f;
        float bottom = top + tHeight;
        timeBounds = new RectF(left,top,right,bottom);


        //数字矩形坐标
        left = timeBounds.left;
        // Each slot starts one space after the previous slot's right edge, and all slots share the
        // row's top and bottom. numberBounds[i] is the position for timeBitmaps[i] in doDraw.
        top = timeBounds.top;
        right = timeBounds.left + numberRectF.width();
        bottom = timeBounds.bottom;
        numberBounds[0] = new RectF(left, top, right, bottom);
        left = numberBounds[0].right + space;
        right = left + numberRectF.width();
        numberBounds[1] = new RectF(left, top, right, bottom);
        left = numberBounds[1].right + space;
        right = left + splitRectF.width();
        numberBounds[2] = new RectF(left, top, right, bottom);
        left = numberBounds[2].right + space;
        right = left + numberRectF.width();
        numberBounds[3] = new RectF(left, top, right, bottom);
        left = numberBounds[3].right + space;
        right = left + numberRectF.width();
        numberBounds[4] = new RectF(left, top, right, bottom);
        //时间格式
        timeFormat = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
        float timeSize = getDimenSize(35f);

        // The date text uses the 35-unit dimension size, in white, with a white shadow of 10 dp
        // radius and no offset, which gives a glow.
        datePaint.setTextSize(timeSize);
        datePaint.setColor(Color.WHITE);
        datePaint.setShadowLayer(getDP(10f),0,0, Color.WHITE);

        //日期格式
        dateFormat = new SimpleDateFormat("yyyy/MM/dd EEEE", Locale.ENGLISH); //英文
        // This placeholder is overwritten by the onTimeChange call just below.
        dateText = "2014/10/27 MONDAY"; //默认日期文本

        // This must come last: it reads timeFormat, dateFormat and timeBounds, and it creates
        // dateBounds, which doDraw needs.
        onTimeChange();
    }

    /**
     * 数字图片数组 0~9
     */
    private Map<Character, Bitmap> numberBitmaps;
    /**
     * 时间图片数组
     */
    private Bitmap[] timeBitmaps;
    /**
     * 时间字符矩形数组
     */
    private RectF[] numberBounds;
    /**
     * 时间显示的矩形
     */
    private RectF timeBounds;

    /**
     * 时间变化格式
     */
    private SimpleDateFormat timeFormat;
    /**
     * 日期变化格式
     */
    private SimpleDateFormat dateFormat;
    /**
     * 日期显示的矩形（用于计算和定位）
     */
    private RectF dateBounds;

    @Override
    public void doDraw(Canvas canvas) {
        for (int i = 0; i < timeBitmaps.length; i++) {
            Bitmap b = timeBitmaps[i];
            RectF rectF = numberBounds[i];
            canvas.drawBitmap(b, rectF.left, rectF.top, paint);
        }

        // datePaint is centre-aligned, so x is the screen centre and dateBounds.bottom serves as
        // the text baseline.
        canvas.drawText(dateText, screenRectF.centerX(), dateBounds.bottom, datePaint);
    }

    /**
     * 时间变化的时候进行回调
     */
    public void onTimeChange() {
        Date d = new Date(System.currentTimeMillis());
        String t = timeFormat.format(d); //获取时间字符串，逐个字符取出对应的数字图片
        // "HH:mm" with Locale.ENGLISH always gives five characters with ASCII digits, so index i
        // maps straight to slot i. For example, 09:41 puts '0' and '9' in slots 0 and 1, skips
        // ':', and puts '4' and '1' in slots 3 and 4.
        for (int i = 0; i < t.length(); i++) {
            char c = t.charAt(i);
            if( c != ':'){
                timeBitmaps[i] = numberBitmaps.get(c); //替换到显示缓存中
            }
        }

        dateText = dateFormat.format(d); //重新设定日期
        dateBounds = measureText(dateText, datePaint); //重新计算日期矩形
        float left = screenRectF.centerX() - dateBounds.width() / 2;
        // The date box is moved so its top sits 50 dimension units below the time row and it is
        // centred horizontally on the screen.
        float top = timeBounds.bottom +  getDimenSize(50f);
        dateBounds.offsetTo(left, top);
    }

}
