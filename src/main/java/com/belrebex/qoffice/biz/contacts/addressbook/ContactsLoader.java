/*
 * Builds in-memory contact lists from the Contacts provider in two passes. An optional side query
 * maps each contact id to its first email or phone. The main query then walks the phone or email
 * rows and joins that map by contact id, so a contact with three numbers becomes three entries
 * that share one email. Every entry gets its key from sortKey through build before the final sort,
 * and every cursor is closed in a finally block.
 */
package com.belrebex.qoffice.biz.contacts.addressbook;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.belrebex.component.util.pinyin.NameUtils;
import com.belrebex.qoffice.biz.contacts.model.Contacts;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the phone's address book through the Contacts provider: one entry per phone number (or
 * per email address for the email book), each with its sort key ("W" for a name whose pinyin
 * starts with W, "#3" for anything else), sorted by that key.
 */
public class ContactsLoader {
    public enum LoaderType {
        Normal, EMAIL
    }

    /**
     * Only static methods are used, so the class is never instantiated.
     */
    private ContactsLoader() {
    }

    /**
     * @param withEmail also look up each contact's first email address
     */
    public static List<Contacts> buildAddressBooks(Context context, boolean withEmail) {
        ContentResolver resolver = context.getContentResolver();
        // The map is read up front, so the main loop joins by lookup instead of running a query
        // per row; when withEmail is false the empty map makes every email null.
        Map<Long, String> emails = withEmail ? queryEmails(resolver) : new HashMap<Long, String>();
        List<Contacts> list = new ArrayList<>();
        Cursor cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                        ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String name = cursor.getString(1);
                    // A null number stays null and is skipped just below.
                    String number = cleanNumber(cursor.getString(2));
                    if (TextUtils.isEmpty(number)) {
                        continue;
                    }
                    if (TextUtils.isEmpty(name)) {
                        // A contact with no display name is listed under its number.
                        name = number;
                    }
                    list.add(build(name, number, emails.get(cursor.getLong(0))));
                }
            } finally {
                cursor.close();
            }
        }
        // Sorted by the natural ordering of Contacts after all rows are read.
        Collections.sort(list);
        return list;
    }

    /**
     * @param withNumber also look up each contact's first phone number
     */
    public static List<Contacts> buildEmailBooks(Context context, boolean withNumber) {
        ContentResolver resolver = context.getContentResolver();
        Map<Long, String> numbers = withNumber ? queryNumbers(resolver) : new HashMap<Long, String>();
        List<Contacts> list = new ArrayList<>();
        // The display name is read straight from the email rows, so no separate contacts query is
        // needed.
        Cursor cursor = resolver.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Email.CONTACT_ID,
                        ContactsContract.Contacts.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Email.DATA},
                null, null, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String name = cursor.getString(1);
                    String email = cursor.getString(2);
                    if (TextUtils.isEmpty(email)) {
                        continue;
                    }
                    if (TextUtils.isEmpty(name)) {
                        name = email;
                    }
                    String number = numbers.get(cursor.getLong(0));
                    // A contact with no number gets an empty string rather than null.
                    list.add(build(name, number == null ? "" : number, email));
                }
            } finally {
                cursor.close();
            }
        }
        Collections.sort(list);
        return list;
    }

    private static Contacts build(String name, String number, String email) {
        Contacts contacts = new Contacts(name, number, email);
        contacts.setItemSortKey(sortKey(name));
        return contacts;
    }

    /** "王五" gives "WANGWU"; "3com" gives "#3COM". */
    static String sortKey(String name) {
        // A null or empty pinyin gives "#" alone, so all such names share one key.
        String pinyin = NameUtils.getPinyin(name);
        if (TextUtils.isEmpty(pinyin)) {
            return "#";
        }
        char first = pinyin.charAt(0);
        // Only an uppercase A to Z first letter keeps the pinyin as it is; a digit, symbol or
        // lowercase letter gets a "#" prefix, so pinyin "5G" gives "#5G".
        return ('A' <= first && first <= 'Z') ? pinyin : "#" + pinyin;
    }

    /** Drops spaces and dashes: "138-0000 1111" gives "13800001111". */
    private static String cleanNumber(String number) {
        // Null passes through; other characters such as "+" or parentheses are kept.
        return number == null ? null : number.replace(" ", "").replace("-", "");
    }

    private static Map<Long, String> queryEmails(ContentResolver resolver) {
        return queryFirst(resolver, ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                ContactsContract.CommonDataKinds.Email.CONTACT_ID, ContactsContract.CommonDataKinds.Email.DATA);
    }

    private static Map<Long, String> queryNumbers(ContentResolver resolver) {
        return queryFirst(resolver, ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.NUMBER);
    }

    /**
     * One query over the whole table; the map holds one value per contact id.
     */
    private static Map<Long, String> queryFirst(ContentResolver resolver, android.net.Uri uri, String idColumn, String valueColumn) {
        Map<Long, String> map = new HashMap<>();
        Cursor cursor = resolver.query(uri, new String[]{idColumn, valueColumn}, null, null, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    long id = cursor.getLong(0);
                    // Keeps the first row seen for each id; rows come in the provider's default
                    // order, because no sort order is passed.
                    if (!map.containsKey(id)) {
                        map.put(id, cursor.getString(1));
                    }
                }
            } finally {
                cursor.close();
            }
        }
        return map;
    }
}
