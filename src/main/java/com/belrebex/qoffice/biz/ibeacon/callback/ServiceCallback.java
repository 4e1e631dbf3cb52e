package com.belrebex.qoffice.biz.ibeacon.callback;

import com.privilin.sdk.ScanCallback;

/**
 * Only the connection of the scan service matters to its users; losing it is ignored.
 */
public abstract class ServiceCallback implements ScanCallback {

    @Override
    public void onServiceDisconnected() {
    }
}
