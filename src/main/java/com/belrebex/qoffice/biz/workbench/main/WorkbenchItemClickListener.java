/*
 * Passes every item click on the list it is set on straight to WorkbenchFragment.onListItemClick,
 * with parent, view, position and id unchanged; the fragment holds all the handling.
 */
package com.belrebex.qoffice.biz.workbench.main;

import android.view.View;
import android.widget.AdapterView;

final class WorkbenchItemClickListener implements AdapterView.OnItemClickListener {

	private final WorkbenchFragment fragment;

	private WorkbenchItemClickListener(WorkbenchFragment fragment) {
		this.fragment = fragment;
	}

	public static AdapterView.OnItemClickListener create(WorkbenchFragment fragment) {
		return new WorkbenchItemClickListener(fragment);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		fragment.onListItemClick(parent, view, position, id);
	}
}
