/*
 * Draws the switch itself in onDraw from isChecked at a fixed default size, and wraps the
 * checked-change listener so setCheckedState can change the state without telling it.
 */
package com.belrebex.component.widget.switchbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * An on/off switch drawn as a rounded track with a round knob: green with the knob right when
 * on, grey with the knob left when off. A tap toggles it and tells the checked-change listener.
 */
public class SwitchButton extends CompoundButton {
    private static final int ON_COLOR = 0xff4cd964;
    private static final int OFF_COLOR = 0xffe5e5e5;
    private static final int KNOB_COLOR = 0xffffffff;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private OnCheckedChangeListener listener;
    private boolean quiet;

    public SwitchButton(Context context) {
        this(context, null);
    }

    /**
     * Background, button drawable and text are cleared so only the track and knob from onDraw are
     * drawn; clickable lets a tap reach CompoundButton's toggle.
     */
    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setFocusable(true);
        setBackgroundDrawable(null);
        setButtonDrawable(null);
        setText(null);
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
        // The framework holds only this wrapper, which reads the quiet flag at each change, so one
        // listener serves both notifying and silent changes.
        super.setOnCheckedChangeListener((button, checked) -> {
            if (!quiet && this.listener != null) {
                this.listener.onCheckedChanged(button, checked);
            }
        });
    }

    /**
     * Sets the state; the checked-change listener hears of it only when notify is set.
     */
    public void setCheckedState(boolean checked, boolean notify) {
        quiet = !notify;
        try {
            setChecked(checked);
        } finally {
            // Reset in finally so the listener is not left muted if setChecked throws.
            quiet = false;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // At density 3 the default is 153 by 93 pixels; resolveSize lets an exact or smaller limit
        // from the parent win.
        setMeasuredDimension(resolveSize((int) (51 * density), widthMeasureSpec),
                resolveSize((int) (31 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        float radius = height / 2f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(isChecked() ? ON_COLOR : OFF_COLOR);
        rect.set(0, 0, width, height);
        canvas.drawRoundRect(rect, radius, radius, paint);
        // With height 93 the track radius is 46.5, the inset about 5.6 and the knob radius about
        // 40.9, so the knob sits inside the track by 6% of the height. Its centre lies one track
        // radius from the right edge when on and from the left edge when off.
        float inset = height * 0.06f;
        float knobRadius = radius - inset;
        float cx = isChecked() ? width - radius : radius;
        paint.setColor(KNOB_COLOR);
        canvas.drawCircle(cx, radius, knobRadius, paint);
    }
}
