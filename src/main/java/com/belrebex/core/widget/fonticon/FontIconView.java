/*
 * Combines a circular font icon with a caption below it and turns touches into an icon-click
 * callback. onTouchEvent tracks whether the finger is over the icon and reports a release there to
 * the OnIconClickListener. In action mode 1 it also drives a press animation that scales both
 * views to 1.1 and back. The animator listener and the touch handler share animState and pressed.
 * The scale-down can therefore start from a touch leaving the icon or from the end of the
 * scale-up.
 */
package com.belrebex.core.widget.fonticon;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.base.R;

public class FontIconView extends LinearLayout {

    //图标
    private FontIconWidget iconWidget;

    //图标下标题
    private TextView titleView;

    private Context context;
    //记录是否显示点击后效果
    private boolean pressed;
    //动画没结束，屏蔽其它事件
    private int     animState = 0;
    //响应方式 1：点击和长按有凸起以及点击效果
    // 2： 点击和长按没有效果，只触发回调
    private int actionMode = 1;

    //是否产生点击事件
    private boolean clicked;

    private OnIconClickListener iconClickListener;

    public interface OnIconClickListener {
        public void onIconClick(FontIconView iconView);
    }

    /**
     * animState cycles 0 idle, 1 scaling up, 3 enlarged, 2 scaling down, then back to 0. The 1→3
     * and 2→0 steps happen here when an animation ends, and touches during 1 or 2 start nothing
     * new. A release during 1 gets its scale-down here, once both scale-ups have ended.
     */
    private Animator.AnimatorListener animListener = new Animator.AnimatorListener() {

        @Override
        public void onAnimationStart(Animator animator) {
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            if (animState == 1) {
                animState = 3;
            } else if (animState == 2) {
                animState = 0;
            } else if (animState == 3 && !pressed) {
                scaleDown(iconWidget);
                scaleDown(titleView);
            }
        }

        @Override
        public void onAnimationCancel(Animator animator) {
        }

        @Override
        public void onAnimationRepeat(Animator animator) {

        }
    };

    /**
     * initView runs first because the attribute values below are written into the titleView and
     * iconWidget it looks up.
     */
    public FontIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FontIconView);

        // The background defaults to the c_ff colour. The title text size defaults to 15 and is
        // passed to setTextSize in its default scaled-pixel unit.
        int backgroundColor = a.getColor(R.styleable.FontIconView_fiv_backgroundColor, getResources().getColor(R.color.c_ff));

        titleView.setText(a.getString(R.styleable.FontIconView_fiv_text));
        titleView.setTextSize(a.getInt(R.styleable.FontIconView_fiv_titleTextSize, 15));
        iconWidget.setText(a.getString(R.styleable.FontIconView_fiv_fontIcon));
        iconWidget.setBackColor(backgroundColor);

        a.recycle();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.font_icon_view, this);
        titleView = (TextView) this.findViewById(R.id.tvTitle);
        iconWidget = (FontIconWidget) this.findViewById(R.id.fiw_icon);
        // Shape 1 makes the icon background a circle sized to the widget's width.
        iconWidget.setShape(1);

        this.setAnimationCacheEnabled(false);
    }

    public void setIconClickListener(OnIconClickListener iconClickListener) {
        this.iconClickListener = iconClickListener;
    }

    public void setTvTitle(String s) {
        titleView.setText(s);
    }

    /**
     * Values other than 1 and 2 are ignored, leaving the previous mode in place.
     */
    public void setActionMode(int mode) {
        if (mode == 1 || mode == 2) {
            this.actionMode = mode;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // pressed is recomputed on every event by testing the touch point against the icon's left,
        // top, right and bottom, so sliding off the icon clears it.
        if (isInside(event.getX(), event.getY())) {
            pressed = true;
        } else {
            pressed = false;
        }

        // A release over the icon is the click. pressed is cleared at the same moment, so the
        // animation branch below treats it as a release and scales back down.
        if (event.getAction() == MotionEvent.ACTION_UP && pressed) {
            clicked = true;
            pressed = false;
        }

        // Mode 2 skips the animation but still delivers clicks below. Example: a down over the
        // icon at state 0 starts the scale-up (state 1). Lifting before it ends changes nothing
        // here, and the listener starts the scale-down once both scale-ups finish.
        if (actionMode == 1) {
            if (pressed && animState == 0) {
                scaleUp(iconWidget);
                scaleUp(titleView);
            } else if (!pressed && animState == 3) {
                scaleDown(iconWidget);
                scaleDown(titleView);
            }
        }

        // clicked is reset before calling out, so one release yields one callback.
        if (clicked && iconClickListener != null) {
            clicked = false;
            iconClickListener.onIconClick(this);
        }
        // Returning true on every event, including ACTION_DOWN, keeps the move and up events of
        // the gesture coming to this view.
        return true;
    }

    /**
     * Only scaleX carries the listener. With icon and title both animated, the first end advances
     * animState and the second starts the scale-down if the touch has been released meanwhile.
     */
    private void scaleUp(View  v) {
        animState = 1;
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(v, "scaleX", 1f, 1.1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(v, "scaleY", 1f, 1.1f);
        scaleX.addListener(animListener);
        AnimatorSet scaleSet = new AnimatorSet();
        scaleSet.setDuration(200);
        scaleSet.setInterpolator(new LinearInterpolator());
        scaleSet.playTogether(scaleX, scaleY);
        scaleSet.start();
    }

    /**
     * Sets animState to 2 at once, so touches during the shrink start neither a scale-up nor a
     * second scale-down.
     */
    private void scaleDown(View v) {
        animState = 2;
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(v, "scaleX", 1.1f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(v, "scaleY", 1.1f, 1f);
        scaleX.addListener(animListener);
        AnimatorSet scaleSet = new AnimatorSet();
        scaleSet.setDuration(200);
        scaleSet.setInterpolator(new LinearInterpolator());
        scaleSet.playTogether(scaleX, scaleY);
        scaleSet.start();
    }

    /**
     * Both comparisons are inclusive, so a touch exactly on an edge counts as inside.
     */
    private boolean isInside(float x, float y) {
        if (x >= iconWidget.getLeft() && x <= iconWidget.getRight() && y >= iconWidget.getTop() &&
                y <= iconWidget.getBottom()) {
            return true;
        } else {
            return false;
        }
    }

}
