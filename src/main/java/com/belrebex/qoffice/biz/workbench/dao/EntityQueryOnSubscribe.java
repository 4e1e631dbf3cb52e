/*
 * Captures a session and the query arguments once. Each time an Observable created from it is
 * subscribed, it runs WorkbenchEntityService.emitEntities with them and that subscription's
 * emitter.
 */
package com.belrebex.qoffice.biz.workbench.dao;

import com.belrebex.core.db.generator.DaoSession;

final class EntityQueryOnSubscribe implements io.reactivex.ObservableOnSubscribe {
    /**
     * The session is fixed at creation, so every subscription queries through it rather than
     * fetching a new one.
     */
    private final DaoSession daoSession;
    private final long ownerId;
    private final long schoolId;
    private final int largeType;

    private EntityQueryOnSubscribe(DaoSession daoSession, long ownerId, long schoolId, int largeType) {
        this.daoSession = daoSession;
        this.ownerId = ownerId;
        this.schoolId = schoolId;
        this.largeType = largeType;
    }

    public static io.reactivex.ObservableOnSubscribe create(DaoSession daoSession, long ownerId, long schoolId, int largeType) {
        return new EntityQueryOnSubscribe(daoSession, ownerId, schoolId, largeType);
    }

    @Override
    public void subscribe(final io.reactivex.ObservableEmitter emitter) {
        try {
            WorkbenchEntityService.emitEntities(daoSession, ownerId, schoolId, largeType, emitter);
        } catch (Throwable e) {
            // Checked exceptions from the query pass out unchanged, and Observable.create catches
            // whatever subscribe throws and routes it to onError.
            throw sneakyThrow(e);
        }
    }

    // rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
