/*
 * Supplies the module's tenant id to Dagger on each get, boxed as a Long for the presenter
 * factory.
 */
package com.belrebex.qoffice.biz.meetingroom;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RoomListModule_ProvideTenantIdFactory implements Factory {
    private final RoomListModule module;

    public RoomListModule_ProvideTenantIdFactory(RoomListModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public Object get() {
        return provideTenantId();
    }

    public static Factory<Long> create(RoomListModule module) {
        return new RoomListModule_ProvideTenantIdFactory(module);
    }

    public Long provideTenantId() {
        // getTenantId returns a primitive long, which is autoboxed before the null check, so any
        // id, including 0, is returned as is.
        return Preconditions.checkNotNull(module.getTenantId(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
