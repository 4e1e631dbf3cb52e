/*
 * Copies contacts between the device address book and the app's cloud contact model.
 * buildAddressBooks reads phone rows through ContactsContract and adds emails, an address and an
 * organization to each contact. setPingyinUnitToList then derives pinyin sort keys and sorts the
 * list. queryContacts, getCloudContactListFromDb and saveCloudToPhone do their work on
 * BackgroundExecutor and post results through the handler from AppContext; saveCloudToPhone writes
 * each cloud contact into the device address book as its own batch of inserts. Apart from the
 * singleton reference, the class keeps no state between calls.
 */
package com.belrebex.qoffice.biz.contacts.cloudcontact;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.Data;
import android.text.TextUtils;

import com.belrebex.qoffice.app.AppContext;
import com.belrebex.component.util.pinyin.NameUtils;
import com.belrebex.component.thread.executor.BackgroundExecutor;
import com.belrebex.core.db.DbManager;
import com.belrebex.core.util.DataListener;
import com.belrebex.qoffice.biz.contacts.model.CloudContactVo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BackupContactManager {
    private final static String AUTHORITY = ContactsContract.AUTHORITY;
    private final static Uri RAW_CONTACTS_URI = ContactsContract.RawContacts.CONTENT_URI;
    private final static Uri DATA_URI = ContactsContract.Data.CONTENT_URI;
    private final static String DISPLAY_NAME = StructuredName.DISPLAY_NAME;
    private static final String NAME_ITEM_TYPE = StructuredName.CONTENT_ITEM_TYPE;
    private final static String PHONE_NUMBER = Phone.NUMBER;
    private static final String PHONE_ITEM_TYPE = Phone.CONTENT_ITEM_TYPE;
    private static final String PHONE_TYPE = Phone.TYPE;
    private static final int PHONE_TYPE_MOBILE = Phone.TYPE_MOBILE;

    private static final String EMAIL_ITEM_TYPE = Email.CONTENT_ITEM_TYPE;
    private static final String EMAIL_DATA = Email.DATA;
    private static final String EMAIL_TYPE = Email.TYPE;
    private static final int EMAIL_TYPE_HOME = Email.TYPE_HOME;

    private static final String LOCATION_ITEM_TYPE = StructuredPostal.CONTENT_ITEM_TYPE;
    private static final String LOCATION_FORMATTED_ADDRESS = StructuredPostal.FORMATTED_ADDRESS;

    private static final String ORGANIZATION_ITEM_TYPE =
            Organization.CONTENT_ITEM_TYPE;
    private static final String ORGANIZATION_COMPANY =
            Organization.COMPANY;
    private static final String ORGAINZATION_TITLE =
            Organization.TITLE;
    /**
     * Plain ContactsContract column names for a raw contact's account, a data row's parent raw
     * contact and a data row's type.
     */
    private static final String ACCOUNT_NAME = "account_name";
    private static final String RAW_CONTACT_ID = "raw_contact_id";
    private static final String MIMETYPE = "mimetype";


    private static BackupContactManager instance;

    /**
     * Created on the first call and reused by every later call.
     */
    public static BackupContactManager getInstance() {
        if (null == instance) {
            instance = new BackupContactManager();
        }
        return instance;
    }

    /**
     * 获取手机所有的联系人信息
     *
     * @param isRetry
     */
    public List<CloudContactVo> buildAddressBooks(Context mContext, boolean isRetry) {
        // Each contact whose phone rows pass the filter below becomes one entry, filled with its
        // numbers, emails, the first address and the first organization.
        List<CloudContactVo> contactsArray = new ArrayList<CloudContactVo>();
        // Index of the entries already built, so later phone rows of the same contact add numbers
        // to the existing entry instead of creating a new one.
        Map<Long, CloudContactVo> byContactId = new HashMap<>();
        Cursor cursor = null;
        try {
            String[] PHONES_PROJECTION = new String[]{
                    Phone.DISPLAY_NAME, Phone.SORT_KEY_PRIMARY,
                    Phone.CONTACT_ID, Phone.NUMBER, Phone.HAS_PHONE_NUMBER
            };
            // The first attempt sorts by the phonebook label. A retry falls back to
            // SORT_KEY_PRIMARY, so a provider that rejects the label column can still return data.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && !isRetry) {
                PHONES_PROJECTION[1] = "phonebook_label"; // Phone.PHONEBOOK_LABEL, hidden in the SDK
            }
            // Rows arrive ordered by that sort column, and contactsArray keeps the order in which
            // each contact first appears.
            cursor = mContext.getContentResolver().query(Phone.CONTENT_URI, PHONES_PROJECTION, null, null, PHONES_PROJECTION[1] + " ASC");
            while (cursor.moveToNext()) {
                String phoneName = cursor.getString(0);
                String sortKey = cursor.getString(1);
                if (!TextUtils.isEmpty(sortKey)) {
                    // A null or empty key is kept as it is.
                    sortKey = sortKey.toUpperCase();
                }
                long contact_id = cursor.getLong(2);
                String phoneNumber = cursor.getString(3);
                int contactPhoneNum = cursor.getInt(4);

                // Rows with a zero phone flag or an empty display name are dropped, so nameless
                // contacts never reach the result.
                if (contactPhoneNum == 0 || TextUtils.isEmpty(phoneName)) {
                    continue;
                }
                CloudContactVo existing = byContactId.get(contact_id);
                if (existing != null) {
                    // Duplicates are detected by exact string equality, so differently formatted
                    // copies of one number are both kept.
                    if (!existing.number.contains(phoneNumber)) {
                        existing.number.add(phoneNumber);
                    }
                    continue;
                }
                CloudContactVo phoneinfo = new CloudContactVo();
                phoneinfo.contactId = contact_id;
                phoneinfo.name = phoneName;
                phoneinfo.sortKey = sortKey;
                phoneinfo.number = new ArrayList<>();
                // When the flag is 1, only this row's number is taken. Any other nonzero flag
                // queries every phone row of the contact and keeps the non-empty numbers.
                if (contactPhoneNum == 1) {
                    phoneinfo.number.add(phoneNumber);
                } else {
                    Cursor phoneCursor = null;
                    try {
                        // The id is concatenated into this selection, while the three queries
                        // below pass it as a selection argument.
                        phoneCursor = mContext.getContentResolver().query(Phone.CONTENT_URI, null, Phone.CONTACT_ID + "=" + contact_id, null, null);
                        if (phoneCursor.moveToFirst()) {
                            do {
                                String value = phoneCursor.getString(phoneCursor.getColumnIndex(Phone.NUMBER));
                                if (!TextUtils.isEmpty(value)) {
                                    phoneinfo.number.add(value);
                                }
                            } while (phoneCursor.moveToNext());
                        }
                    } finally {
                        if (phoneCursor != null) {
                            phoneCursor.close();
                        }
                    }
                }
                // The contact id as text, used by the next three queries; each of them runs once
                // per new contact.
                String id = "" + phoneinfo.contactId;

                Cursor cur = mContext.getContentResolver().query(Email.CONTENT_URI, null, Email.CONTACT_ID + " =?", new String[]{id}, null);
                try {
                    if (cur != null) {
                        while (cur.moveToNext()) {
                            String temp = cur.getString(cur.getColumnIndex(EMAIL_DATA));
                            // The email list is created only when at least one email row exists.
                            // An exception while reading is ignored, and the emails read so far
                            // are kept.
                            if (phoneinfo.email == null) {
                                phoneinfo.email = new ArrayList<>();
                            }

                            phoneinfo.email.add(temp);
                        }
                    }
                } catch (Exception e) {

                } finally {
                    if (cur != null) {
                        cur.close();
                    }
                }

                // Only the first postal row is read, as the formatted address.
                cur = mContext.getContentResolver().query(StructuredPostal.CONTENT_URI, null, StructuredPostal.CONTACT_ID + " =?", new String[]{id}, null);
                try {
                    if (cur != null && cur.moveToNext()) {
                        phoneinfo.location = cur.getString(cur.getColumnIndex(StructuredPostal.FORMATTED_ADDRESS));
                    }
                } catch (Exception e) {

                } finally {
                    if (cur != null) {
                        cur.close();
                    }
                }


                // Only the first organization row supplies company and title; a contact without
                // one leaves both fields untouched.
                cur = mContext.getContentResolver().query(
                        Data.CONTENT_URI,
                        new String[]{ContactsContract.Data._ID,
                                ContactsContract.CommonDataKinds.Organization.COMPANY,
                                ContactsContract.CommonDataKinds.Organization.TITLE,
                        }
                        ,
                        ContactsContract.Data.CONTACT_ID + "=?" + " AND "
                                + ContactsContract.Data.MIMETYPE + "=?",
                        new String[]{id, ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE},
                        null);
                try {
                    String company = null;
                    String job = null;
                    if (cur != null && cur.moveToNext()) {
                        company = cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Organization.COMPANY));
                        job = cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Organization.TITLE));
                        phoneinfo.job = job;
                        phoneinfo.company = company;

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (cur != null) {
                        cur.close();
                    }
                }

                // The entry is added once, when its contact is first seen; the map lets later rows
                // extend it.
                contactsArray.add(phoneinfo);
                byContactId.put(contact_id, phoneinfo);
            }

        } catch (Exception e) {
            // Any failure in the first pass discards the partial list and runs the whole read
            // again with isRetry set. A failure during the retry returns what that retry had
            // built. The finally block closes this cursor only after the retry returns.
            if (!isRetry) {
                return buildAddressBooks(mContext, true);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }

        return contactsArray;
    }

    /**
     * Runs off the main thread. The list is posted to the main handler only after the contact
     * table delete succeeds. If the delete reports an exception, the callback's onException is
     * posted instead.
     */
    public void queryContacts(Context context, DataListener<List<CloudContactVo>> callback) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Reading the device, computing the sort keys and sorting all happen on the
                // background thread, before the delete is requested.
                List<CloudContactVo> resultList = buildAddressBooks(context, false);
                getInstance().setPingyinUnitToList(resultList);

                DbManager.getInstance().getContactDao().delAll(new DataListener<Void>() {
                    @Override
                    public void onDataReceived(Void data) {
                        AppContext.getInstance().getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                // The null check runs when the posted task executes, on the
                                // handler's thread.
                                if (callback != null) {
                                    callback.onDataReceived(resultList);
                                }
                            }
                        });
                    }

                    // Progress reports from the delete are ignored.
                    public void onProgress(Object data, int progress) {

                    }

                    @Override
                    public void onException(int errorCode, String errorMsg) {
                        AppContext.getInstance().getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onException(errorCode, errorMsg);
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    public void getCloudContactListFromDb(DataListener<List<CloudContactVo>> callback) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final List<CloudContactVo> list = DbManager.getInstance().getContactDao().query();
                // With no callback, the query result is dropped and no sort keys are computed.
                if (callback != null) {

                    // A null list skips the sort-key step, because setPingyinUnitToList iterates
                    // it, and the null is posted to the callback.
                    if (list != null) {
                        BackupContactManager.this.setPingyinUnitToList(list);
                    }

                    AppContext.getInstance().getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onDataReceived(list);
                        }
                    });

                }
            }
        });

    }

    public void saveCloudToPhone(Context context, List<CloudContactVo> cloudContactVoList, DataListener<Boolean> callback) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                boolean isSuccess = true;
                ArrayList<ContentProviderOperation> ops = new ArrayList<>();
                for (CloudContactVo cloudContactVo : cloudContactVoList) {
                    // The list is reused for each contact. Clearing it keeps back-reference index
                    // 0 pointing at this contact's raw contact insert.
                    ops.clear();

                    // Inserts the raw contact with a null account name. Every data row after it
                    // takes its raw_contact_id from this insert's result at index 0.
                    ops.add(ContentProviderOperation.newInsert(RAW_CONTACTS_URI).withValue(ACCOUNT_NAME, null).build());
                    if (!TextUtils.isEmpty(cloudContactVo.name)) {
                        ops.add(ContentProviderOperation.newInsert(DATA_URI).withValueBackReference(RAW_CONTACT_ID, 0).withValue(MIMETYPE, NAME_ITEM_TYPE).withValue(DISPLAY_NAME, cloudContactVo.name + "").build());
                    }

                    if (cloudContactVo.number != null) {
                        for (String phone : cloudContactVo.number) {
                            // Every number is written with the mobile type, and every email below
                            // with the home type.
                            ops.add(ContentProviderOperation.newInsert(DATA_URI).withValueBackReference(RAW_CONTACT_ID, 0).withValue(MIMETYPE, PHONE_ITEM_TYPE).withValue(PHONE_TYPE, PHONE_TYPE_MOBILE).withValue(PHONE_NUMBER, phone + "").build());
                        }
                    }
                    if (cloudContactVo.email != null) {
                        for (String email : cloudContactVo.email) {
                            ops.add(ContentProviderOperation.newInsert(DATA_URI).withValueBackReference(RAW_CONTACT_ID, 0).withValue(MIMETYPE, EMAIL_ITEM_TYPE).withValue(EMAIL_TYPE, EMAIL_TYPE_HOME).withValue(EMAIL_DATA, email + "").build());
                        }
                    }
                    if (!TextUtils.isEmpty(cloudContactVo.location)) {
                        ops.add(ContentProviderOperation.newInsert(DATA_URI).withValueBackReference(RAW_CONTACT_ID, 0).withValue(MIMETYPE, LOCATION_ITEM_TYPE).withValue(LOCATION_FORMATTED_ADDRESS, cloudContactVo.location).build());
                    }

                    // The organization row is inserted for every contact, even when company and
                    // job are both null.
                    ops.add(ContentProviderOperation.newInsert(DATA_URI).withValueBackReference(RAW_CONTACT_ID, 0).withValue(MIMETYPE, ORGANIZATION_ITEM_TYPE).withValue(ORGANIZATION_COMPANY, cloudContactVo.company).withValue(ORGAINZATION_TITLE, cloudContactVo.job).build());

                    ContentResolver resolver = context.getContentResolver();
                    try {
                        // Each contact is its own batch, so a failed contact does not undo earlier
                        // ones. The loop continues, and once the flag is false it stays false for
                        // the final result.
                        resolver.applyBatch(AUTHORITY, ops);
                    } catch (RemoteException e) {
                        isSuccess = false;
                        e.printStackTrace();
                    } catch (OperationApplicationException e) {
                        isSuccess = false;
                        e.printStackTrace();
                    }

                }
                // The callback gets true only if every batch applied; with no callback, the
                // outcome is dropped.
                if (callback != null) {
                    if (isSuccess) {
                        AppContext.getInstance().getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onDataReceived(true);
                            }
                        });

                    } else {
                        AppContext.getInstance().getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onDataReceived(false);
                            }
                        });
                    }
                }
            }
        });

    }


    /**
     * Works in place: fills each contact's pinyin units and sort key, then sorts the list by
     * CloudContactVo's own ordering. The list must not be null, since the loop iterates it
     * directly.
     */
    public static void setPingyinUnitToList(List<CloudContactVo> lst) {
        for (CloudContactVo phoneinfo : lst) {
            //名字转拼音部分
            NameUtils.fillPinyinUnits(phoneinfo.name,
                    phoneinfo.getNamePinyinUnits());

            //根据首个拼音设置排序关键字
            if (phoneinfo.getNamePinyinUnits() == null || phoneinfo.getNamePinyinUnits().size() <= 0
                    || phoneinfo.getNamePinyinUnits().get(0).getPinyinUnits() == null
                    || phoneinfo.getNamePinyinUnits().get(0).getPinyinUnits().size() <= 0) {
                // A name that yields no pinyin units gets the fixed key "#e".
                phoneinfo.setItemSortKey("#" + "e");
            } else {
                // Otherwise the key is the first unit's first syllable in upper case, e.g. "zhang"
                // becomes "ZHANG".
                String tempStr = phoneinfo.getNamePinyinUnits().get(0)
                        .getPinyinUnits().get(0).getPinyin()
                        .toUpperCase();
                // A key starting with a letter from A to Z is used as it is. Any other first
                // character gets a "#" prefix, e.g. "3D" becomes "#3D".
                if ('A' <= tempStr.charAt(0) && tempStr.charAt(0) <= 'Z') {
                    phoneinfo.setItemSortKey(tempStr);
                } else {
                    phoneinfo.setItemSortKey("#" + tempStr);
                }
            }
        }
        // Sorting is skipped for an empty list.
        if (lst.size() != 0) {
            Collections.sort(lst);
        }
    }
}
