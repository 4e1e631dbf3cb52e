package com.belrebex.qoffice.biz.umeet;

import io.reactivex.p;
import io.reactivex.q;

/**
 * Stateless shared source. Each subscription hands its emitter to
 * PhoneSelectActivity.fetchVirtualCode.
 */
final class PhoneSelectOnSubscribe implements q {
	private static final PhoneSelectOnSubscribe INSTANCE = new PhoneSelectOnSubscribe();

	private PhoneSelectOnSubscribe() {
	}

	public static q getInstance() {
		return INSTANCE;
	}

	@Override
	public void subscribe(p emitter) throws Exception {
		PhoneSelectActivity.fetchVirtualCode(emitter);
	}
}
