package com.belrebex.qoffice.biz.contacts.cloudcontact;

import android.content.ContentProviderOperation;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.ArrayList;

/**
 * Builds ContentProviderOperation batches for the platform contacts provider. The constants are
 * aliases for ContactsContract columns, MIME types and URIs, so each row below sets the same
 * columns the provider reads.
 */
public class ContactsWriter {

	private static final String ACCOUNT_NAME = ContactsContract.RawContacts.ACCOUNT_NAME;
	private static final String ACCOUNT_TYPE = ContactsContract.RawContacts.ACCOUNT_TYPE;
	private static final String AUTHORITY = ContactsContract.AUTHORITY;
	private static final String RAW_CONTACT_ID = ContactsContract.Data.RAW_CONTACT_ID;
	private static final String MIMETYPE = ContactsContract.Data.MIMETYPE;
	private static final String DISPLAY_NAME = ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME;
	private static final String PHONE_NUMBER = ContactsContract.CommonDataKinds.Phone.NUMBER;
	private static final String PHONE_TYPE = ContactsContract.CommonDataKinds.Phone.TYPE;

	private static final int PHONE_TYPE_HOME = ContactsContract.CommonDataKinds.Phone.TYPE_HOME;
	private static final int PHONE_TYPE_MOBILE = ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE;
	private static final String EMAIL_DATA = ContactsContract.CommonDataKinds.Email.DATA;
	private static final String EMAIL_TYPE = ContactsContract.CommonDataKinds.Email.TYPE;
	private static final int EMAIL_TYPE_HOME = ContactsContract.CommonDataKinds.Email.TYPE_HOME;
	private static final int EMAIL_TYPE_WORK = ContactsContract.CommonDataKinds.Email.TYPE_WORK;
	private static final Uri RAW_CONTACTS_URI = ContactsContract.RawContacts.CONTENT_URI;
	private static final Uri DATA_URI = ContactsContract.Data.CONTENT_URI;

	private static final String NAME_ITEM_TYPE = ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE;
	private static final String PHONE_ITEM_TYPE = ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE;
	private static final String EMAIL_ITEM_TYPE = ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE;

	/**
	 * Builds a batch that inserts a raw contact without an account, with a
	 * name, two phone numbers and two e-mail addresses. The batch is not
	 * applied to the content provider.
	 */
	public void testWriteContacts() throws Exception {

		// Create a batch operation
		ArrayList<ContentProviderOperation> operationList = new ArrayList<ContentProviderOperation>();
		// This is the index of the raw-contact insert within operationList, not a database id.
		// Every data row points back to it, so the raw-contact insert must stay first in the list.
		// Moving it would make the back references resolve to a different operation's result.
		int rawContactId = 0;

		// Create our RawContact
		ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(RAW_CONTACTS_URI);
		// A null account type and name make a device-local raw contact that is tied to no sync
		// account.
		builder.withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null);
		builder.withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null);
		operationList.add(builder.build());

		// Create a Data record of common type 'StructuredName' for our
		// RawContact
		builder = ContentProviderOperation.newInsert(DATA_URI);
		// When the batch is applied, RAW_CONTACT_ID is filled with the id produced by the
		// operation at index rawContactId. That is how a data row attaches to a raw contact that
		// does not exist yet.
		builder.withValueBackReference(RAW_CONTACT_ID, rawContactId);
		// Each data row needs its MIMETYPE, because that decides how the provider reads the other
		// column values in the row.
		builder.withValue(MIMETYPE, NAME_ITEM_TYPE);
		builder.withValue(DISPLAY_NAME, "Sample Contact");
		operationList.add(builder.build());

		// Create a Data record of type phone number for out RawContact
		builder = ContentProviderOperation.newInsert(DATA_URI);
		builder.withValueBackReference(RAW_CONTACT_ID, rawContactId);
		builder.withValue(MIMETYPE, PHONE_ITEM_TYPE);
		// The phone type is a predefined integer constant, so no custom label column is needed.
		builder.withValue(PHONE_TYPE, PHONE_TYPE_HOME);
		builder.withValue(PHONE_NUMBER, "01034567890");
		operationList.add(builder.build());

		// Create a Data record of type Mobile telephone for out RawContact
		builder = ContentProviderOperation.newInsert(DATA_URI);
		builder.withValueBackReference(RAW_CONTACT_ID, rawContactId);
		builder.withValue(MIMETYPE, PHONE_ITEM_TYPE);
		builder.withValue(PHONE_TYPE, PHONE_TYPE_MOBILE);
		builder.withValue(PHONE_NUMBER, "13034567890");
		operationList.add(builder.build());

		// Create a Data record of type Email address for out RawContact
		builder = ContentProviderOperation.newInsert(DATA_URI);
		builder.withValueBackReference(RAW_CONTACT_ID, rawContactId);
		builder.withValue(MIMETYPE, EMAIL_ITEM_TYPE);
		builder.withValue(EMAIL_TYPE, EMAIL_TYPE_HOME);
		builder.withValue(EMAIL_DATA, "sample.home@mail.example");
		operationList.add(builder.build());

		// Create a Data record of type Email address for out RawContact
		builder = ContentProviderOperation.newInsert(DATA_URI);
		builder.withValueBackReference(RAW_CONTACT_ID, rawContactId);
		builder.withValue(MIMETYPE, EMAIL_ITEM_TYPE);
		builder.withValue(EMAIL_TYPE, EMAIL_TYPE_WORK);
		builder.withValue(EMAIL_DATA, "sample.work@mail.example");
		operationList.add(builder.build());

	}

}
