/*
 * Answers connectivity questions through ConnectivityManager's active network, and exposes Wi-Fi
 * scans and connection info as RxJava Observables. The two Observable factories do no work until
 * they are subscribed. Each subscription then requests the location permissions and emits a single
 * Optional before completing.
 */
package com.belrebex.component.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;

import com.annimon.stream.Optional;

import java.util.List;

import io.reactivex.Observable;

public class NetworkUtils {

    /**
     * 返回值
     * 0 无网络
     * 1 wifi
     * 2 流量
     */
    public static int getNetworkType(Context context) {
        // Only the active network is checked. A connected network of any type other than Wi-Fi or
        // mobile, such as Ethernet, still returns 0.
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null) {
            int netType = netInfo.getType();
            if (netType == ConnectivityManager.TYPE_WIFI) {
                return 1;
            } else if (netType == ConnectivityManager.TYPE_MOBILE) {
                return 2;
            }
        }
        return 0;
    }

    /**
     * A null context returns false instead of throwing.
     */
    public static boolean isNetworkConnected(Context ctx) {
        if (ctx != null) {
            ConnectivityManager mConnectivityManager =
                    (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = mConnectivityManager.getActiveNetworkInfo();
            if (netInfo != null) {
                // Also true while a connection is still being set up, so this can be true before
                // any traffic is possible.
                return netInfo.isConnectedOrConnecting();
            }
        }
        return false;
    }

    public static Observable<Optional<List<ScanResult>>> scanWifiNetworks(Activity activity) {
        // Every subscription makes its own permission request and reads the scan results that are
        // current at that moment.
        return Observable.create(WifiScanOnSubscribe.create(activity));
    }

    public static Observable<Optional<WifiInfo>> getWifiInfo(Activity c, boolean showPermissionTip) {
        // When showPermissionTip is true, a denied permission also shows a toast.
        return Observable.create(WifiInfoOnSubscribe.create(c, showPermissionTip));
    }
}
