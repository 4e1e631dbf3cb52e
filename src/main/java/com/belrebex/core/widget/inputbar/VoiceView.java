/*
 * Draws voice levels from 1 to 10 as vertical bars in two phases. While recording, addLevel
 * appends a level and onDraw draws the newest level in the slot nearest the starting edge, with
 * older ones further out. After resample builds sampledLevels sized to fit the view width,
 * setProgress switches to playback: every sampled bar is drawn in normalColor, then bars
 * 0..progressIndex are drawn again in activeColor. Mode 2 lays bars out from the left edge and
 * mode 1 from the right. stopSampling returns to live drawing, and clear empties the levels and
 * resets the playback state.
 */
package com.belrebex.core.widget.inputbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.belrebex.base.R;

import java.util.ArrayList;
import java.util.List;

public class VoiceView extends View {

    private List<Integer> levels = new ArrayList<>();
    private boolean sampled;
    private int[] sampledLevels;
    private Paint paint;
    private int maxHeight;
    private int lineWidth;
    private int gap;

    private int normalColor;
    private int activeColor;

    private int mode = 2;
    private int progressIndex = -1;


    public VoiceView(Context context) {
        this(context, null);
    }

    public VoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VoiceView);
        readAttributes(a);
        a.recycle();
        initPaint();
    }


    private void initPaint() {
        paint = new Paint();
        paint.setColor(normalColor);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(lineWidth);
    }

    private void readAttributes(TypedArray a) {
        // Attributes come from the VoiceView styleable. A maxHeight of 0 means onDraw
        // falls back to the view's height.
        maxHeight = a.getDimensionPixelSize(R.styleable.VoiceView_vv_maxHeight, 0);
        normalColor = a.getColor(R.styleable.VoiceView_vv_normalColor, getResources().getColor(R.color.c_99));
        activeColor = a.getColor(R.styleable.VoiceView_vv_activeColor, getResources().getColor(com.belrebex.mail.R.color.c_brand));
        lineWidth = a.getDimensionPixelSize(R.styleable.VoiceView_vv_lineWidth, getResources().getDimensionPixelSize(R.dimen.voice_line_width));
        // The gap equals the line width, so each bar takes 2 * lineWidth of horizontal space.
        gap = lineWidth;
    }

    public void setMode(int mode) {
        // Any value other than 1 or 2 is ignored, and the previous mode stays.
        if (mode == 1 || mode == 2) {
            this.mode = mode;
        }
    }

    /**
     * 获取 声音图形的 数组
     */
    public int[] getVoiceArray() {
        // Keeps every fourth recorded level and drops any leftover tail. For example, 10 levels
        // give count 2, holding levels[0] and levels[4]; fewer than 4 levels give an empty array.
        int count =  levels.size() / 4;
        int[] data = new int[count];
        for (int i = 0; i < count; i++) {
            int index = i * 4;
            if (index >= levels.size()) {
                index = levels.size() - 1;
            }
            data[i] = levels.get(index);
        }
        return data;
    }

    /**
     * 声音级别，最大10， 最小 1
     */
    public void addLevel(int level) {
        // An out-of-range level throws before anything is stored or redrawn.
        if (level > 10 || level < 1) {
            throw new IllegalArgumentException("The level of voice must between the maxLevel, cur is 10 and 1");
        }
        synchronized (VoiceView.this) {
            levels.add(level);
            invalidate();
        }
    }

    public void clear() {
        levels.clear();
        sampled = false;
        progressIndex = -1;
    }

    public void resample() {
        int count = levels.size();
        if (count == 0) {
            return;
        }
        sampled = true;
        // w is the width that all levels would need, with one bar plus one gap per level.
        int w = count * lineWidth + gap * count;
        if (w > getWidth()) {
            //取样位移 向后面找值
            float sampledRate = w * 1f / getWidth();
            int index;
            sampledLevels = new int[(int) Math.floor(count * 1.0 / sampledRate)];
            for (int i = 0; i < sampledLevels.length; i++) {
                index = (int) Math.floor(i * sampledRate);
                if (index >= 0 && index < count) {
                    sampledLevels[i] = levels.get(index);
                }
            }
        } else {
            // Everything fits, so every level is copied one to one.
            sampledLevels = new int[count];
            for (int i = 0; i < count; i++) {
                sampledLevels[i] = levels.get(i);
            }
        }
    }

    public void setProgress(int progress) {
        // This switches onDraw to the sampled branch even when resample has not run yet; in that
        // case sampledLevels is null and nothing is drawn.
        this.sampled = true;
        if (sampledLevels != null) {
            // Maps a progress of 0 to 100 linearly onto sampled indexes. For example, 50 bars at
            // progress 50 give 49 * 50 / 100 = 24. Progress 0 gives index 0, so the first bar is
            // already active.
            this.progressIndex = ((sampledLevels.length - 1) * progress) / 100;
        }

        invalidate();
    }

    public void stopSampling() {
        this.sampled = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int len = levels.size();
        if (len == 0) {
            return;
        }
        // A maxHeight attribute of 0 is replaced by the height on the first draw and then kept,
        // even if the view is resized later.
        if (this.maxHeight == 0) {
            this.maxHeight = getHeight();
        }
        if (sampled) {
            if (sampledLevels != null) {
                paint.setColor(normalColor);
                for (int i = 0; i <= sampledLevels.length - 1; i++) {
                    int l;
                    if (mode == 2) {
                        l = i * lineWidth + gap * i;
                    } else {
                        l = getWidth() - (i * lineWidth + gap * i);
                    }
                    // A bar is level / 10 of maxHeight and is centred vertically. For example,
                    // level 5 with maxHeight 100 in a 120 px view gives a 50 px bar from 35 to 85.
                    int top = (getHeight() - sampledLevels[i] * maxHeight / 10) / 2;
                    canvas.drawLine(l, top, l, top + sampledLevels[i] * maxHeight / 10, paint);
                }
                paint.setColor(activeColor);
                // Overdraws bars 0..progressIndex in the active colour; the initial progressIndex
                // of -1 highlights none.
                for (int i = 0; i <= progressIndex; i++) {
                    int l;
                    if (mode == 2) {
                        l = i * lineWidth + gap * i;
                    } else {
                        l = getWidth() - (i * lineWidth + gap * i);
                    }
                    int top = (getHeight() - sampledLevels[i] * maxHeight / 10) / 2;
                    canvas.drawLine(l, top, l, top + sampledLevels[i] * maxHeight / 10, paint);
                }
            }
        } else {
            paint.setColor(normalColor);
            // The last, newest level lands one slot from the edge and the oldest lands len slots
            // away; slots beyond the view width fall outside the canvas.
            for (int i = len - 1; i >= 0; i--) {
                int l;
                if (mode == 2) {
                    l = (len - i) * lineWidth + gap * (len - i);
                } else {
                    l = getWidth() - ((len - i) * lineWidth + gap * (len - i));
                }
                int top = (getHeight() - levels.get(i) * maxHeight / 10) / 2;
                canvas.drawLine(l, top, l, top + levels.get(i) * maxHeight / 10, paint);
            }
        }
    }
}
