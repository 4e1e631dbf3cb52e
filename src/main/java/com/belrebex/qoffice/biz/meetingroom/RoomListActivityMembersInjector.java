/*
 * Fills RoomListActivity's presenter field from a Provider of RoomManagePresenter.
 */
package com.belrebex.qoffice.biz.meetingroom;

import com.belrebex.qoffice.biz.meetingroom.contract.RoomManagePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RoomListActivityMembersInjector implements MembersInjector<RoomListActivity> {
    private final Provider<RoomManagePresenter> provider;

    public RoomListActivityMembersInjector(Provider<RoomManagePresenter> provider) {
        assert provider != null;
        this.provider = provider;
    }

    public static MembersInjector<RoomListActivity> create(Provider<RoomManagePresenter> provider) {
        return new RoomListActivityMembersInjector(provider);
    }

    @Override
    public void injectMembers(RoomListActivity instance) {
        // A null activity is rejected with a NullPointerException before the provider is
        // consulted.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The field is written directly, so presenter cannot be private; get is called again on
        // every injection.
        instance.presenter = provider.get();
    }
}
