/*
 * Counts steps in a service that is both started and bound. An AccelerometerStepDetector reports
 * increments through onStep, which adds them to stepCount and passes the total to the one
 * registered StepCallback. A partial wake lock is held while sensing. A Handler task runs at once
 * and then every five minutes: it saves the count and uploads it every sixth run. When the
 * calendar day changes, it saves the old day's count and resets to zero instead.
 */
package com.belrebex.pedometer;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;

import com.belrebex.component.thread.executor.BackgroundExecutor;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.core.db.generator.StepRecord;
import com.belrebex.core.util.FileLogger;
import com.belrebex.core.util.PrefsStore;
import com.belrebex.pedometer.data.PedometerRepository;
import com.belrebex.pedometer.data.StepDataStore;
import com.belrebex.pedometer.data.StepManager;
import com.belrebex.pedometer.event.StepCountEvent;
import com.belrebex.pedometer.model.DayStartSteps;
import com.belrebex.pedometer.model.PedometerProfile;

import de.greenrobot.event.EventBus;

public class PedometerService extends Service implements StepListener {
    private final IBinder binder = new LocalBinder();

    /**
     * A single listener. registerCallback replaces it, and null turns notifications off.
     */
    private StepCallback callback;

    private int stepCount;

    private long currentDay; // 计步器当前日期

    PowerManager.WakeLock wakeLock;

    private PedometerRepository dataManager;
    private PedometerProfile profile;

    private SensorManager sensorManager;
    private Sensor accelerometer;
    private StepDetector stepDetector;

    private int tickCount = 0;

    @Override
    public void onStep(int count) {
        // count is an increment, not a total.
        stepCount += count;
        if (callback != null) {
            callback.onStepChanged(stepCount);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        dataManager = StepManager.getInstance();
        currentDay = TimeUtils.getToday();
        profile = dataManager.getProfile();

        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        initDetection();
        startSensing();

        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        registerReceiver(screenReceiver, filter);
        stepDetector.setStepListener(this);
        scheduleTicks();
        EventBus.getDefault().register(this);
        FileLogger.logPedometer("service onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Restores the saved count on each startService call and keeps the larger value. For
        // example, a stored 3000 and a current 120 give 3000, while a stored 50 keeps 120.
        StepRecord one = StepDataStore.getInstance().getStepRecord(TimeUtils.getToday());
        if (one != null && one.getSteps() > stepCount)
            stepCount = one.getSteps();
        return super.onStartCommand(intent, flags, startId);
    }

    private void initDetection() {
        createDetector();
    }

    private void createDetector() {
        stepDetector = new AccelerometerStepDetector();
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        FileLogger.logPedometer("initDetector TYPE_ACCELEROMETER");

    }

    Handler handler = new Handler();
    Runnable periodicTask = new Runnable() {

        @Override
        public void run() {
            // 每五分钟本地保存一次步数
            saveDayStartSteps(stepCount);
            // A day change is detected only on these five-minute runs, so the reset can lag
            // midnight by up to five minutes.
            long day = TimeUtils.getToday();
            if (currentDay != day) {
                // The old day's total is saved under currentDay before the reset to zero.
                saveData(currentDay);
                stepCount = 0;
                currentDay = day;
                PrefsStore.getInstance().putIntNow("pedometerincstep", stepCount);
                FileLogger.logPedometer("@@@@ service cross day");
            } else {
                // tickCount starts at 0, so the first run uploads. After that every sixth run
                // uploads, which is every 30 minutes at five-minute spacing.
                if (tickCount % 6 == 0) {
                    dataManager.uploadStepCount(stepCount);
                    FileLogger.logPedometer("@@@@ service uploadIncr stepCount : " + stepCount);
                }
                saveData(day);
                FileLogger.logPedometer("@@@@ service insert stepCount : " + stepCount);
            }
            tickCount++;
            // 5 * 60 * 1000 = 300000 ms. The task reposts itself until onDestroy removes it.
            handler.postDelayed(this, 5 * 60 * 1000);
        }
    };

    private void scheduleTicks() {
        handler.post(periodicTask);
    }

    @Override
    public void onDestroy() {
        // A final save, handed to a background thread with the current count.
        saveData(TimeUtils.getToday());
        EventBus.getDefault().unregister(this);
        handler.removeCallbacks(periodicTask);
        // Pairs with the receiver registration in onCreate.
        unregisterReceiver(screenReceiver);
        stopSensing();
        FileLogger.logPedometer("service onDestroy");
        releaseWakeLock();
        super.onDestroy();
    }

    private void startSensing() {
        sensorManager.registerListener(stepDetector, accelerometer, SensorManager.SENSOR_DELAY_FASTEST);
        acquireWakeLock();
    }

    private void stopSensing() {
        sensorManager.unregisterListener(stepDetector);
        releaseWakeLock();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public void registerCallback(StepCallback stepCallback) {
        callback = stepCallback;
    }

    private BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // On screen off, the listener is unregistered and registered again, which also
            // releases and reacquires the wake lock.
            if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                stopSensing();
                startSensing();
            }
        }
    };

    public class LocalBinder extends Binder {
        /**
         * Package-private, so only classes in this package, such as PedometerMainActivity, can
         * reach the service through the binder.
         */
        PedometerService getService() {
            return PedometerService.this;
        }
    }

    public interface StepCallback {
        void onStepChanged(int stepCount);
    }

    void uploadStepRecord(long time) {
        StepDataStore.getInstance().saveSteps(time, stepCount, profile.goal);
    }

    public void saveData(long time) {
        // Runs on a background thread with stepCount as read at the time of the call.
        final int steps = stepCount;
        // profile.goal is read when the background task runs, not at the time of the call.
        BackgroundExecutor.execute(() -> StepDataStore.getInstance().saveSteps(time, steps, profile.goal));
    }

    public int getStepCount() {
        return stepCount;
    }

    private void saveDayStartSteps(int steps) {
        DayStartSteps localDayStartSteps = new DayStartSteps();
        localDayStartSteps.setSteps(steps);
        localDayStartSteps.setTime(System.currentTimeMillis());
        // Saved under "step_count_lash_time" with the current time on every periodic run.
        PrefsStore.getInstance().putObject("step_count_lash_time", localDayStartSteps);
    }

    private void acquireWakeLock() {
        // Only one lock is created, so repeated startSensing calls do not acquire it twice.
        if (wakeLock == null) {
            PowerManager mgr = (PowerManager) getSystemService(POWER_SERVICE);
            wakeLock = mgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getCanonicalName());
            wakeLock.acquire();
        }
    }

    private void releaseWakeLock() {
        // Nulled after release so the next acquireWakeLock creates a fresh lock.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
            wakeLock = null;
        }
    }

    public void onEventMainThread(StepCountEvent event) {
        // Keeps the larger count, so this event can raise stepCount but never lower it.
        if (stepCount < event.getStepCount())
            stepCount = event.getStepCount();
    }

}
