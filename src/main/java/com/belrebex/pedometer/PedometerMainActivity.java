/*
 * Hosts the pedometer screen: three tabs (sport, rank, info) in a FragmentTabHost, plus a step
 * count kept in stepValue. That count is fed either by a bound PedometerService or by the hardware
 * step-counter sensor, as chosen by the cached "step_sensor_type" preference. Nothing starts
 * counting until SportFragment calls onEnabled, which loads the goal and the week history and then
 * picks the step source. Each new value is pushed to the sport fragment, and most paths first
 * clamp it to StepManager.maxStepsPerUpload. syncStep saves and uploads the count on stop and on
 * pause, while opening the rank tab asks the repository to sync it.
 */
package com.belrebex.pedometer;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.component.thread.executor.BackgroundExecutor;
import com.belrebex.component.util.ThreadUtils;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.core.AppBaseActivity;
import com.belrebex.core.BaseFragment;
import com.belrebex.core.util.DataCallback;
import com.belrebex.core.util.FileLogger;
import com.belrebex.core.util.PrefsStore;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.pedometer.data.PedometerRepository;
import com.belrebex.pedometer.data.StepDataStore;
import com.belrebex.pedometer.data.StepManager;
import com.belrebex.pedometer.event.PageSelectEvent;
import com.belrebex.pedometer.event.RankRefreshEvent;
import com.belrebex.pedometer.event.StepGoalEvent;
import com.belrebex.pedometer.event.StepUpdateEvent;
import com.belrebex.pedometer.model.DayStartSteps;
import com.belrebex.pedometer.model.WeekData;
import com.belrebex.pedometer.rank.PedometerRankFragment;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class PedometerMainActivity extends AppBaseActivity implements SportFragment.EnabledListener, SportFragment.PauseStepListener {

    /**
     * Raw "pageIndex" extra. Only the part before the first dot is read as a tab number, while the
     * full string is passed on in PageSelectEvent.
     */
    private String pageIndex;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, PedometerMainActivity.class));
    }

    public static void startActivity(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, PedometerMainActivity.class), requestCode);
    }

    /**
     * Both extras are read in onCreate and again in onNewIntent. A pageIndex whose prefix is 1
     * opens the rank tab, and a prefix of 2 opens the info tab.
     */
    public static void startActivity(Context context, String pageIndex, String fromUid) {
        Intent intent = new Intent(context, PedometerMainActivity.class);
        intent.putExtra("pageIndex", pageIndex);
        intent.putExtra("fromUid", fromUid);
        context.startActivity(intent);
    }

    @BindView(R.id.tab_sport)
    View mSportTab;
    @BindView(R.id.tab_rank)
    View mRankTab;
    @BindView(R.id.tab_info)
    View mInfoTab;
    @BindView(R.id.tab_sport_icon)
    FontIcon mSportIcon;
    @BindView(R.id.tab_rank_icon)
    FontIcon mRankIcon;
    @BindView(R.id.tab_info_icon)
    FontIcon mInfoIcon;

    @BindView(R.id.tabhost)
    FragmentTabHost mTabHost;

    private String fromUid;
    private String currentTab = "";

    private int sensorType; // 1 使用后台服务计步，否则使用系统计步传感器
    private SensorEventListener sensorListener;
    private SensorManager sensorManager;
    private PedometerService service;

    private PedometerRepository stepRepository;
    /**
     * -1 means no count is known yet, and syncStep skips saving while it stays -1. Most sources
     * merge into it by keeping the larger value.
     */
    private int stepValue = -1;

    /**
     * Day captured in onCreate and compared with TimeUtils.getToday(). Once the day has rolled
     * over while this screen is alive, syncStep saves nothing and the sensor listener accepts a
     * lower count.
     */
    private long today;

    /**
     * Loaded from the "pedometerpause" preference, which defaults to true. The service is
     * therefore only started after resumeStep has stored false.
     */
    private boolean paused; // 普通模式是否暂停

    /**
     * Set once in onEnabled, so repeated calls do not reload the week data or register a second
     * step source.
     */
    private boolean enabled = false; // 是否可以使用计步器

    private boolean serviceStarted = false; // 是否启动后台服务

    /**
     * Holds the result of bindService, so unbindService is only called after a bind request was
     * accepted.
     */
    private boolean serviceBound = false; // 是否绑定后台服务

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FileLogger.logPedometer("@@@@ PedometerMainActivity onCreate");
        setContentView(R.layout.activity_pedometer_main);
        stepRepository = StepManager.getInstance();
        ButterKnife.bind(this);
        // Unregistered in onDestroy. While registered, onEventMainThread(StepGoalEvent) receives
        // goal changes.
        EventBus.getDefault().register(this);
        pageIndex = getIntent().getStringExtra("pageIndex");
        // Must run after ButterKnife.bind, because mTabHost is null before it. It must also run
        // after pageIndex is read, because the rank tab's arguments depend on it.
        setupTabs();
        today = TimeUtils.getToday();
        fromUid = getIntent().getStringExtra("fromUid");
    }

    @Override
    protected int getColor() {
        return getResources().getColor(R.color.status_black_color);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs in onPostCreate so the tab host set up in onCreate exists before a tab switch.
        openPageFromIndex();
    }

    private void openPageFromIndex() {
        if (!TextUtils.isEmpty(pageIndex)) {
            // Example: "1.42" splits into "1" and "42", giving index 1. The prefix must be an
            // integer, otherwise parseInt throws NumberFormatException.
            String indexPre = pageIndex.split("\\.")[0];
            int index = Integer.parseInt(indexPre);
            // Only 1 and 2 switch tabs. 0 is the sport tab already selected by setupTabs, and
            // every other number is ignored.
            if (index <= 0 || index >= 3) {
                return;
            }
            if (index == 1) {
                onClickRank();
            } else if (index == 2) {
                onClickInfo();
            }
            if (index == 1) {
                // Posted sticky so the rank fragment still receives the full pageIndex and fromUid
                // if it registers with EventBus after this post.
                EventBus.getDefault().postSticky(new PageSelectEvent(pageIndex, fromUid));
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes the following getIntent calls return the new intent, which the two reads
        // below rely on.
        setIntent(intent);
        // Both pageIndex and fromUid are refreshed from the new intent.
        pageIndex = getIntent().getStringExtra("pageIndex");
        fromUid = getIntent().getStringExtra("fromUid");
        openPageFromIndex();
    }

    @Override
    public void onEnabled() {
        if (!enabled) {
            enabled = true;
            // The goal is pushed first, then the history is loaded, then the live source is
            // chosen. Both loadWeekData and initStepSource may raise stepValue, keeping the larger
            // value.
            int stepGoal = stepRepository.getGoal();
            pushStepToSport(stepGoal);
            loadWeekData();
            initStepSource();
        }
    }

    @Override
    protected void onDestroy() {
        // The callback is cleared before unbinding so the service stops calling into this
        // finishing activity.
        if (service != null) {
            service.registerCallback(null);
        }
        if (serviceBound) {
            unbindStepService();
        }
        if (sensorManager != null && sensorListener != null)
            sensorManager.unregisterListener(sensorListener);

        // Broadcasts the last known count to other subscribers before unregistering. This is still
        // -1 if no count ever arrived.
        EventBus.getDefault().post(new StepUpdateEvent(stepValue));
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        // Every stop saves and uploads the current count, provided the day has not changed.
        syncStep();
        super.onStop();
    }

    // 步数目标变化更新
    public void onEventMainThread(StepGoalEvent event) {
        pushStepToSport(event.getGoal());
        // findFragment returns null for a tab whose fragment has not been created yet, hence the
        // null check.
        PedometerInfoFragment infoFragment = (PedometerInfoFragment) findFragment("info");
        if (infoFragment != null) {
            infoFragment.setGoal(event.getGoal());
        }
    }

    public void syncStep() {
        // Saves only when the day still matches the one captured in onCreate, and only once a
        // count is known.
        if (today == TimeUtils.getToday()) {
            if (stepValue != -1) {
                // Values above StepManager.maxStepsPerUpload are clamped down to it before both
                // the local save and the upload.
                if (stepValue > StepManager.maxStepsPerUpload) {
                    stepValue = StepManager.maxStepsPerUpload;
                }
                // uploadSteps runs later on a background thread and reads stepValue at that time,
                // which is already clamped. The repository upload below runs right away.
                BackgroundExecutor.execute(this::uploadSteps);
                FileLogger.logPedometer("@@@@ syncStep stepValue : " + stepValue + "   sensorType : " + sensorType);
                stepRepository.uploadStepCount(stepValue);
            }
        } else {
            FileLogger.logPedometer("@@@@ across one day");
        }
    }

    /**
     * Writes the current count with today's date and the repository goal into StepDataStore.
     * syncStep runs it off the main thread.
     */
    final void uploadSteps() {
        long time = TimeUtils.getToday();
        int step = stepValue;
        int goal = stepRepository.getGoal();
        StepDataStore.getInstance().saveSteps(time, step, goal);
    }

    private void loadWeekData() {
        stepRepository.loadWeekData(new DataCallback<ArrayList<WeekData>>(this) {
            @Override
            protected void onDataSuccess(ArrayList<WeekData> data) {
                renderWeekData(data);
            }

            private void renderWeekData(ArrayList<WeekData> data) {
                // The callback can arrive after the activity has finished or with no data, and in
                // either case nothing is rendered.
                if (PedometerMainActivity.this.isFinished() || data == null) {
                    return;
                }
                SportFragment fragment = getSportFragment();
                if (fragment != null) {
                    // Every entry except the last goes to the week chart.
                    fragment.setWeekData(data.subList(0, data.size() - 1));
                }
                // With exactly eight entries, the last one is taken as today's count and merged.
                // For example, stepValue 1200 and a last entry of 1500 give 1500, while a last
                // entry of 900 leaves 1200.
                if (data.size() == 8) {
                    int todayStep = data.get(data.size() - 1).stepCount;
                    if (todayStep > stepValue) {
                        stepValue = todayStep;
                    }
                    if (stepValue > StepManager.maxStepsPerUpload) {
                        stepValue = StepManager.maxStepsPerUpload;
                    }
                    refreshSportFragment(stepValue, true);
                }
            }
        });
    }

    private void initStepSource() {
        stepRepository.init(this);
        // When nothing is cached, the default of 1 selects the background service.
        sensorType = PrefsStore.getCache().getIntOrDefault("step_sensor_type", 1);

        if (sensorType == 1) {
            PrefsStore preference = PrefsStore.getInstance();
            paused = preference.getBooleanOrDefault("pedometerpause", true);
            // The service is started so it keeps running after unbinding, and bound so it can send
            // step callbacks to this activity.
            if (!paused) {
                startStepService();
                bindStepService();
            }
        } else {
            // Sensor mode first merges the stored count for today so the display does not start
            // from -1. Only then does it register the listener, so live events build on that
            // value.
            stepRepository.getTodaySteps(new DataCallback<Integer>(null) {

                @Override
                protected void onDataSuccess(Integer data) {
                    if (data > stepValue) {
                        stepValue = data;
                    }
                    if (stepValue > StepManager.maxStepsPerUpload) {
                        stepValue = StepManager.maxStepsPerUpload;
                    }
                    refreshSportFragment(stepValue, true);

                    registerSensorListener();
                }

            });
        }
    }

    private void registerSensorListener() {
        sensorListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                // TYPE_STEP_COUNTER reports a running total since boot as a float.
                // "step_day_start" holds the total at the start of the day, so 10500 minus a
                // baseline of 10000 gives 500 for today.
                int step = (int) event.values[0];
                FileLogger.logDebug("tag", "@@@@ step : " + step);
                if (step >= 0 && step < Integer.MAX_VALUE) {
                    DayStartSteps dayStartSteps = (DayStartSteps) PrefsStore.getInstance().getObject("step_day_start", DayStartSteps.class);
                    // Without a stored baseline, events are ignored.
                    if (dayStartSteps != null) {
                        int todayStep = step - dayStartSteps.getSteps();
                        if (todayStep > stepValue) {
                            setStepValue(todayStep);
                        } else if (todayStep < stepValue) {
                            if (today != TimeUtils.getToday()) {
                                FileLogger.logDebug("tag", "@@@@ across day show todayStep:" + todayStep);
                                setStepValue(todayStep);
                            }
                        }
                    }
                }
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
            }
        };
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        Sensor stepSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        // On a device without a step counter nothing is registered, and the display keeps the
        // value from getTodaySteps.
        if (stepSensor != null) {
            sensorManager.registerListener(sensorListener, stepSensor, SensorManager.SENSOR_DELAY_FASTEST);
        }
    }

    /**
     * Used by the sensor path. It clamps the value and passes false as the refresh flag, whereas
     * the initial loads pass true.
     */
    private void setStepValue(int todayStep) {
        stepValue = todayStep;
        if (stepValue > StepManager.maxStepsPerUpload) {
            stepValue = StepManager.maxStepsPerUpload;
        }
        refreshSportFragment(stepValue, false);
    }

    private void startStepService() {
        // An exception from startService is swallowed and serviceStarted stays false, so a later
        // call tries again.
        if (!serviceStarted) {
            try {
                Intent stepIntent = new Intent(this, PedometerService.class);
                startService(stepIntent);
                serviceStarted = true;
            } catch (Exception e) {
            }
        }
    }

    private void bindStepService() {
        //绑定Service
        Intent stepIntent = new Intent(this, PedometerService.class);
        serviceBound = bindService(stepIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    private PedometerService.StepCallback stepCallback = new PedometerService.StepCallback() {
        @Override
        public void onStepChanged(final int stepCount) {
            // Switches to the main thread before touching stepValue and the fragment. The
            // service's count replaces stepValue outright instead of being merged.
            ThreadUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        stepValue = stepCount;
                        refreshSportFragment(stepValue, false);
                    }
                }
            });

        }
    };

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder iBinder) {
            // The cast relies on the service running in this process and returning its LocalBinder
            // from onBind.
            service = ((PedometerService.LocalBinder) iBinder).getService();
            service.registerCallback(stepCallback);
            ThreadUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (!isFinished()) {
                        // The service's current total replaces stepValue, even if the week data
                        // had set a larger value.
                        stepValue = service.getStepCount();
                        refreshSportFragment(stepValue, true);
                    }
                }
            });
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Called only when the connection drops unexpectedly. unbindService does not call it,
            // so service keeps its reference after a normal unbind.
            service = null;
        }
    };

    private void unbindStepService() {
        unbindService(serviceConnection);
        serviceBound = false;
    }

    private void stopStepService() {
        // Acts only while a service reference exists. serviceStarted is reset so startStepService
        // can start it again.
        if (service != null) {
            Intent intent = new Intent(this, PedometerService.class);
            stopService(intent);
            serviceStarted = false;
        }
    }

    @OnClick(R.id.tab_sport)
    public void onClickSport() {
        // Clicking the tab that is already current does nothing.
        if (!currentTab.equals("sport")) {
            resetTabs();
            currentTab = "sport";
            mTabHost.setCurrentTabByTag("sport");//使用tab标签来切换显示的fragment
            mSportTab.setSelected(true);
        }
    }

    @OnClick(R.id.tab_rank)
    public void onClickRank() {
        if (!currentTab.equals("rank")) {
            // Before the ranks are shown, today's count is synced, and the returned value replaces
            // stepValue. This is skipped after a day change.
            if (today == TimeUtils.getToday()) {
                stepRepository.syncSteps(stepValue, new DataCallback<Integer>(this) {
                    @Override
                    protected void onDataSuccess(Integer data) {
                        stepValue = data;
                        refreshSportFragment(stepValue, false);
                    }
                });
            }
            resetTabs();
            // Not sticky, so only subscribers registered at this moment receive the refresh.
            EventBus.getDefault().post(new RankRefreshEvent());
            currentTab = "rank";
            mTabHost.setCurrentTabByTag("rank");
            mRankTab.setSelected(true);
            MobclickAgent.onEvent(this, "campaignpage_Pktab_click");
        }
    }

    @OnClick(R.id.tab_info)
    public void onClickInfo() {
        if (!currentTab.equals("info")) {
            resetTabs();
            currentTab = "info";
            mTabHost.setCurrentTabByTag("info");
            mInfoTab.setSelected(true);
            MobclickAgent.onEvent(this, "campaignpage_personalinformation_click");
        }
    }

    private Fragment findFragment(String tag) {
        return getSupportFragmentManager().findFragmentByTag(tag);
    }

    private SportFragment getSportFragment() {
        return (SportFragment) getSupportFragmentManager().findFragmentByTag("sport");
    }

    /**
     * The parameter shadows the field of the same name. The fragment is only updated if it exists.
     */
    private void refreshSportFragment(int stepValue, boolean refresh) {
        SportFragment fragment = getSportFragment();
        if (fragment != null) {
            fragment.setProgress(stepValue, refresh);
        }
    }

    private void pushStepToSport(int stepGoal) {
        SportFragment sportFragment = getSportFragment();
        if (sportFragment != null) {
            sportFragment.setGoal(stepGoal);
        }
    }

    private void setupTabs() {
        mTabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);

        mTabHost.addTab(mTabHost.newTabSpec("sport").setIndicator("sport"),
                SportFragment.class, null);
        // The rank fragment gets "date" -1 and "type" 1 only when the activity was opened with a
        // pageIndex. Otherwise its arguments are null.
        Bundle bundle = null;
        if (!TextUtils.isEmpty(pageIndex)) {
            bundle = new Bundle();
            bundle.putLong("date", -1);
            bundle.putInt("type", 1);
        }
        mTabHost.addTab(mTabHost.newTabSpec("rank").setIndicator("rank"),
                PedometerRankFragment.class, bundle);
        mTabHost.addTab(mTabHost.newTabSpec("info").setIndicator("info"),
                PedometerInfoFragment.class, null);

        currentTab = "sport";
        mTabHost.setCurrentTabByTag("sport");
        mSportTab.setSelected(true);
    }

    /**
     * Clears the selection and resets the icon text on all three tabs before the caller selects
     * one.
     */
    private void resetTabs() {
        mSportTab.setSelected(false);
        mRankTab.setSelected(false);
        mInfoTab.setSelected(false);
        mSportIcon.setText(R.string.icon_font_jiankangjibu);
        mRankIcon.setText(R.string.icon_font_pkbangdan67);
        mInfoIcon.setText(R.string.icon_font_wo68);
    }

    public int getStepValue() {
        return stepValue;
    }

    /**
     * Same as onClickSport, but it switches even when sport is already the current tab.
     */
    public void goToIndex() {
        resetTabs();
        currentTab = "sport";
        mTabHost.setCurrentTabByTag("sport");
        mSportTab.setSelected(true);
    }

    @Override
    public void pauseStep() {
        if (!paused) {
            // Syncs first while the count is still live, then unbinds before stopping. A service
            // that is still bound would not be destroyed by stopService. The pause flag is written
            // at once so initStepSource sees it next time.
            syncStep();
            if (serviceBound) {
                unbindStepService();
            }
            stopStepService();
            paused = true;
            PrefsStore.getInstance().putBooleanNow("pedometerpause", true);
        }
    }

    @Override
    public void resumeStep() {
        // Starts and binds the service again, then stores false so later visits start it
        // automatically.
        if (paused) {
            startStepService();
            bindStepService();
            PrefsStore.getInstance().putBooleanNow("pedometerpause", false);
            paused = false;
        }
    }

    @Override
    public void onBackPressed() {
        // On the rank tab, the activity closes only when the fragment's onBackPressed returns
        // true. A false result or a missing fragment keeps it open.
        if (currentTab.equals("rank")) {
            BaseFragment fragment = (BaseFragment) findFragment("rank");
            if (fragment != null && fragment.onBackPressed()) {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }
}
