package com.belrebex.qoffice.biz.workbench.dao;

import com.belrebex.qoffice.biz.workbench.model.memo.MemoVO;

public interface MemoDataSource {
    io.reactivex.Observable<Long> saveMemo(final MemoVO memoVO );

    /**
     * Deletion takes both the server id and the local id, while getMemo looks up by server id
     * only.
     */
    io.reactivex.Completable deleteMemo(final long serverId, final long localId);

    io.reactivex.Observable<Long> updateMemo(final MemoVO memoVO);

    io.reactivex.Observable<MemoVO> getMemo(final long serverId);

    /** The main screen's start-up hook; there is nothing to prepare ahead. */
    default void init() {
    }
}
