/*
 * Gives empty defaults for onResult and onFinished so subclasses override only what they need.
 */
package com.belrebex.qoffice.biz.ibeacon.callback;

import com.privilin.sdk.ResultFilter;
import com.privilin.sdk.locate.DeviceGroup;

public abstract class BaseBeaconCallback implements ResultFilter {

    @Override
    public void onResult(DeviceGroup locateInfo) {
    }

    @Override
    public void onFinished() {

    }
}
