/*
 * Draws one day's column in the weekly step histogram: a bar scaled against the week's maximum, a
 * day label and, while selected, the step count. bind supplies the data and select/deselect toggle
 * the highlight. Each of them redraws through refresh, which reads the current goal from the
 * profile fetched in the constructor.
 */
package com.belrebex.pedometer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrebex.component.util.DensityUtil;
import com.belrebex.pedometer.data.StepManager;
import com.belrebex.pedometer.model.PedometerProfile;

public class PedometerBarView extends LinearLayout {

    @BindView(R.id.tv_step_count)
    TextView mTvStepCount;
    @BindView(R.id.img_pedometer_bar)
    ImageView mImgPedometerBar;
    @BindView(R.id.tv_week_name)
    TextView mTvWeekName;

    private Context context;
    private PedometerProfile profile;
    /**
     * The pixel height that the scale maximum maps to.
     */
    private float barHeight;

    private int stepCount;
    private int maxSteps;
    private String weekName;
    private boolean selected;

    public PedometerBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PedometerBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.pedometer_bar, this);
        ButterKnife.bind(view);
        profile = StepManager.getInstance().getProfile();

        barHeight = context.getResources().getDimension(R.dimen.pedometer_bar_height);
    }

    private void refresh() {

        if (selected) {
            mTvStepCount.setVisibility(View.VISIBLE);
            mTvStepCount.setText(DensityUtil.formatSteps(stepCount));
        } else {
            // INVISIBLE rather than GONE keeps the label's space, so the column keeps its size
            // when the selection changes.
            mTvStepCount.setVisibility(View.INVISIBLE);
        }
        mTvWeekName.setText(weekName);

        // The bar is scaled against the larger of the week's maximum and the goal, so a goal above
        // every day's count also stays within barHeight.
        int max = maxSteps;
        int goal = profile.getGoal();
        if (goal > max) {
            max = goal;
        }
        // Height is stepCount * barHeight / max. For example, 5000 steps with a 300px bar height
        // and a max of 10000 gives 150px.
        double rate = (double) barHeight / max;
        int height = (int) (stepCount * rate);
        // 柱子最低保留 2dp 的高度
        if (height > DensityUtil.dp2px(context, 2)) {
            mImgPedometerBar.getLayoutParams().height = height;
        } else {
            mImgPedometerBar.getLayoutParams().height = DensityUtil.dp2px(context, 2);
        }

        // Days below the goal use the lack drawables and days at or above it use the beyond
        // drawables. Selection picks the pressed variant of each.
        if (stepCount < profile.getGoal()) {
            if (selected) {
                mImgPedometerBar.setBackgroundResource(R.drawable.bar_lack_bg_pressed);
            } else {
                mImgPedometerBar.setBackgroundResource(R.drawable.bar_lack_bg);
            }
        } else {
            if (selected) {
                mImgPedometerBar.setBackgroundResource(R.drawable.bar_beyond_bg_pressed);
            } else {
                mImgPedometerBar.setBackgroundResource(R.drawable.bar_beyond_bg);
            }

        }

    }

    /**
     * maxSteps should be the largest value across the whole week, so that every bar shares one
     * scale.
     */
    public void bind(int stepCount, int maxSteps, String weekName) {
        this.stepCount = stepCount;
        this.maxSteps = maxSteps;
        this.weekName = weekName;
        refresh();

    }

    public void select() {
        selected = true;
        refresh();
    }

    public void deselect() {

        selected = false;
        refresh();
    }
}
