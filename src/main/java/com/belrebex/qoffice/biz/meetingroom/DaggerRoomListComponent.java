/*
 * Dagger component that supplies RoomListActivity with its RoomManagePresenter. The Builder must
 * receive a RoomListModule before build is called. initialize then feeds that module's view
 * factory and tenant id factory into a RoomManagePresenterFactory, and it wraps the resulting
 * presenter provider in a members injector. Each inject call runs through that chain to obtain the
 * presenter.
 */
package com.belrebex.qoffice.biz.meetingroom;

import com.belrebex.qoffice.biz.meetingroom.contract.RoomListContract;
import com.belrebex.qoffice.biz.meetingroom.contract.RoomManagePresenter;
import com.belrebex.qoffice.biz.meetingroom.contract.RoomManagePresenterFactory;

import dagger.MembersInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerRoomListComponent implements RoomListComponent {
    private Provider<RoomListContract.RoomListView> serviceProvider;

    private Provider<Long> tenantIdProvider;

    private Provider<RoomManagePresenter> roomServiceProvider;

    private MembersInjector<RoomListActivity> injector;

    private DaggerRoomListComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Order matters here: the presenter factory needs both module providers, and the injector
     * needs the presenter provider, so each one is built after its inputs.
     */
    private void initialize(final Builder builder) {
        this.serviceProvider = RoomListModule_ProvideServiceFactory.create(builder.module);
        this.tenantIdProvider = RoomListModule_ProvideTenantIdFactory.create(builder.module);
        this.roomServiceProvider = RoomManagePresenterFactory.create(serviceProvider, tenantIdProvider);
        this.injector = RoomListActivityMembersInjector.create(roomServiceProvider);
    }

    @Override
    public void inject(RoomListActivity activity) {
        injector.injectMembers(activity);
    }

    public static final class Builder {
        private RoomListModule module;

        private Builder() {
        }

        public RoomListComponent build() {
            // Fails fast instead of building a component whose factories would hold a null module.
            if (module == null) {
                throw new IllegalStateException(RoomListModule.class.getCanonicalName() + " must be set");
            }
            return new DaggerRoomListComponent(this);
        }

        public Builder module(RoomListModule module) {
            this.module = Preconditions.checkNotNull(module);
            return this;
        }
    }
}
