/*
 * Holds every contact data row as a map in one list, each tagged with a raw contact id and a MIME
 * type. add builds a contact from a name row, a phone row and, if given, an email row. query
 * answers the phone, email, postal and generic data URIs by filtering those rows, each joined with
 * its contact's name and phone count. A raw contact insert hands out a new id without storing
 * anything, and every other insert is stored as a data row, so a batch of inserts with back
 * references lands as rows sharing one raw id. delete and update change nothing and return 0.
 */
package com.belrebex.qoffice.biz.contacts;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the phone's contacts app (the ContactsContract provider) in the host: raw contacts
 * and their data rows in memory; the phones, emails, postals and data views with a selection of
 * "column=value" terms joined by AND; inserts (and so applyBatch with back references).
 */
public class FakePhoneContacts extends ContentProvider {

    /**
     * Data rows in insertion order, holding the values as put plus _ID and CONTACT_ID added on
     * insert.
     */
    private final List<Map<String, Object>> rows = new ArrayList<>();
    /**
     * Raw ids are shared by add and by raw contact inserts, and both counters start at 1, so ids
     * never repeat within one instance.
     */
    private long nextRaw = 1;
    private long nextRow = 1;

    /** Adds a contact with a name, a mobile number and, if given, an email address. */
    public void add(String name, String number, String email) {
        // Each call gets a new raw id, so two contacts with the same name stay separate and remove
        // drops both.
        long raw = nextRaw++;
        row(raw, StructuredName.CONTENT_ITEM_TYPE, StructuredName.DISPLAY_NAME, name);
        row(raw, Phone.CONTENT_ITEM_TYPE, Phone.NUMBER, number);
        if (email != null) {
            row(raw, Email.CONTENT_ITEM_TYPE, Email.DATA, email);
        }
    }

    /** Deletes the contacts named name, as the phone's user does in the contacts app. */
    public synchronized void remove(String name) {
        List<String> raws = raws(name);
        // Raw ids are compared as strings, since rows may hold them as Long or as another type an
        // insert put.
        rows.removeIf(row -> raws.contains(String.valueOf(row.get(ContactsContract.Data.RAW_CONTACT_ID))));
    }

    /** The numbers of the contacts named name. */
    public synchronized List<String> numbers(String name) {
        List<String> raws = raws(name);
        List<String> numbers = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            if (Phone.CONTENT_ITEM_TYPE.equals(row.get(ContactsContract.Data.MIMETYPE))
                    && raws.contains(String.valueOf(row.get(ContactsContract.Data.RAW_CONTACT_ID)))) {
                numbers.add(String.valueOf(row.get(Phone.NUMBER)));
            }
        }
        return numbers;
    }

    private List<String> raws(String name) {
        List<String> raws = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            // Only name rows are matched; a contact without a name row can't be found by name.
            if (StructuredName.CONTENT_ITEM_TYPE.equals(row.get(ContactsContract.Data.MIMETYPE))
                    && name.equals(row.get(StructuredName.DISPLAY_NAME))) {
                raws.add(String.valueOf(row.get(ContactsContract.Data.RAW_CONTACT_ID)));
            }
        }
        return raws;
    }

    private void row(long raw, String mimetype, String column, Object value) {
        ContentValues values = new ContentValues();
        values.put(ContactsContract.Data.RAW_CONTACT_ID, raw);
        values.put(ContactsContract.Data.MIMETYPE, mimetype);
        // The value is stored as its string form, so selections compare text with text.
        values.put(column, String.valueOf(value));
        insertRow(values);
    }

    private long insertRow(ContentValues values) {
        Map<String, Object> row = new LinkedHashMap<>();
        for (String key : values.keySet()) {
            row.put(key, values.get(key));
        }
        // Row ids come from their own counter: the first add makes raw contact 1 with rows 1 and
        // 2, plus row 3 if it has an email.
        long id = nextRow++;
        row.put(ContactsContract.Data._ID, id);
        // CONTACT_ID copies the raw id, one contact per raw contact.
        row.put(ContactsContract.Data.CONTACT_ID, row.get(ContactsContract.Data.RAW_CONTACT_ID));
        rows.add(row);
        return id;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        String mimetype = null;
        // Each typed URI narrows the rows to one MIME type, and the generic data URI leaves
        // mimetype null to match every row. Any other URI gets an empty cursor with the requested
        // columns.
        if (uri.equals(Phone.CONTENT_URI)) {
            mimetype = Phone.CONTENT_ITEM_TYPE;
        } else if (uri.equals(Email.CONTENT_URI)) {
            mimetype = Email.CONTENT_ITEM_TYPE;
        } else if (uri.equals(StructuredPostal.CONTENT_URI)) {
            mimetype = StructuredPostal.CONTENT_ITEM_TYPE;
        } else if (!uri.equals(ContactsContract.Data.CONTENT_URI)) {
            return new MatrixCursor(projection == null ? new String[0] : projection);
        }
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            // The selection is tested against the joined view, so it may name DISPLAY_NAME or
            // HAS_PHONE_NUMBER as well as the row's own columns.
            Map<String, Object> view = view(row);
            if ((mimetype == null || mimetype.equals(row.get(ContactsContract.Data.MIMETYPE)))
                    && matches(view, selection, selectionArgs)) {
                found.add(view);
            }
        }
        String[] columns = projection;
        // With no projection, the columns are those of the first match, and an empty result gets a
        // single _ID column.
        if (columns == null) {
            columns = found.isEmpty() ? new String[]{ContactsContract.Data._ID}
                    : found.get(0).keySet().toArray(new String[0]);
        }
        MatrixCursor cursor = new MatrixCursor(columns);
        for (Map<String, Object> view : found) {
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                // A column missing from a view is filled with null rather than failing.
                values[i] = view.get(columns[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    /** The row with what the provider joins to it: the contact's name and whether it has a number. */
    private Map<String, Object> view(Map<String, Object> row) {
        // A copy, so the joined columns never reach the stored row.
        Map<String, Object> view = new LinkedHashMap<>(row);
        Object raw = row.get(ContactsContract.Data.RAW_CONTACT_ID);
        String name = null;
        int numbers = 0;
        for (Map<String, Object> other : rows) {
            // Every stored row is scanned for each result row to gather the contact's name and
            // phone rows.
            if (String.valueOf(raw).equals(String.valueOf(other.get(ContactsContract.Data.RAW_CONTACT_ID)))) {
                if (StructuredName.CONTENT_ITEM_TYPE.equals(other.get(ContactsContract.Data.MIMETYPE))) {
                    name = (String) other.get(StructuredName.DISPLAY_NAME);
                } else if (Phone.CONTENT_ITEM_TYPE.equals(other.get(ContactsContract.Data.MIMETYPE))) {
                    numbers++;
                }
            }
        }
        view.put(ContactsContract.Contacts.DISPLAY_NAME, name);
        view.put(ContactsContract.Contacts.SORT_KEY_PRIMARY, name);
        // The label is the name's first character in upper case, so a name starting with "w" gets
        // "W"; a contact without a name gets "#".
        view.put("phonebook_label", name == null ? "#" : name.substring(0, 1).toUpperCase());
        // This holds the count of phone rows, so a contact with two numbers reports 2.
        view.put(ContactsContract.Contacts.HAS_PHONE_NUMBER, numbers);
        return view;
    }

    private static boolean matches(Map<String, Object> view, String selection, String[] args) {
        if (selection == null) {
            return true;
        }
        int next = 0;
        // Only "column=value" terms joined by exactly " AND " are understood. Each "?" takes the
        // next argument in order, and values are trimmed. For example "mimetype=? AND
        // raw_contact_id=?" with a type and "1" keeps rows of that type for raw contact 1.
        for (String term : selection.split(" AND ")) {
            String[] sides = term.split("=", 2);
            String value = sides[1].trim();
            if ("?".equals(value)) {
                value = args[next++];
            }
            // Values compare as strings, so a missing column reads as "null" and matches only that
            // literal text.
            if (!value.equals(String.valueOf(view.get(sides[0].trim())))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        // A raw contact insert only hands out the next raw id. Its values are not kept; the data
        // inserts that refer back to it carry that id.
        if (uri.equals(ContactsContract.RawContacts.CONTENT_URI)) {
            return ContentUris.withAppendedId(uri, nextRaw++);
        }
        // The returned URI ends with the new row's _ID.
        return ContentUris.withAppendedId(uri, insertRow(values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Deletes through the provider remove nothing; remove is the only way to drop contacts.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
