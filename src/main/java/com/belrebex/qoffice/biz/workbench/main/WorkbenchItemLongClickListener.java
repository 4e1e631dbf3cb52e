/*
 * Passes item long clicks to WorkbenchFragment.onListItemLongClick and returns its result
 * unchanged. Under the AdapterView contract, returning true marks the long click as consumed, so
 * that boolean is entirely the fragment's decision.
 */
package com.belrebex.qoffice.biz.workbench.main;

import android.view.View;
import android.widget.AdapterView;

final class WorkbenchItemLongClickListener implements AdapterView.OnItemLongClickListener {

	private final WorkbenchFragment fragment;

	private WorkbenchItemLongClickListener(WorkbenchFragment fragment) {
		this.fragment = fragment;
	}

	public static AdapterView.OnItemLongClickListener create(WorkbenchFragment fragment) {
		return new WorkbenchItemLongClickListener(fragment);
	}

	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
		return fragment.onListItemLongClick(parent, view, position, id);
	}
}
