/*
 * Page listener for the SmileBar that reports each newly selected page position to
 * onSmileBarSelected on the chat detail activity wrapped by of.
 */
package com.belrebex.qoffice.biz.im;

import com.belrebex.core.widget.inputbar.SmileBar;

final class ChatDetailSmileListener implements SmileBar.OnPageSelectedListener {
	private final ChatDetailActivity activity;

	private ChatDetailSmileListener(ChatDetailActivity activity) {
		this.activity = activity;
	}

	public static SmileBar.OnPageSelectedListener of(ChatDetailActivity activity) {
		return new ChatDetailSmileListener(activity);
	}

	@Override
	public void onPageSelected(int position) {
		activity.onSmileBarSelected(position);
	}
}
