package com.privilin.sdk;

import com.privilin.sdk.config.ScanError;

/**
 * Outcome of ScanController.startResultTask: the configuration was written, or an error.
 */
public interface ScanListener {
    void onSuccess();

    void onError(ScanError error);
}
