/*
 * Captures an item's type, id and time when the confirm dialog is built. When that dialog reports
 * confirmation, it hands those three values back to WorkbenchFragment.onConfirmClick. The fragment
 * does all the handling; this class only carries the values.
 */
package com.belrebex.qoffice.biz.workbench.main;

import com.belrebex.core.widget.dialog.ConfirmDialog.ConfirmListener;

final class WorkbenchConfirmListener implements ConfirmListener {

	private final WorkbenchFragment fragment;
	private final int               type;
	private final long              itemId;
	private final long              itemTime;

	private WorkbenchConfirmListener(WorkbenchFragment fragment, int type, long itemId, long itemTime) {
		this.fragment = fragment;
		this.type = type;
		this.itemId = itemId;
		this.itemTime = itemTime;
	}

	public static ConfirmListener create(WorkbenchFragment fragment, int type, long itemId, long itemTime) {
		return new WorkbenchConfirmListener(fragment, type, itemId, itemTime);
	}

	@Override
	public void onConfirm() {
		fragment.onConfirmClick(type, itemId, itemTime);
	}
}
