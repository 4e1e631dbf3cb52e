/*
 * Foreground service that records a movement trail while a bound client shows a map. When the map
 * activates it as a LocationSource, it requests high-accuracy fixes every ten seconds and forwards
 * each good fix to the map. It keeps only fixes with an accuracy of at most 100 that are more than
 * 20 from the last kept fix, adding them to locations and to a TrailRecord that is passed to
 * TrailRepository.toEntity after every change. The first kept fix starts the record, an optional
 * auto-stop countdown and a half-hour marker task, both run on one Handler. stopTrail finishes and
 * uploads the record, saves it locally on result code 0, notifies the TrailListener and stops the
 * service.
 */
package com.belrebex.qoffice.biz.trail;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.LocationSource;
import com.belrebex.base.R;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.core.db.entity.TrailRecordEntity;
import com.belrebex.core.eventbus.EventTrailRecord;
import com.belrebex.core.util.ErrorHandler;
import com.belrebex.core.util.PrefsStore;
import com.belrebex.core.util.RxTransformers;
import com.belrebex.qoffice.biz.trail.data.TrailRecordDao;
import com.belrebex.qoffice.biz.trail.data.TrailRemoteClient;
import com.belrebex.qoffice.biz.trail.data.TrailRepository;
import com.belrebex.qoffice.biz.trail.model.RecordUploadWrapper;
import com.belrebex.qoffice.biz.trail.model.TimedAddress;
import com.belrebex.qoffice.biz.trail.model.TrailRecord;
import com.belrebex.qoffice.biz.trail.presenter.TrailActivity;

import de.greenrobot.event.EventBus;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

public class TrailService extends Service implements AMapLocationListener, LocationSource {


    /**
     * Local binder: clients in the same process call getService to reach this instance.
     */
    private final IBinder binder = new TrailBinder();
    /**
     * Set in onCreate and not reset anywhere here, so isRecord reports true for the service's
     * whole life.
     */
    private boolean recording = false;

    /**
     * Holds only the kept fixes; a size of 1 marks the first kept fix, which starts the record.
     */
    private List<AMapLocation> locations = new ArrayList<>();
    private LocationSource.OnLocationChangedListener locationListener;
    private AMapLocationClient locationClient;

    private Handler handler = new Handler();
    private CloseTimerTask closeTask;
    /**
     * Set only when the countdown reaches zero; stopTrail then uses endTime instead of the current
     * clock.
     */
    private boolean closedByTimer = false;

    private List<String> shareUids;
    TrailListener listener;

    private int leftMinutes;
    /**
     * Start time plus leftMinutes in milliseconds; stays 0 when no auto-stop is configured.
     */
    private long endTime;

    private TrailRecord trailRecord;

    private AMapLocation lastLocation;

    /**
     * 0 until the first marker runs; after that it advances by exactly 30 minutes per run,
     * independent of the real clock.
     */
    private long lastContrailTime = 0;
    private ContrailTask contrailTask;

    PowerManager.WakeLock wakeLock;

    @Override
    public void onCreate() {
        super.onCreate();
        startForegroundNotice();
        recording = true;
        acquireWakeLock();
        EventBus.getDefault().post(new EventTrailRecord());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system will not recreate this service if it kills the process.
        return START_NOT_STICKY;
    }


    private void startForegroundNotice() {
        final Intent notificationIntent = new Intent(this, TrailActivity.class);
        // Tapping the notification opens TrailActivity in a new task, clearing any task it already
        // had.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);

        PendingIntent pendingIntent =
                PendingIntent.getActivity(this, 0, notificationIntent, 0);
        // The ongoing notification keeps the service in the foreground; startForeground requires a
        // non-zero notification id.
        startForeground(100101,
                new NotificationCompat.Builder(this)
                        .setContentTitle(getString(com.belrebex.mail.R.string.app_name))
                        .setContentText(getString(com.belrebex.uban.R.string.trail_notify_sub_title))
                        .setSmallIcon(R.drawable.mipush_small_notification)
                        .setContentIntent(pendingIntent).setOngoing(true).build());
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The share list comes from the binding intent and is copied into the record when the
        // first fix is kept.
        shareUids = intent.getStringArrayListExtra("shareUids");
        return binder;
    }


    public class TrailBinder extends Binder {
        public TrailService getService() {
            return TrailService.this;
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            // Fixes with an error code, or arriving after deactivate has cleared locationListener,
            // are dropped entirely.
            if (aMapLocation.getErrorCode() == 0 && locationListener != null) {
                locationListener.onLocationChanged(aMapLocation);
                // Distance is checked against lastLocation, which moves only on kept fixes, so
                // slow drift is kept once it adds up to more than 20.
                if (aMapLocation.hasAccuracy() && aMapLocation.getAccuracy() <= 100 && isFarEnough(aMapLocation)) {
                    aMapLocation.setAddress(TrailLocationHelper.formatPoiAddress(aMapLocation));
                    lastLocation = aMapLocation;
                    locations.add(aMapLocation);
                    // Record times come from the device clock, and the fix's own time is replaced
                    // with the same value.
                    long time = System.currentTimeMillis();
                    aMapLocation.setTime(time);
                    if (locations.size() == 1) {
                        // The countdown starts only if a listener is registered when the first fix
                        // is kept, because this is startCloseTimer's only caller.
                        if (listener != null) {
                            listener.onStart(aMapLocation);
                            startCloseTimer();
                        }
                        trailRecord = new TrailRecord();
                        trailRecord.setStartTime(time);
                        trailRecord.setCurrentTime(time);
                        trailRecord.setStartPoint(aMapLocation);
                        trailRecord.setCurrentPoint(aMapLocation);
                        trailRecord.add(aMapLocation);
                        trailRecord.setDate(TimeUtils.getCurrentDate());
                        if (leftMinutes > 0) {
                            // Example: a 2-hour setting gives 120 minutes, so endTime = start +
                            // 120 * 60 * 1000 = start + 7,200,000 ms.
                            endTime = trailRecord.getStartTime() + leftMinutes * 60 * 1000;
                        }

                        if(shareUids != null) {
                        	trailRecord.setShareUids(shareUids);
                        }
                        // 开启半小时碎记任务
                        contrailTask = new ContrailTask();
                        // The first marker fires 30 minutes (1,800,000 ms) after the first kept
                        // fix.
                        handler.postDelayed(contrailTask, 1800000L);
                    } else {
                        if (listener != null) {
                            listener.onChanged(locations);
                        }
                        trailRecord.setCurrentTime(time);
                        trailRecord.setCurrentPoint(aMapLocation);
                        trailRecord.add(aMapLocation);
                    }
                    TrailRepository.getInstance().toEntity(trailRecord);
                }
            }
        }

    }

    private boolean isFarEnough(AMapLocation location) {
        // The first fix always passes; later fixes pass only when strictly farther than 20 from
        // the last kept fix.
        if (lastLocation == null || TrailLocationHelper.distanceBetween(lastLocation, location) > 20) {
            return true;
        }
        return false;
    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        locationListener = onLocationChangedListener;
        startLocating();
    }

    @Override
    public void deactivate() {
        stopLocating();
    }

    /**
     * Both stopTrail and onDestroy call this; the null check skips the teardown on the second
     * call.
     */
    private void stopLocating() {
        locationListener = null;
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = null;
    }

    private void startLocating() {
        // Only one client exists at a time; a repeated activate keeps the running client and just
        // swaps the map listener.
        if (locationClient == null) {
            locationClient = new AMapLocationClient(this);
            AMapLocationClientOption clientOption = new AMapLocationClientOption();
            locationClient.setLocationListener(this);
            clientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            clientOption.setInterval(10000);
            // Mock locations are accepted as fixes.
            clientOption.setMockEnable(true);
            locationClient.setLocationOption(clientOption);
            locationClient.startLocation();
        }
    }

    public boolean isRecord() {
        return recording;
    }

    public void register(TrailListener listener) {
        this.listener = listener;
    }

    public void unregister() {
        this.listener = null;
    }

    public void stopTrail() {
        // With no kept fix there is nothing to upload, so the service just reports that it stopped
        // and ends.
        if (trailRecord == null) {
            listener.onStopped();
            stopSelf();
        } else {
            trailRecord.setEndPoint(trailRecord.getCurrentPoint());
            // Uses endTime only when the countdown fired; a manual stop records the current time.
            if (endTime != 0 && closedByTimer) {
                trailRecord.setEndTime(endTime);
            } else {
                trailRecord.setEndTime(System.currentTimeMillis());
            }
            float distance = TrailLocationHelper.totalDistance(trailRecord.getPathPoints());
            trailRecord.setDistance(distance);
            TrailRecordEntity entity = TrailRepository.getInstance().toEntity(trailRecord);

            // Upload success and upload failure both end with onStopped and stopSelf; only result
            // code 0 also saves the returned entity locally.
            TrailRemoteClient.getInstance().uploadRecord(entity)
                    .compose(RxTransformers.<RecordUploadWrapper>observeMainTransformer())
                    .subscribe(new DisposableObserver<RecordUploadWrapper>() {
                        @Override
                        public void onNext(RecordUploadWrapper recordUploadWrapper) {
                            onUploaded(recordUploadWrapper);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // ErrorHandler reports a code and message through the lambda, but
                            // onStopFailed does not use them.
                            ErrorHandler.handle(e, (code, msg) -> onStopFailed(code, msg));
                        }

                        @Override
                        public void onComplete() {

                        }

                        void onUploaded(RecordUploadWrapper recordUploadWrapper) {
                            if (recordUploadWrapper.getResultCode() == 0) {
                                new TrailRecordDao().saveRecord(recordUploadWrapper.getRecordEntity());
                            }
                            if (listener != null) {
                                listener.onStopped();
                            }
                            stopSelf();
                        }

                        final void onStopFailed(Integer code, String msg) {
                            if (listener != null) {
                                listener.onStopped();
                            }
                            stopSelf();
                        }
                    });
            // Runs right after subscribing, without waiting for the upload, so no further fixes
            // reach the record.
            stopLocating();
            locations.clear();
            // Pending close and contrail tasks are removed here. onDestroy removes
            // every pending callback anyway.
            if (handler != null && closeTask != null) {
                handler.removeCallbacks(closeTask);
            }
            if (handler != null && contrailTask != null) {
                handler.removeCallbacks(contrailTask);
            }
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        stopLocating();
        if (handler != null) {
            // Clears every pending countdown and marker run so none fires after the service is
            // gone.
            handler.removeCallbacksAndMessages(null);
        }
        // EventTrailRecord is posted both when the service starts and when it ends.
        EventBus.getDefault().post(new EventTrailRecord());
        releaseWakeLock();
    }

    private void startCloseTimer() {
        // Preference values 1 to 4 map to 1 to 4 hours in minutes; 0 or any other value leaves
        // leftMinutes unchanged, and no countdown starts while it is not above 0.
        switch (PrefsStore.getInstance().getIntOrDefault("trailclosetype", 0)) {
            case 1:
                leftMinutes = 60;
                break;
            case 2:
                leftMinutes = 2 * 60;
                break;
            case 3:
                leftMinutes = 3 * 60;
                break;
            case 4:
                leftMinutes = 4 * 60;
                break;
        }

        if (leftMinutes > 0) {
            // listener cannot be null here, because the only caller checks it first.
            listener.onTimeUpdate(leftMinutes);
            closeTask = new CloseTimerTask();
            handler.postDelayed(closeTask, 60 * 1000);
        }


    }

    public int getLeftMinute() {
        return leftMinutes;
    }


    /**
     * Ticks once a minute. Example with 60: the first report shows 60, runs 1 to 59 report 59 down
     * to 1, and run 60 reaches 0, sets closedByTimer and calls stopTrail, about 60 minutes after
     * the first kept fix.
     */
    private class CloseTimerTask implements Runnable {

        @Override
        public void run() {
            leftMinutes--;
            if (leftMinutes > 0) {
                if (listener != null) {
                    listener.onTimeUpdate(leftMinutes);
                }
                handler.postDelayed(CloseTimerTask.this, 60 * 1000);
            } else {
                closedByTimer = true;
                stopTrail();
            }
        }
    }

    /**
     * 半小时碎记
     */
    private class ContrailTask implements Runnable {

        @Override
        public void run() {
            if (lastContrailTime == 0) {
                lastContrailTime = trailRecord.getStartTime();
            }

            AMapLocation location = trailRecord.getCurrentPoint();
            List<TimedAddress> contrailTags = trailRecord.getContrailTag();
            // The list is created once and attached to the record, so later runs append to the
            // same list.
            if (contrailTags == null) {
                contrailTags = new ArrayList<>();
                trailRecord.setContrailTag(contrailTags);
            }

            TimedAddress timedAddress = new TimedAddress();
            timedAddress.setAddr(location.getAddress());
            timedAddress.setLat(location.getLatitude());
            timedAddress.setLng(location.getLongitude());
            // 1000*60*30 is 1,800,000, which fits in an int before being added to the long.
            lastContrailTime = lastContrailTime + 1000*60*30;
			timedAddress.setTime(lastContrailTime);

            contrailTags.add(timedAddress);

            if (listener != null) {
                listener.onTimedAddress(timedAddress);
            }

            trailRecord.setCurrentTime(lastContrailTime);
            TrailRepository.getInstance().toEntity(trailRecord);

            // 下次半小时碎记时间
            handler.postDelayed(ContrailTask.this, 1800000L);
        }
    }


    /**
     * onTimeUpdate and onTimedAddress are called from the Handler's runnables; onStart and
     * onChanged come from onLocationChanged.
     */
    public interface TrailListener {
        void onStart(AMapLocation location);

        void onChanged(List<AMapLocation> locations);

        void onStopped();

        void onTimeUpdate(int leftMinutes);

        void onTimedAddress(TimedAddress address);
    }

    /**
     * A partial wake lock keeps the CPU running with the screen off so fixes and timers continue.
     * It is acquired without a timeout and held until onDestroy releases it.
     */
    private void acquireWakeLock() {
        if (null == wakeLock) {
            PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, this.getClass()
                    .getCanonicalName());
            wakeLock.acquire();
        }
    }

    private void releaseWakeLock() {
        // Released only if it is still held; clearing the field lets a later acquire create a new
        // lock.
        if (null != wakeLock && wakeLock.isHeld()) {
            wakeLock.release();
            wakeLock = null;
        }
    }

}
