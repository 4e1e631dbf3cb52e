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
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(keyword)) {
            return;
        }
        int color = context.getResources().getColor(com.belrebex.mail.R.color.c_brand);
        SpannableString spannable = new SpannableString(text);
        String lower = text.toString().toLowerCase();
        String key = keyword.toLowerCase();
        int from = lower.indexOf(key);
        while (from >= 0) {
            spannable.setSpan(new ForegroundColorSpan(color), from, from + key.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            from = lower.indexOf(key, from + key.length());
        }
        textView.setText(spannable);
    }
}
