/*
 * Wraps an emoji-capable edit box with a character counter and two messages, one for empty input
 * and one for over-long input. The constructor reads the maximum length, hint and empty message
 * from styled attributes, fills in default messages, then inflates and binds the child views
 * before attaching the text watcher that uses them. The counter updates after every edit.
 * getContent and checkTooLong compare the trimmed text against maxLength, while the counter counts
 * untrimmed characters.
 */
package com.belrebex.core.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrebex.base.R;
import com.belrebex.component.util.TextHelper;
import com.belrebex.component.util.ToastUtils;

/**
 * 带提示
 */
public class LimitEditText extends LinearLayout {

    @BindView(com.belrebex.uban.R.id.edit_layout)
    LinearLayout editLayout;

    @BindView(R.id.content)
    SmileEditText contentEt;
    @BindView(com.belrebex.uban.R.id.remark_text_limit_tv)
    TextView remarkLimitTv;

    private Context context;
    private String tooLongHint;
    private String emptyHint;
    private int maxLength;
    private String hint;

    public LimitEditText(Context context) {
        this(context, null);
    }

    public LimitEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LimitEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        TypedArray ta = context.obtainStyledAttributes(attrs, com.belrebex.uban.R.styleable.LimitEditText);
        // Indexes 1, 3 and 4 are positions in the LimitEditText styleable array. The maximum
        // length defaults to 1000 when the attribute is unset.
        maxLength = ta.getInt(1, 1000);
        hint = ta.getString(3);
        emptyHint = ta.getString(4);
        // Recycled only after all three values have been read, because the TypedArray must not be
        // used afterwards.
        ta.recycle();
        if(TextUtils.isEmpty(emptyHint)) {
            emptyHint = this.context.getString(R.string.content_empty);
        }
        // tooLongHint is still null at this point, so this branch always runs and formats the
        // default message with maxLength.
        if(TextUtils.isEmpty(tooLongHint)) {
            tooLongHint = this.context.getString(com.belrebex.uban.R.string.team_schedule_content_exceed, maxLength);
        }
        View root = inflate(this.context, com.belrebex.uban.R.layout.limit_edittext_view, this);
        // inflate with this as parent returns this layout, so binding root fills this object's
        // annotated fields. It must happen before setupTextWatcher, which dereferences contentEt
        // and remarkLimitTv.
        ButterKnife.bind(root);
        setupTextWatcher();
    }

    private void setupTextWatcher() {
        remarkLimitTv.setText("0/" + maxLength);
        contentEt.setHint(hint);
        contentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // For 12 characters and maxLength 100, limitStr is "12/100", and the digit count 2
                // is passed to highlightText together with two colors.
                String limitStr = s.length() + "/" + maxLength;
                String currentLenStr = s.length() + "";
                // The count uses the caution color once the untrimmed length exceeds the limit,
                // and c_33 otherwise.
                if(s.length() > maxLength) {
                    CharSequence style = TextHelper.highlightText(limitStr, currentLenStr.length(),
                            getResources().getColor(R.color.c_caution),
                            getResources().getColor(R.color.c_99));
                    remarkLimitTv.setText(style);
                } else {
                    CharSequence style = TextHelper.highlightText(limitStr, currentLenStr.length(),
                            getResources().getColor(com.belrebex.uban.R.color.c_33),
                            getResources().getColor(R.color.c_99));
                    remarkLimitTv.setText(style);
                }
                // The counter stays hidden until the text is within 30 characters of the limit;
                // with maxLength 100, it appears from 70 characters on. If maxLength is 30 or
                // less, the counter is always visible.
                if(s.length() < maxLength-30) {
                    remarkLimitTv.setVisibility(View.GONE);
                } else {
                    remarkLimitTv.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public void setContent(String content) {
        contentEt.setText(content);
    }

    public void setSelection(int start) {
        contentEt.setSelection(start);
    }

    public void setEmptyHint(int strId) {
        emptyHint = this.context.getString(strId);
    }

    /**
     * Formats the chosen string with maxLength as its argument, the same way the constructor's
     * default message is built.
     */
    public void setTolongHint(int strId) {
        tooLongHint = this.context.getString(strId, maxLength);
    }

    /**
     * Null text, empty text and text that TextHelper.isBlank reports are all treated as empty. The
     * toast appears only when the text is empty and toast is true.
     */
    public boolean checkEmpty(boolean toast) {
        boolean empty = contentEt.getText() == null
                || TextUtils.isEmpty(contentEt.getText().toString())
                || TextHelper.isBlank(contentEt.getText().toString());
        if(empty && toast) {
            ToastUtils.show(this.context, emptyHint);
        }
        return empty;
    }

    /**
     * Returns the trimmed text, or null when the field is empty or the trimmed text exceeds
     * maxLength; callers cannot tell these two cases apart from the result alone.
     */
    public String getContent() {
        String content = null;
        if(!checkEmpty(false)) {
            content = contentEt.getText().toString().trim();
            if(content.length()>maxLength) {
                content = null;
            }
        }
        return content;
    }

    /**
     * Empty text is never too long. Surrounding spaces are trimmed before the length test, even
     * though the on-screen counter includes them.
     */
    public boolean checkTooLong(boolean toast) {
        boolean toolong = false;
        if(!checkEmpty(false)) {
            if(contentEt.getText().toString().trim().length()>maxLength) {
                toolong = true;
                if(toast) {
                    ToastUtils.show(this.context, tooLongHint);
                }
            }
        }
        return toolong;
    }
}
