/*
 * Colours each case-insensitive occurrence of a keyword in a TextView by rebuilding its text as a
 * SpannableString. The colour is the brand colour. Matches do not overlap, because each search
 * resumes just after the previous match.
 */
package com.belrebex.qoffice.biz.openaccount.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/**
 * Colours every occurrence of a keyword in a text view's text, ignoring case.
 */
public class TextHighlighter {

    private TextHighlighter() {
    }

    public static void highlight(Context context, TextView textView, String keyword) {
        CharSequence text = textView.getText();
        // Empty text or an empty keyword returns early. An empty key would match at every index
        // without advancing, so the loop below would never end.
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(keyword)) {
            return;
        }
        int color = context.getResources().getColor(com.belrebex.mail.R.color.c_brand);
        SpannableString spannable = new SpannableString(text);
        String lower = text.toString();
        String key = keyword;
        int from = indexOfIgnoreCase(lower, key, 0);
        while (from >= 0) {
            // A span object can be attached only once per Spannable, so each match gets its own
            // span.
            spannable.setSpan(new ForegroundColorSpan(color), from, from + key.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Resuming at from + key.length() skips the matched characters. For example, "aAa"
            // with "aa" matches only at index 0.
            from = indexOfIgnoreCase(lower, key, from + key.length());
        }
        textView.setText(spannable);
    }

    private static int indexOfIgnoreCase(String str, String key, int start) {
        // The bound keeps the compared region inside str. Once fewer than key.length() characters
        // remain, the loop ends and -1 is returned.
        for (int i = start; i + key.length() <= str.length(); i++) {
            if (str.regionMatches(true, i, key, 0, key.length())) {
                return i;
            }
        }
        return -1;
    }
}
