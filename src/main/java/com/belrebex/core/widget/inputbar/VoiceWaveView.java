/*
 * Shows a fixed set of voice levels as a strip of bars whose width grows with the duration.
 * setData resizes the view, works out how many bars fit in it, and stores the levels or a flat
 * placeholder. onDraw stretches or compresses the levels onto that bar count. setProgress turns on
 * playing mode, where the played fraction is drawn in progressColor over bars drawn in baseColor;
 * stop draws every bar in progressColor again. setData writes into getLayoutParams(), so the view
 * must already have layout params.
 */
package com.belrebex.core.widget.inputbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.belrebex.component.util.DensityUtil;
import com.belrebex.uban.R;

//声音专用
public class VoiceWaveView extends View {

    private Paint paint;
    private int maxHeight;
    private int lineWidth;
    private int gap;

    private int baseColor;
    private int progressColor;
    private int visibleCount;


    private int levels[];
    private float progress = -1; //百分之
    private boolean playing;


    public VoiceWaveView(Context context) {
        this(context, null);
    }

    /**
     * Reuses the VoiceView styleable and its four attributes.
     */
    public VoiceWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VoiceView);
        readAttributes(a);
        a.recycle();
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setColor(baseColor);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(lineWidth);
    }

    private void readAttributes(TypedArray a) {
        maxHeight = a.getDimensionPixelSize(R.styleable.VoiceView_vv_maxHeight, 0);
        baseColor = a.getColor(R.styleable.VoiceView_vv_normalColor, getResources().getColor(com.belrebex.base.R.color.switch_bg));
        progressColor = a.getColor(R.styleable.VoiceView_vv_activeColor, getResources().getColor(com.belrebex.mail.R.color.c_brand));
        lineWidth = a.getDimensionPixelSize(R.styleable.VoiceView_vv_lineWidth, getResources().getDimensionPixelSize(com.belrebex.base.R.dimen.voice_line_width));
        gap = lineWidth;
    }

    /**
     * 传入 音频数据
     */
    public void setData(int[] levels, int times) {
        int maxWidth = DensityUtil.dip2px(getContext(), 130.0F);  //最大宽度
        int playButtonWidth = DensityUtil.dip2px(getContext(), 30);

        // Width is 2 dp per time unit plus room for the play button, capped at 130 dp. For
        // example, times 20 gives 40 + 30 = 70 dp, and times 60 gives 150 dp, which is capped to
        // 130 dp.
        int w = DensityUtil.dip2px(getContext(), 2 * times) + playButtonWidth;
        if (w > maxWidth) {
            w = maxWidth;
        }
        // For example, w = 280 px with lineWidth 2 and gap 2 gives 70 visible bars.
        visibleCount = w / (gap + lineWidth);
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.width = w;
        setLayoutParams(layoutParams);
        if (levels == null || levels.length == 0) {
            // With no data, a flat row of level-1 bars is drawn, with 10 entries per time unit.
            fillFlatLevels(times);
        } else {
            this.levels = levels;
        }
        playing = false;
        invalidate();
    }

    public void setColors(int progressColor, int baseColor) {
        // The colours are only stored here; they show up on the next draw.
        this.progressColor = progressColor;
        this.baseColor = baseColor;
    }

    public void setProgress(int progress) {
        // The progress is a percentage from 0 to 100, and setting it turns playing mode on.
        this.progress = progress;
        playing = true;
        invalidate();
    }

    public void stop() {
        playing = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (levels == null || levels.length == 0) {
            return;
        }
        if (this.maxHeight == 0) {
            this.maxHeight = getHeight();
        }
        if (playing) {
            // For example, progress 50 with 70 visible bars highlights bars 0 to 34.
            int progressIndex = (int) ((progress / 100) * visibleCount);
            drawBars(canvas, 0, visibleCount, baseColor);
            drawBars(canvas, 0, progressIndex, progressColor);
        } else {
            drawBars(canvas, 0, visibleCount, progressColor);
        }

    }

    private void fillFlatLevels(int length) {
        // Ten placeholder levels are created per time unit, all at the minimum level 1.
        length = length * 10;
        levels = new int[length];
        for (int i = 0; i < levels.length; i++) {
            levels[i] = 1;
        }
    }

    private void drawBars(Canvas canvas, int start, int end, int color) {
        paint.setColor(color);
        for (int i = start; i < end; i++) {
            int l = i * lineWidth + gap * i;
            // Scales the bar index to a proportional position in levels. For example, 140 levels
            // over 70 bars make bar 10 read levels[20], and 35 levels over 70 bars repeat each
            // level twice.
            int li = (int) ((i * 1f / visibleCount) * levels.length);
            // The bar height is level / 10 of maxHeight, centred vertically in the view.
            int top = (getHeight() - levels[li] * maxHeight / 10) / 2;
            canvas.drawLine(l, top, l, top + levels[li] * maxHeight / 10, paint);
        }
    }


}
