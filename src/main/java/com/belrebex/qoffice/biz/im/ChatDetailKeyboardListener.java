/*
 * Stateless singleton keyboard listener that forwards each keyboard show or hide to the static
 * ChatDetailActivity.onKeyboardShowing, so it keeps no reference to any activity instance.
 */
package com.belrebex.qoffice.biz.im;

final class ChatDetailKeyboardListener implements cn.dreamtobe.kpswitch.util.KeyboardUtil.OnKeyboardShowingListener {
	private static final ChatDetailKeyboardListener INSTANCE = new ChatDetailKeyboardListener();

	private ChatDetailKeyboardListener() {
	}

	public static cn.dreamtobe.kpswitch.util.KeyboardUtil.OnKeyboardShowingListener getInstance() {
		return INSTANCE;
	}

	@Override
	public void onKeyboardShowing(boolean isShowing) {
		ChatDetailActivity.onKeyboardShowing(isShowing);
	}
}
