/*
 * Shows an empty-state placeholder of an icon, a title and a description inflated from one layout.
 * When created from XML, the styled attributes choose an image resource or a font glyph for the
 * icon, and set the title and description strings. The setters change the texts and glyph
 * afterwards.
 */
package com.belrebex.core.widget.emptyview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrebex.base.R;
import com.belrebex.core.widget.fonticon.FontIconWidget;

@Deprecated
public class CommonEmptyView extends RelativeLayout {

    private FontIconWidget fontIcon;
    private TextView       titleView;
    private TextView       descView;
    private ImageView      iconView;

    public CommonEmptyView(Context context) {
        super(context);
        initView(context, null);
    }

    public CommonEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    /**
     * Lookups go through the inflated root, which is this view. Without attrs, as from the
     * one-argument constructor, every child keeps what the layout declares.
     */
    private void initView(Context context, AttributeSet attrs) {
        View v = LayoutInflater.from(context).inflate(R.layout.view_emptyview, this);
        fontIcon = (FontIconWidget) v.findViewById(R.id.empty_font_icon);
        titleView = (TextView) v.findViewById(R.id.tips_title);
        descView = (TextView) v.findViewById(R.id.tips_description);
        iconView = (ImageView) v.findViewById(R.id.empty_icon);
        if (attrs != null) {
            // Attribute indices are 0 font glyph string, 1 image, 2 title and 3 description; title
            // and description both fall back to the empty_text string.
            TypedArray a = context.obtainStyledAttributes(attrs, com.belrebex.uban.R.styleable.CommonEmptyView);
            int title = a.getResourceId(2, R.string.empty_text);
            int desc = a.getResourceId(3, R.string.empty_text);
            int font = a.getResourceId(0, R.string.icon_font_gongzuo1);
            int icon = a.getResourceId(1, -1);
            // -1 means no image attribute was given, so the font glyph is shown instead and the
            // image view keeps its layout default.
            if (icon != -1) {
                iconView.setImageResource(icon);
                fontIcon.setVisibility(GONE);
            } else {
                fontIcon.setVisibility(VISIBLE);
                fontIcon.setText(font);
            }
            titleView.setText(title);
            descView.setText(desc);
            a.recycle();
        }
    }

    public void setTipsIcon(int resId) {
        fontIcon.setText(resId);
    }

    public void setTipsTitle(int resId) {
        titleView.setText(resId);
    }

    public void setTipsTitle(String title) {
        titleView.setText(title);
    }

    public void setTipsDesc(int resId) {
        descView.setText(resId);
    }

    public void setTipsDesc(String desc) {
        descView.setText(desc);
    }
}
