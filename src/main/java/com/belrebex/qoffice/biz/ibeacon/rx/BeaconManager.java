/*
 * Runs beacon setup, attendance monitoring and scanning through one shared instance.
 * connectIBeacon joins an id from the server with a device connection, builds a ScanFilter, writes
 * it to the device and then saves the record to the server without waiting for that save.
 * connectIBeaconAsync scans first: scanIBeacons emits up to five ranging results or fails after 12
 * seconds, and the first result that holds the target, or the fifth result, leads to release of
 * the scan and then a connection. beaconConfig is state shared by these paths: a connect method
 * creates it, connectDevice and writeConfig use it, and stopScan clears it, so a connect method
 * must run before those two. Monitoring reads the id list that saveIBeaconIds stores in
 * preferences and starts ranging one region for each id that can be parsed.
 */
package com.belrebex.qoffice.biz.ibeacon.rx;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.belrebex.component.BaseApplication;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.core.util.PrefsStore;
import com.belrebex.core.util.RxTransformers;
import com.belrebex.core.util.UserSession;
import com.belrebex.protocol.ibeacon.IBeacon;
import com.belrebex.qoffice.YbApplication;
import com.belrebex.qoffice.biz.ibeacon.callback.BaseBeaconCallback;
import com.belrebex.qoffice.biz.ibeacon.callback.RangingCallback;
import com.belrebex.qoffice.biz.ibeacon.callback.ServiceCallback;
import com.belrebex.qoffice.biz.ibeacon.error.SaveConfigException;
import com.belrebex.qoffice.biz.ibeacon.model.IBeaconMapper;
import com.belrebex.qoffice.biz.ibeacon.model.IBeaconVo;
import com.belrebex.qoffice.biz.ibeacon.model.ScanIBeaconResult;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.router.ModuleRegistry;
import com.belrebex.router.ServiceContracts.OrgService;
import com.belrebex.uban.R;

import com.privilin.sdk.ScanCallback;
import com.privilin.sdk.ScanListener;
import com.privilin.sdk.config.PowerLevel;
import com.privilin.sdk.config.ScanController;
import com.privilin.sdk.config.ScanError;
import com.privilin.sdk.config.ScanFilter;
import com.privilin.sdk.locate.BeaconDevice;
import com.privilin.sdk.locate.BeaconRegion;
import com.privilin.sdk.locate.ScanManager;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableSource;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeoutException;

public class BeaconManager implements IBeaconManager{

    /**
     * Created lazily by both connect methods and set back to null by stopScan; connectDevice and
     * writeConfig call methods on it, so they depend on a connect method having set it first.
     */
    private ScanController beaconConfig;

    private SoundPool soundPool;
    /**
     * Bound to the main looper, so the scan timeout runs on the main thread; release clears every
     * pending callback on this handler, which also cancels that timeout.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Holds the single instance that getInstance creates on first use.
     */
    private static BeaconManager beaconManager = null;
    public static BeaconManager getInstance() {
        if (beaconManager == null) {
            synchronized (BeaconManager.class) {//  当两个条件同时满足时的操作。1. 要防止多个线程同时进入以下代码（多个线程同时拿到锁）。2. 要防止一个线程执行完同步代码后，另外线程重复执行此代码
                if (beaconManager == null) {
                    beaconManager = new BeaconManager();
                }
            }
        }
        return beaconManager;
    }

    private BeaconManager(){

    }


    @Override
    public Observable<ArrayList<IBeaconVo>> verifyIBeacons(ArrayList<IBeaconVo> iBeaconVos, long orgId) {
        // Only the device ids go to the server; the list it returns names the devices to drop from
        // the input.
        ArrayList<String> deviceIds = IBeaconMapper.INSTANCE.getDeviceIds(iBeaconVos);
        return IBeaconService.getInstance().verifyDevices(deviceIds, orgId)
                .map( (List<String> list) -> {
                    if (!CollectionUtils.isEmpty(list)) { // remove the devices the server returned
                        // One probe object is reused for every removal, so a list entry is removed
                        // only if its equals accepts a probe that carries nothing but the device
                        // id; the caller's list is changed in place and returned.
                        IBeaconVo tmp = new IBeaconVo();
                        for (String deviceId : list){
                            tmp.setDeviceId(deviceId);
                            iBeaconVos.remove(tmp);
                        }
                    }
                    return iBeaconVos;
                });
    }

    @Override
    public Completable connectIBeacon(IBeaconVo iBeaconVo, Context context, long orgId) {
        final String deviceId = iBeaconVo.getDeviceId();
        // Must exist before the zipped connectIBeacon(deviceId, context) is subscribed, because
        // connectDevice calls startScanTask on it.
        if (beaconConfig == null){
            beaconConfig = new ScanController(context);
        }
        // zip waits for both the generated id and the connected device; if either fails the chain
        // fails and nothing is written to the device, and the server save starts only after the
        // device write completes.
        return Observable.zip(
                IBeaconService.getInstance().genIBeaconId(orgId, deviceId),
                connectIBeacon(deviceId, context),
                (String iBeaconId, BeaconDevice beaconDevice) -> buildConfig(iBeaconVo, iBeaconId, beaconDevice))
                .flatMapCompletable((ScanFilter filter) -> saveConfigAsync(filter))
                .doOnComplete(() -> persistIBeaconNow(iBeaconVo, orgId));
    }

    private ScanFilter buildConfig(IBeaconVo iBeaconVo, String iBeaconId, final BeaconDevice beaconDevice) throws Exception {
        return buildConfig(iBeaconId, beaconDevice, iBeaconVo);
    }

    CompletableSource saveConfigAsync(ScanFilter filter) throws Exception {
        return saveConfigCompletable(filter).compose(RxTransformers.completableTransformer());
    }

    final void persistIBeaconNow(IBeaconVo iBeaconVo, long orgId) throws Exception {
        // The save result is dropped: errors are swallowed and success does nothing, so the outer
        // Completable has already completed whether or not the server save succeeds.
        saveIBeacon(iBeaconVo, orgId).subscribe(() -> { }, BeaconManager::ignoreError);
    }

    @Override
    public Completable connectIBeaconAsync(final IBeaconVo iBeaconVo, final Context context, final long orgId) {
        // Sets up the scan manager with a 2000 scan interval before scanIBeacons subscribes.
        startScan(context);
        final String deviceId = iBeaconVo.getDeviceId();
        if (beaconConfig == null){
            beaconConfig = new ScanController(context);
        }
        Log.d("tag", "@@@@ updateIBeacon : " + iBeaconVo);

        // Results are moved to the main thread; the filter passes the first result whose list
        // holds the target or whose count is 5, and take(1) ends the scan stream after it.
        return scanIBeacons()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .filter((ScanIBeaconResult result) -> containsIBeacon(iBeaconVo, result))
                .take(1)
                .flatMap(new io.reactivex.functions.Function<ScanIBeaconResult, Observable<BeaconDevice>>() {
                    @Override
                    public Observable<BeaconDevice> apply(ScanIBeaconResult scanIBeaconResult) throws Exception {
                        return scanResultObservable(scanIBeaconResult);
                    }


                    public Observable<BeaconDevice> scanResultObservable(ScanIBeaconResult scanIBeaconResult){
                        Observable<BeaconDevice> observable;
                        // The filter passes the fifth result even with no match, so that case is
                        // turned into a TimeoutException here; otherwise release stops the scan
                        // and cancels the timeout before the device connection starts.
                        if (scanIBeaconResult.getCount() == 5 && !scanIBeaconResult.getiBeaconVos().contains(iBeaconVo)){
                            Log.d("tag", "@@@@ result.getCount() = 5 and not contains");
                            observable = Observable.error(new TimeoutException());
                        } else {
                            release();
                            observable = connectIBeacon(deviceId, context);
                        }
                        return observable;
                    }
                })
                .map((BeaconDevice beaconDevice) -> buildConfig(iBeaconVo, beaconDevice))
                .flatMapCompletable((ScanFilter filter) -> saveConfigOnThread(filter))
                .doOnComplete(() -> persistIBeacon(iBeaconVo, orgId));
    }


    //是否是重试，或者是匹配到N个
    static boolean containsIBeacon(final IBeaconVo iBeaconVo, ScanIBeaconResult result) throws Exception {
        // Example: count 3 with the target absent returns false and the result is skipped; count 5
        // returns true whatever the list holds, and scanResultObservable makes the final choice.
        List<IBeaconVo>list = result.getiBeaconVos();
        boolean contains = false;
        if (result.getCount() < 5){
            Log.d("tag", "@@@@ result.getCount() < 5 result : " + list.contains(iBeaconVo));
            contains = list.contains(iBeaconVo);
        } else {
            contains = true;
        }
        return contains;
    }

    ScanFilter buildConfig(final IBeaconVo iBeaconVo, final BeaconDevice beaconDevice) throws Exception {
        return buildConfig(iBeaconVo.getIBeaconId(), beaconDevice, iBeaconVo);
    }

    private CompletableSource saveConfigOnThread(ScanFilter filter) throws Exception {
        return saveConfigCompletable(filter).compose(RxTransformers.completableTransformer());
    }

    void persistIBeacon(IBeaconVo iBeaconVo, long orgId) throws Exception {
        saveIBeacon(iBeaconVo, orgId).subscribe(() -> { }, BeaconManager::ignoreError);
    }

    public void loadIBeaconIds() {
        long orgId = AccountManager.getInstance().getCurrentOrgId();
        // Only a positive org id triggers the fetch; fetch errors are ignored, which leaves the
        // ids stored earlier unchanged.
        if (orgId > 0) {
            IBeaconService.getInstance().getIBeaconIds(orgId)
                    .compose(RxTransformers.observeMainTransformer())
                    .subscribe(this::saveIBeaconIds,
                        BeaconManager::ignoreError);
        }
    }

    void saveIBeaconIds(List<String> iBeaconIds) throws Exception {
        // The list is stored even when it is empty, replacing the earlier ids; monitoring starts
        // only for a non-empty list with the AttendanceAssistant flag set, which defaults to
        // false.
        PrefsStore.getInstance().putObject("i_beacon_ids", iBeaconIds);
        if (!CollectionUtils.isEmpty(iBeaconIds) &&
                (PrefsStore.getInstance().getBooleanOrDefault("AttendanceAssistant", false))) {
            startMonitor();
        }
    }

    static void ignoreError(Throwable ignored) throws Exception {
    }

    public void startMonitor() {
        ((YbApplication)BaseApplication.getInstance()).registerIBeaconMonitor();

        ScanManager.getInstance().startMonitoring(new ScanCallback() {

            @Override
            public void onServiceDisconnected() {
                Log.d("tag", "@@@@ startMonitor onServiceDisconnected");
            }

            @Override
            public void onServiceConnected() {
                Log.d("tag", "@@@@ startMonitor onServiceConnected");
                // Regions are read from preferences only when the service connects, and one
                // ranging request is started for each region.
                List<BeaconRegion> savedBeacons = loadSavedBeacons();

                for (BeaconRegion region : savedBeacons){
                    Log.d("tag", "@@@@ startMonitor startMonitoringBeacons iBeaconId : " +
                            region.getUuid() + "_" + region.getMajor()+ "_" + region.getMinor());
                    ScanManager.getInstance().startRanging(region);
                }
            }
        });
    }

    public void stopMonitor() {
        ScanManager.getInstance().stopScan();
        ((YbApplication)BaseApplication.getInstance()).unregisterIBeaconMonitor();
        // Stops ranging for the regions currently stored, which matches what startMonitor started
        // only if the stored ids have not changed since.
        for (BeaconRegion region : loadSavedBeacons()){
            ScanManager.getInstance().stopRanging(region);
        }
    }

    public void reportAttendance(final int type, final String iBeaconId) {
        // The org id comes from the OrgService module here, while loadIBeaconIds reads it from
        // AccountManager.
        long orgId = ModuleRegistry.getModule(OrgService.class).getCurrentOrgId();
        final String ctName = UserSession.getInstance().getMyName();
        IBeaconService.getInstance().signIn(orgId, ctName, iBeaconId, type)
                .compose(RxTransformers.observeMainTransformer())
                .subscribe(this::playSoundIfSuccess, BeaconManager::swallowError);

    }

    private void playSoundIfSuccess(Integer result) throws Exception {
        // Only a result of 1 plays the sound; any other value, and any error through swallowError,
        // ends silently.
        if (result == 1) {
            playPunchSound();
        }
    }

    private static void swallowError(Throwable ignored) throws Exception {
    }

    @Override
    public Observable<ScanIBeaconResult> scanIBeacons(){
        // A one-element array lets the callbacks change a counter; it is created for each call of
        // scanIBeacons and shared by every subscription to the Observable returned by that call.
        final int count[] = {0};
        Log.d("tag", "@@@@ scanIBeacon");
        return Observable.create((ObservableEmitter<ScanIBeaconResult> emitter) -> startScan(count, emitter));
    }

    private void startScan(int[] count, ObservableEmitter<ScanIBeaconResult> emitter) throws Exception {
        ScanManager.getInstance().startMonitoring(new ServiceCallback() {
            @Override
            public void onServiceConnected() {
                Log.d("tag", "@@@@ scanIBeacon onServiceConnected");
                // Once the service connects, the active region is set to null before results
                // arrive.
                ScanManager.getInstance().setActiveRegion(null);
            }
        });
        ScanManager.getInstance().setResultCallback(new RangingCallback() {
            @Override
            public void onDevicesFound(BeaconRegion beaconRegion, List beacons) {
                // Trace: callbacks one to four emit results with counts 1 to 4; the fifth calls
                // release first, then emits count 5 and completes the stream.
                count[0] ++;

                if (count[0] == 5){
                    release();
                }
                ArrayList<IBeaconVo> iBeaconVos = IBeaconMapper.INSTANCE.sdkSToVos(beacons);
                Log.d("tag", "@@@@ onRangedBeacons");
                for (IBeaconVo iBeaconVo : iBeaconVos) {
                    Log.d("tag", "@@@@ iBeaconVo : " + iBeaconVo);
                }
                emitter.onNext(new ScanIBeaconResult(iBeaconVos, count[0]));
                if (count[0] == 5) {
                    emitter.onComplete();
                }
            }
        });

        // 12000 ms later, if fewer than five results have arrived, the stream fails with
        // TimeoutException and the scan is released; reaching five calls release, which removes
        // this pending callback.
        handler.postDelayed(() -> onScanTimeout(count, emitter), 12000);
    }

    private void onScanTimeout(int[] count, ObservableEmitter<ScanIBeaconResult> emitter) {
        Log.d("tag", "@@@@ scanIBeacon count[0] : " + count[0]);
        if (count[0] < 5) {
            emitter.onError(new TimeoutException());
            release();
        }
    }

    @Override
    public void release() {
        try {
            // Clearing all handler messages cancels a pending scan timeout; the catch ignores stop
            // failures, so release can be called at any point in a flow.
            handler.removeCallbacksAndMessages(null);
            ScanManager.getInstance().stopScan();

            ScanManager.getInstance().stopMonitoring(null);
        } catch (Exception e) {
            // errors while stopping the scan are ignored
        }
    }

    @Override
    public void startScan(Context context) {
        ScanManager.getInstance().initialize(context);
        ScanManager.getInstance().setScanInterval(2000);
    }
    public void playPunchSound(){
        if (soundPool == null) {
            // Created once with a single stream; the load listener plays each sample as soon as it
            // is loaded, so every call loads the sound again and then plays it.
            soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
            soundPool.setOnLoadCompleteListener(BeaconManager::playSound);
        }

        soundPool.load(BaseApplication.getInstance(), R.raw.punch_card, 1);
    }

    private static void playSound(SoundPool soundPool, int sampleId, int status){
        // Plays at full left and right volume with priority 0, no loop and normal rate.
        soundPool.play(sampleId, 1, 1, 0, 0, 1);
    }

    private List<BeaconRegion> loadSavedBeacons(){
        List<BeaconRegion> beaconRegions = new ArrayList<>();
        // Stored ids are split on "_". Example: "U_10_3" gives a region with uuid U, major 10 and
        // minor 3; entries with a part count other than three, or with an empty or "null" uuid,
        // are skipped, and a non-numeric major or minor makes parseInt throw.
        List<String>iBeaconIds = (List<String>) PrefsStore.getInstance().getObject("i_beacon_ids", new TypeToken<List<String>>(){}.getType());
        if (!CollectionUtils.isEmpty(iBeaconIds)) {
            for (String iBeaconId : iBeaconIds){
                String[] strs = iBeaconId.split("_");
                if (strs.length != 3){
                    continue;
                }
                String uuid = strs[0];
                if (TextUtils.isEmpty(uuid) || uuid.equals("null")){
                    continue;
                }
                int major = Integer.parseInt(strs[1]);
                int minor = Integer.parseInt(strs[2]);
                BeaconRegion beaconRegion = new BeaconRegion("", null, uuid, major, minor);
                beaconRegions.add(beaconRegion);
            }
        }
        return beaconRegions;
    }

    @Override
    public void stopScan(){
        if (beaconConfig != null) {
            // Stops the controller and clears it, so the next connect method creates a new one.
            beaconConfig.stop();
            beaconConfig = null;
        }
    }

    private Observable<BeaconDevice> connectIBeacon(String deviceId, Context context){
        return Observable.create((ObservableEmitter<BeaconDevice> emitter) -> connectDevice(deviceId, emitter));
    }

    private void connectDevice(String deviceId, ObservableEmitter<BeaconDevice> emitter) throws Exception {
        final BeaconDevice beaconDevice = new BeaconDevice(deviceId);
        Log.d("tag", "@@@@ connectIBeacon deviceId : " + deviceId);
        // onResult emits the device once and then completes; any ScanError becomes a
        // SaveConfigException with the localized tip text, and the SDK message only reaches the
        // log.
        beaconConfig.startScanTask(beaconDevice, new BaseBeaconCallback() {
            @Override
            public void onResult(BeaconDevice connectDevice) {
                Log.d("tag", "@@@@ onConnectedSuccess");
                emitter.onNext(connectDevice);
                emitter.onComplete();
            }

            @Override
            public void onError(ScanError error) {
                Log.d("tag", "@@@@ onConnectedFailed : " + error.getMessage());
                SaveConfigException exception = new SaveConfigException(
                        BaseApplication.getInstance().getString(R.string.save_config_failed_tips));
                emitter.onError(exception);
            }
        });
    }

    private Completable saveConfigCompletable(ScanFilter tempFilter) {
       return Completable.create((CompletableEmitter emitter) -> writeConfig(tempFilter, emitter));
    }

    private void writeConfig(ScanFilter tempFilter, CompletableEmitter emitter) throws Exception {
        Log.d("tag", "@@@@ saveConfigToIbeacon thread : "+Thread.currentThread().getName());
        // Completes on success; on failure the ScanError is mapped to the same SaveConfigException
        // that connectDevice uses.
        beaconConfig.startResultTask(tempFilter, new ScanListener() {

            @Override
            public void onSuccess() {
                Log.d("tag", "@@@@ saveConfigToIbeacon onConfigSuccess ");
                emitter.onComplete();
            }

            @Override
            public void onError(ScanError error) {
                Log.d("tag", "@@@@ saveConfigToIbeacon onConfigFailed : " + error.getMessage());
                SaveConfigException exception = new SaveConfigException(
                        BaseApplication.getInstance().getString(R.string.save_config_failed_tips));
                emitter.onError(exception);
            }
        });
    }


    /**
     * 配置设备
     */
    private ScanFilter buildConfig(String iBeaconId, BeaconDevice device, IBeaconVo iBeaconVo){
        ScanFilter tempFilter = new ScanFilter();
        tempFilter.setProximityUuid(device.getProximityUuid());
        // Major and minor come from the second and third parts of the id, while the uuid comes
        // from the device; e.g. "U_7_42" sets major 7 and minor 42.
        String[] strs = iBeaconId.split("_");
        tempFilter.setMajor(Integer.parseInt(strs[1]));
        tempFilter.setMinor(Integer.parseInt(strs[2]));

        // Stores the id on the vo as a side effect, so the later saveIBeacon call sends it to the
        // server.
        iBeaconVo.setIBeaconId(iBeaconId);
        tempFilter.setMeasuredPower(device.getQuality());
        // A distance of exactly 20 selects the power level for -20; any other distance selects the
        // one for 0.
        if (iBeaconVo.getDistance() == 20) {
            tempFilter.setPowerLevel(PowerLevel.fromValue(-20));
        } else {
            tempFilter.setPowerLevel(PowerLevel.fromValue(0));
        }
        tempFilter.setInterval(device.getBattery());
        tempFilter.setPassword("057101");
        tempFilter.setChannel(device.getChannel());
        tempFilter.setPeriod(device.getPeriod());
        return tempFilter;
    }



    @Override
    public Observable<IBeaconVo> getIBeacon(long deviceId, long orgId) {
        return IBeaconService.getInstance().getDevice(orgId, deviceId)
                .map(BeaconManager::toVo);
    }
    @Override
    public Completable saveIBeacon(IBeaconVo iBeaconVo, long orgId) {
        // The vo is mapped to the server model before sending; errors reach the subscriber, except
        // in the two persist methods, which swallow them.
        return IBeaconService.getInstance().saveDevice(orgId, IBeaconMapper.INSTANCE.voToAce(iBeaconVo)).compose(RxTransformers.completableTransformer());
    }

    private static IBeaconVo toVo(IBeacon iBeacon) throws Exception {
        // Converts each server model emitted by getDevice into a vo through the same mapper that
        // saveIBeacon uses in the other direction.
        return IBeaconMapper.INSTANCE.aceToVo(iBeacon);
    }
    

}
