/*
 * An AppCompatEditText that inserts text at the selection and re-renders the whole content through
 * ContentFormatter.toSmileSpannable. During a press, it also stops its parent from intercepting
 * touches so the field can handle them itself.
 */
package com.belrebex.core.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.belrebex.core.util.ContentFormatter;

/**
 * 输入表情的EditText
 */
public class SmileEditText extends AppCompatEditText {
    public SmileEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces the current selection with the insertion and puts the cursor right after the inserted text.
     */
    public void insertText(String insertion) {
        if (TextUtils.isEmpty(insertion)) {
            return;
        }
        String text = getText().toString();
        // An insertion that would bring the total past 1024 characters is dropped silently. The
        // check uses the full current length, even if part of it is selected and would be
        // replaced.
        if (text.length() + insertion.length() > 1024) {
            return;
        }
        // Orders the selection ends, because start can come after end in a backward selection.
        // Example: text "abcd", selection 3..1 and insertion "X" give "aXd", with the cursor at 2.
        int start = Math.min(getSelectionStart(), getSelectionEnd());
        int end = Math.max(getSelectionStart(), getSelectionEnd());
        int insertionLength = insertion.length();
        String result = text.substring(0, start) + insertion + text.substring(end);
        Spannable spannable = ContentFormatter.toSmileSpannable(getContext(), result);
        // Falls back to plain text when the formatter returns null.
        if (spannable != null) {
            setText(spannable);
        } else {
            setText(result);
        }
        setSelection(start + insertionLength);
    }

    public void setSmileText(CharSequence text) {
        // Empty input is ignored, so this method cannot clear the field.
        if (!TextUtils.isEmpty(text)) {
            setText(ContentFormatter.toSmileSpannable(getContext(), text));
        }
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // On press, the parent is told not to intercept, so a scrolling container does not
                // take the gesture away from the field; ACTION_UP gives control back.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return super.onTouchEvent(event);
    }
}
