/*
 * Reads the hardware step counter and turns its running total into today's step count. That count
 * is saved locally, uploaded to the step server, and merged with server history; the class also
 * wraps the server's leaderboard, praise, share, goal and total-info calls. Apart from a few
 * instance flags, shared state lives in PrefsStore keys such as step_day_start,
 * step_count_lash_time, pedometerincstep and step_sensor_type, which several methods read and
 * rewrite. decideDetectorType runs first and stores the sensor type: 2 means the counter sensor
 * answered, 1 means it did not. That type decides whether the repeating alarm is set, whether
 * syncSteps calls getTodaySteps, and when uploads are throttled.
 */
package com.belrebex.pedometer.data;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.belrebex.qoffice.app.AppContext;
import com.belrebex.component.BaseApplication;
import com.belrebex.component.aace.result.LongResult;
import com.belrebex.component.aace.result.StringResult;
import com.belrebex.component.thread.executor.BackgroundExecutor;
import com.belrebex.component.util.DensityUtil;
import com.belrebex.component.util.ThreadUtils;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.core.NetworkChecker;
import com.belrebex.core.db.generator.StepRecord;
import com.belrebex.core.exception.AceException;
import com.belrebex.core.exception.NetworkConnectionException;
import com.belrebex.core.util.AppVersion;
import com.belrebex.core.util.DataCallback;
import com.belrebex.core.util.DataListener;
import com.belrebex.core.util.FileLogger;
import com.belrebex.core.util.PrefsStore;
import com.belrebex.core.util.UserSession;
import com.belrebex.pedometer.R;
import com.belrebex.pedometer.event.StepRankEvent;
import com.belrebex.pedometer.event.StepCountEvent;
import com.belrebex.pedometer.event.StepGoalEvent;
import com.belrebex.pedometer.model.DayStartSteps;
import com.belrebex.pedometer.model.PedometerItem;
import com.belrebex.pedometer.model.PedometerProfile;
import com.belrebex.pedometer.model.PraiseMeUser;
import com.belrebex.pedometer.model.TotalInfo;
import com.belrebex.pedometer.model.WeekData;
import com.belrebex.pedometer.protocol.ClientInfo;
import com.belrebex.pedometer.protocol.DayData;
import com.belrebex.pedometer.protocol.LeaderboardParam;
import com.belrebex.pedometer.protocol.Result;
import com.belrebex.pedometer.protocol.ShareParam;
import com.belrebex.pedometer.protocol.StepClient;
import com.belrebex.pedometer.protocol.StepDailyDataParam;
import com.belrebex.pedometer.protocol.StepData;
import com.belrebex.pedometer.protocol.StepDataList;
import com.belrebex.pedometer.protocol.StepInfo;
import com.belrebex.pedometer.protocol.StepPraiseMe;
import com.belrebex.pedometer.protocol.StepPraiseTo;
import com.belrebex.pedometer.protocol.StepPraiseUser;
import com.belrebex.pedometer.protocol.StepUserInfo;
import com.belrebex.router.ModuleRegistry;
import com.belrebex.router.model.OrgInfo;
import com.belrebex.router.ServiceContracts.OrgService;
import com.belrebex.router.ServiceContracts.UnreadService;
import com.belrebex.uban.UrlConfig;

import de.greenrobot.event.EventBus;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Singleton repository; the flags below live as long as the process-wide instance, while all
 * day-to-day step state is kept in PrefsStore.
 */
public class StepManager extends NetworkChecker implements PedometerRepository {

    private static StepManager instance = null;
    /**
     * Upper bound applied to any single uploaded or saved daily total; a computed 120000 becomes
     * 100000.
     */
    public static int maxStepsPerUpload = 100000;
    /**
     * Set by the probing sensor listener in decideDetectorType and read after its one-second wait;
     * nothing here sets it back to false, so once true in this process the timeout branch is
     * skipped on later probes.
     */
    private boolean detectorActive = false;
    /**
     * Reset at the start of each getStepByDetector call and set by its listener; the one-second
     * timeout checks it to decide whether to report failure.
     */
    private boolean stepReceived = false;
    /**
     * Makes createRepeatAlarm schedule its alarm at most once per process.
     */
    private boolean alarmCreated = false;

    private StepManager() {

    }

    /**
     * Lazily creates the single instance, checking again under the class lock so that two threads
     * racing on first use still construct only one.
     */
    public static StepManager getInstance() {
        if (instance == null) {
            synchronized (StepManager.class) {
                if (instance == null) {
                    instance = new StepManager();
                }
            }
        }
        return instance;
    }


    /**
     * Synchronous variant for callers already on a background thread; unlike uploadStepCount it
     * runs on the caller's thread and discards the result code.
     */
    final void uploadIncrement(int step) {
        uploadIncrementSteps(step);
    }

    @Override
    public void uploadStepCount(int step) {
        // Queues the upload on BackgroundExecutor and returns at once; the server result is only
        // logged.
        BackgroundExecutor.execute(() -> uploadIncrementSteps(step));
    }

    /**
     * 上传增量步数
     *
     * @param step 上传的步数
     */
    private int uploadIncrementSteps(int step) {
        // Stays -1 when nothing is sent, so callers such as syncSteps can tell "no upload" from a
        // server code.
        int result = -1;
        // Total that was last accepted by the server; initDayStartSteps and syncWeekData also
        // rewrite it.
        int lastStep = PrefsStore.getInstance().getInt("pedometerincstep");
        // The difference only decides whether to send. For example, last 3000 and step 4500 give
        // incr 1500, and the value uploaded is the total 4500.
        int incr = step - lastStep;
        FileLogger.logPedometer("@@@@uploadIncr lastStep:" + lastStep + "  uploadStep:" + step + "  incr:" + incr);
        if (incr > 0) {
            int uploadStep = step;
            // Caps what is sent, while the uncapped step is what gets stored as the new last value
            // on success.
            if (uploadStep > maxStepsPerUpload) {
                uploadStep = maxStepsPerUpload;
            }
            StepInfo stepInfo = createStepInfo(uploadStep);

            FileLogger.logPedometer("@@@@uploadIncr step  time:" + TimeUtils.formatTime(stepInfo.getTime()) + "  step:" + uploadStep);
            ClientInfo clientInfo = createClientInfo();
            result = StepClient.get().uploadStepByTime(stepInfo, clientInfo);
            // The last value advances only on result 0, so a failed upload is retried with a
            // later, larger total on the next call.
            if (result == 0) {
                PrefsStore.getInstance().putIntNow("pedometerincstep", step);
                // Only counter-based devices record the success time; uploadTodaySteps uses it to
                // space uploads at least 25 minutes apart.
                if (clientInfo.getSensorType() == 2) {
                    PrefsStore.getInstance().putLongNow("step_upload_time", System.currentTimeMillis());
                }
                FileLogger.logPedometer("@@@@uploadIncr success  time:" + stepInfo.getTime() + "  step:" + uploadStep);
            } else {
                FileLogger.logPedometer("@@@@uploadIncr failed  time:" + stepInfo.getTime() + "  step:" + uploadStep + "  code:" + result);
            }
        } else if (incr < 0) {
            int sensorType = PrefsStore.getCache().getIntOrDefault("step_sensor_type", 0);
            if (1 == sensorType) {
                PrefsStore.getInstance().putIntNow("pedometerincstep", 0);
                FileLogger.logPedometer("@@@@uploadIncr clear lastStep");
            }
        }

        return result;
    }

    /**
     * Back-fills one past day's total with an explicit timestamp on a background thread; unlike
     * uploadIncrementSteps it leaves pedometerincstep untouched.
     */
    public void uploadStepByDay(int step, long time) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                StepInfo stepInfo = createStepInfoAt(step, time);
                FileLogger.logPedometer("@@@@uploadStepByDay step  time:" + time + "  step:" + step);
                ClientInfo clientInfo = createClientInfo();
                int result = StepClient.get().uploadStepByTime(stepInfo, clientInfo);
                if (result == 0) {
                    FileLogger.logPedometer("@@@@uploadStepByDay success  time:" + time + "  step:" + step);
                } else {
                    FileLogger.logPedometer("@@@@uploadStepByDay failed  time:" + time + "  step:" + step + "  code:" + result);
                }
            }
        });
    }

    /**
     * 创建StepInfo
     */
    private StepInfo createStepInfo(int step) {
        // Stamps the current time; createStepInfoAt overwrites it for day-specific uploads.
        StepInfo stepInfo = new StepInfo();
        stepInfo.setStep(step);
        stepInfo.setTime(System.currentTimeMillis());
        return stepInfo;
    }

    private StepInfo createStepInfoAt(int step, long time) {
        StepInfo stepInfo = createStepInfo(step);
        stepInfo.setTime(time);
        return stepInfo;
    }

    /**
     * Builds device details sent with every step upload; the sensor type is 0 when
     * decideDetectorType has never stored one.
     */
    private ClientInfo createClientInfo() {
        ClientInfo clientInfo = new ClientInfo();
        TelephonyManager telephonyManager = (TelephonyManager) BaseApplication.getInstance()
                .getSystemService(Context.TELEPHONY_SERVICE);
        int sensorType = PrefsStore.getCache()
                .getIntOrDefault("step_sensor_type", 0);
        clientInfo.setDeviceId(telephonyManager.getDeviceId());
        clientInfo.setSensorType(sensorType);
        clientInfo.setAppVersion(AppVersion.getVersionName());
        clientInfo.setOsVersion(Build.VERSION.RELEASE);
        clientInfo.setOs("android_" + Build.DISPLAY);
        return clientInfo;
    }

    /**
     * 获取排行榜
     */
    public void getLeaderboard(LeaderboardParam param, DataListener<List<PedometerItem>> callback) {
        // Runs the network call off the caller's thread; the listener is later invoked through the
        // main handler in notifyLeaderboard.
        BackgroundExecutor.execute(() -> fetchLeaderboard(param, callback));
    }

    void fetchLeaderboard(LeaderboardParam param, DataListener callback) {
        StepDataList stepList = new StepDataList();
        Result fr = new Result();
        int code = StepClient.get().getLeaderboard(param, stepList, fr);
        // Passes the number of entries before this page so ranks continue across pages: pageIndex
        // 2 with pageSize 20 gives an offset of 40, so the first row on the page is rank 41.
        notifyLeaderboard(param.getPageIndex() * param.getPageSize(), stepList, code, callback);
        // Only a successful request of type 3 also broadcasts the user's percentage and position
        // as a StepRankEvent.
        if (code == 0 && param.getType() == 3) {
            EventBus.getDefault()
                    .post(new StepRankEvent(stepList.getPercentage(), stepList
                            .getMyPosition()));

        }
    }

    /**
     * 上传步数
     */

    @Override
    public synchronized void syncSteps(int currentApiStepCount, DataListener<Integer> callback) {

        // syncSteps entry: uses the snapshot written by saveLastStepSnapshot to detect a new day,
        // and otherwise uploads the caller's count at most once per two minutes; the method is
        // synchronized with getTodaySteps on this instance.
        DayStartSteps lastTimeSteps = PrefsStore.getInstance()
                .getObject("step_count_lash_time", DayStartSteps.class);

        // Only the day of the month is compared, not the full date.
        Calendar mCalendar = Calendar.getInstance();
        long currenTime = System.currentTimeMillis();
        int lastProcessDay = 0;
        if (lastTimeSteps != null) {
            mCalendar.setTimeInMillis(lastTimeSteps.getTime());
            lastProcessDay = mCalendar.get(Calendar.DAY_OF_MONTH);
        } else {
            //初始化为上周，避免currentDay = lastProcessDay
            mCalendar.setTimeInMillis(currenTime - DateUtils.DAY_IN_MILLIS * 7);
            lastProcessDay = mCalendar.get(Calendar.DAY_OF_MONTH);
        }

        mCalendar.setTimeInMillis(currenTime);
        int currentDay = mCalendar.get(Calendar.DAY_OF_MONTH);
        FileLogger.logPedometer("getLeaderboard uplpadStep lastProcessDay : " + lastProcessDay + " currentDay : " + currentDay);
        // On a day change the callback is used only for sensor type 2, through getTodaySteps,
        // which resets the day-start baseline; other types get no callback here.
        if (currentDay != lastProcessDay) {
            int sensorType = PrefsStore.getCache().getIntOrDefault("step_sensor_type", -1);
            FileLogger.logPedometer("currentDay != lastProcessDay getLeaderboard sensorType:" + sensorType);

            if (sensorType == 2) {
                FileLogger.logPedometer("processStepCount(null)");
                // Calling the synchronized getTodaySteps while holding this instance's lock is
                // allowed because Java monitors are reentrant.
                getTodaySteps(callback);
            }
        } else {
            long uploadTime = PrefsStore.getInstance()
                    .getLongOrDefault("step_rank_upload_time", 0L);

            // Same day: -1 means the caller has no count. Otherwise uploads are spaced by 120000
            // ms; with the last upload at 10:00:00 and a call at 10:01:30, 90 s have passed and
            // nothing is sent.
            if (currentApiStepCount != -1 && (currenTime - uploadTime) > 2 * 60 * 1000) {
                int result = uploadIncrementSteps(currentApiStepCount);
                FileLogger
                        .logPedometer("getLeaderboard uplpadStep lastUploadTime : " + uploadTime + " currentTime : " + currenTime + " result : " + result);
                // A -1 (no increase) or failed result leaves the timestamp alone, so the next call
                // may try again at once.
                if (result == 0) {
                    PrefsStore.getInstance().putLongNow("step_rank_upload_time", System.currentTimeMillis());

                }
            }
        }
    }

    @Override
    public void init(Context context) {
        // Shows a "not supported" toast only when a previous probe stored type 1; the message
        // argument depends on whether DensityUtil reports counter support.
        int sensorType = PrefsStore.getCache().getIntOrDefault("step_sensor_type", -1);
        if (sensorType == 1) {
            String msg = context.getString(R.string.step_sensor_not_support, "系统");
            if (DensityUtil.isStepCounterSupported()) {
                msg = context.getString(R.string.step_sensor_not_support, "设备");
            }
            ToastUtils.show(context, msg);
        }
    }

    /**
     * Wraps the probe on the io scheduler because decideDetectorType blocks its thread for a
     * second.
     */
    public io.reactivex.Completable observeDetectorType(Context context) {
        return io.reactivex.Completable.create(emitter -> decideDetectorType(context, emitter))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    void decideDetectorType(Context context, io.reactivex.CompletableEmitter emitter) throws Exception {
        int sensorType = PrefsStore.getCache().getIntOrDefault("step_sensor_type", -1);
        // Unknown (-1) and previously failed (1) devices are probed again, so a sensor that
        // answers later can still be promoted to type 2.
        if (sensorType == -1 || sensorType == 1) {
            if (DensityUtil.isStepCounterSupported()) {
                SensorManager sensorManager = ((SensorManager) context.getSystemService(Context.SENSOR_SERVICE));
                Sensor countSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
                if (countSensor != null) {
                    // One-shot listener: the first in-range reading marks the counter usable,
                    // stores type 2 and schedules the alarm; it unregisters itself after that
                    // first event whether or not the value was accepted.
                    SensorEventListener sensorEventListener = new SensorEventListener() {
                        @Override
                        public void onSensorChanged(SensorEvent event) {
                            int step = (int) event.values[0];
                            // The float reading is cast to int; Java turns floats above the int
                            // range into Integer.MAX_VALUE, so that value is excluded along with
                            // negatives.
                            if (step >= 0 && step < Integer.MAX_VALUE) {
                                detectorActive = true;
                                PrefsStore.getCache().putIntNow("step_sensor_type", 2);
                                createRepeatAlarm();
                            }
                            sensorManager.unregisterListener(this);
                            FileLogger.logPedometer("@@@@@ unregisterListener SensorEventListener"
                                    + " decideDetectorType step:" + step);
                        }

                        @Override
                        public void onAccuracyChanged(Sensor sensor, int accuracy) {
                        }
                    };
                    // FASTEST delay asks for the first reading as soon as possible so it can land
                    // inside the one-second wait.
                    sensorManager.registerListener(sensorEventListener, countSensor, SensorManager.SENSOR_DELAY_FASTEST);
                    FileLogger.logPedometer("@@@@@ registerListener SensorEventListener"
                            + " decideDetectorType");
                    // Blocks the io thread for one second; if no accepted reading arrived by then,
                    // type 1 is stored and the listener removed. A reading arriving after this
                    // point can still switch the type to 2.
                    SystemClock.sleep(1000);
                    if (!detectorActive) {
                        PrefsStore.getCache().putIntNow("step_sensor_type", 1);
                        sensorManager.unregisterListener(sensorEventListener, countSensor);
                        FileLogger.logPedometer("@@@@@ unregisterListener SensorEventListener"
                                + " decideDetectorType isActive timeout");
                    }
                } else {
                    // No default step-counter sensor despite the feature check: treated as
                    // unsupported.
                    PrefsStore.getCache().putIntNow("step_sensor_type", 1);
                }
            } else {
                PrefsStore.getCache().putIntNow("step_sensor_type", 1);
            }

        } else if (sensorType == 2) {
            // A known working counter skips probing and only makes sure the alarm is scheduled.
            createRepeatAlarm();
        }
        // Completes once the probe finishes; the sensor itself may still answer after that.
        emitter.onComplete();
    }

    /**
     * Schedules the periodic alarm only for devices already classified as type 2 and does not
     * probe.
     */
    public void startRepeatAlarmIfDetector() {
        int sensorType = PrefsStore.getCache().getIntOrDefault("step_sensor_type", -1);
        if (sensorType == 2) {
            createRepeatAlarm();
        }
    }

    public Observable<String> praiseUser(String uid) {
        // Cold Observable with no scheduler, so the blocking network call runs on whatever thread
        // subscribes.
        return Observable.create(emitter -> sendPraise(uid, emitter));
    }

    /**
     * Sends a praise for uid in the current organisation; on success the uid is emitted, otherwise
     * null is passed to onNext.
     */
    static void sendPraise(String uid, ObservableEmitter<String> emitter) throws Exception {
        StepPraiseTo to = new StepPraiseTo();
        to.setUid(uid);
        OrgService orgService = ModuleRegistry.getModule(OrgService.class);
        to.setOrgId(orgService.getCurrentOrgId());
        Result fr = new Result();
        int code = StepClient.get().praiseOtherUser(to, fr);
        if (code == 0) {
            emitter.onNext(uid);
        } else {
            emitter.onNext((String) null);
        }
    }

    public Observable<List<PraiseMeUser>> getPraiseMeList(long timestamp, int pageIndex) {
        return Observable.create(emitter -> fetchPraiseMeList(pageIndex, timestamp, emitter));
    }

    void fetchPraiseMeList(int pageIndex, long timestamp,
                                   ObservableEmitter<List<PraiseMeUser>> praiseMeObserver) throws Exception {
        // Connectivity is checked first; when offline the stream fails with
        // NetworkConnectionException and no request is made.
        if (isThereInternetConnection()) {
            StepPraiseUser stepPraise = new StepPraiseUser();
            stepPraise.setPageIndex(pageIndex);
            stepPraise.setTimestamp(timestamp);
            ArrayList<StepPraiseMe> steps = new ArrayList<>();
            Result fr = new Result();
            int code = StepClient.get().getPraiseMeList(stepPraise, steps, fr);
            if (code == 0) {
                List<PraiseMeUser> users = new ArrayList<>();
                // Each server entry is converted through transformFromNet, keeping the server's
                // order.
                for (StepPraiseMe step : steps) {
                    PraiseMeUser user = new PraiseMeUser();
                    user.transformFromNet(step);
                    users.add(user);
                }
                praiseMeObserver.onNext(users);
            } else {
                // A non-zero server code becomes an AceException carrying that code.
                praiseMeObserver.onError(new AceException(code));
            }
        } else {
            praiseMeObserver.onError(new NetworkConnectionException());
        }
    }

    public Observable<String> getShareStepUrl(int position, int step, int shareTo) {
        return Observable.create(emitter -> fetchShareStepUrl(position, step, shareTo, emitter));
    }

    /**
     * Gathers user, organisation, app and OS details into ShareParam and emits the returned share
     * URL, or an error on failure or when offline.
     */
    void fetchShareStepUrl(int position, int step, int shareTo, ObservableEmitter<String> shareStepObserver) throws Exception {
        if (isThereInternetConnection()) {
            ShareParam param = new ShareParam();
            OrgService orgService = ModuleRegistry.getModule(OrgService.class);
            OrgInfo orgInfo = orgService.getCurrentOrgInfo();
            param.setUid(UserSession.getInstance().getUserId());
            param.setName(UserSession.getInstance().getMyName());
            param.setOrgId(orgInfo.getId());
            param.setOrgName(orgInfo.getName());
            param.setPosition(position);
            param.setStep(step);
            param.setOrgType(UrlConfig.orgType);
            param.setAppVersionCode(AppVersion.getVersionCode());
            param.setAppVersionName(AppVersion.getVersionName());
            param.setShareTo(shareTo);
            param.setPageIndex("1.1");
            param.setOs("android_" + Build.DISPLAY);
            param.setOsVersion(Build.VERSION.RELEASE);
            StringResult r = new StringResult();
            Result fr = new Result();
            int code = StepClient.get().getShareStepUrl(param, r, fr);
            if (code == 0) {
                shareStepObserver.onNext(r.getValue());
            } else {
                shareStepObserver.onError(new AceException(code));
            }
        } else {
            shareStepObserver.onError(new NetworkConnectionException());
        }
    }

    public Observable<Integer> getUserStepTarget() {
        return Observable.create(emitter -> fetchUserStepTarget(emitter));
    }

    /**
     * On success emits the goal, posts a StepGoalEvent and caches it under step_goal, which
     * getGoal and getProfile read; on a failed request nothing is emitted.
     */
    static void fetchUserStepTarget(ObservableEmitter<Integer> emitter) throws Exception {
        LongResult r = new LongResult();
        Result fr = new Result();

        int code = StepClient.get().getUserStepTarget(r, fr);
        if (code == 0) {
            // The server returns a long that is narrowed to int.
            int goal = (int) r.getValue();
            emitter.onNext(goal);
            EventBus.getDefault().post(new StepGoalEvent(goal));
            PrefsStore.getInstance().putIntNow("step_goal", goal);
        }
    }

    @Override
    public Observable<Integer> updateGoal(int stepTarget) {
        return Observable.create(emitter -> pushUserStepTarget(stepTarget, emitter));
    }

    /**
     * Only sends the new target to the server and emits the 0 code; the local step_goal is
     * refreshed separately by fetchUserStepTarget.
     */
    void pushUserStepTarget(int stepTarget, ObservableEmitter<Integer> emitter) throws Exception {
        if (isThereInternetConnection()) {
            Result fr = new Result();
            int code = StepClient.get().setUserStepTarget(stepTarget, fr);
            if (code == 0) {
                emitter.onNext(code);
            } else {
                emitter.onError(new AceException(code));
            }
        } else {
            emitter.onError(new NetworkConnectionException());
        }
    }

    /**
     * Sets a repeating RTC_WAKEUP broadcast every 600000 ms (10 minutes), starting immediately,
     * after a 4-second delay.
     */
    private void createRepeatAlarm() {
        if (!alarmCreated) {
            ThreadUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    final AlarmManager alarmManager = (AlarmManager) BaseApplication.getInstance()
                            .getSystemService(Context.ALARM_SERVICE);
                    Intent intent = new Intent("com.belrebex.qoffice.biz.step.counter");
                    // The fixed request code and action identify the same PendingIntent on every
                    // call, and FLAG_UPDATE_CURRENT reuses it.
                    PendingIntent pendingIntent = PendingIntent
                            .getBroadcast(BaseApplication.getInstance(), 100001,
                                    intent, PendingIntent.FLAG_UPDATE_CURRENT);

                    // Cancelling first means a new schedule replaces any existing one rather than
                    // adding a second.
                    alarmManager.cancel(pendingIntent);
                    alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(),
                            600000L, pendingIntent);
                    FileLogger.logPedometer("@@@@createRepeatAlarm");
                }
            }, 4000L);

            // The flag is set before the delayed runnable runs, so calls within those 4 seconds do
            // not post another one.
            alarmCreated = true;
        }

    }

    /**
     * One-shot read of the counter sensor's cumulative total. The callback gets the value, or
     * onException(-1, "") for an out-of-range reading or when nothing arrives within one second;
     * overlapping calls share the stepReceived flag.
     */
    public void getStepByDetector(DataListener<Integer> callback) {
        stepReceived = false;
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final SensorManager sensorManager = ((SensorManager) BaseApplication
                        .getInstance().getSystemService(Context.SENSOR_SERVICE));
                // May be null on devices without the sensor; registration then delivers no events
                // and the timeout reports the failure.
                Sensor countSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
                SensorEventListener sensorEventListener = new SensorEventListener() {
                    @Override
                    public void onSensorChanged(SensorEvent event) {
                        stepReceived = true;
                        int step = (int) event.values[0];
                        if (step >= 0 && step < Integer.MAX_VALUE) {
                            callback.onDataReceived(step);
                        } else {
                            callback.onException(-1, "");
                        }

                        sensorManager.unregisterListener(this);
                        FileLogger.logPedometer("@@@@@ unregisterListener SensorEventListener"
                                + " getStepByDetector step:" + step);
                    }

                    @Override
                    public void onAccuracyChanged(Sensor sensor, int accuracy) {
                    }
                };
                sensorManager.registerListener(sensorEventListener, countSensor, SensorManager.SENSOR_DELAY_FASTEST);
                FileLogger.logPedometer("@@@@@ registerListener SensorEventListener"
                        + " getStepByDetector");

                // The timeout runs one second later through ThreadUtils and unregisters the
                // listener only if no reading arrived.
                ThreadUtils.postDelayed(new Runnable() {
                             @Override
                             public void run() {
                                 if (!stepReceived) {
                                     callback.onException(-1, "");
                                     sensorManager.unregisterListener(sensorEventListener);
                                     FileLogger.logPedometer("@@@@@ unregisterListener SensorEventListener"
                                             + " getStepByDetector hasGetStep timeout");
                                 }
                             }
                         }, TimeUnit.SECONDS
                                .toMillis(1));
            }
        });
    }

    /**
     * getTodaySteps reads the sensor total and subtracts the stored day-start baseline to get
     * today's count, repairing the baseline when the result is negative, below the saved record or
     * implausibly fast. It then saves the count and reports it, and uploads it when the throttle
     * allows.
     */
    @Override
    public synchronized void getTodaySteps(DataListener<Integer> callback) {
        FileLogger.logPedometer("processStepCount");
        // Today's saved record is read before the sensor call; it is the fallback on sensor
        // failure and the reference when the baseline needs repair.
        StepRecord mStepRecord = StepDataStore.getInstance().getStepRecord(TimeUtils.getTodayStart());
        getStepByDetector(new DataCallback(null) {
            @Override
            public void onDataSuccess(Object data) {
                handleStepCount((Integer) data);
            }

            public void handleStepCount(Integer step) {
                // The previous snapshot must be read before the next line overwrites it, otherwise
                // the speed check below would compare the reading with itself.
                DayStartSteps lashDayStartSteps = PrefsStore.getInstance()
                        .getObject("step_count_lash_time", DayStartSteps.class);
                saveLastStepSnapshot(step);
                // When logged out the snapshot is still saved, but nothing is computed and the
                // callback is not called.
                if (TextUtils.isEmpty(UserSession.getInstance().getUserId())) {
                    FileLogger.logPedometer("@@@@ is logout");
                    return;
                }


                // Baseline: the sensor total recorded at the start of today.
                DayStartSteps dayStartSteps = PrefsStore.getInstance()
                        .getObject("step_day_start", DayStartSteps.class);

                if (dayStartSteps != null) {
                    FileLogger
                            .logPedometer("@@@@dayStartSteps steps:" + dayStartSteps.getSteps() + "  time:" + dayStartSteps.getTime());
                }
                long todayTime = TimeUtils.getTodayStart();
                FileLogger.logPedometer("@@@@ today : " + todayTime);
                // With no baseline or one from an earlier day, the current total becomes the
                // baseline and 0 is reported. For example, a first reading of 52000 today stores
                // 52000 as the baseline.
                if (dayStartSteps == null || dayStartSteps.getTime() != todayTime) {
                    initDayStartSteps(todayTime, step);
                    dispatchStep(callback, 0);
                } else {
                    //当天步数
                    int mDayStartSteps = dayStartSteps.getSteps();

                    // For example, a total of 53500 against a baseline of 52000 gives 1500 steps
                    // today.
                    int todaySteps = step - mDayStartSteps;
                    // No movement since the baseline: reports 0 without saving or uploading.
                    if (todaySteps == 0) {
                        dispatchStep(callback, 0);
                    } else {
                        if (mStepRecord != null) {
                            FileLogger.logPedometer("@@@@ steps:" + mStepRecord
                                    .getSteps() + "   date:" + TimeUtils.getTodayStart());
                        }
                        int startSteps = computeStartSteps(todaySteps, mStepRecord, step, callback, mDayStartSteps);
                        // Integer.MAX_VALUE is the signal that computeStartSteps already reported
                        // and uploaded an unchanged count.
                        if (startSteps == Integer.MAX_VALUE) return;
                        FileLogger.logPedometer("@@@@ startSteps:" + startSteps);


                        // Speed check against the previous snapshot, which guards against sudden
                        // jumps in the sensor total.
                        if (lashDayStartSteps != null) {
                            //上一刻步数
                            int lastSteps = lashDayStartSteps.getSteps();
                                    //上一刻记录的时间
                            long lastTime = lashDayStartSteps.getTime();
                                    // 第二刻的步数减去第一刻的步数. 等于两次记录之间总共走的步数
                            int secondSteps = step - lastSteps;
                                    //第二刻的时间
                            //第二刻的时间减去第一刻的时间. 等于两次记录之间的时间总和.
                            long currentTime = System.currentTimeMillis();
                            // Whole seconds since the last snapshot; under one second the result
                            // is 0 and the check is skipped.
                            long secondTime = (currentTime - lastTime) / 1000;
                            if (secondTime > 0) {

                               //两次记录间走过的步数除以总时间就是速度.
                                int speedRange = (int) (secondSteps / secondTime); //每秒
                                FileLogger
                                        .logPedometer("@@@@ lastSteps:" + lastSteps + "  lastTime" + lastTime + "  step:" + step
                                                + "  currentTime:" + currentTime);
                                // 速度超过每秒8步视为无效, 重置开始步数
                                int STEP_INVALID_SPEED = 8;
                                // For example, 50000 then 53000 sixty seconds later gives 3000 /
                                // 60 = 50 steps per second. That is above 8, so the baseline is
                                // moved so today equals the saved record, or to the current total
                                // (today 0) when there is no record.
                                if (speedRange > STEP_INVALID_SPEED) {
                                    if (mStepRecord != null) {
                                        startSteps = step - mStepRecord.getSteps();
                                        FileLogger
                                                .logPedometer("@@@@reset secondSteps > STEP_INVALID_SPEED 1 dayStartSteps : " + startSteps);
                                    } else {
                                        startSteps = step;
                                        FileLogger
                                                .logPedometer("@@@@reset secondSteps > STEP_INVALID_SPEED 2 dayStartSteps : " + startSteps);
                                    }
                                }
                            }
                        }
                        // The baseline is written back only when it changed, so repeated calls do
                        // not rewrite the preference.
                        if (startSteps != dayStartSteps.getSteps()) {
                            dayStartSteps.setSteps(startSteps);
                            PrefsStore.getInstance().putObject("step_day_start", dayStartSteps);
                            FileLogger.logPedometer("@@@@reset dayStartSteps : " + startSteps);
                        }

                        //当天步数
                        todaySteps = step - startSteps;
                        // Cap applied after the baseline is settled, so the stored record never
                        // exceeds maxStepsPerUpload.
                        if (todaySteps > maxStepsPerUpload) {
                            todaySteps = maxStepsPerUpload;
                        }

                        // The current goal is saved together with the day's steps.
                        int stepTarget = getGoal();

                        StepDataStore.getInstance()
                                .saveSteps(todayTime, todaySteps, stepTarget);
                        FileLogger.logPedometer("@@@@processStepCount insert DbStepsManager : " + todaySteps);

                        // The caller is notified first; the upload afterwards is throttled by
                        // uploadTodaySteps.
                        dispatchStep(callback, todaySteps);
                        uploadTodaySteps(todaySteps);
                    }
                }
            }

            @Override
            public void onException(int code, String msg) {
                // Sensor failure: reports today's saved record, or 0 when nothing is saved yet.
                int stepCount = 0;
                if (mStepRecord != null) {
                    stepCount = mStepRecord.getSteps();
                }
                dispatchStep(callback, stepCount);
            }
        });
    }

    /**
     * Delivers the count through ThreadUtils.post; a null callback is allowed and simply skipped.
     */
    private void dispatchStep(DataListener<Integer> callback, int mStepCount) {
        if (callback != null) {
            ThreadUtils.post(new Runnable() {
                @Override
                public void run() {
                    callback.onDataReceived(mStepCount);
                }
            });
        }
    }

    /**
     * Starts a new day: stores the current total as the baseline, and clears pedometerincstep so
     * the day's first upload is always seen as an increase.
     */
    private void initDayStartSteps(long todayTime, int step) {
        DayStartSteps dayStartSteps = new DayStartSteps();
        dayStartSteps.setTime(todayTime);
        dayStartSteps.setSteps(step);
        //保存当天第一个步数记录
        PrefsStore.getInstance().putObject("step_day_start", dayStartSteps);
        FileLogger.logPedometer("@@@@set day start steps:" + step + "  today:" + todayTime);
        PrefsStore.getInstance().putIntNow("pedometerincstep", 0);
        FileLogger.logPedometer("@@@@set PEDOMETER_INC_STEP steps 0");
    }

    /**
     * Returns the baseline to use, either the one passed in or a repaired one, or
     * Integer.MAX_VALUE after reporting and uploading a count that already matches the saved
     * record.
     */
    private int computeStartSteps(final int todaySteps, StepRecord mStepRecord, int step,
                                  DataListener<Integer> callback, int startSteps) {
        // A negative count means the total fell below the baseline, as when the counter restarts
        // after a reboot. For example, with a total of 800 and a saved record of 1500 the baseline
        // becomes -700, so today continues at 800 + 700 = 1500.
        if (todaySteps < 0) {
            //当天步数小于0, 需要重置开始步数
            if (mStepRecord != null) {
                startSteps = step - mStepRecord.getSteps();
                FileLogger.logPedometer("@@@@reset startSteps = step - steps.getSteps(); dayStartSteps : " + startSteps);
            } else {
                // With no saved record the baseline becomes 0, so the whole current total counts
                // as today.
                startSteps = 0;
                FileLogger.logPedometer("@@@@reset startSteps = 0 dayStartSteps : " + startSteps);
            }
        } else {                     //和数据库里面的步数相比较
            // Equal to the saved record: nothing new, so it is reported and uploaded, then the
            // sentinel is returned. Below the record: the baseline is lowered so today equals the
            // record. Above it: the baseline is kept.
            if (mStepRecord != null) {
                if (todaySteps == mStepRecord.getSteps()) {
                    dispatchStep(callback, todaySteps);
                    FileLogger.logPedometer("@@@@todaySteps:" + todaySteps + "  steps:" + mStepRecord
                            .getSteps());
                    uploadTodaySteps(todaySteps);
                    return Integer.MAX_VALUE;
                } else if (todaySteps < mStepRecord.getSteps()) {
                    //获取当前开始步数
                    startSteps = step - mStepRecord.getSteps();
                    FileLogger.logPedometer("@@@@reset todaySteps:" + todaySteps + "steps:" + mStepRecord
                            .getSteps() + "  startSteps : " + startSteps);
                }
            }
        }
        return startSteps;
    }

    /**
     * Writes the current total and time, which syncSteps uses for day-change detection and the
     * next getTodaySteps uses for its speed check.
     */
    private void saveLastStepSnapshot(int step) {
        DayStartSteps steps = new DayStartSteps();
        steps.setSteps(step);
        steps.setTime(System.currentTimeMillis());
        PrefsStore.getInstance().putObject("step_count_lash_time", steps);    //记录第二刻
    }

    /**
     * Uploads only when more than 1500000 ms (25 minutes) have passed since step_upload_time,
     * which is set by successful type-2 uploads in uploadIncrementSteps.
     */
    private void uploadTodaySteps(final int todaySteps) {
        long lastUploadTime = PrefsStore.getInstance()
                .getLongOrDefault("step_upload_time", 0L);
        if ((System.currentTimeMillis() - lastUploadTime) > 1500000L) {
            FileLogger.logPedometer("@@@@ uploadStepsByCounter  todaySteps : " + todaySteps);
            uploadStepCount(todaySteps);
        }
    }

    @Override
    public int getGoal() {
        // A missing or zero goal falls back to 8000.
        int stepTarget = PrefsStore.getInstance().getIntOrDefault("step_goal", 0);
        if (stepTarget == 0) {
            stepTarget = 8000;
        }
        return stepTarget;
    }

    /**
     * The pageIndex argument is an entry offset, not a page number. Others get type 1 and rank
     * offset + i + 1; the user's own entry (type 0, with server rank and steps) is put first when
     * a user id exists. An empty result still delivers an empty list.
     */
    private void notifyLeaderboard(int pageIndex, StepDataList stepDataList, int code, DataListener<List<PedometerItem>> dataCallback) {
        if (code == 0) {
            ArrayList<StepData> steps = stepDataList.getSteps();
            List<PedometerItem> items = new ArrayList<>();
            if (steps != null && steps.size() > 0) {
                PedometerItem myItem = new PedometerItem();

                UserSession.getInstance().getUserId();
                myItem.rank = stepDataList.getMyPosition();
                myItem.stepCount = (int) stepDataList.getMySteps();
                myItem.type = 0;
                myItem.praiseNumber = stepDataList.getPraiseNumber();
                myItem.isPraise = stepDataList.getIsPraise();
                myItem.uid = UserSession.getInstance().getUserId();
                myItem.name = UserSession.getInstance().getMyName();

                for (int i = 0; i < steps.size(); i++) {
                    PedometerItem item = new PedometerItem();
                    item.uid = steps.get(i).getUid();
                    item.name = steps.get(i).getN();
                    item.rank = i + 1 + pageIndex;
                    item.stepCount = (int) steps.get(i).getS();
                    item.type = 1;
                    item.praiseNumber = steps.get(i).getPraiseNumber();
                    item.isPraise = steps.get(i).getIsPraise();
                    items.add(item);
                }

                if (!TextUtils.isEmpty(myItem.uid)) {
                    items.add(0, myItem);
                }
            }

            // Both outcomes are posted to the main handler, so the listener always runs there.
            AppContext.getInstance().getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    dataCallback.onDataReceived(items);
                }
            });
        } else {
            AppContext.getInstance().getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    dataCallback.onException(-1, "");
                }
            });
        }
    }

    @Override
    public PedometerProfile getProfile() {
        // Reads stored body details directly; unlike getGoal, an unset goal comes back as 0.
        int sex = PrefsStore.getInstance().getInt("SEX2");
        int height = PrefsStore.getInstance().getInt("HEIGHT");
        int weight = PrefsStore.getInstance().getInt("WEIGHT");
        int goal = PrefsStore.getInstance().getIntOrDefault("step_goal", 0);
        return new PedometerProfile(sex, height, weight, goal);
    }

    @Override
    public void loadWeekData(DataListener<ArrayList<WeekData>> callback) {
        // The callback can fire twice: first synchronously with local data, then again with the
        // merged data once the server responds.
        ArrayList<WeekData> localWeekData = buildWeekData(callback);
        syncWeekData(localWeekData, callback);
    }

    /**
     * Collects eight days of local records for i = 0 to 7. Because each entry is inserted at the
     * front, the entry for i = 0 ends up last, at index 7, and i = 7 is first.
     */
    private ArrayList<WeekData> buildWeekData(DataListener<ArrayList<WeekData>> callback) {
        ArrayList<WeekData> weekDatas = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            long time = TimeUtils.getDayStartBefore(i);
            StepRecord record = StepDataStore.getInstance().getStepRecord(time);
            WeekData data = new WeekData();
            data.weekName = TimeUtils.getWeekName(time);
            if (record != null) {
                data.stepCount = record.getSteps();
            } else {
                data.stepCount = 0;
            }
            weekDatas.add(0, data);
        }
        callback.onDataReceived(weekDatas);
        return weekDatas;
    }

    /**
     * Runs only when DensityUtil reports a network; a failed request or an empty server list
     * produces no second callback.
     */
    private void syncWeekData(ArrayList<WeekData> localWeekData,
                              DataListener<ArrayList<WeekData>> callback) {
        if (DensityUtil.isNetworkAvailable()) {
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    StringBuilder sb = new StringBuilder();
                    sb.append("weekData");
                    StepDailyDataParam param = new StepDailyDataParam();
                    // Asks the server for daily data starting seven days before now.
                    long beginTime = System.currentTimeMillis() - DateUtils.DAY_IN_MILLIS * 7;
                    FileLogger.logPedometer("@@@@ beginTime:" + TimeUtils.formatDate(beginTime));
                    param.setBeginTime(beginTime);
                    ArrayList<DayData> dayDatas = new ArrayList<>();
                    Result r = new Result();
                    int code = StepClient.get().getDailyDataList(param, dayDatas, r);
                    if (code == 0) {
                        ArrayList<WeekData> datas = new ArrayList<>();
                        if (dayDatas != null && dayDatas.size() > 0) {
                            final int target = getGoal();
                            SimpleDateFormat format = TimeUtils.DATE_FORMAT;
                            // Walks the server list backwards and pairs server index i with local
                            // index i, so the merge relies on both lists having the same
                            // oldest-to-newest order.
                            for (int i = dayDatas.size() - 1; i >= 0; i--) {
                                try {
                                    int sCount = (int) dayDatas.get(i).getStep();
                                    int lastCount = localWeekData.get(i).stepCount;
                                    long serverT = format.parse(dayDatas.get(i).getDate())
                                            .getTime();
                                    sb.append("| time: " + TimeUtils.formatDate(serverT)
                                            + "  index:" + i + "  local data:" + lastCount + "  server data:" + sCount);
                                    WeekData data = new WeekData();
                                    data.weekName = TimeUtils.getWeekName(serverT);
                                    // The merged day shows whichever of the server and local
                                    // counts is larger.
                                    if (sCount > lastCount) {
                                        data.stepCount = sCount;
                                    } else {
                                        data.stepCount = lastCount;
                                    }
                                    datas.add(0, data);
                                    // Index 7 is today's slot. If the server is ahead, it is saved
                                    // locally, pedometerincstep and listeners get the server
                                    // count, and the baseline drops by the gap. With baseline
                                    // 52000, local 1500 and server 2000, the baseline becomes
                                    // 51500, so a total of 53500 yields 2000. If local is ahead,
                                    // today's count is re-uploaded.
                                    if (i == 7) {
                                        if (sCount > lastCount) {
                                            //服务器比本地多的话，更新数据到数据库
                                            StepDataStore
                                                    .getInstance()
                                                    .saveSteps(serverT, sCount, target);
                                            FileLogger.logPedometer("i == 7 insert netStep : " + sCount + " time:" + TimeUtils.formatDate(serverT));
                                            PrefsStore.getInstance()
                                                    .putIntNow("pedometerincstep",
                                                            sCount);
                                            EventBus
                                                    .getDefault().post(new StepCountEvent(sCount));

                                            DayStartSteps dayStartSteps = PrefsStore
                                                    .getInstance()
                                                    .getObject("step_day_start",
                                                            DayStartSteps.class);
                                            if (dayStartSteps != null) {
                                                int dayStartS = dayStartSteps.getSteps();
                                                dayStartS = dayStartS - (sCount - lastCount);
                                                dayStartSteps.setSteps(dayStartS);
                                                PrefsStore
                                                        .getInstance()
                                                        .putObject("step_day_start",
                                                                dayStartSteps);
                                                FileLogger
                                                        .logPedometer("@@@@ set dayStartSteps startSteps:" + dayStartS + "  time:" + dayStartSteps.getTime());
                                            }
                                        } else if (lastCount > sCount) {
                                            //本地比服务器多，补传
                                            uploadStepCount(lastCount);
                                        }
                                    } else {
                                        // Earlier days: a larger server count is saved locally,
                                        // and a larger local count is back-filled with the
                                        // server's date as the timestamp.
                                        if (sCount > lastCount) {
                                            //服务器比本地多的话，更新数据到数据库
                                            StepDataStore
                                                    .getInstance()
                                                    .saveSteps(serverT, sCount, target);
                                            FileLogger.logPedometer("i < 7 insert netStep : " + sCount + " time:" + TimeUtils.formatDate(serverT));
                                        } else if (sCount < lastCount) {
                                            uploadStepByDay(lastCount, serverT);
                                        }

                                    }
                                } catch (ParseException e) {
                                    // An unparseable server date skips that day, so the merged
                                    // list has one entry fewer.
                                    continue;
                                }
                            }
                            FileLogger.logPedometer(sb.toString());
                            // The merged list replaces the local one shown by the first callback.
                            AppContext.getInstance().getMainHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onDataReceived(datas);
                                }
                            });
                        }
                    }
                }
            });
        }
    }

    public void getLeaderboardByOrg(DataListener<StepDataList> callback, long orgId) {
        // Runs the leaderboard request and the follow-up refreshes on a background thread.
        BackgroundExecutor.execute(() -> fetchLeaderboardByOrg(orgId, callback));
    }

    void fetchLeaderboardByOrg(long orgId, DataListener callback) {
        LeaderboardParam param = new LeaderboardParam();
        // Requests the user's own position along with the leaderboard for the given organisation.
        param.setIsPosition(true);
        param.setOrgId(orgId);
        StepDataList stepDataList = new StepDataList();
        Result r = new Result();
        int code = StepClient.get().getLeaderboard(param, stepDataList, r);
        // The listener is called only on success; the refreshes below run either way.
        if (code == 0) {
            ThreadUtils.post(() -> dispatchLeaderboard(callback, stepDataList));
        }

        // Also refreshes the unread count and the cached step goal on the io scheduler, and the
        // total info synchronously on this thread.
        ModuleRegistry.getModule(UnreadService.class).countUnread().subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe();

        getUserStepTarget().subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe();

        updateTotalInfo();
    }

    /**
     * Passes the raw StepDataList through unchanged, unlike notifyLeaderboard.
     */
    static void dispatchLeaderboard(DataListener callback, StepDataList stepDataList) {
        callback.onDataReceived(stepDataList);
    }

    /**
     * On success caches walk days and total steps as a TotalInfo under step_total_info; on failure
     * the previous cached value stays.
     */
    private void updateTotalInfo() {
        StepUserInfo stepUserInfo = new StepUserInfo();
        Result fr = new Result();
        int code = StepClient.get().getUserInfo(stepUserInfo, fr);
        if (code == 0) {
            TotalInfo totalInfo = new TotalInfo();
            totalInfo.setTotalDay((int) stepUserInfo.getWalkDays());
            totalInfo.setTotalStep(stepUserInfo.getTotalStep());
            PrefsStore.getInstance().putObject("step_total_info", totalInfo);
        }
    }

}
