/*
 * Stateless helpers for the trail feature, built on the AMap location and map SDKs. formatLatLng
 * and formatLocation write the comma form that parseLocation reads back, and joinLocations and
 * parseLocations do the same for a ';'-separated list of points. requestLocationPermission and
 * requestLocation wrap RxPermissions and a one-shot AMapLocationClient as Observables, so a caller
 * can ask for permission and then for a single fix. The remaining methods compute bounds and
 * distances and format durations, addresses and day changes for display.
 */
package com.belrebex.qoffice.biz.trail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.core.widget.dialog.ConfirmDialog;
import com.belrebex.uban.R;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;

public class TrailLocationHelper {

    /**
     * Each point becomes "lat,lng;" and the last ';' is cut. For example, (30.1,120.2) and
     * (30.3,120.4) give "30.1,120.2;30.3,120.4". The list is non-empty past the guard, so there is
     * always a ';' to cut.
     */
    public static String joinLocations(List<AMapLocation> locations) {
        if (locations == null || locations.size() == 0) {
            return "";
        }
        StringBuilder locationSb = new StringBuilder();
        for (int i = 0; i < locations.size(); i++) {
            locationSb.append(formatLatLng(locations.get(i))).append(";");
        }
        String joined = locationSb.toString();
        return joined.substring(0, joined.length() - 1);
    }

    /**
     * Writes the three-part "lat,lng,address" form, which parseLocation reads back; StringBuffer
     * appends a null address as the text "null".
     */
    public static String formatLocation(AMapLocation location) {
        if (location == null) {
            return "";
        }
        StringBuffer locationSb = new StringBuffer();
        locationSb.append(location.getLatitude()).append(",");
        locationSb.append(location.getLongitude()).append(",");
        locationSb.append(location.getAddress());
        return locationSb.toString();
    }

    /**
     * Writes the two-part "lat,lng" form, which joinLocations uses for each point and
     * parseLocation turns back into a location with provider "gps".
     */
    public static String formatLatLng(AMapLocation location) {
        if (location == null) {
            return "";
        }
        StringBuffer locationSb = new StringBuffer();
        locationSb.append(location.getLatitude()).append(",");
        locationSb.append(location.getLongitude());
        return locationSb.toString();
    }


    /**
     * @return list of LatLng
     */
    public static List<LatLng> toLatLngList(List<AMapLocation> locations) {
        List<LatLng> latLngs = new ArrayList<>();
        if (locations != null) {
            for (int i = 0; i < locations.size(); i++) {
                AMapLocation aMapLocation = locations.get(i);
                double latitude = aMapLocation.getLatitude();
                double longitude = aMapLocation.getLongitude();
                latLngs.add(new LatLng(latitude, longitude));
            }
        }
        return latLngs;
    }


    /**
     * Segments that parseLocation turns into null are dropped silently, and order is kept; null or
     * empty input returns null, not an empty list.
     */
    public static ArrayList<AMapLocation> parseLocations(String locationsStr) {
        ArrayList<AMapLocation> locations = null;
        if (!TextUtils.isEmpty(locationsStr)) {
            locations = new ArrayList<>();
            String[] str = locationsStr.split(";");
            for (int i = 0; i < str.length; i++) {
                AMapLocation loc = parseLocation(str[i]);
                if (loc != null) {
                    locations.add(loc);
                }
            }
        }
        return locations;
    }

    /**
     * The part count picks the form: 3 gives latitude, longitude and address (provider ""), 2
     * gives latitude and longitude (provider "gps"), and any other count returns null, including
     * an address that itself contains a comma. Example: "30.1,120.2,Main St" gives 30.1, 120.2 and
     * "Main St". Non-numeric coordinates throw NumberFormatException from Double.parseDouble.
     */
    public static AMapLocation parseLocation(String locationStr) {
        AMapLocation location = null;
        if (locationStr == null
                || locationStr.equals("")
                || locationStr.equals("[]")) {
            return null;
        }
        String[] loc = locationStr.split(",");
        if (loc.length == 3) {
            location = new AMapLocation("");
            location.setLatitude(Double.parseDouble(loc[0]));
            location.setLongitude(Double.parseDouble(loc[1]));
            location.setAddress(loc[2]);
        } else if (loc.length == 2) {
            location = new AMapLocation("gps");
            location.setLatitude(Double.parseDouble(loc[0]));
            location.setLongitude(Double.parseDouble(loc[1]));
        }
        return location;
    }


    /**
     * The Observable is cold: each subscription builds and starts its own location client.
     */
    public static Observable<AMapLocation> requestLocation(Activity context) {
        return Observable.create(emitter -> subscribeLocation(context, emitter));

    }

    static void subscribeLocation(Activity context, ObservableEmitter<AMapLocation> emitter) throws Exception {
        startLocationClient(context, emitter);
    }

    /**
     * Emits whether both coarse and fine location were granted; this emitter only ever receives
     * onNext, never onComplete.
     */
    public static Observable<Boolean> requestLocationPermission(Activity activity) {
        return Observable.create(emitter -> requestPermissions(activity, emitter));
    }

    static void requestPermissions(Activity activity, ObservableEmitter<Boolean> emitter) throws Exception {
        new RxPermissions(activity)
                .request(ACCESS_COARSE_LOCATION,
                        ACCESS_FINE_LOCATION)
                .subscribe(granted -> onPermissionResult(activity, emitter, granted));
    }

    /**
     * RxPermissions combines the request into one Boolean, true only when every requested
     * permission is granted. On denial a dialog offers the app settings page, and false is still
     * emitted at once rather than after the user answers.
     */
    static void onPermissionResult(Activity activity, ObservableEmitter<Boolean> emitter, Boolean granted) throws Exception {
        if (!granted) {
            ConfirmDialog confirmDialog = new ConfirmDialog(activity);
            confirmDialog.setConfirmListener(()->{
                openAppSettings(activity);
            });
            confirmDialog.setMessage(activity.getString(R.string.trail_permission_des));
            confirmDialog.setConfirmText("开启");
            if (!confirmDialog.isShowing()) {
                confirmDialog.show();
            }
        }
        emitter.onNext(granted);
    }

    private static void openAppSettings(Activity activity) {
        Uri uri = Uri.parse("package:" + "com.example.representative");
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
        activity.startActivity(intent);
    }

    /**
     * Asks for one high-accuracy fix with mock locations allowed. The listener and cancellable are
     * set before startLocation, so the first result finds the emitter. RxJava runs the cancellable
     * on dispose, completion or error, so the client is stopped and destroyed in each case.
     */
    private static void startLocationClient(Context context, ObservableEmitter<AMapLocation> emitter) {
        AMapLocationClientOption locationOption = new AMapLocationClientOption();
        AMapLocationClient locationClient = new AMapLocationClient(context);
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        locationOption.setInterval(2000);
        locationOption.setMockEnable(true);
        locationOption.setOnceLocation(true);
        locationClient.setLocationOption(locationOption);
        locationClient.setLocationListener(location -> onLocationResult(emitter, location));
        emitter.setCancellable(() -> {
            locationClient.stopLocation();
            locationClient.onDestroy();
        });
        locationClient.startLocation();
    }

    /**
     * A null result is ignored and nothing reaches the emitter. A non-zero error code is logged
     * with the SDK's code and message, and the stream ends with an error carrying that message.
     */
    static void onLocationResult(ObservableEmitter<AMapLocation> emitter, AMapLocation location) {
        if (location == null) {
            return;
        }
        // Error code 0 is AMap's success code.
        if (location.getErrorCode() == 0) {
            location.getLocationType();//获取当前定位结果来源
            location.getLatitude();//获取纬度
            location.getLongitude();//获取经度
            location.getAccuracy();//获取精度信息

            emitter.onNext(location);
            // A single fix is asked for, so the stream ends here and its client is released.
            emitter.onComplete();
        } else {
            Log.e("AmapError", "location Error, ErrCode:"
                    + location.getErrorCode() + ", errInfo:"
                    + location.getErrorInfo());
            emitter.onError(new Exception(location.getErrorInfo()));
        }
    }


    /**
     * Returns {south-west, north-east}: the min and max latitude and longitude over the points.
     * Zero means not yet set, so the first point seeds all four values, and an empty list gives
     * two (0,0) points. Example: (30.2,120.5) and (30.1,120.7) give (30.1,120.5) and (30.2,120.7).
     */
    public static LatLng[] computeBounds(List<LatLng> latLngs) {
        double lowerLeftPointLatitude = 0, lowerLeftPointLongitude = 0;
        double highRightPointLatitude = 0, highRightPointLongitude = 0;
        for (LatLng location : latLngs) {
            if (lowerLeftPointLatitude == 0
                    || lowerLeftPointLatitude > location.latitude) {
                lowerLeftPointLatitude = location.latitude;
            }
            if (lowerLeftPointLongitude == 0
                    || lowerLeftPointLongitude > location.longitude) {
                lowerLeftPointLongitude = location.longitude;
            }
            if (highRightPointLatitude == 0
                    || highRightPointLatitude < location.latitude) {
                highRightPointLatitude = location.latitude;
            }
            if (highRightPointLongitude == 0
                    || highRightPointLongitude < location.longitude) {
                highRightPointLongitude = location.longitude;
            }
        }
        LatLng lowerLeftPoint = new LatLng(lowerLeftPointLatitude,
                lowerLeftPointLongitude);
        LatLng highRightPoint = new LatLng(highRightPointLatitude,
                highRightPointLongitude);
        return new LatLng[]{lowerLeftPoint, highRightPoint};
    }

    /**
     * Sums the straight-line meters between consecutive points and returns kilometers; a single
     * point has no pairs and gives 0. Example: legs of 300 m and 700 m give 1000 / 1000 = 1.0.
     */
    public static float totalDistance(List<AMapLocation> locations) {
        if (locations == null || locations.size() == 0) {
            return 0;
        }
        float totalDst = 0;
        for (int i = 0; i < locations.size() - 1; i++) {
            AMapLocation loc1 = locations.get(i);
            AMapLocation loc2 = locations.get(i + 1);
            totalDst += AMapUtils.calculateLineDistance(new LatLng(loc1.getLatitude(), loc1.getLongitude()), new LatLng(loc2.getLatitude(), loc2.getLongitude()));
        }
        return totalDst / 1000;
    }

    /**
     * Returns meters, unlike totalDistance; a null end gives 0.
     */
    public static float distanceBetween(AMapLocation loc1, AMapLocation loc2) {
        if (loc1 == null || loc2 == null) {
            return 0;
        }
        return AMapUtils.calculateLineDistance(new LatLng(loc1.getLatitude(), loc1.getLongitude()), new LatLng(loc2.getLatitude(), loc2.getLongitude()));
    }

    /**
     * Example: 45 gives "45分钟", 135 gives 2 hours and 15 minutes as "2小时15分钟", and 120 gives
     * "2小时0分钟".
     */
    public static String formatDuration(int mins) {
        if (mins < 60) {
            return mins + "分钟";
        }
        int hour = mins / 60;
        int min = mins % 60;
        return hour + "小时" + min + "分钟";
    }

    /**
     * Falls back to a fixed placeholder when the location is null or its address is null or empty.
     */
    public static String formatAddress(AMapLocation location) {
        return location != null && !TextUtils.isEmpty(location.getAddress()) ? location.getAddress() : "未获取到位置";
    }

    public static String formatLocationText(String location) {
        return TextUtils.isEmpty(location) ? "未获取到位置" : location;
    }


    /**
     * The same calendar year and day-of-year, in the time zone of the Calendar from TimeUtils,
     * means the same day, so 23:59 and 00:01 differ. The first time's fields are read before
     * setTimeInMillis(time2) because one Calendar is reused.
     */
    public static boolean isDifferentDay(long time1, long time2) {
        Calendar calendar = TimeUtils.getCalendar();
        calendar.setTimeInMillis(time1);
        int year1 = calendar.get(Calendar.YEAR);
        int day1 = calendar.get(Calendar.DAY_OF_YEAR);
        calendar.setTimeInMillis(time2);
        int year2 = calendar.get(Calendar.YEAR);
        int day2 = calendar.get(Calendar.DAY_OF_YEAR);
        return year1 != year2 || day1 != day2;
    }

    /**
     * Concatenates district, street, number and POI name without separators, skipping null or
     * empty parts; location itself must not be null, since it is dereferenced directly.
     */
    public static String formatPoiAddress(AMapLocation location){
        return emptyIfNull(location.getDistrict()) +
                emptyIfNull(location.getStreet()) +
                emptyIfNull(location.getStreetNum()) +
                emptyIfNull(location.getPoiName());
    }

    private static String emptyIfNull(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        } else {
            return str;
        }
    }

}
