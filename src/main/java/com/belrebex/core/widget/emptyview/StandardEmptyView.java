/*
 * Lays out a configurable empty-state screen with an image, a title, two subtitles, a help icon, a
 * help button and a main button. It also holds a content container that callers fill through
 * getContentView. XML attributes set the initial texts and image, and each element whose attribute
 * is absent is hidden. The content setters supply text or images at runtime and make the element
 * visible again. Separate visibility setters and click listeners let the host wire up the help and
 * main actions.
 */
package com.belrebex.core.widget.emptyview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.base.R;
import com.belrebex.core.widget.fonticon.FontIcon;

public class StandardEmptyView extends FrameLayout {
    /**
     * Style codes compared in setMainButtonStyle.
     */
    public static int STYLE_ONE_LEVEL = 1;
    public static int STYLE_TWO_LEVEL = 2;

    TextView helpButtonView;
    TextView mainButtonView;

    FontIcon helpIcon;

    TextView titleView;

    TextView subtitleView;
    TextView subtitleView2;

    ImageView imageView;

    LinearLayout containerLayout;
    LinearLayout contentLayout;

    LinearLayout helpButtonLayout;

    public StandardEmptyView(Context context) {
        super(context);
        initView(context, null);
    }

    public StandardEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    /**
     * Child views are found once here and reused by every setter, so the layout needs each of
     * these ids. Without attrs nothing is set or hidden, and every child keeps its layout state.
     */
    private void initView(Context context, AttributeSet attrs) {
        View v = LayoutInflater.from(context).inflate(R.layout.standard_empty_view, this);
        titleView = (TextView) v.findViewById(R.id.title_tv);
        containerLayout = (LinearLayout) v.findViewById(R.id.container_layout);
        imageView = (ImageView) v.findViewById(R.id.image_iv);
        subtitleView = (TextView) v.findViewById(R.id.subtitle_tv);
        subtitleView2 = (TextView) v.findViewById(R.id.subtitle_tv2);
        helpIcon = (FontIcon) v.findViewById(R.id.help_icon_fi);
        helpButtonView = (TextView) v.findViewById(R.id.help_button_tv);
        mainButtonView = (TextView) v.findViewById(R.id.main_button_tv);
        helpButtonLayout = (LinearLayout) v.findViewById(R.id.help_button_ll);
        contentLayout = (LinearLayout) v.findViewById(R.id.content_view);

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StandardEmptyView);
            // getResourceId returns -1 for an absent attribute. Most missing elements become
            // INVISIBLE, which still reserves their space, so the remaining elements keep their
            // positions.
            int resid = a.getResourceId(R.styleable.StandardEmptyView_imageRes, -1);
            if (resid != -1) {
                imageView.setImageResource(resid);
            } else {
                imageView.setVisibility(View.INVISIBLE);
            }

            resid = a.getResourceId(R.styleable.StandardEmptyView_titleText, -1);
            if (resid != -1) {
                titleView.setText(resid);
            } else {
                titleView.setVisibility(View.INVISIBLE);
            }

            resid = a.getResourceId(R.styleable.StandardEmptyView_subtitleText, -1);
            if (resid != -1) {
                subtitleView.setText(resid);
            } else {
                subtitleView.setVisibility(View.INVISIBLE);
            }

            // Unlike the other elements, the second subtitle is removed with GONE when absent and
            // made VISIBLE explicitly when set, so it takes no room unless configured.
            resid = a.getResourceId(R.styleable.StandardEmptyView_subtitleText2, -1);
            if (resid != -1) {
                subtitleView2.setText(resid);
                subtitleView2.setVisibility(VISIBLE);
            } else {
                subtitleView2.setVisibility(View.GONE);
            }
            resid = a.getResourceId(R.styleable.StandardEmptyView_helpIconFont, -1);
            if (resid != -1) {
                helpIcon.setText(resid);
            } else {
                helpIcon.setVisibility(View.INVISIBLE);
            }

            resid = a.getResourceId(R.styleable.StandardEmptyView_helpButtonText, -1);
            if (resid != -1) {
                helpButtonView.setText(resid);
            } else {
                helpButtonView.setVisibility(View.INVISIBLE);
            }
            resid = a.getResourceId(R.styleable.StandardEmptyView_mainButtonText, -1);
            if (resid != -1) {
                mainButtonView.setText(resid);
            } else {
                mainButtonView.setVisibility(View.INVISIBLE);
            }
            a.recycle();
        }
    }

    /**
     * Each content setter also forces VISIBLE, undoing the hiding done in initView when the
     * matching attribute was missing.
     */
    public void setImageRes(int resid) {
        imageView.setImageResource(resid);
        imageView.setVisibility(VISIBLE);
    }

    public void setTitle(int resid) {
        titleView.setText(resid);
        titleView.setVisibility(VISIBLE);
    }

    public void setTitleVisable(int visable) {
        titleView.setVisibility(visable);
    }

    public void setSubTitle(int resid) {
        subtitleView.setText(resid);
        subtitleView.setVisibility(VISIBLE);
    }

    public void setSubTitleVisable(int visable) {
        subtitleView.setVisibility(visable);
    }

    public void setHelpIconFont(int resid) {
        helpIcon.setText(resid);
        helpIcon.setVisibility(VISIBLE);
    }

    public void setHelpButton(int resid) {
        helpButtonView.setText(resid);
        helpButtonView.setVisibility(VISIBLE);
    }

    /**
     * Help visibility and the help click listener act on helpButtonLayout rather than on
     * helpButtonView or helpIcon.
     */
    public void setHelpButtonLyVisibility(int visibility) {
        helpButtonLayout.setVisibility(visibility);
    }

    public void setHelpButtonClickListener(OnClickListener listener) {
        helpButtonLayout.setOnClickListener(listener);
    }

    public void setMainButton(int resid) {
        mainButtonView.setText(resid);
        mainButtonView.setVisibility(VISIBLE);
    }

    public void setMainButtonVisibility(int visable) {
        mainButtonView.setVisibility(visable);
    }

    public void setMainButtonClickListener(OnClickListener listener) {
        mainButtonView.setOnClickListener(listener);
    }

    /**
     * Only STYLE_TWO_LEVEL selects the two-level background; 1 and any other value get the
     * one-level background.
     */
    public void setMainButtonStyle(int style) {
        if (style == STYLE_TWO_LEVEL) {
            mainButtonView.setBackgroundResource(R.drawable.content_two_level_button_drawable);
        } else {
            mainButtonView.setBackgroundResource(R.drawable.content_one_level_button_drawable);
        }
    }

    /**
     * Exposes the inner container so callers can add their own views into the empty state.
     */
    public LinearLayout getContentView() {
        return contentLayout;
    }
}
