package com.belrebex.component.widget.textview;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

/**
 * A mobile number field that shows the number in groups, "138 1234 5678", while getPhoneNumber
 * gives it without spaces. A clear button given with setClearView shows only while there is
 * text.
 */
public class PhoneEditText extends EditText {
    private View clearView;
    private boolean formatting;

    public PhoneEditText(Context context) {
        this(context, null);
    }

    public PhoneEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (formatting) {
                    return;
                }
                String grouped = group(s.toString());
                if (!grouped.equals(s.toString())) {
                    formatting = true;
                    int selection = getSelectionEnd();
                    boolean atEnd = selection == s.length();
                    s.replace(0, s.length(), grouped);
                    setSelection(atEnd ? grouped.length() : Math.min(Math.max(selection, 0), grouped.length()));
                    formatting = false;
                }
                updateClearView();
            }
        });
    }

    /**
     * The digits grouped 3-4-4 (a space after the 3rd and the 7th digit); other characters are
     * dropped.
     */
    static String group(String text) {
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c >= '0' && c <= '9') {
                digits.append(c);
            }
        }
        StringBuilder grouped = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            if (i == 3 || i == 7) {
                grouped.append(' ');
            }
            grouped.append(digits.charAt(i));
        }
        return grouped.toString();
    }

    /**
     * The number without the spaces.
     */
    public String getPhoneNumber() {
        return getText().toString().replace(" ", "");
    }

    public void setClearView(View clearView) {
        this.clearView = clearView;
        updateClearView();
    }

    /**
     * Adds a watcher that hears of each change after the grouping.
     */
    public void setTextWatcher(TextWatcher watcher) {
        addTextChangedListener(watcher);
    }

    private void updateClearView() {
        if (clearView != null) {
            clearView.setVisibility(length() > 0 ? VISIBLE : GONE);
        }
    }
}
