/*
 * Keeps memos in step between the personal-remind service and the local memo database. Writes go
 * to the service first, and each id it emits drives a local save, update or replacement. Reads
 * emit the local copy first, then the remote one. The package-private static helpers each wrap one
 * null check, mapping or database call and keep no state.
 */
package com.belrebex.qoffice.biz.workbench.meetinvite.callback;

import com.belrebex.core.db.DbManager;
import com.belrebex.core.db.entity.MemoEntity;
import com.belrebex.core.util.RxTransformers;
import com.belrebex.protocol.remindstruct.PersonalRemind;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.workbench.dao.MemoDataSource;
import com.belrebex.qoffice.biz.workbench.memo.services.PersonalRemindManager;
import com.belrebex.qoffice.biz.workbench.model.memo.MemoVO;
import com.belrebex.qoffice.biz.workbench.model.memo.mapper.MemoMapper;

import io.reactivex.Completable;
import io.reactivex.Observable;

public class MemoRepositoryImpl implements MemoDataSource {
    /**
     * The service call comes first, and the id it emits is written into the caller's memoVO before
     * voTodb runs, so the saved row carries the new id. If the create fails, doOnNext never runs
     * and the database is left untouched.
     */
    @Override
    public Observable<Long> saveMemo(MemoVO memoVO) {
        return PersonalRemindManager.getInstance()
                .createPersonalRemind(MemoMapper.INSTANCE.voToAce(memoVO))
                .doOnNext(memoId -> {
                    memoVO.setMemoId(memoId);
                    MemoEntity memoEntity = MemoMapper.INSTANCE.voTodb(memoVO);
                    DbManager.getInstance().getMemoManager().save(memoEntity);
                });
    }

    /**
     * concat subscribes to loadRemote only after loadEntity completes. A subscriber can therefore
     * get two values: the cached memo, if the filter keeps it, and then the fresh one from the
     * service.
     */
    @Override
    public Observable<MemoVO> getMemo(long memoId) {
        return Observable.concat(
                loadEntity(memoId),
                          loadRemote(memoId)
        );
    }

    /**
     * Items the filter rejects are dropped, so this source may complete with no value, and getMemo
     * then gets its result from loadRemote alone.
     */
    private Observable<MemoVO> loadEntity(long memoId) {
        return DbManager.getInstance()
                .getMemoManager()
                .load(memoId)
                .compose(RxTransformers.<MemoEntity>observeMainTransformer())
                .filter(MemoEntityPredicate.getInstance())
                .map(MemoEntityToVo.getInstance());
    }

    static boolean isEntityPresent(MemoEntity memoEntity) throws Exception {
        return memoEntity != null;
    }

    static MemoVO entityToVo(MemoEntity memoEntity) throws Exception {
        return MemoMapper.INSTANCE.dbToVO(memoEntity);
    }

    private Observable<MemoVO> loadRemote(final long memoId) {
        return PersonalRemindManager.getInstance()
                .getPersonalRemind(memoId)
                .compose(RxTransformers.<PersonalRemind>observeMainTransformer())
                .map(PersonalRemindToVo.of(memoId))
                .doOnNext(MemoVoConsumer.getInstance());
    }

    /**
     * The memoId argument overwrites whatever id aceToVO set, so the returned VO always carries
     * the requested id.
     */
    static MemoVO remindToVo(long memoId, PersonalRemind personalRemind) throws Exception {
        MemoVO memoVO = MemoMapper.INSTANCE.aceToVO(personalRemind);
        memoVO.setMemoId(memoId);
        return memoVO;
    }

    static void saveMemoLocal(MemoVO memoVO) throws Exception {
        DbManager.getInstance().getMemoManager().save(MemoMapper.INSTANCE.voTodb(memoVO));
    }

    /**
     * The service may answer with a different id than the one sent. Example: editing memo 5 gets
     * back 9, so local row 5 is deleted, the VO id becomes 9 and the row is upserted, since row 9
     * may not exist yet. A returned 5 just updates row 5 in place.
     */
    @Override
    public Observable<Long> updateMemo(MemoVO memoVO) {
        PersonalRemind personalRemind = MemoMapper.INSTANCE.voToAce(memoVO);
        return PersonalRemindManager.getInstance()
                .editPersonalRemind(memoVO.getMemoId(), personalRemind)
                .doOnNext(memoId -> {
                    if (memoVO.getMemoId() != memoId.longValue()) {
                        DbManager.getInstance().getMemoManager().deleteMemo(memoVO.getMemoId());
                        memoVO.setMemoId(memoId);
                        MemoEntity memoEntity = MemoMapper.INSTANCE.voTodb(memoVO);
                        DbManager.getInstance().getMemoManager().upsert(memoEntity);
                    } else {
                        MemoEntity memoEntity = MemoMapper.INSTANCE.voTodb(memoVO);
                        DbManager.getInstance().getMemoManager().update(memoEntity);
                    }
                });
    }

    @Override
    public Completable deleteMemo(long memoId, long remindId) {
        // The action built from memoId runs only when the remote delete completes, not on error.
        // The remote call is scoped by the current org id from AccountManager.
        return PersonalRemindManager.getInstance().delPersonalRemind(AccountManager.getInstance().getCurrentOrgId(), memoId)
                .doOnComplete(HolidayIdAction.of(memoId));
    }

    static void deleteMemoLocal(long memoId) throws Exception {
        DbManager.getInstance().getMemoManager().deleteMemo(memoId);
    }
}
