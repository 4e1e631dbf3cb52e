/*
 * Draws a progress ring. The constructor gives two stroke paints the same width. setMax and
 * setProgress store their value and call invalidate, so the next onDraw uses it. onDraw fits an
 * oval inside the padding, draws the full track, then draws the arc whose angle getSweepAngle
 * derives from progress and max.
 */
package com.belrebex.pedometer.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.belrebex.pedometer.R;

/**
 * Ring showing today's steps against the goal: a grey track and an arc from the top, clockwise,
 * full once the steps reach the goal. progress is also an animator property.
 */
public class PedometerProgress extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    private int max = 8000;
    private int progress;

    public PedometerProgress(Context context) {
        this(context, null);
    }

    public PedometerProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converts 8 dp to pixels; at density 2 the stroke is 16 px.
        float stroke = 8 * context.getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(context.getResources().getColor(R.color.c_cc));
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(stroke);
        // Round caps only on the arc, so its ends are rounded while the track stays a plain closed
        // ring.
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(context.getResources().getColor(R.color.pedometer_main_color));
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public int getMax() {
        return max;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    /**
     * The swept angle: a share of 360 degrees, never more than the full ring.
     */
    float getSweepAngle() {
        // A zero or negative max would divide by zero or flip the sign, so the ring is just full
        // or empty.
        if (max <= 0) {
            return progress > 0 ? 360 : 0;
        }
        // Negative progress counts as 0. For example, 2000 of 8000 gives 90 degrees, and 10000 of
        // 8000 is capped at 360.
        return Math.min(360f, 360f * Math.max(0, progress) / max);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insets by half the stroke, because a stroke is centred on the oval's edge and would
        // otherwise be clipped at the view's bounds.
        float half = trackPaint.getStrokeWidth() / 2;
        oval.set(getPaddingLeft() + half, getPaddingTop() + half,
                getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        canvas.drawArc(oval, 0, 360, false, trackPaint);
        // Drawn after the track, so the arc lies on top of it.
        canvas.drawArc(oval, -90, getSweepAngle(), false, arcPaint);
    }
}
