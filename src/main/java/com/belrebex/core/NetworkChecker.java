/*
 * Checks network connectivity against the application context. Some variants push a
 * NetworkConnectionException into an Rx emitter, one shows a no-network toast on the main thread,
 * and one returns an error Observable when offline.
 */
package com.belrebex.core;

import android.support.annotation.CheckResult;

import com.belrebex.base.R;
import com.belrebex.component.BaseApplication;
import com.belrebex.component.util.NetworkUtils;
import com.belrebex.component.util.ThreadUtils;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.core.exception.AceException;
import com.belrebex.core.exception.NetworkConnectionException;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

public class NetworkChecker {
    /**
     * @return 网络是否连接
     */
    public boolean isThereInternetConnection() {
        return NetworkUtils.isNetworkConnected(BaseApplication.getInstance());
    }

    /**
     * 检测网络是否可用，在observable.onSubscribe()中调用，如果网络不可用，会回调subscriber.onError()
     *
     * @param subscriber observable.onSubscribe()传入的参数
     */
    public boolean isThereInternetConnection(ObservableEmitter<?> subscriber) {
        // onError has already fired when this returns false, so the caller must stop emitting.
        boolean isThereInternetConnection = NetworkUtils.isNetworkConnected(BaseApplication.getInstance());
        if (!isThereInternetConnection) {
            subscriber.onError(new NetworkConnectionException());
        }
        return isThereInternetConnection;
    }

    /**
     * 检测网络是否可用，如果网络不可用，会回调subscriber的错误回调
     *
     * @param subscriber onSubscribe()传入的参数
     */
    public boolean isThereInternetConnection(io.reactivex.CompletableEmitter subscriber) {
        boolean isThereInternetConnection = NetworkUtils.isNetworkConnected(BaseApplication.getInstance());
        if (!isThereInternetConnection) {
            subscriber.onError(new NetworkConnectionException());
        }
        return isThereInternetConnection;
    }

    public void showNetError() {
        // Posted through ThreadUtils.runOnMain, so callers on any thread can use it.
        ThreadUtils.runOnMain(() -> ToastUtils.show(BaseApplication.getInstance(),
                BaseApplication.getInstance().getString(R.string.no_network)));
    }

    /**
     * Returns null when connected and an Observable that errors with AceException(-80001) when
     * not, so callers must check for null first.
     */
    @CheckResult
    public Observable<AceException> checkNetwork() {
        if (isThereInternetConnection()) {
            return null;
        } else {
            return Observable.create(e -> {
                e.onError(new AceException(-80001));
            });
        }
    }

}
