/*
 * Carries the next-time map and org id captured in AutoSignManager.autoSign to the location
 * callback. When the location arrives, it is cast to AMapLocation and handed to the manager's
 * onLocation, which sends the sign request.
 */
package com.belrebex.qoffice.biz.sign;

import com.amap.api.location.AMapLocation;

import io.reactivex.functions.Consumer;

import java.util.TreeMap;

final class AutoSignLocationConsumer implements Consumer {
    private final AutoSignManager owner;
    private final TreeMap nextTimes;
    private final long userId;

    private AutoSignLocationConsumer(AutoSignManager owner, TreeMap nextTimes, long userId) {
        this.owner = owner;
        this.nextTimes = nextTimes;
        this.userId = userId;
    }

    public static Consumer create(AutoSignManager owner, TreeMap nextTimes, long userId) {
        return new AutoSignLocationConsumer(owner, nextTimes, userId);
    }

    @Override
    public void accept(Object location) {
        owner.onLocation(nextTimes, userId, (AMapLocation) location);
    }
}
