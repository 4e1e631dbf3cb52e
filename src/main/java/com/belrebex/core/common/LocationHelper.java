/*
 * Gets the device location from the AMap client and broadcasts it on EventBus as EventLocation
 * events. requestLocation asks for location permissions, and once they are granted,
 * onPermissionResult starts continuous high-accuracy updates every 2 s. Each update in
 * onLocationChanged caches the fix and, when callbacks are enabled, posts either a detailed
 * location or an error event. The client stops once accuracy is under 100. requestLocation also
 * returns and posts the cached fix when it is under 3 s old, and one lazily created instance holds
 * all of this state.
 */
package com.belrebex.core.common;

import android.Manifest;
import android.app.Activity;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.belrebex.base.R;
import com.belrebex.component.BaseApplication;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.core.eventbus.EventLocation;
import com.tbruyelle.rxpermissions2.RxPermissions;

import de.greenrobot.event.EventBus;

public class LocationHelper implements AMapLocationListener {

    /**
     * Non-null only while updates run; when null, a permission grant starts a new client.
     */
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption clientOption = null;
    private double longitude;
    private double latitude;
    private String city;
    private float accuracy;
    private long locationTime;

    private static LocationHelper instance;
    /**
     * Whether updates are posted; set from the caller's flag when permission is granted and
     * cleared by stopLocation.
     */
    private boolean retCallback = false;

    private LocationHelper() {
    }

    public static LocationHelper getInstance() {
        if (instance == null) {
            instance = new LocationHelper();
        }
        return instance;
    }

    public EventLocation requestLocation(Activity context, boolean ret) {
        // The permission result may arrive after this method returns, so the check below uses
        // values cached from earlier updates.
        new RxPermissions(context)
                .request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(LocationPermissionConsumer.create(this, ret, context));

        EventLocation location = null;
        // Returns the cached fix only when both coordinates are positive and it is under 3000 ms
        // old, and null otherwise. For example, a fix from 1.5 s ago with accuracy 30 is posted,
        // returned, and stops the client.
        if (longitude > 0 && latitude > 0 && System.currentTimeMillis() - locationTime < 3000) {
            if (accuracy < 100) {
                stopLocation();
            }
            location = new EventLocation(longitude, latitude, accuracy, city);
            EventBus.getDefault().post(location);
        }
        return location;
    }

    /**
     * A denial shows a toast and leaves any running client alone; if a client already runs, only
     * the callback flag changes.
     */
    final void onPermissionResult(boolean ret, Activity context, Boolean granted) throws Exception {
        if (granted) {
            retCallback = ret;
            if (locationClient == null) {
                startLocation();
            }
        } else {
            ToastUtils.show(context, R.string.set_permission);
        }
    }

    private void startLocation() {
        // Client and options are built once for each run; stopLocation destroys them.
        if (locationClient == null) {
            //初始化client
            locationClient = new AMapLocationClient(BaseApplication.getInstance());
            // 设置定位参数
            clientOption = new AMapLocationClientOption();
            // 设置定位模式为高精度模式
            clientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // 设置为持续定位
            clientOption.setOnceLocation(false);
            // 不允许模拟位置
            clientOption.setMockEnable(false);
            //设置定位间隔
            clientOption.setInterval(2000);
            // 给定位客户端对象设置定位参数
            locationClient.setLocationOption(clientOption);
            //设置定位监听
            locationClient.setLocationListener(this);
        }
        // Updates arrive through onLocationChanged, since this object is the listener.
        locationClient.startLocation();
    }

    public void stopLocation() {
        if (locationClient != null) {
            locationClient.stopLocation();
            // Destroying and nulling the client lets the next permission grant build a fresh one.
            locationClient.onDestroy();
            locationClient = null;
            clientOption = null;
            retCallback = false;
        }
    }

    @Override
    public void onLocationChanged(final AMapLocation amapLocation) {
        // Cached fields are updated on every callback, even with posting off, so requestLocation
        // can return them.
        longitude = amapLocation.getLongitude();
        latitude = amapLocation.getLatitude();
        city = amapLocation.getCity();
        locationTime = System.currentTimeMillis();
        accuracy = amapLocation.getAccuracy();
        if (retCallback) {
            EventLocation location = null;
            // A fix counts as valid only when both coordinates are above zero; otherwise the error
            // branch runs.
            if (longitude > 0 && latitude > 0) {
                // Under 100 stops the updates; otherwise they go on every 2 s and this event is
                // still posted.
                if (accuracy < 100) {
                    stopLocation();
                }
                location = new EventLocation(longitude, latitude, accuracy, city);
                location.adcode = amapLocation.getAdCode();
                location.AOIName = amapLocation.getAoiName();
                location.citycode = amapLocation.getCityCode();
                location.country = amapLocation.getCountry();
                location.district = amapLocation.getDistrict();
                location.formattedAddress = amapLocation.getLocationDetail();
                location.POIName = amapLocation.getPoiName();
                location.province = amapLocation.getProvince();
                location.street = amapLocation.getStreet();
                location.streetNum = amapLocation.getStreetNum();
                EventBus.getDefault().post(location);
            } else {
                // Default message for codes with no case below, such as 8 or anything above 16.
                String error = BaseApplication.getInstance().getString(R.string.loction_error);
                switch (amapLocation.getErrorCode()) {
                    case 1: // 定位失败
                        error = "一些重要参数为空";
                        break;
                    case 2: // 定位失败
                        error = "定位失败，由于仅扫描到单个wifi，且没有基站信息";
                        break;
                    case 3: // 定位失败
                        error = "获取服务器异常";
                        break;
                    case 4: // 定位失败
                        error = "网络较弱，请求服务器异常";
                        break;
                    case 5: // 定位失败
                        error = "请求被恶意劫持，定位结果解析失败";
                        break;
                    case 6: // 定位失败
                        error = "定位服务返回定位失败";
                        break;
                    case 7: // 定位失败
                        error = "KEY鉴权失败";
                        break;
                    case 9: // 定位失败
                        error = "定位初始化异常，请重新启动定位";
                        break;
                    case 10: // 定位失败
                        error = "定位客户端启动失败";
                        break;
                    case 11: // 定位失败
                        error = "请检查是否安装SIM卡，设备很有可能连入了伪基站网络";
                        break;
                    case 12: // 定位失败
                        error = "请在设备的设置中开启app的定位权限";
                        break;
                    case 13: // 定位失败
                        error = "定位失败，由于未获得WIFI列表和基站信息，且GPS当前不可用";
                        break;
                    case 14: // 定位失败
                        error = "GPS定位失败，由于设备当前GPS状态差";
                        break;
                    case 15: // 定位失败
                        error = "定位结果被模拟导致定位失败";
                        break;
                    case 16: // 定位失败
                        error = "当前POI检索条件、行政区划检索条件下，无可用地理围栏";
                        break;
                    default:
                        break;
                }
                // The error event carries the AMap error code and the chosen message.
                location = new EventLocation(amapLocation.getErrorCode(), error);
                EventBus.getDefault().post(location);
            }
        }
    }
}
