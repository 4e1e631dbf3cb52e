/*
 * Routes touch events from the view it is attached to into WorkbenchFragment.onViewTypePopupTouch.
 * Under the View.OnTouchListener contract, the returned boolean decides whether the event is
 * consumed.
 */
package com.belrebex.qoffice.biz.workbench.main;

import android.view.MotionEvent;
import android.view.View;

final class WorkbenchTouchListener implements View.OnTouchListener {

	private final WorkbenchFragment fragment;

	private WorkbenchTouchListener(WorkbenchFragment fragment) {
		this.fragment = fragment;
	}

	public static View.OnTouchListener create(WorkbenchFragment fragment) {
		return new WorkbenchTouchListener(fragment);
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		return fragment.onViewTypePopupTouch(view, event);
	}
}
