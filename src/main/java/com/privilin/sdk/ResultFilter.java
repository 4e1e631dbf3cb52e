package com.privilin.sdk;

import com.privilin.sdk.config.ScanError;
import com.privilin.sdk.locate.BeaconDevice;
import com.privilin.sdk.locate.DeviceGroup;

/**
 * Outcome of ScanController.startScanTask: the connected device (or group) as read from it, an
 * error, or the end of the task.
 */
public interface ResultFilter {
    void onResult(DeviceGroup group);

    void onResult(BeaconDevice device);

    void onError(ScanError error);

    void onFinished();
}
