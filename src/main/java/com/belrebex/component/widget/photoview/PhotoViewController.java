/*
 * Sets itself as the ImageView's touch listener and passes each event to a scale detector and a
 * gesture detector. Pinches keep a zoom between 1 and 4 and post-scale one shared matrix about the
 * fingers' focus. Drags move that matrix only while zoomed. The first change switches the view to
 * the MATRIX scale type and remembers the old type so reset can restore it. Taps are reported as
 * fractions of the shown picture.
 */
package com.belrebex.component.widget.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Lets the user zoom an ImageView's picture with two fingers (1x to 4x), move it while zoomed,
 * and reports single taps with where they hit the picture.
 */
public class PhotoViewController implements View.OnTouchListener {
    /** Told of a single tap: the view, and x and y as fractions (0 to 1) of the picture. */
    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);
    }

    private static final float MAX_SCALE = 4f;
    private final ImageView imageView;
    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private float scale = 1f;
    private ImageView.ScaleType baseScaleType;
    private OnPhotoTapListener tapListener;

    public PhotoViewController(ImageView imageView) {
        this.imageView = imageView;
        scaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // Clamp the product, then divide back to the factor actually applied: at scale 3.5
                // a gesture factor of 1.5 asks for 5.25, which is clamped to 4, so the matrix
                // grows by 4 / 3.5 (about 1.14) and scale ends at exactly 4.
                float target = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
                factor = target / scale;
                scale = target;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                apply();
                return true;
            }
        });
        gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (tapListener != null) {
                    RectF rect = getDisplayRect();
                    // With the picture shown from x 100 to 500, a tap at 300 gives 0.5; taps
                    // beside the picture give values below 0 or above 1, and no drawable or a zero
                    // width gives 0.
                    float x = rect == null || rect.width() == 0 ? 0 : (e.getX() - rect.left) / rect.width();
                    float y = rect == null || rect.height() == 0 ? 0 : (e.getY() - rect.top) / rect.height();
                    tapListener.onPhotoTap(PhotoViewController.this.imageView, x, y);
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (scale > 1f) {
                    // dx and dy are distances scrolled, so negating them moves the picture with
                    // the finger.
                    matrix.postTranslate(-dx, -dy);
                    apply();
                }
                return true;
            }
        });
        imageView.setOnTouchListener(this);
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        tapListener = listener;
    }

    /**
     * Back to the picture as its scale type shows it.
     */
    public void reset() {
        scale = 1f;
        // Clearing the matrix and restoring the remembered type (FIT_CENTER if none was seen) lets
        // the view fit the new picture again; the next apply then captures the new base.
        matrix.reset();
        imageView.setImageMatrix(null);
        if (imageView.getScaleType() == ImageView.ScaleType.MATRIX) {
            imageView.setScaleType(baseScaleType != null ? baseScaleType : ImageView.ScaleType.FIT_CENTER);
        }
    }

    private void apply() {
        if (imageView.getScaleType() != ImageView.ScaleType.MATRIX) {
            baseScaleType = imageView.getScaleType();
            // Only on the first change since a reset: the view's own matrix for its old scale type
            // is applied first, so switching to MATRIX leaves the picture where it was fitted
            // rather than at the drawable's origin.
            Matrix base = new Matrix(imageView.getImageMatrix());
            base.postConcat(matrix);
            matrix.set(base);
            imageView.setScaleType(ImageView.ScaleType.MATRIX);
        }
        imageView.setImageMatrix(matrix);
    }

    private RectF getDisplayRect() {
        Drawable drawable = imageView.getDrawable();
        if (drawable == null) {
            return null;
        }
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        imageView.getImageMatrix().mapRect(rect);
        // The image matrix maps into the content area, so padding is added to reach the view
        // coordinates that touch events use.
        rect.offset(imageView.getPaddingLeft(), imageView.getPaddingTop());
        return rect;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Consuming every event keeps the view's own click and long-click handling from running.
        return true;
    }
}
