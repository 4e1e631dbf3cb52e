/*
 * Captures a session plus ownerId, schoolId, largeType and smallType. Each time an Observable
 * created from it is subscribed, it runs WorkbenchEntityService.emitFilteredEntities with them and
 * that subscription's emitter.
 */
package com.belrebex.qoffice.biz.workbench.dao;

import com.belrebex.core.db.generator.DaoSession;

final class FilteredEntityQueryOnSubscribe implements io.reactivex.ObservableOnSubscribe {
    private final DaoSession daoSession;
    private final long ownerId;
    private final long schoolId;
    private final int largeType;
    /**
     * This is the one field beyond EntityQueryOnSubscribe, and it is matched for equality against
     * the SmallType column.
     */
    private final long smallType;

    private FilteredEntityQueryOnSubscribe(DaoSession daoSession, long ownerId, long schoolId, int largeType, long smallType) {
        this.daoSession = daoSession;
        this.ownerId = ownerId;
        this.schoolId = schoolId;
        this.largeType = largeType;
        this.smallType = smallType;
    }

    public static io.reactivex.ObservableOnSubscribe create(DaoSession daoSession, long ownerId, long schoolId, int largeType, long smallType) {
        return new FilteredEntityQueryOnSubscribe(daoSession, ownerId, schoolId, largeType, smallType);
    }

    @Override
    public void subscribe(final io.reactivex.ObservableEmitter emitter) {
        try {
            WorkbenchEntityService.emitFilteredEntities(daoSession, ownerId, schoolId, largeType, smallType, emitter);
        } catch (Throwable e) {
            // Any failure, checked or not, leaves unchanged, and Observable.create passes it to
            // onError instead of letting it escape subscribe.
            throw sneakyThrow(e);
        }
    }

    // rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
