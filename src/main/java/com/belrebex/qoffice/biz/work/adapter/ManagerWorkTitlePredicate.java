package com.belrebex.qoffice.biz.work.adapter;

/**
 * Predicate implementing c_2 for the title holder.
 */
final /* synthetic */ class ManagerWorkTitlePredicate implements com.a.a.a.c_2 {
    private final ManagerWorkAdapter.TitleViewHolder holder;

    private ManagerWorkTitlePredicate(ManagerWorkAdapter.TitleViewHolder titleViewHolder) {
        this.holder = titleViewHolder;
    }

    public static com.a.a.a.c_2 create(ManagerWorkAdapter.TitleViewHolder holder) {
        return new ManagerWorkTitlePredicate(holder);
    }

    @Override // com.a.a.a.c_2
    public boolean a(Object obj) {
        // The argument is cast to String before the holder decides the result.
        return ManagerWorkAdapter.TitleViewHolder.access$2700(this.holder, (String) obj);
    }
}
