/*
 * Draws a white arc of 270 degrees whose start angle goes round once every TURN_MS, and redraws
 * itself each animation frame while it is visible.
 */
package com.belrebex.core.widget.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * A turning ring that shows a call being set up; it turns while it is shown.
 */
public class RingProgressView extends View {

    private static final long TURN_MS = 1200;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    public RingProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
        paint.setColor(0xFFFFFFFF);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is centred on the oval, so insetting by its width keeps the stroke inside the
        // view.
        float inset = paint.getStrokeWidth();
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // The angle comes from the clock rather than a counter, so the speed does not depend on
        // the frame rate: 300 ms into a turn gives 300 * 360 / 1200 = 90 degrees.
        float start = (SystemClock.uptimeMillis() % TURN_MS) * 360f / TURN_MS;
        canvas.drawArc(bounds, start, 270, false, paint);
        // The next frame is scheduled only while visible; once the view is hidden, the loop stops
        // until something invalidates it again.
        if (getVisibility() == VISIBLE) {
            postInvalidateOnAnimation();
        }
    }
}
