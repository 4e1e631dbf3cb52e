/*
 * RxJava consumer that passes each emitted value, as a raw List, to the select activity's
 * applyPersonDetail, together with the member captured at creation. This lets an async result be
 * tied back to that member.
 */
package com.belrebex.qoffice.biz.umeet;

import com.belrebex.qoffice.biz.umeet.model.PhoneMemberVo;

import java.util.List;

import io.reactivex.functions.Consumer;

final class PhoneMemberListConsumer implements Consumer {
	private final PhoneSelectActivity activity;
	private final PhoneMemberVo phoneMember;

	private PhoneMemberListConsumer(PhoneSelectActivity activity, PhoneMemberVo phoneMember) {
		this.activity = activity;
		this.phoneMember = phoneMember;
	}

	public static Consumer create(PhoneSelectActivity activity, PhoneMemberVo phoneMember) {
		return new PhoneMemberListConsumer(activity, phoneMember);
	}

	@Override
	public void accept(Object value) throws Exception {
		// A value that is not a List throws ClassCastException here.
		activity.applyPersonDetail(phoneMember, (List) value);
	}
}
