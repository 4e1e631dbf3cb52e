/*
 * Supplies the module's RoomListView to Dagger on each get, reading it from the module every time
 * rather than caching it.
 */
package com.belrebex.qoffice.biz.meetingroom;

import com.belrebex.qoffice.biz.meetingroom.contract.RoomListContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RoomListModule_ProvideServiceFactory implements Factory {
    private final RoomListModule module;

    public RoomListModule_ProvideServiceFactory(RoomListModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public Object get() {
        return provideService();
    }

    public static Factory<RoomListContract.RoomListView> create(RoomListModule module) {
        return new RoomListModule_ProvideServiceFactory(module);
    }

    public RoomListContract.RoomListView provideService() {
        // A null view from the module throws a NullPointerException here instead of reaching the
        // presenter factory.
        return Preconditions.checkNotNull(module.getService(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
