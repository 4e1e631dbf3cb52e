package com.belrebex.qoffice.biz.ibeacon.rx;

import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * Hands each emitted value, cast to List, to the manager through saveIBeaconIds.
 */
final class IBeaconIdsConsumer implements Consumer {

    private final BeaconManager manager;

    private IBeaconIdsConsumer(BeaconManager manager) {
        this.manager = manager;
    }

    public static Consumer create(BeaconManager manager) {
        return new IBeaconIdsConsumer(manager);
    }

    @Override
    public void accept(Object beaconIds) throws Exception {
        // A value that is not a List throws ClassCastException here.
        manager.saveIBeaconIds((List) beaconIds);
    }
}
