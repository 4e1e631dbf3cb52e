/*
 * A full-size guide overlay that dims everything except one highlighted rectangle, outlines that
 * rectangle, and places a description and a dismiss button around it. showAtView posts
 * ShowOnTargetRunnable to the target view, so the target's window location is only read when that
 * runnable runs; showAtRect takes the rectangle directly. Both paths set hollowRect before
 * addDescription and addKnowButton, because the placement math reads it. position picks the
 * layout: 1 and 3 put the text below the target, 11 adds a line with separate text on the right,
 * and other values use the top layout. Any tap clears the overlay, hides it and calls the
 * DismissListener if one is set.
 */
package com.belrebex.core.widget.intro;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrebex.base.R;
import com.belrebex.component.util.DensityUtil;

public class IntroView extends RelativeLayout implements View.OnClickListener {

    private Paint maskPaint;
    private RectF hollowRect;
    private Path hollowPath; //透明孔 path
    private Paint borderPaint;
    private Context context;
    private int statusBarHeight;

    private View targetView;

    private DismissListener listener;

    public IntroView(Context context) {
        this(context, null);
    }

    public IntroView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IntroView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }


    private void initViews() {
        setWillNotDraw(false);
        hollowPath = new Path();
        // With EVEN_ODD filling, the area covered by both the full-view rectangle and the hole
        // rectangle is left unfilled, so the target shows through the mask.
        hollowPath.setFillType(Path.FillType.EVEN_ODD);//只有重合的部分才是透空的
        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint.setColor(getResources().getColor(R.color.c_00_40));

        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setColor(getResources().getColor(R.color.c_brand));
        borderPaint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.intro_rect_stroke_width));
        borderPaint.setStyle(Paint.Style.STROKE);
        // The whole overlay is clickable, so a tap anywhere dismisses it.
        setOnClickListener(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until a rectangle is set, and onClick sets it back to null.
        if (hollowRect != null) {
            // The path is rebuilt on every draw so that it follows the current hollowRect. The
            // border is drawn before the mask, so the outer half of the stroke lies under the
            // dimmed area.
            hollowPath.reset();
            //矩形区域
            hollowPath.addRect(0, 0, getWidth(),
                    getHeight(), Path.Direction.CW);
            //透空矩形框
            hollowPath.addRect(hollowRect, Path.Direction.CCW);
            //border
            canvas.drawRoundRect(hollowRect, 4, 4, borderPaint);
            //透空区域
            canvas.drawPath(hollowPath, maskPaint);
        }
    }


    /**
     * 获取 透空的矩形
     */
    private RectF getHollowRectF() {
        int[] location = new int[2];
        // This reads window coordinates. A nonzero statusBarHeight shifts both edges up; for
        // example, a target at y 300 with height 100 and a status bar of 60 gives top 240 and
        // bottom 340.
        targetView.getLocationInWindow(location);
        float top = location[1];
        float bottom = location[1] + targetView.getHeight();


        if (statusBarHeight != 0) {
            top -= statusBarHeight;
            bottom -= statusBarHeight;
        }

        return new RectF(location[0], top, location[0] + targetView.getWidth(), bottom);
    }

    public void showAtView(View targetView, String desc, int position, DismissListener listener) {
        setVisibility(View.VISIBLE);
        // A listener is kept only on this path; showAtRect sets it back to null.
        this.listener = listener;
        this.targetView = targetView;
        targetView.post(ShowOnTargetRunnable.create(this, desc, position));
    }

    final void showOnTarget(String desc, int position) {
        // The rectangle is computed first, because createDotParams reads hollowRect.
        hollowRect = getHollowRectF();
        invalidate();
        // addDescription calls removeAllViews, so the button has to be added after it or it would
        // be removed.
        addDescription(desc, position);
        addKnowButton(position);
    }

    public void showAtRect(RectF rectf, String desc, int position) {
        setVisibility(View.VISIBLE);
        listener = null;
        this.hollowRect = rectf;
        invalidate();
        addDescription(desc, position);
        addKnowButton(position);
    }

    /***
     * 添加 知道了 按钮
     */
    private void addKnowButton(int position) {
        View btnView = inflate(context, R.layout.intro_konw_btn, null);
        RelativeLayout.LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(CENTER_HORIZONTAL, TRUE);
        // Positions 1, 3 and 11 put the button at the bottom; every other position puts it at the
        // top.
        if (position == 1 || position == 3 || position == 11) {
            layoutParams.addRule(ALIGN_PARENT_BOTTOM, TRUE);
            layoutParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.intro_know_btn_margin_bottom);
        } else {
            layoutParams.addRule(ALIGN_PARENT_TOP, TRUE);
            layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.intro_know_btn_margin_top);
        }
        btnView.setLayoutParams(layoutParams);
        addView(btnView);
    }


    /**
     * 添加 新特性 描述
     */
    private void addDescription(String desc, int position) {
        // Drops the previous description and button, so calling this again replaces them instead
        // of stacking new ones.
        removeAllViews();
        View descView = null;
        View lineView = null;
        TextView twDesc;
        if (position == 1 || position == 3) {
            lineView = inflate(context, R.layout.intro_desc_bottom, null);
            twDesc = (TextView) lineView.findViewById(R.id.txt_desc);
        } else if (position == 11) {
            lineView = inflate(context, R.layout.intro_desc_line, null);
            descView = inflate(context, R.layout.intro_desc_text, null);
            twDesc = (TextView) descView.findViewById(R.id.txt_desc);
        } else {
            lineView = inflate(context, R.layout.intro_desc_top, null);
            twDesc = (TextView) lineView.findViewById(R.id.txt_desc);
        }
        twDesc.setText(desc);
        // The text width plus padding on both sides is used to centre the line view for positions
        // 1 and 3.
        int measureWidth = measureTextWidth(twDesc, desc);
        RelativeLayout.LayoutParams layoutParams = createDotParams(position, measureWidth);
        lineView.setLayoutParams(layoutParams);
        addView(lineView);
        // For position 11 the text view is right-aligned and starts where the line view ends: the
        // line's top margin plus the line height.
        if (position == 11) {
            RelativeLayout.LayoutParams descParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            descParams.addRule(ALIGN_PARENT_RIGHT, TRUE);
            descParams.topMargin = layoutParams.topMargin + getResources().getDimensionPixelSize(R.dimen.intro_line_height);
            descParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.intro_margin_top);
            descView.setLayoutParams(descParams);
            addView(descView);
        }
    }

    private int measureTextWidth(TextView twDesc, String desc) {
        TextPaint paint = twDesc.getPaint();
        int length = (int) paint.measureText(desc);
        return length + getResources().getDimensionPixelSize(R.dimen.intro_button_padding) * 2;
    }

    /***
     * 竖线的位置
     */
    private RelativeLayout.LayoutParams createDotParams(int position, int descW) {
        RelativeLayout.LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        int radius = getResources().getDimensionPixelSize(R.dimen.intro_red_dot_radius);
        // Positions not listed here get no rules or margins, so the line view sits at the
        // top-left.
        switch (position) {
            case 1:
                layoutParams.topMargin = (int) hollowRect.bottom - radius;
                // The view starts radius above the rectangle's bottom and is centred on its left
                // edge; for example, left 100 with descW 200 gives leftMargin 0.
                layoutParams.leftMargin = (int) hollowRect.left - descW / 2;
                break;
            case 2:
                // The view is anchored to the bottom so that it ends radius past the rectangle's
                // top. This requires the context to be an Activity, or the cast throws.
                layoutParams.bottomMargin = DensityUtil.getScreenHeight((Activity) context) - (int) hollowRect.top - statusBarHeight - radius;
                layoutParams.addRule(CENTER_HORIZONTAL, TRUE);
                layoutParams.addRule(ALIGN_PARENT_BOTTOM, TRUE);
                break;
            case 3:
                layoutParams.topMargin = (int) hollowRect.bottom - radius;
                // The view is centred on the rectangle's horizontal midpoint.
                layoutParams.leftMargin = (int) ((hollowRect.right + hollowRect.left) / 2) - descW / 2;
                break;
            case 11:
                layoutParams.topMargin = (int) hollowRect.bottom - radius;
                // The dot is centred on the rectangle's midpoint using the dot width instead of
                // the text width.
                layoutParams.leftMargin = (int) ((hollowRect.right + hollowRect.left) / 2) - getResources().getDimensionPixelSize(R.dimen.intro_dot_width) / 2;
                break;
        }
        return layoutParams;
    }

    public void setStatusHeight(int height) {
        this.statusBarHeight = height;
    }

    @Override
    public void onClick(View v) {
        hollowRect = null;
        removeAllViews();
        // Without a listener the view is invalidated, so the cleared hole is redrawn; the overlay
        // is hidden in both cases.
        if (listener == null) {
            invalidate();
        }
        setVisibility(View.GONE);
        if (listener != null) {
            listener.onDismiss();
        }
    }

    public interface DismissListener { //消失监听
        void onDismiss();
    }
}
