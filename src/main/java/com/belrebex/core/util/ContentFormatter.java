package com.belrebex.core.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.widget.EditText;

import com.belrebex.uban.R;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Text with smileys: a smiley is written as its code, such as "[微笑]", and shown as its picture.
 */
public class ContentFormatter {

    /** The pictures of the smileys, in the order of the smiley pages. */
    public static final int[] SMILE_IDS = {
            R.drawable.smiley_00, R.drawable.smiley_01, R.drawable.smiley_02, R.drawable.smiley_03,
            R.drawable.smiley_04, R.drawable.smiley_05, R.drawable.smiley_06, R.drawable.smiley_07,
            R.drawable.smiley_08, R.drawable.smiley_09, R.drawable.smiley_10, R.drawable.smiley_11,
            R.drawable.smiley_12, R.drawable.smiley_13, R.drawable.smiley_14, R.drawable.smiley_15};

    private static final String[] CODES = {"[微笑]", "[大笑]", "[害羞]", "[调皮]", "[惊讶]", "[难过]",
            "[生气]", "[睡觉]", "[酷]", "[爱心]", "[赞]", "[握手]", "[玫瑰]", "[鼓掌]", "[疑问]", "[再见]"};

    /** The code of each smiley picture. */
    public static final Map<Integer, String> SMILE_NAMES;
    private static final Map<String, Integer> CODE_TO_ID;
    private static final Pattern CODE_PATTERN = Pattern.compile("\\[[^\\[\\]]{1,8}\\]");

    static {
        Map<Integer, String> names = new LinkedHashMap<>();
        Map<String, Integer> ids = new LinkedHashMap<>();
        for (int i = 0; i < SMILE_IDS.length; i++) {
            names.put(SMILE_IDS[i], CODES[i]);
            ids.put(CODES[i], SMILE_IDS[i]);
        }
        SMILE_NAMES = Collections.unmodifiableMap(names);
        CODE_TO_ID = Collections.unmodifiableMap(ids);
    }

    /** A bundled big smiley: its picture and the picture shown while it loads. */
    public static class LocalImage {
        public final int resId;
        public final int placeholderResId;

        public LocalImage(int resId, int placeholderResId) {
            this.resId = resId;
            this.placeholderResId = placeholderResId;
        }
    }

    /**
     * The text with each smiley code shown as its picture, about as high as the text.
     */
    public static CharSequence format(Context context, String text) {
        return toSmileSpannable(context, text);
    }

    /** The same as {@link #format}. */
    public static CharSequence formatText(Context context, String text) {
        return format(context, text);
    }

    /** The same as {@link #format}. */
    public static CharSequence formatContent(Context context, String text) {
        return format(context, text);
    }

    /** Like {@link #format}, with smiley pictures of the given size in pixels. */
    public static CharSequence formatContent(Context context, String text, int size) {
        return spans(context, text, size);
    }

    public static Spannable toSmileSpannable(Context context, CharSequence text) {
        int size = (int) (20 * context.getResources().getDisplayMetrics().density);
        return spans(context, text, size);
    }

    private static Spannable spans(Context context, CharSequence text, int size) {
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        Matcher matcher = CODE_PATTERN.matcher(spannable);
        while (matcher.find()) {
            Integer id = CODE_TO_ID.get(matcher.group());
            if (id == null) {
                continue;
            }
            Drawable drawable = ContextCompat.getDrawable(context, id);
            if (drawable == null) {
                continue;
            }
            drawable.setBounds(0, 0, size, size);
            spannable.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), matcher.start(), matcher.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    /**
     * Puts the smiley code at the cursor of the field (replacing a selection), shown as its
     * picture.
     */
    public static void insertSmile(String code, EditText editText) {
        if (TextUtils.isEmpty(code) || editText == null) {
            return;
        }
        int start = Math.max(0, editText.getSelectionStart());
        int end = Math.max(0, editText.getSelectionEnd());
        Editable editable = editText.getText();
        editable.replace(Math.min(start, end), Math.max(start, end), code);
        int cursor = Math.min(start, end) + code.length();
        editText.setText(toSmileSpannable(editText.getContext(), editable.toString()));
        editText.setSelection(Math.min(cursor, editText.length()));
    }

    /** The bundled big smiley of this id; null, as no big smileys are bundled. */
    public static LocalImage getLocalSmile(String id) {
        return null;
    }

    /** The bundled big smiley with this picture digest; null, as no big smileys are bundled. */
    public static LocalImage getLocalSmileByMd5(String md5) {
        return null;
    }
}
