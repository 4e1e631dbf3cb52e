/*
 * Extends the icon-font text view by painting a filled background shape behind the glyph. The
 * colour, corner radius and shape come from XML or the setters. onDraw fills a circle or rounded
 * rectangle first, then the inherited text drawing puts the glyph on top.
 */
package com.belrebex.core.widget.fonticon;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.belrebex.base.R;

public class FontIconWidget extends FontIcon {

    private float radius;

    // 背景颜色
    private int backColor;
    // 形状，-1 表示未设置
    private int shape = -1;
    private Paint paint;
    private RectF rect;

    public FontIconWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The attribute read below overwrites this; its default is the same dimension read as a
        // float.
        radius = getResources().getDimensionPixelSize(R.dimen.font_icon_default_radius);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FontIconWidget);
        backColor = a.getColor(R.styleable.FontIconWidget_fiw_iconBackgroundColor, getResources().getColor(R.color
                .c_brand));

        radius = a.getDimension(R.styleable.FontIconWidget_fiw_radius, getResources().getDimension(R.dimen.font_icon_default_radius));
        shape = a.getInt(R.styleable.FontIconWidget_fiw_shape, -1);
        a.recycle();

        // Paint and rect are created once and reused by every onDraw call instead of being
        // allocated per frame.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        rect = new RectF();
    }

    public FontIconWidget(Context context) {
        this(context, null);
    }

    public FontIconWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Stores the value directly as the colour and invalidates, so the new background appears at
     * once.
     */
    public void setColor(int colorId) {
        backColor = colorId;
        invalidate();
    }

    /**
     * Resolves colorId as a colour resource and textId as a string resource; setText triggers the
     * redraw that shows the new colour.
     */
    public void setIconStyle(int colorId, int textId) {
        backColor = getResources().getColor(colorId);
        setText(getContext().getString(textId));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(backColor);
        rect.set(0, 0, getWidth(), getHeight());

        // -1 means no shape was set, and the corners are then 20% of the width: a 50px-wide icon
        // gets 10px corners. Shape 1 draws a circle of half the width centred in the view; 0, 2
        // and any other value use radius.
        if (shape != -1) {
            switch (shape) {
                case 1:
                    canvas.drawCircle(0.5f * getWidth(), 0.5f * getHeight(), 0.5f * getWidth(), paint);
                    break;
                case 0:
                default:
                    canvas.drawRoundRect(rect, radius, radius, paint);
                    break;
            }
        } else {
            float cornerRadius = 0.2f * getWidth();
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
        }
        super.onDraw(canvas);
    }

    /**
     * Unlike setColor this does not invalidate, so the colour appears on the next redraw.
     * FontIconView calls it during construction, before any draw.
     */
    public void setBackColor(int backColor) {
        this.backColor = backColor;
    }

    /*
     * shape==0:  圆角矩形
     * shape==1:  圆
     * shape==2:  圆角矩形
     */
    public void setShape(int shape) {

        // Only 0 to 2 are accepted, so -1 can come only from XML or the initial field value.
        if (shape > 2 || shape < 0) {
            throw new IllegalArgumentException("invalid shape");
        }
        this.shape = shape;
    }
}
