/*
 * Draws a marker: a background circle and a smaller dot, centered horizontally near the top, with
 * a vertical line hanging below the dot. The sizes are fixed dp values converted once, when the
 * class loads, through the application instance. Only the outer radius changes at run time,
 * through setRealBgRadius, which also triggers a redraw. onMeasure takes the offered width and
 * caps the height at 500 pixels when the parent allows.
 */
package com.belrebex.core.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.belrebex.base.R;
import com.belrebex.component.BaseApplication;
import com.belrebex.component.util.DensityUtil;

public class WorkbenchTips extends View {

    /**
     * Computed in a static initializer from BaseApplication.getInstance(), so the application
     * instance must exist before this class is loaded.
     */
    public static final int defaultRadius = DensityUtil.dpToPx(BaseApplication.getInstance(), 20);

    private static final int dotRadius = DensityUtil.dpToPx(BaseApplication.getInstance(), 10);
    private static final int lineLength = DensityUtil.dpToPx(BaseApplication.getInstance(), 40);
    private static final int lineWidth = DensityUtil.dpToPx(BaseApplication.getInstance(), 1.0F);

    private Paint bgPaint;
    private Paint fgPaint;
    private Paint linePaint;

    /**
     * Used only when the parent imposes no limit. These are raw pixels, not dp.
     */
    private int defaultWidth = 500;
    private int defaultHeight = 500;

    private int bgRadius = defaultRadius;

    public WorkbenchTips(Context context) {
        this(context, null);
    }

    public WorkbenchTips(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WorkbenchTips(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setColor(getResources().getColor(R.color.workbench_tips_bg));

        fgPaint = new Paint();
        fgPaint.setAntiAlias(true);
        fgPaint.setColor(getResources().getColor(R.color.workbench_tips_fg));

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(lineWidth);
        linePaint.setColor(getResources().getColor(R.color.c_brand));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int cx = getWidth() / 2;
        // Both circles are centered defaultRadius below the top, so a bgRadius larger than
        // defaultRadius extends above the view's top edge.
        int cy = defaultRadius;
        canvas.drawCircle(cx, cy, bgRadius, bgPaint);
        canvas.drawCircle(cx, cy, dotRadius, fgPaint);
        // The line starts at the dot's bottom edge and runs lineLength down. At density 3, it goes
        // from y=90 to y=210.
        canvas.drawLine(cx, defaultRadius + dotRadius, cx, defaultRadius + dotRadius + lineLength, linePaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // AT_MOST and EXACTLY both take the full offered width; UNSPECIFIED falls back to 500.
        int finalWidth = widthMode == MeasureSpec.AT_MOST || widthMode == MeasureSpec.EXACTLY ? widthSize : defaultWidth;
        int finalHeight;
        // Under AT_MOST, the height is the smaller of 500 and the limit: a limit of 300 gives 300,
        // and a limit of 800 gives 500.
        if (heightMode == MeasureSpec.AT_MOST) {
            finalHeight = Math.min(defaultHeight, heightSize);
        } else if (heightMode == MeasureSpec.EXACTLY) {
            finalHeight = heightSize;
        } else {
            finalHeight = defaultHeight;
        }
        setMeasuredDimension(finalWidth, finalHeight);
    }

    /**
     * 动态设置外圈半径值
     */
    public void setRealBgRadius(int radius) {
        // The circle center does not move, so the outer circle grows or shrinks around the same
        // point.
        bgRadius = radius;
        invalidate();
    }
}
