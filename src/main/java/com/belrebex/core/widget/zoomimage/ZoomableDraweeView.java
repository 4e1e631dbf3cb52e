/*
 * Zooms and pans the drawn image by applying one Matrix to the canvas before the normal drawing. A
 * pinch and a double tap both go through zoomBy, which keeps the total scale between 1 and 3. A
 * drag pans only while zoomed, and a double tap while zoomed resets the view. Every touch is fed
 * to both a scale detector and a gesture detector, and taps and long presses are passed to the
 * listeners set by setClickListeners.
 */
package com.belrebex.core.widget.zoomimage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * A picture that the user zooms with two fingers (1x to 3x) or a double tap, and moves while
 * zoomed. A single tap and a long press go to the listeners given by setClickListeners.
 */
public class ZoomableDraweeView extends SimpleDraweeView {

    private static final float MAX_SCALE = 3f;

    /**
     * Holds the current zoom and pan; onDraw concatenates it onto the canvas, so each change needs
     * invalidate to show.
     */
    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    /**
     * Total zoom factor so far, kept beside the matrix because the matrix is only ever scaled by
     * relative steps.
     */
    private float scale = 1f;
    private View.OnClickListener clickListener;
    private View.OnLongClickListener longClickListener;

    public ZoomableDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (clickListener != null) {
                    clickListener.onClick(ZoomableDraweeView.this);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // A double tap while zoomed returns to 1x; otherwise it zooms by 2 around the
                // tapped point.
                if (scale > 1f) {
                    reset();
                } else {
                    zoomBy(2f, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (longClickListener != null) {
                    longClickListener.onLongClick(ZoomableDraweeView.this);
                }
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (scale > 1f) {
                    // dx and dy are the distances scrolled since the last event, so they are
                    // negated to move the image with the finger; at 1x a drag changes nothing.
                    matrix.postTranslate(-dx, -dy);
                    invalidate();
                }
                return true;
            }
        });
    }

    /** Tap and long-press listeners; either may be null. */
    public void setClickListeners(View.OnClickListener click, View.OnLongClickListener longClick) {
        this.clickListener = click;
        this.longClickListener = longClick;
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        // Clamps the new total and applies only the step that remains: at scale 2.5, a factor of 2
        // asks for 5, is capped at 3, so applied is 1.2 around the focus point.
        float target = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
        float applied = target / scale;
        scale = target;
        // Reaching 1 resets the matrix instead of scaling, which also drops any pan, so the
        // unzoomed image is back in its own place.
        if (scale == 1f) {
            matrix.reset();
        } else {
            matrix.postScale(applied, applied, focusX, focusY);
        }
        invalidate();
    }

    private void reset() {
        scale = 1f;
        matrix.reset();
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Returns true for every event so the view keeps receiving the rest of each gesture.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The canvas state is saved and restored around the drawing, so the matrix affects only
        // this image.
        int save = canvas.save();
        canvas.concat(matrix);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
