/*
 * Forwards row clicks in a list dialog to the collections adapter as a delete confirmation for one
 * bound item. The factory captures the adapter, the dialog and the item before the dialog is
 * shown.
 */
package com.belrebex.qoffice.biz.collection.adapter;

import android.view.View;
import android.widget.AdapterView;

import com.belrebex.core.widget.dialog.ListDialog;
import com.belrebex.qoffice.biz.collection.model.CollectionVo;

final class DialogItemClickListener implements AdapterView.OnItemClickListener {
    private final CollectionsAdapter adapter;
    private final ListDialog dialog;
    private final CollectionVo vo;

    private DialogItemClickListener(CollectionsAdapter adapter, ListDialog dialog, CollectionVo vo) {
        this.adapter = adapter;
        this.dialog = dialog;
        this.vo = vo;
    }

    public static AdapterView.OnItemClickListener create(CollectionsAdapter adapter, ListDialog dialog, CollectionVo vo) {
        return new DialogItemClickListener(adapter, dialog, vo);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Every click argument is forwarded unchanged, together with the dialog and item. No row
        // is filtered here, so the adapter decides which position means delete and whether to
        // close the dialog.
        adapter.onDeleteConfirmed(dialog, vo, parent, view, position, id);
    }
}
