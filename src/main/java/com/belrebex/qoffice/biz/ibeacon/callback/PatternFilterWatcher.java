/*
 * Removes every regex match from an EditText as the user types. onTextChanged strips matches and,
 * only if something was removed, writes the cleaned text back and moves the cursor to its end.
 */
package com.belrebex.qoffice.biz.ibeacon.callback;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 正则过滤
 */
public class PatternFilterWatcher implements TextWatcher {

    private String pattern;
    private EditText editText;

    public PatternFilterWatcher(String regex, final EditText editText) {
        this.pattern = regex;
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // A null or empty pattern turns filtering off.
        if (!TextUtils.isEmpty(pattern)) {
            String text = s.toString();
            String value = text.replaceAll(pattern, "");
            // Stops the loop: setText fires onTextChanged again. For example, with "[^0-9]",
            // typing "12a" sets "12", and the repeat call sees no change.
            if (!value.equals(text)) {
                editText.setText(value);
                // setText resets the selection, so the cursor is put back at the end.
                editText.setSelection(value.length());
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
