/*
 * Shows a week of step counts as a row of bar views with a horizontal goal line, and lets the user
 * press or drag across it to highlight one day. setWeekData and setGoal both compute a shared
 * scale, the larger of the goal and the biggest daily count. layoutBars then rebuilds the bars and
 * moves the goal line. Each bar's bounds are cached in barRects after layout, and onTouchEvent
 * hit-tests those bounds to select the bar under the finger.
 */
package com.belrebex.pedometer;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrebex.component.util.DensityUtil;
import com.belrebex.pedometer.data.StepManager;
import com.belrebex.pedometer.model.PedometerProfile;
import com.belrebex.pedometer.model.WeekData;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class PedometerHistogramView extends LinearLayout {

    @BindView(R.id.target_line)
    View mTargetLine;
    @BindView(R.id.histogram_layout)
    LinearLayout mHistogramLayout;
    @BindView(R.id.tv_target_step)
    TextView mTvTargetStep;

    /**
     * Seven slots, one per day. The bar and the rect at the same index describe the same entry.
     */
    private PedometerBarView[] bars = new PedometerBarView[7];
    private Rect[] barRects = new Rect[7];
    private Context context;
    private PedometerProfile profile;
    private float barHeight;

    private List<WeekData> weekData;

    private int maxValue;

    public PedometerHistogramView(Context context) {
        this(context, null);
    }

    public PedometerHistogramView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PedometerHistogramView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.pedometer_histogram, this);
        ButterKnife.bind(view);
        profile = StepManager.getInstance().getProfile();

        barHeight = context.getResources().getDimension(R.dimen.pedometer_bar_height);

        offset = DensityUtil.dp2px(getContext(), 30);
    }

    /**
     * weeks must not be null, because the loop iterates over it directly.
     */
    public void setWeekData(List<WeekData> weeks) {
        this.weekData = weeks;

        maxValue = profile.getGoal();
        for (WeekData w : weeks) {
            if (w.stepCount > maxValue) {
                maxValue = w.stepCount;
            }
        }

        layoutBars();

    }

    private void layoutBars() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTargetLine.getLayoutParams();

        // Places the goal line at the height the bars use, plus a fixed 34dp. For example, a 300px
        // bar height, a max of 12000 and a goal of 8000 give 200px + 34dp.
        layoutParams.bottomMargin = (int) ((double) barHeight / maxValue * profile.getGoal()) + DensityUtil.dp2px(context, 34);

        // Old bars are dropped and new ones are created on every call, so state such as selection
        // does not carry over.
        mHistogramLayout.removeAllViews();

        if (this.weekData != null) {

            for (int i = 0; i < this.weekData.size(); i++) {
                bars[i] = new PedometerBarView(context, null);
                LayoutParams barLayoutParams = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                barLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                bars[i].setLayoutParams(barLayoutParams);
                bars[i].bind(this.weekData.get(i).stepCount, maxValue, this.weekData.get(i).weekName);
                mHistogramLayout.addView(bars[i]);
                final int idx = i;
                // Bounds are known only after layout, so they are read in a posted runnable. A top
                // of 0 is treated as not yet laid out and leaves the slot unchanged.
                bars[i].post(new Runnable() {
                    @Override
                    public void run() {
                        if (bars[idx].getTop() != 0) {
                            // Left and right are shifted by offset (30dp) before being stored; top
                            // and bottom are used as reported.
                            barRects[idx] = new Rect(bars[idx].getLeft() + offset, bars[idx].getTop(), bars[idx].getRight() + offset, bars[idx].getBottom());
                        }
                    }
                });
            }
        }

        requestLayout();
    }


    /**
     * des is used only for the label text. goal is written into the profile and the scale is
     * recomputed, which also works when weekData has not been set yet.
     */
    public void setGoal(int goal, String des) {


        mTvTargetStep.setText(getResources().getString(R.string.pedometer_goal, des));
        profile.setGoal(goal);

        maxValue = profile.getGoal();
        if (weekData != null) {
            for (WeekData w : weekData) {
                if (w.stepCount > maxValue) {
                    maxValue = w.stepCount;
                }
            }
        }
        layoutBars();

    }

    private int offset;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // Claiming every touch means the child bars never receive touch events, and all handling
        // happens in onTouchEvent.
        return true;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            // DOWN logs the analytics event and then falls through to the MOVE handling, so the
            // first press also selects a bar.
            case MotionEvent.ACTION_DOWN:
                MobclickAgent.onEvent(getContext(), "campaignpage_histogram_click");
            case MotionEvent.ACTION_MOVE:
                deselectAll();
                // Clears first, then selects the first bar whose cached rect contains the point.
                // Slots with no rect yet are skipped.
                if (barRects[0] != null && barRects[0].contains(x, y)) {
                    bars[0].select();
                } else if (barRects[1] != null && barRects[1].contains(x, y)) {
                    bars[1].select();
                } else if (barRects[2] != null && barRects[2].contains(x, y)) {
                    bars[2].select();
                } else if (barRects[3] != null && barRects[3].contains(x, y)) {
                    bars[3].select();
                } else if (barRects[4] != null && barRects[4].contains(x, y)) {
                    bars[4].select();
                } else if (barRects[5] != null && barRects[5].contains(x, y)) {
                    bars[5].select();
                } else if (barRects[6] != null && barRects[6].contains(x, y)) {
                    bars[6].select();
                }
                break;
            // Lifting the finger clears the highlight, so a bar stays selected only while it is
            // pressed.
            case MotionEvent.ACTION_UP:
                deselectAll();
                break;

        }
        // Returning true keeps MOVE and UP events coming to this view.
        return true;
    }

    public void deselectAll() {
        if (bars != null && bars.length > 0) {
            for (PedometerBarView bar : bars) {
                // Slots where no bar has been created yet are null and are skipped.
                if (bar != null) {
                    bar.deselect();
                }
            }
        }
    }

}
