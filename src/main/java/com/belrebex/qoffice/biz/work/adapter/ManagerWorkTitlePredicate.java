/*
 * Adapts the annimon-stream Predicate interface to the title holder: test casts its argument to
 * String and returns whatever isNameValid says, so the validity rules live entirely in the holder.
 */
package com.belrebex.qoffice.biz.work.adapter;

/**
 * Predicate for the title holder.
 */
final class ManagerWorkTitlePredicate implements com.annimon.stream.function.Predicate {
    private final ManagerWorkAdapter.TitleViewHolder holder;

    private ManagerWorkTitlePredicate(ManagerWorkAdapter.TitleViewHolder titleViewHolder) {
        this.holder = titleViewHolder;
    }

    public static com.annimon.stream.function.Predicate create(ManagerWorkAdapter.TitleViewHolder holder) {
        return new ManagerWorkTitlePredicate(holder);
    }

    @Override
    public boolean test(Object newName) {
        return this.holder.isNameValid((String) newName);
    }
}
