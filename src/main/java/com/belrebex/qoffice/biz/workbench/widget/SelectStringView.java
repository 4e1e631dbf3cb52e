/*
 * A titled row showing one string value, inflated from view_select_time. Its title and initial
 * content come from the first two SelectStringView styled attributes, and setContent and
 * getContent replace or read the shown text. setCanClickable only changes the row's look: it hides
 * or shows the arrow and switches the background between a flat color and a click drawable,
 * without attaching a click listener.
 */
package com.belrebex.qoffice.biz.workbench.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.uban.R;

public class SelectStringView extends LinearLayout {
    private Context context;
    @BindView(R.id.time_layout)
    RelativeLayout timeLayout;
    @BindView(com.belrebex.base.R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.content_tv)
    TextView contentTv;
    @BindView(R.id.arrow_iv)
    FontIcon arrowIv;
    private boolean clickable = false;
    private String titleText;
    private String contentText;

    public SelectStringView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        View view = LayoutInflater.from(this.context).inflate(R.layout.view_select_time, this);
        ButterKnife.bind(view);

        TypedArray tArray = context.obtainStyledAttributes(attrs, R.styleable.SelectStringView);
        // Indexes 0 and 1 are the styleable's first two attributes; a missing one reads as null
        // and leaves that text empty.
        titleText = tArray.getString(0);
        contentText = tArray.getString(1);
        tArray.recycle();
        tvTitle.setText(titleText);
        contentTv.setText(contentText);
    }

    public SelectStringView(Context context) {
        this(context, null);
    }

    public SelectStringView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setCanClickable(boolean canClickable) {
        // The non-clickable look takes a color from the mail module's resources, and the clickable
        // look takes a drawable from the base module.
        if (!canClickable) {
            arrowIv.setVisibility(GONE);
            timeLayout.setBackgroundColor(context.getResources().getColor(com.belrebex.mail.R.color.c_ff));
        } else {
            arrowIv.setVisibility(VISIBLE);
            timeLayout.setBackgroundDrawable(context.getResources().getDrawable(com.belrebex.base.R.drawable.white_item_click));
        }
    }

    public void setContent(String content) {
        contentTv.setText(content);
    }

    public void setContent(int id) {
        // The int is used as a string resource id, not as a number to display.
        contentTv.setText(id);
    }

    public String getContent() {
        // Returns whatever is displayed, so it gives the styled attribute's text until setContent
        // is called.
        return contentTv.getText().toString();
    }
}
