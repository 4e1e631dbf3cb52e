/*
 * Draws the account's display name as a repeated, tilted watermark across the view. init reads the
 * text, size and color once, and the chosen constructor sets the alpha. onSizeChanged keeps the
 * largest width and height seen so far, and onDraw passes those to drawWatermark, which rotates
 * the canvas and tiles staggered rows of text.
 */
package com.belrebex.core.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.belrebex.base.R;
import com.belrebex.component.util.DensityUtil;
import com.belrebex.qoffice.biz.login.data.AccountManager;

public class ChatBgView extends View {

    //显示的水印文字
    private String watermarkText;
    private int viewWidth;
    private int viewHeight;
    private int alphaLevel;
    private int textColor;
    private int textSize;

    Paint paint = new Paint();

    public ChatBgView(Context context) {
        super(context);
        init(context);
        setLowAlpha();
    }

    /**
     * Type 1 gives the stronger 0.2 alpha. Any other type leaves View's default alpha of 1 and
     * alphaLevel at 0, because setLowAlpha is not called here.
     */
    public ChatBgView(Context context, int type) {
        super(context);
        init(context);
        if (type == 1) {
            setHighAlpha();
        }
    }

    public ChatBgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        setLowAlpha();
    }

    private void init(Context context) {
        watermarkText = AccountManager.getInstance().getDisplayName();
        textSize = DensityUtil.dpToPx(context, 14.0F);
        textColor = getResources().getColor(R.color.c_00);

    }

    public void setLowAlpha() {
        // 13 is the 0–255 form of the 0.050980393 alpha (13/255), and 51 below matches 0.2.
        // alphaLevel is stored but not read anywhere in this class.
        alphaLevel = 13;
        setAlpha(0.050980393F);
    }

    public void setHighAlpha() {
        alphaLevel = 51;
        setAlpha(0.2f);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Sizes only grow, so a later smaller size is ignored and the watermark keeps covering the
        // largest area measured.
        if (w > viewWidth) {
            viewWidth = w;
        }
        if (h > viewHeight) {
            viewHeight = h;
        }

        // Falls back to the screen height while no nonzero height has been reported.
        if (viewHeight == 0) {
            viewHeight = getContext().getResources().getDisplayMetrics().heightPixels;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawWatermark(canvas, viewWidth, viewHeight);
    }

    private void drawWatermark(Canvas canvas, int w, int h) {
        if (!TextUtils.isEmpty(watermarkText)) {
            paint.setColor(textColor);
            paint.setTextSize(textSize);
            float angle = -37.0f;
            // Width plus height is used as both sides of the tiled area. For a 1080x1920 view,
            // that is 3000 pixels each way.
            int offset = w + h;
            drawTiledText(canvas, offset, offset, angle);
        }
    }

    void drawTiledText(Canvas canvas, int w, int h, float xAngel) {
        if (xAngel != 0f) {
            // Rotation is about the canvas origin, the view's top-left corner. It is undone at the
            // end so that later drawing on this canvas is not tilted.
            canvas.rotate(xAngel);
        }

        int xMargin = getContext().getResources().getDimensionPixelSize(R.dimen.security_bg_width_margin);
        int yMargin = getContext().getResources().getDimensionPixelSize(R.dimen.security_bg_height_margin);

        int xStart = -w / 2;
        // Estimates the text width as one textSize per character instead of measuring the glyphs.
        int wordW = watermarkText.length() * textSize;

        // Column count. For example, with w=3000, xMargin=40 and wordW=84, this gives 3000/124+1 =
        // 25; the +1 covers a partial tile at the end.
        int c = w / (xMargin + wordW) + 1;

        int r = h / (textSize + yMargin) + 1;

        // Simplifies to about xMargin/2 + wordW/2, which is half a tile pitch, so odd rows are
        // staggered like bricks.
        int rowOffset = (xMargin + wordW * 2) / 2 - wordW / 2;

        for (int i = 0; i < r; i++) {
            for (int j = 0; j < c; j++) {
                // Despite the names, y holds the horizontal position passed to drawText and x
                // holds the vertical baseline.
                int y = xStart;
                if (i % 2 == 0) {
                    y = y + (xMargin + wordW) * j;
                } else {
                    y = y + rowOffset + (xMargin + wordW) * j;
                }

                // Row i's baseline sits (textSize + yMargin) * i + yMargin down the rotated
                // canvas, so the first row is not flush with the top.
                int x = (textSize + yMargin) * i + yMargin;

                canvas.drawText(watermarkText, y, x, paint);
            }
        }

        if (xAngel != 0f) {
            canvas.rotate(-xAngel);
        }
    }

}
