/*
 * Passes an ErrorHandler failure on to the observer's handleContactsFailure, so that failure
 * handling for the contact list stays in one place.
 */
package com.belrebex.qoffice.biz.umeet;

import com.belrebex.core.util.ErrorHandler;

final class ContactsFailureCallback implements ErrorHandler.ResultCallback {
	private final ContactListObserver activity;

	private ContactsFailureCallback(ContactListObserver activity) {
		this.activity = activity;
	}

	public static ErrorHandler.ResultCallback create(ContactListObserver activity) {
		return new ContactsFailureCallback(activity);
	}

	@Override
	public void accept(Object code, Object message) {
		// The untyped pair is cast to Integer and String, so a code of any other type throws
		// ClassCastException here.
		activity.handleContactsFailure((Integer) code, (String) message);
	}
}
