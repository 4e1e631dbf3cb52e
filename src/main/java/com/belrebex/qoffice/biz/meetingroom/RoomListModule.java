/*
 * Holds the list view and tenant id given at construction and exposes them, through
 * package-private getters, to the provider factories in this package.
 */
package com.belrebex.qoffice.biz.meetingroom;

import com.belrebex.qoffice.biz.meetingroom.contract.RoomListContract;

public class RoomListModule {

    private final RoomListContract.RoomListView service;

    private long tenantId;

    public RoomListModule(RoomListContract.RoomListView service, long tenantId) {
        this.service = service;
        this.tenantId = tenantId;
    }


    RoomListContract.RoomListView getService() {
        return service;
    }

    long getTenantId() {
        return tenantId;
    }
}
