/*
 * Single stateless instance whose subscribe hands the emitter to
 * PhoneSelectActivity.fetchVirtualCode. Each subscription therefore triggers that static fetch,
 * which decides what is emitted.
 */
package com.belrebex.qoffice.biz.umeet;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

final class PhoneSelectOnSubscribe implements ObservableOnSubscribe {
	private static final PhoneSelectOnSubscribe INSTANCE = new PhoneSelectOnSubscribe();

	private PhoneSelectOnSubscribe() {
	}

	public static ObservableOnSubscribe getInstance() {
		return INSTANCE;
	}

	@Override
	public void subscribe(ObservableEmitter emitter) throws Exception {
		PhoneSelectActivity.fetchVirtualCode(emitter);
	}
}
