/*
 * Passes each emitted value to the select activity as its search keyword. Values are cast to
 * String, so any other type throws ClassCastException.
 */
package com.belrebex.qoffice.biz.umeet;

import io.reactivex.functions.Consumer;

final class PhoneSelectKeywordConsumer implements Consumer {
	private final PhoneSelectActivity activity;

	private PhoneSelectKeywordConsumer(
			PhoneSelectActivity activity) {
		this.activity = activity;
	}

	public static Consumer create(PhoneSelectActivity activity) {
		return new PhoneSelectKeywordConsumer(activity);
	}

	@Override
	public void accept(Object value) {
		activity.setKeyword((String) value);
	}
}
