/*
 * Forwards a click on a list dialog entry to WorkbenchFragment.onDialogItemClick. Along with the
 * adapter's parent, view, position and id, it passes the dialog and an index fixed at creation, so
 * the fragment learns where the click came from without storing that itself.
 */
package com.belrebex.qoffice.biz.workbench.main;

import android.view.View;
import android.widget.AdapterView;

import com.belrebex.core.widget.dialog.ListDialog;

final class WorkbenchDialogItemClickListener implements AdapterView.OnItemClickListener {

	private final WorkbenchFragment fragment;
	private final ListDialog        dialog;
	private final int               index;

	private WorkbenchDialogItemClickListener(WorkbenchFragment fragment, ListDialog dialog, int index) {
		this.fragment = fragment;
		this.dialog = dialog;
		this.index = index;
	}

	public static AdapterView.OnItemClickListener create(WorkbenchFragment fragment, ListDialog dialog, int index) {
		return new WorkbenchDialogItemClickListener(fragment, dialog, index);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		fragment.onDialogItemClick(dialog, index, parent, view, position, id);
	}
}
