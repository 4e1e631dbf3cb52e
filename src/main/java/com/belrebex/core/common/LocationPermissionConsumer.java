/*
 * Forwards a permission request result to LocationHelper, with the callback flag and activity
 * captured when the request was made.
 */
package com.belrebex.core.common;

import android.app.Activity;

import io.reactivex.functions.Consumer;

final class LocationPermissionConsumer implements Consumer {
    private final LocationHelper location;

    private final boolean enable;

    private final Activity activity;

    private LocationPermissionConsumer(LocationHelper location, boolean enable, Activity activity) {
        this.location = location;
        this.enable = enable;
        this.activity = activity;
    }

    public static Consumer create(LocationHelper location, boolean enable, Activity activity) {
        return new LocationPermissionConsumer(location, enable, activity);
    }

    @Override
    public void accept(Object granted) throws Exception {
        // The cast relies on the combined permission request emitting a single Boolean.
        location.onPermissionResult(enable, activity, (Boolean) granted);
    }
}
