/*
 * Dagger factory that builds a new RoomManagePresenter on every get call from the view and
 * organization id providers; nothing is cached.
 */
package com.belrebex.qoffice.biz.meetingroom.contract;

import javax.inject.Provider;

public final class RoomManagePresenterFactory implements dagger.internal.Factory {
    private final Provider<RoomListContract.RoomListView> viewProvider;
    private final Provider<Long> orgIdProvider;

    @Override
    public Object get() {
        return newPresenter();
    }

    public RoomManagePresenterFactory(Provider<RoomListContract.RoomListView> viewProvider, Provider<Long> orgIdProvider) {
        // These asserts run only with JVM assertions enabled; otherwise null providers are stored
        // and fail later in newPresenter.
        assert viewProvider != null;
        this.viewProvider = viewProvider;
        assert orgIdProvider != null;
        this.orgIdProvider = orgIdProvider;
    }

    public RoomManagePresenter newPresenter() {
        // The organization id is unboxed, so a provider that returns null throws
        // NullPointerException.
        return new RoomManagePresenter(this.viewProvider.get(), this.orgIdProvider.get().longValue());
    }

    public static dagger.internal.Factory<RoomManagePresenter> create(Provider<RoomListContract.RoomListView> viewProvider, Provider<Long> orgIdProvider) {
        return new RoomManagePresenterFactory(viewProvider, orgIdProvider);
    }
}
