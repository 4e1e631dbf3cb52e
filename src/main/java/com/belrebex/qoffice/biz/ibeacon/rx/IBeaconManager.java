/*
 * Declares the beacon operations as RxJava types. Scanning, connecting, fetching, saving and
 * verifying return Observable or Completable. startScan, stopScan and release are plain calls.
 */
package com.belrebex.qoffice.biz.ibeacon.rx;

import android.content.Context;

import com.belrebex.qoffice.biz.ibeacon.model.IBeaconVo;
import com.belrebex.qoffice.biz.ibeacon.model.ScanIBeaconResult;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * ibeacon连接 相关操作类
 */
public interface IBeaconManager {


    /**
     * Interface fields are implicitly public static final, so every user shares this one list.
     * Only the reference is final: the double-brace anonymous ArrayList can still be changed.
     */
    List<String> uuids = new ArrayList<String>() {{
        add("E2C56DB5-DFFB-48D2-B060-D0F5A71096E1");
    }};

    /**
     * 搜索ibeacon
     */
    Observable<ScanIBeaconResult> scanIBeacons();

    /**
     * 连接ibecon
     */
    Completable connectIBeacon(final IBeaconVo beacon, final Context context, final long orgId);


    /**
     * 开始扫描
     */
    void startScan(final Context context);

    /**
     * 停止扫描
     */
    void stopScan();

    /**
     * 连接
     */
    Completable connectIBeaconAsync(final IBeaconVo beacon, final Context context, final long orgId);

    /**
     * Emits the beacon with the given id within the given organisation.
     */
    Observable<IBeaconVo> getIBeacon(final long orgId, final long id);

    /**
     * Completes once the beacon is stored for the given organisation.
     */
    Completable saveIBeacon(IBeaconVo beaconInfo, final long orgId);

    /**
     * 验证ibeacon
     */
    Observable<ArrayList<IBeaconVo>> verifyIBeacons(ArrayList<IBeaconVo> unVerify, long orgId);

    /**
     * 释放资源
     */
    void release();
}
