/*
 * Persists meeting rows and keeps their sign-in data consistent when newer copies arrive. Each
 * method gets the session from DbManager and, when it is absent, does nothing, returns null or
 * returns a failing Observable. Lookups match the MeetingId property. The two sign-member methods
 * merge in opposite directions: mergeSignMembers keeps the stored sign data over the incoming
 * copy, while saveSignMembers copies only the incoming sign lists onto the stored row.
 */
package com.belrebex.qoffice.biz.workbench.dao;

import com.belrebex.core.db.DbManager;
import com.belrebex.core.db.entity.MeetingEntity;
import com.belrebex.core.db.generator.BaseDaoSession;
import com.belrebex.core.db.generator.MeetingEntityDao;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

public class MeetingRepository {

    public void save(MeetingEntity entity) {
        BaseDaoSession session = DbManager.getInstance().getBaseDaoSession();
        if (session != null) {
            // Plain insert, unlike the insertOrReplace used elsewhere in this class, does not
            // overwrite an existing row with the same key.
            session.getMeetingEntityDao().insert(entity);
        }
    }

    public Observable<MeetingEntity> load(long id) {
        BaseDaoSession session = DbManager.getInstance().getBaseDaoSession();
        return session != null ? Observable.create((ObservableEmitter<MeetingEntity> emitter) -> queryMeeting(session, id, emitter))
                : Observable.error(new RuntimeException());
    }

    // Emits the meeting if it exists, then completes.
    private static void queryMeeting(BaseDaoSession session, long id,
            ObservableEmitter<MeetingEntity> emitter)
            throws Exception {
        MeetingEntity meetingEntity = session.getMeetingEntityDao().queryBuilder()
                .where(MeetingEntityDao.Properties.MeetingId.eq(id)).unique();
        if (meetingEntity != null) {
            emitter.onNext(meetingEntity);
        }
        emitter.onComplete();
    }

    /**
     * Synchronous counterpart of load. It returns null both when no session exists and when no
     * meeting has this MeetingId, so callers cannot tell the two cases apart.
     */
    public MeetingEntity find(long id) {
        MeetingEntity entity = null;
        BaseDaoSession session = DbManager.getInstance().getBaseDaoSession();
        if (session != null) {
            entity = session.getMeetingEntityDao().queryBuilder().where(MeetingEntityDao.Properties.MeetingId.eq(id))
                    .unique();
        }
        return entity;
    }

    /**
     * Read-modify-write: the flag is changed on the stored entity and written back with all its
     * other fields as stored. An unknown id leaves the database untouched.
     */
    public void updateBigSignUped(long id, boolean isBigSignUp) {
        BaseDaoSession session = DbManager.getInstance().getBaseDaoSession();
        if (session != null) {
            MeetingEntity meetingEntity = session.getMeetingEntityDao().queryBuilder()
                    .where(MeetingEntityDao.Properties.MeetingId.eq(id)).unique();
            if (meetingEntity != null) {
                meetingEntity.setBigSignUped(isBigSignUp);
                session.getMeetingEntityDao().insertOrReplace(meetingEntity);
            }
        }
    }

    // Keeps the stored sign-in state when saving a newer copy of the meeting.
    public void mergeSignMembers(MeetingEntity meetingEntity) {
        if (meetingEntity != null) {
            BaseDaoSession session = DbManager.getInstance().getBaseDaoSession();
            if (session != null) {
                MeetingEntity data = session.getMeetingEntityDao().queryBuilder()
                        .where(MeetingEntityDao.Properties.MeetingId.eq(meetingEntity.getMeetingId())).unique();
                // The caller's object is mutated here, so an incoming copy with an empty sign list
                // is saved with the stored list instead. Without a stored row the copy is saved
                // unchanged.
                if (data != null) {
                    meetingEntity.setSignMemberList(data.getSignMemberList());
                    meetingEntity.setUnsignMemberList(data.getUnsignMemberList());
                    meetingEntity.setBigSignUped(data.getBigSignUped());
                }
                session.getMeetingEntityDao().insertOrReplace(meetingEntity);
            }
        }
    }

    public void saveSignMembers(MeetingEntity meetingEntity) {
        if (meetingEntity != null) {
            BaseDaoSession session = DbManager.getInstance().getBaseDaoSession();
            if (session != null) {
                MeetingEntity data = session.getMeetingEntityDao().queryBuilder()
                        .where(MeetingEntityDao.Properties.MeetingId.eq(meetingEntity.getMeetingId())).unique();
                // Only the two lists move onto the stored row, so its other fields, including the
                // big sign-up flag, survive. The caller's object is not changed in this branch.
                if (data != null) {
                    data.setSignMemberList(meetingEntity.getSignMemberList());
                    data.setUnsignMemberList(meetingEntity.getUnsignMemberList());
                    session.getMeetingEntityDao().insertOrReplace(data);
                } else {
                    session.getMeetingEntityDao().insertOrReplace(meetingEntity);
                }
            }
        }
    }

    public void deleteMeeting(long id) {
        BaseDaoSession session = DbManager.getInstance().getBaseDaoSession();
        if (session != null) {
            // deleteByKey removes by the DAO's primary key, whereas the lookups above match the
            // MeetingId property.
            session.getMeetingEntityDao().deleteByKey(id);
        }
    }
}
