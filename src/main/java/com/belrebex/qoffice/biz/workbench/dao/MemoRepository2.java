package com.belrebex.qoffice.biz.workbench.dao;

import com.belrebex.qoffice.biz.workbench.model.memo.MemoVO;

public interface MemoRepository2 {
    io.reactivex.o<Long> saveMemo(final MemoVO memoVO );

    /**
     * Deletion takes both the server id and the local id, while getMemo looks up by server id
     * only.
     */
    io.reactivex.a_2 deleteMemo(final long serverId, final long localId);

    io.reactivex.o<Long> updateMemo(final MemoVO memoVO);

    io.reactivex.o<MemoVO> getMemo(final long serverId);
}
