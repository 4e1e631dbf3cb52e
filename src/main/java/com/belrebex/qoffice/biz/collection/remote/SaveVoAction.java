/*
 * Action run after a successful remote add. It stores the captured vo locally and posts
 * EventAddCollection through CollectionRepositoryImpl.insertLocal.
 */
package com.belrebex.qoffice.biz.collection.remote;

import com.belrebex.qoffice.biz.collection.model.CollectionVo;

import io.reactivex.functions.Action;

final class SaveVoAction implements Action {

    private final CollectionVo vo;

    private SaveVoAction(CollectionVo vo) {
        this.vo = vo;
    }

    public static Action create(CollectionVo vo) {
        return new SaveVoAction(vo);
    }

    @Override
    public void run() throws Exception {
        CollectionRepositoryImpl.insertLocal(vo);
    }

}
