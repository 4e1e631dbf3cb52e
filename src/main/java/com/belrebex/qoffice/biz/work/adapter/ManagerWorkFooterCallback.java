package com.belrebex.qoffice.biz.work.adapter;

/**
 * Callback implementing a_2 for the footer holder.
 */
final /* synthetic */ class ManagerWorkFooterCallback implements com.a.a.a.a_2 {
    private final ManagerWorkAdapter.FooterViewHolder holder;

    private ManagerWorkFooterCallback(ManagerWorkAdapter.FooterViewHolder footerViewHolder) {
        this.holder = footerViewHolder;
    }

    public static com.a.a.a.a_2 create(ManagerWorkAdapter.FooterViewHolder holder) {
        return new ManagerWorkFooterCallback(holder);
    }

    @Override // com.a.a.a.a_2
    public void a(Object obj) {
        // The argument is cast to String, so any other type fails here with ClassCastException.
        ManagerWorkAdapter.FooterViewHolder.access$2600(this.holder, (String) obj);
    }
}
