/*
 * Lets a raw annimon-stream Consumer rename one group: create fixes the TitleViewHolder and the
 * ManagerTypeVo, and each accepted value becomes the new name passed to renameGroup.
 */
package com.belrebex.qoffice.biz.work.adapter;

import com.belrebex.qoffice.biz.work.model.ManagerTypeVo;

/**
 * Callback implementing Consumer that also carries the ManagerTypeVo it was created with.
 */
final class ManagerWorkTitleCallback implements com.annimon.stream.function.Consumer {
    private final ManagerWorkAdapter.TitleViewHolder holder;
    private final ManagerTypeVo vo;

    private ManagerWorkTitleCallback(ManagerWorkAdapter.TitleViewHolder titleViewHolder, ManagerTypeVo managerTypeVo) {
        this.holder = titleViewHolder;
        this.vo = managerTypeVo;
    }

    public static com.annimon.stream.function.Consumer create(ManagerWorkAdapter.TitleViewHolder holder, ManagerTypeVo vo) {
        return new ManagerWorkTitleCallback(holder, vo);
    }

    @Override
    public void accept(Object newName) {
        // The value is cast to String; any other non-null type throws ClassCastException before
        // renameGroup runs.
        this.holder.renameGroup(this.vo, (String) newName);
    }
}
