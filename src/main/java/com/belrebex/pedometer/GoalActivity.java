/*
 * Lets the user pick a daily step goal on a sectioned slider, previews the calories, distance and
 * time that goal implies, and saves it. onCreate shows the profile's current goal, the slider
 * callbacks keep the goal field and the preview in step, and the OK button sends the goal to the
 * repository. Once that succeeds, the goal is stored locally, posted on EventBus and the screen
 * closes.
 */
package com.belrebex.pedometer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.component.util.ToastUtils;
import com.belrebex.core.AppBaseActivity;
import com.belrebex.core.util.PrefsStore;
import com.belrebex.pedometer.data.PedometerRepository;
import com.belrebex.pedometer.data.StepManager;
import com.belrebex.pedometer.event.StepGoalEvent;
import com.belrebex.pedometer.model.PedometerProfile;
import com.belrebex.pedometer.widget.PedometerSectionSeekBar;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;

import com.belrebex.component.util.DensityUtil;

/**
 * 设置目标步数页面
 */
public class GoalActivity extends AppBaseActivity implements PedometerSectionSeekBar.SeekBarListener {

    public static void startActivity(Activity mActivity) {
        Intent intent = new Intent(mActivity, GoalActivity.class);
        mActivity.startActivity(intent);
    }

    private PedometerRepository pedometerRepository;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goal);
        pedometerRepository = StepManager.getInstance();
        context = this;
        // Binding has to happen before setListener and showGoal, because both use the bound views.
        ButterKnife.bind(this);
        profile = pedometerRepository.getProfile();
        goal = profile.getGoal();
        mSectionSeekBar.setListener(this);

        // Passing true moves the slider to match the stored goal.
        showGoal(goal, true);
    }

    @Override
    protected int getColor() {
        return getResources().getColor(R.color.status_black_color);
    }

    /**
     * isChange decides whether the slider is moved. The drag callback passes false, so the slider
     * is not moved while it is still reporting its own position.
     */
    protected void showGoal(int goal, boolean isChange) {
        this.goal = goal;
        double calorie = PedometerCalculator.calculateCalorie(profile.weight, profile.height, goal);

        tvConsume.setText((long) calorie + "");
        tvGoal.setText(goal + "");

        double distance = PedometerCalculator.calculateDistance(profile.height, goal);
        // BigDecimal's double constructor throws NumberFormatException on NaN or infinity, so such
        // distances are shown as 0.
        if (Double.isNaN(distance) || Double.isInfinite(distance)) {
            distance = 0;
        }
        BigDecimal bigDecimal = new BigDecimal(distance);
        String disStr = bigDecimal.toString();
        // The fraction is cut from the decimal text rather than rounded, so 8123.75 shows as 8123.
        int i = disStr.indexOf(".");
        if (i != -1) {
            disStr = disStr.substring(0, i);
        }
        tvDistance.setText(disStr);
        long time = (long) PedometerCalculator.calculateTime(distance / 1000);
        tvTime.setText(time + "");

        if (isChange) {
            // This reverses the slider mapping: a goal of 12000 gives (12000 - 4000) / 16000 =
            // 0.5.
            mSectionSeekBar.setProgress((goal - 4000) / 16000f, false);
        }
    }

    private PedometerProfile profile;
    private int goal;
    @BindView(R.id.tv_goal)
    TextView tvGoal;
    @BindView(R.id.tv_consume)
    TextView tvConsume;
    @BindView(R.id.tv_distance)
    TextView tvDistance;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.ss_slider)
    PedometerSectionSeekBar mSectionSeekBar;
    private Context context;

    @OnClick({R.id.btn_ok})
    void onClickBtnOk() {
        MobclickAgent.onEvent(context, "personalgoal_finish_click");
        mCompositeSubscription.add(pedometerRepository.updateGoal(goal)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(this::saveGoal, this::showSaveError));
    }

    /**
     * Runs only after updateGoal emits. The emitted value is ignored; the goal field is what gets
     * persisted and posted.
     */
    void saveGoal(Integer integer) throws Exception {
        PrefsStore.getInstance().putIntNow("step_goal", goal);
        EventBus.getDefault().post(new StepGoalEvent(goal));
        finish();
    }


    void showSaveError(Throwable throwable) throws Exception {
        ToastUtils.show(this, "设置目标步数失败,请重试");
    }

    @Override
    public void changed(int position) {

        // Maps slider positions 0–100 onto 4000–20000 steps using integer arithmetic, e.g.
        // position 33 gives 528000 / 100 + 4000 = 9280.
        goal = position * 16000 / 100 + 4000;
        showGoal(goal, false);
    }

    @Override
    public void onSelected(int position) {
        // On release, the same mapped value is passed through DensityUtil.roundToStep before it is
        // kept and shown, and the slider is snapped to that value.
        this.goal = DensityUtil.roundToStep(position * 16000 / 100 + 4000);

        showGoal(goal, true);
        //埋点
        MobclickAgent.onEvent(this, "personalgoal_drag_click");
    }

    @OnClick({R.id.back})
    public void back() {
        MobclickAgent.onEvent(this, "personalgoal_return_click");
        finish();
    }
}
