package com.belrebex.component.widget.textview;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * An EditText that does not take emoji: typed or pasted emoji are left out.
 */
public class NoneEmojiEditText extends EditText {

    public NoneEmojiEditText(Context context) {
        this(context, null);
    }

    public NoneEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        InputFilter[] filters = getFilters();
        InputFilter[] all = new InputFilter[filters.length + 1];
        System.arraycopy(filters, 0, all, 0, filters.length);
        all[filters.length] = new EmojiFilter();
        setFilters(all);
    }

    /**
     * Emoji: characters outside the basic plane (surrogate pairs), the dingbats and symbols
     * blocks, and the variation selector that turns a character into its emoji form.
     */
    static boolean isEmoji(int codePoint) {
        return codePoint > 0xFFFF
                || (codePoint >= 0x2600 && codePoint <= 0x27BF)
                || (codePoint >= 0x2B00 && codePoint <= 0x2BFF)
                || codePoint == 0xFE0F || codePoint == 0x20E3;
    }

    static final class EmojiFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            StringBuilder kept = null;
            int i = start;
            while (i < end) {
                int codePoint = Character.codePointAt(source, i);
                int length = Character.charCount(codePoint);
                if (isEmoji(codePoint)) {
                    if (kept == null) {
                        kept = new StringBuilder(source.subSequence(start, i));
                    }
                } else if (kept != null) {
                    kept.append(source, i, i + length);
                }
                i += length;
            }
            return kept == null ? null : kept.toString();
        }
    }
}
