/*
 * Builds a labelled single-line input row. The constructor reads its styled attributes, inflates a
 * layout into itself, binds the child views with ButterKnife, then applies the label, hint, length
 * limit and divider. Callers read the input through getValidText, which trims it. When content is
 * required, blank input shows a toast with the configured or default empty hint and returns null.
 */
package com.belrebex.core.widget.edittext;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrebex.base.R;
import com.belrebex.component.util.DensityUtil;
import com.belrebex.component.util.ToastUtils;

public class EditTextLine extends LinearLayout {
    private Context context;

    @BindView(com.belrebex.uban.R.id.line_layout)
    LinearLayout lineLayout;
    @BindView(com.belrebex.uban.R.id.line_name_et)
    EditText     nameEt;
    @BindView(com.belrebex.uban.R.id.line_name_tv)
    TextView     nameTv;
    @BindView(R.id.divider)
    View         divider;

    private String emptyHint;

    public EditTextLine(Context context) {
        this(context, null);
    }

    public EditTextLine(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditTextLine(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setOrientation(VERTICAL);
        // 15dp on the left and right, converted to pixels for the current density; top and bottom
        // padding stay 0.
        int padding = DensityUtil.dip2px(this.context, 15.0F);
        setPadding(padding, 0, padding, 0);
        setBackgroundResource(R.drawable.white_item_click);

        // Attributes are read by index within the EditTextLine styleable: 0 divider flag, 1 max
        // length (default 10), 2 empty hint, 3 hint, 4 label.
        TypedArray a = context.obtainStyledAttributes(attrs, com.belrebex.uban.R.styleable.EditTextLine);
        boolean hasDivider = a.getBoolean(0, false);
        emptyHint = a.getString(2);
        String hint = a.getString(3);
        String name = a.getString(4);
        int maxLength = a.getInt(1, 10);
        a.recycle();

        if (TextUtils.isEmpty(emptyHint)) {
            emptyHint = this.context.getString(R.string.content_empty);
        }

        // Inflating with this as root attaches the layout and returns this view, so the bind below
        // fills the fields of this object.
        View v = inflate(context, com.belrebex.uban.R.layout.edit_text_line, this);
        ButterKnife.bind(v);

        InputFilter[] filters = {new InputFilter.LengthFilter(maxLength)};
        nameEt.setFilters(filters);
        nameEt.setHint(hint);

        if (!TextUtils.isEmpty(name)) {
            nameTv.setText(name);
        }

        divider.setVisibility(hasDivider ? VISIBLE : GONE);
    }

    public EditText getEditText() {
        return nameEt;
    }

    /**
     * isEmpty true makes content required: null, empty or whitespace-only text shows emptyHint and
     * returns null. Otherwise the trimmed text is returned, so "  ab " gives "ab", and blank input
     * with isEmpty false gives an empty string.
     */
    public String getValidText(boolean isEmpty) {
        String text = null;
        if ((nameEt.getText() == null || TextUtils.isEmpty(nameEt.getText().toString()) || TextUtils.isEmpty(nameEt.getText().toString().trim())) && isEmpty) {
            ToastUtils.show(context, emptyHint);
            return text;
        } else {
            text = nameEt.getText().toString().trim();
        }
        return text;
    }

}
