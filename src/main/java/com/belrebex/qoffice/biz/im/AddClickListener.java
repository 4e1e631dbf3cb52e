/*
 * Holds one activity and passes each click, with its view, to onAddClick. Each call to of creates
 * a new listener for the given activity.
 */
package com.belrebex.qoffice.biz.im;

import android.view.View;

/**
 * Routes clicks to the activity's onAddClick.
 */
final class AddClickListener implements View.OnClickListener {
	private final ChatDetailActivity activity;

	private AddClickListener(ChatDetailActivity activity) {
		this.activity = activity;
	}

	public static View.OnClickListener of(ChatDetailActivity activity) {
		return new AddClickListener(activity);
	}

	@Override
	public void onClick(View v) {
		activity.onAddClick(v);
	}
}
