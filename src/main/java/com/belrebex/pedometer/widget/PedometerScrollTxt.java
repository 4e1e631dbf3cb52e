package com.belrebex.pedometer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.belrebex.component.util.DensityUtil;

/**
 * The step count in large digits; step is an animator property, so the number counts up.
 */
public class PedometerScrollTxt extends TextView {

    public PedometerScrollTxt(Context context) {
        super(context);
    }

    public PedometerScrollTxt(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStep(int step) {
        setText(DensityUtil.formatNumber(step));
    }
}
