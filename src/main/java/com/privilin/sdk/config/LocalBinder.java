package com.privilin.sdk.config;

import android.os.Binder;

/**
 * The binder BluetoothLeService returns from onBind: it hands the bound service to the client in
 * the same process.
 */
public class LocalBinder extends Binder {
    private final BluetoothLeService service;

    public LocalBinder(BluetoothLeService service) {
        this.service = service;
    }

    public BluetoothLeService getService() {
        return service;
    }
}
