package com.belrebex.core.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.belrebex.component.util.ToastUtils;

/**
 * Callback bound to a screen. Data that arrives after the activity has finished is dropped;
 * otherwise it is handed to onDataSuccess. An error is shown as a toast unless the subclass
 * handles onException itself.
 *
 * @param <T> the data type
 */
public abstract class DataCallback<T> implements DataListener<T> {

    protected Context mContext;

    public DataCallback() {
        this(null);
    }

    public DataCallback(Context context) {
        mContext = context;
    }

    @Override
    public void onDataReceived(T data) {
        if (isContextAlive()) {
            onDataSuccess(data);
        }
    }

    protected void onDataSuccess(T data) {
    }

    @Override
    public void onException(int code, final String message) {
        if (mContext == null || TextUtils.isEmpty(message) || !isContextAlive()) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ToastUtils.show(mContext, message);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.show(mContext, message);
                }
            });
        }
    }

    /**
     * False once the activity the callback was made for is finishing or destroyed.
     */
    protected boolean isContextAlive() {
        if (mContext instanceof Activity) {
            Activity activity = (Activity) mContext;
            if (activity.isFinishing()) {
                return false;
            }
            return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !activity.isDestroyed();
        }
        return true;
    }
}
