package com.belrebex.qoffice.biz.work.adapter;

import com.belrebex.qoffice.biz.work.model.ManagerTypeVo;

/**
 * Callback implementing a_2 that also carries the ManagerTypeVo it was created with.
 */
final /* synthetic */ class ManagerWorkTitleCallback implements com.a.a.a.a_2 {
    private final ManagerWorkAdapter.TitleViewHolder holder;
    private final ManagerTypeVo vo;

    private ManagerWorkTitleCallback(ManagerWorkAdapter.TitleViewHolder titleViewHolder, ManagerTypeVo managerTypeVo) {
        this.holder = titleViewHolder;
        this.vo = managerTypeVo;
    }

    public static com.a.a.a.a_2 create(ManagerWorkAdapter.TitleViewHolder holder, ManagerTypeVo vo) {
        return new ManagerWorkTitleCallback(holder, vo);
    }

    @Override // com.a.a.a.a_2
    public void a(Object obj) {
        // Passes the stored vo and the argument cast to String, so a non-String argument throws
        // here.
        ManagerWorkAdapter.TitleViewHolder.access$2600(this.holder, this.vo, (String) obj);
    }
}
