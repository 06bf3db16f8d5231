/*
 * Maps face tags such as "[face_12]" to drawable ids and turns tags in text into inline image
 * spans. The map is filled once in a static block from drawables named face_1 to face_76, in that
 * order, which is the order the emoticon panel uses to index faces. The three replace methods find
 * tags with the same pattern, look each up in the map, decode and scale its drawable to a cached
 * icon size and lay an image span over the tag. They differ in the text they wrap: plain text,
 * text in one colour, or a reply comment with coloured parts.
 */
package com.fennelin.ps.lockscreen.ui.theme.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;

import com.fennelin.AppContext;
import com.fennelin.ps.lockscreen.R;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情编码
 */
public final class Emoticons {

    /**
     * Faces per grid page; the click listener also treats the cell at this index as the delete
     * key.
     */
    public static int PAGE_SIZE = 17;
    public static int FACE_COUNT = 76;
    private static Map<String, Integer> faceMap = new LinkedHashMap<>();
    /**
     * -1 means not yet read; the first decoded face reads the icon_size dimension once and every
     * later span reuses it.
     */
    private static int iconSize = -1;
    /**
     * Matches a "[" then the shortest run of one or more non-space characters up to "]": in
     * "a[face_1][x]" it finds "[face_1]" and "[x]" separately, and only map keys get an image.
     */
    private static final Pattern FACE_PATTERN = Pattern.compile("\\[(\\S+?)\\]");

    static {
        // Runs when the class first loads and reads AppContext, so the app context must be ready
        // before any use of this class.
        loadFaces();
    }

    private static SpannableString buildSpannable(String comment, int textColor) {

        SpannableString result = new SpannableString(comment);
        result.setSpan(new ForegroundColorSpan(textColor), 0, comment.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return result;
    }

    private static SpannableString buildComment(String replyName,
                                                String comment, Context context) {

        int textColor = context.getResources().getColor(
                R.color.evaluate_item_context);
        int nameColor = context.getResources().getColor(
                R.color.evaluate_item_reply_name);
        SpannableString result = new SpannableString(comment);
        if (TextUtils.isEmpty(replyName)) {
            result = new SpannableString(comment);
            result.setSpan(new ForegroundColorSpan(textColor), 0,
                    comment.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return result;
        } else {
            // The prefix is two characters, so with replyName "abc" the content "回复abc:ok" gets
            // text colour on 0..2, name colour on 2..5 and text colour on 5..8, the colon
            // included.
            String content = "回复" + replyName + ":" + comment;
            result = new SpannableString(content);
            result.setSpan(new ForegroundColorSpan(textColor), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            result.setSpan(new ForegroundColorSpan(nameColor), 2,
                    replyName.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            result.setSpan(new ForegroundColorSpan(textColor),
                    replyName.length() + 2, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return result;
        }

    }


    public static CharSequence replaceFaces(final Context context, String text) {
        // Text that is empty or has no "[" cannot hold a tag and is returned as given, without
        // spans.
        if (TextUtils.isEmpty(text) || !text.contains("[")) {
            return text;
        }
        SpannableString spannableString;
        // 整段文字为一个表情标记时，在前面补一个空格
        if (text.startsWith("[") && text.endsWith("]")) {
            text = " " + text;
        }
        spannableString = SpannableString.valueOf(text);
        try {
            // replace the face tag with a span
            Matcher matcher = FACE_PATTERN.matcher(spannableString);
            // Setting spans leaves the characters untouched, so later match positions still line
            // up.
            while (matcher.find()) {
                String faceTag = matcher.group(0);
                int start = matcher.start();
                int end = matcher.end();
                // Tags not in the map, and faces whose drawable fails to decode, stay as plain
                // text.
                if (faceMap.containsKey(faceTag)) {
                    int id = faceMap.get(faceTag);
                    Bitmap bitmap = BitmapFactory.decodeResource(
                            context.getResources(), id);
                    if (bitmap != null) {
                        if (iconSize == -1) {
                            iconSize = context.getResources().getDimensionPixelSize(R.dimen.icon_size);
                        }
                        // Every face is scaled to a square iconSize x iconSize image, whatever its
                        // own shape.
                        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, iconSize, iconSize, true);
                        ImageSpan span = new ImageSpan(context, scaledBitmap, DynamicDrawableSpan.ALIGN_BASELINE);
                        spannableString.setSpan(span, start, end , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
        } catch (Throwable e) {
            // Any error, even a Throwable such as running out of memory while decoding, is only
            // logged; spans set before it are kept and the string is still returned.
            e.printStackTrace();
        }
        return spannableString;
    }


    public static CharSequence replaceFacesWithColor(final Context context,
                                                     String text, int textcolor) {
        SpannableString spannableString;
        if (TextUtils.isEmpty(text) || !text.contains("[")) {
            // Without tags the whole text still gets the colour span.
            spannableString = buildSpannable(text, textcolor);
            return spannableString;
        }
        if (text.startsWith("[")) {
            text.endsWith("]");
        }
        spannableString = buildSpannable(text, textcolor);
        try {
            // replace the face tag with a span
            Matcher matcher = FACE_PATTERN.matcher(spannableString);
            while (matcher.find()) {
                String faceTag = matcher.group(0);
                int start = matcher.start();
                int end = matcher.end();
                if (faceMap.containsKey(faceTag)) {
                    int id = faceMap.get(faceTag);
                    Bitmap bitmap = BitmapFactory.decodeResource(
                            context.getResources(), id);
                    if (bitmap != null) {
                        if (iconSize == -1) {
                            iconSize = context.getResources().getDimensionPixelSize(R.dimen.icon_size);
                        }
                        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, iconSize, iconSize, true);
                        ImageSpan span = new ImageSpan(context, scaledBitmap, DynamicDrawableSpan.ALIGN_BASELINE);
                        spannableString.setSpan(span, start, end ,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return spannableString;
    }

    public static CharSequence replaceFacesInComment(final Context context,
                                                     String replyName, String comment) {
        SpannableString spannableString;
        if (TextUtils.isEmpty(comment) || !comment.contains("[")) {
            spannableString = buildComment(replyName, comment, context);
        } else {
            // 整段评论为一个表情标记时，在前面补一个空格
            if (comment.startsWith("[")) {
                if (comment.endsWith("]")) {
                    comment = " " + comment;
                }
            }
            // The reply prefix is built before matching, so tag positions are found in the full
            // reply text and the spans line up with it.
            spannableString = buildComment(replyName, comment, context);
            try {
                // replace the face tag with a span
                Matcher matcher = FACE_PATTERN.matcher(spannableString);
                while (matcher.find()) {
                    String faceTag = matcher.group(0);
                    int start = matcher.start();
                    int end = matcher.end();
                    if (faceMap.containsKey(faceTag)) {
                        int id = faceMap.get(faceTag);
                        Bitmap bitmap = BitmapFactory.decodeResource(
                                context.getResources(), id);
                        if (bitmap != null) {
                            if (iconSize == -1) {
                                iconSize = context.getResources().getDimensionPixelSize(R.dimen.icon_size);
                            }
                            Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, iconSize, iconSize, true);
                            ImageSpan span = new ImageSpan(context, scaledBitmap, DynamicDrawableSpan.ALIGN_BASELINE);
                            spannableString.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return spannableString;
    }

    /**
     * Returns null rather than an empty map when no faces were loaded, so callers get either faces
     * or nothing.
     */
    public static Map<String, Integer> getFaceMap() {
        return !faceMap.isEmpty() ? faceMap : null;
    }

    private static void loadFaces() {
        for (int i = 1; i <= FACE_COUNT; i++) {
            String key = "[face_" + i + "]";
            Context context = AppContext.getContext();
            // getIdentifier gives 0 when no drawable has that name, and the key is still stored
            // with that id.
            int id = context.getResources().getIdentifier("face_" + i, "drawable", context.getPackageName());
            faceMap.put(key, id);
        }

    }

}
