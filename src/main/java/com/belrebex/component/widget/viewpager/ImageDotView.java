/*
 * Keeps the dot count and the selected index, and onMeasure and onDraw lay the dots out the same
 * way, each dotSize wide and gap apart. Each setter redraws; setImageCount also asks for a new
 * layout, because the width depends on the count.
 */
package com.belrebex.component.widget.viewpager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of page dots under a pager: count dots, centred, the selected one drawn with the select
 * image. Without images it draws round dots, the selected one dark.
 */
public class ImageDotView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int count;
    private int selection;
    private Bitmap normalBitmap;
    private Bitmap selectBitmap;

    public ImageDotView(Context context) {
        super(context);
    }

    public ImageDotView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageCount(int count) {
        this.count = Math.max(0, count);
        // Keeps the selected index inside the new count.
        if (selection >= this.count) {
            selection = 0;
        }
        requestLayout();
        invalidate();
    }

    public void setSelection(int selection) {
        this.selection = selection;
        invalidate();
    }

    public void setmNormalBitmap(int resId) {
        normalBitmap = BitmapFactory.decodeResource(getResources(), resId);
        invalidate();
    }

    public void setSelectBitmap(int resId) {
        selectBitmap = BitmapFactory.decodeResource(getResources(), resId);
        invalidate();
    }

    private float density() {
        return getResources().getDisplayMetrics().density;
    }

    /**
     * With a normal image, a dot is as wide as the wider of the two bitmaps; otherwise it is 6 dp.
     */
    private int dotSize() {
        if (normalBitmap != null) {
            return Math.max(normalBitmap.getWidth(), selectBitmap != null ? selectBitmap.getWidth() : 0);
        }
        return (int) (6 * density());
    }

    private int gap() {
        return (int) (8 * density());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example at density 2 without images: dotSize 12 and gap 16, so three dots give 3 * 12 +
        // 2 * 16 = 68 pixels plus the padding.
        int width = count * dotSize() + Math.max(0, count - 1) * gap() + getPaddingLeft() + getPaddingRight();
        int height = dotSize() + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (count == 0) {
            return;
        }
        int size = dotSize();
        int total = count * size + (count - 1) * gap();
        // The row is centred in the view's actual size, so any extra width or height from the
        // parent is split evenly on both sides.
        float x = (getWidth() - total) / 2f;
        float y = (getHeight() - size) / 2f;
        for (int i = 0; i < count; i++) {
            boolean selected = i == selection;
            // The selected dot falls back to the normal bitmap when there is no select image; when
            // the normal image is missing, the unselected dots are drawn as circles.
            Bitmap bitmap = selected && selectBitmap != null ? selectBitmap : normalBitmap;
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, x, y, paint);
            } else {
                paint.setColor(selected ? 0xff666666 : 0xffcccccc);
                canvas.drawCircle(x + size / 2f, y + size / 2f, size / 2f, paint);
            }
            x += size + gap();
        }
    }
}
