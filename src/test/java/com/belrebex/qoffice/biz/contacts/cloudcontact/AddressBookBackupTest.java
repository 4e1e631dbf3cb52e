/*
 * Fills a fake contacts provider registered under the contacts authority, then walks the app
 * through the address book, the contacts settings, the backup, the cloud address book and saving a
 * contact back to the phone. After each step it checks the stub server's stored phone book or the
 * provider. The second test calls buildAddressBooks directly to check how the data rows of one raw
 * contact are merged.
 */
package com.belrebex.qoffice.biz.contacts.cloudcontact;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.provider.ContactsContract;

import com.belrebex.qoffice.TestHost;
import com.belrebex.qoffice.biz.contacts.FakePhoneContacts;
import com.belrebex.qoffice.biz.contacts.Screens;
import com.belrebex.qoffice.biz.contacts.model.CloudContactVo;
import com.belrebex.stubserver.StubServer;
import com.belrebex.uban.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The phone's address book from the contacts tab, and its backup to the cloud from the contacts
 * settings, listed again in the cloud address book; a contact deleted on the phone is saved back
 * to it from there.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressBookBackupTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestHost.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void phoneContactsAreShownBackedUpAndRestored() throws Exception {
        // Read and write are both granted up front, because listing reads the provider and saving
        // back writes to it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        // Registering under ContactsContract.AUTHORITY routes the app's contact queries and
        // inserts to this fake.
        FakePhoneContacts phone = Robolectric.setupContentProvider(FakePhoneContacts.class, ContactsContract.AUTHORITY);
        phone.add("Mother", "13900000001", null);
        phone.add("Plumber", "13900000002", "fix@pipes.example");

        Activity main = Screens.contactsTab();
        main.findViewById(R.id.address_book_layout).performClick();
        Activity book = TestHost.follow(main, 3000);
        TestHost.idle(1000);
        String shown = TestHost.texts(book);
        assertTrue(shown, shown.contains("Mother"));
        assertTrue(shown, shown.contains("Plumber"));

        // The settings button is reached from the service tab.
        main.findViewById(R.id.tab_service).performClick();
        TestHost.idle(1000);
        // Without draining, follow could return a screen started earlier, such as the address
        // book, rather than the settings.
        Screens.drainStarted(main);
        main.findViewById(R.id.setting_btn).performClick();
        Activity settings = TestHost.follow(main, 3000);
        settings.findViewById(R.id.contacts_setting_layout).performClick();
        Activity contactSettings = TestHost.follow(settings, 3000);
        contactSettings.findViewById(R.id.contact_backup).performClick();
        TestHost.idle(500);
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.confirm_dialog_confirm).performClick();
        // The backup uploads only after its confirmation, and the long idle covers the upload.
        TestHost.idle(3000);
        // Both phone contacts are expected in the server's phone book for 100001.
        assertEquals(2, server.store().state("100001").phoneBook.size());

        contactSettings.findViewById(R.id.contact_cloud_address_book).performClick();
        Activity cloud = TestHost.follow(contactSettings, 3000);
        TestHost.idle(1500);
        shown = TestHost.texts(cloud);
        assertTrue(shown, shown.contains("[Mother]\n  [13900000001]"));
        assertTrue(shown, shown.contains("[Plumber]\n  [13900000002]"));

        // Plumber is removed from the phone, leaving only the cloud copy to save back.
        phone.remove("Plumber");
        // Confirm is pressed once before the row pick and once after it; the toast and the
        // provider are checked after the second press.
        cloud.findViewById(R.id.btn_confirm).performClick();
        Screens.clickRow(cloud, "Plumber");
        cloud.findViewById(R.id.btn_confirm).performClick();
        TestHost.idle(1500);
        assertEquals(cloud.getString(R.string.save_to_local_success), ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.singletonList("13900000002"), phone.numbers("Plumber"));
        // Mother keeps her single number, so the save back does not duplicate her.
        assertEquals(Collections.singletonList("13900000001"), phone.numbers("Mother"));
    }

    @Test
    public void aContactWithTwoNumbersIsOneEntry() {
        FakePhoneContacts phone = Robolectric.setupContentProvider(FakePhoneContacts.class, ContactsContract.AUTHORITY);
        phone.add("Mother", "13900000001", null);
        ContentValues second = new ContentValues();
        // Raw contact id 1 is the one the first add is expected to get, so this number joins
        // Mother's contact.
        second.put(ContactsContract.Data.RAW_CONTACT_ID, 1L);
        second.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
        second.put(ContactsContract.CommonDataKinds.Phone.NUMBER, "13900000009");
        phone.insert(ContactsContract.Data.CONTENT_URI, second);

        List<CloudContactVo> book = BackupContactManager.getInstance().buildAddressBooks(RuntimeEnvironment.getApplication(), false);
        assertEquals(1, book.size());
        // The two numbers merge into one entry, in insertion order.
        assertEquals(Arrays.asList("13900000001", "13900000009"), book.get(0).number);
    }
}
