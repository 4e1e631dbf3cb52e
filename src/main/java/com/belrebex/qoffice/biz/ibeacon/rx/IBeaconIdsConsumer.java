package com.belrebex.qoffice.biz.ibeacon.rx;

import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * Hands each emitted value, cast to List, to the manager through access$3600.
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
    public void accept(Object o) {
        // A value that is not a List throws ClassCastException here.
        BeaconManager.access$3600(manager, (List) o);
    }
}
