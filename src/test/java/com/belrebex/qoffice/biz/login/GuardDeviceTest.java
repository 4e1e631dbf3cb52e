/*
 * Logs in from a device the seeded account does not trust and answers the code check the app leads
 * to. It then opens the trusted devices list in the security settings and deletes the other
 * device. setUp writes a fixed Android id before the login, so the id the app sends matches
 * THIS_DEVICE and the store's record can be looked up by it afterwards. rowOf lays the list out by
 * hand so that its rows exist as child views before they are searched.
 */
package com.belrebex.qoffice.biz.login;

import android.app.Activity;
import android.app.Dialog;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.belrebex.qoffice.TestHost;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.qoffice.biz.setting.SettingTest;
import com.belrebex.qoffice.biz.setting.activity.GuardDevicesActivity;
import com.belrebex.qoffice.biz.setting.activity.SecurityActivity;
import com.belrebex.stubserver.Store;
import com.belrebex.stubserver.StubServer;
import com.belrebex.uban.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Trusted devices: the code check of an untrusted device at login, then the list in the settings and a delete. */
@RunWith(RobolectricTestRunner.class)
public class GuardDeviceTest {

    /**
     * The Android id this test gives the device; after the code check the server's store holds a
     * trusted device under it.
     */
    private static final String THIS_DEVICE = "860000000000123";

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestHost.startServer();
        // The device's id, as Android gives it.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, THIS_DEVICE);
    }

    @After
    public void tearDown() {
        AccountManager.getInstance().clearPushTokens(false);
        server.stop();
    }

    @Test
    public void untrustedDeviceGetsInByCodeThenTheSettingsListAndDeleteTheTrustedDevices() throws Exception {
        Activity attention = TestHost.login("13800000007", "wulei123");
        assertTrue(attention instanceof AttentionGuardDevicesActivity);
        // Submitting on the attention screen leads to the code check, and the code the test reads
        // comes from the server's store.
        attention.findViewById(R.id.ib_submit).performClick();
        Activity check = TestHost.follow(attention, 5000);
        assertTrue(check instanceof GuardDevicesCheckCodeActivity);
        // Six digits submit by themselves; the login follows.
        ((EditText) check.findViewById(R.id.register_checkcode)).setText(server.store().smsCode("13800000007").code);
        Activity main = TestHost.follow(check, 10000);
        assertTrue(main instanceof MainActivity);
        Store.User user = server.store().userByMobile("13800000007");
        // After the code check the server records this device among the user's trusted devices.
        assertNotNull(user.guardDevice(THIS_DEVICE));

        Activity security = SettingTest.openFromSettings((MainActivity) main, R.id.safe_setting_layout);
        assertTrue(security instanceof SecurityActivity);
        security.findViewById(R.id.setting_commonly_device).performClick();
        Activity devices = TestHost.follow(security, 3000);
        assertTrue(devices instanceof GuardDevicesActivity);
        // The list is filled by a server request, so it is counted only after this wait.
        TestHost.idle(1000);
        ListView list = devices.findViewById(R.id.device_list_view);
        // The header, the two devices and the footer.
        assertEquals(4, list.getAdapter().getCount());
        String texts = TestHost.texts(devices);
        assertTrue(texts, texts.contains("[Office phone]"));

        // The seeded second device, whose id is checked after the delete below.
        View office = rowOf(list, "Office phone");
        // This phone's row can't be deleted, the other can.
        assertEquals(View.GONE, rowOf(list, "robolectric").findViewById(R.id.delete_device).getVisibility());
        office.findViewById(R.id.delete_device).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The delete only goes to the server after the dialog is confirmed.
        confirm.findViewById(R.id.confirm_dialog_confirm).performClick();
        TestHost.idle(1000);
        // The second device is gone from the server's store.
        assertNull(user.guardDevice("860000000000777"));
        // One row fewer: the header, this device and the footer.
        assertEquals(3, list.getAdapter().getCount());
    }

    private static View rowOf(ListView list, String model) {
        // Without a measure and layout the ListView creates no child views and getChildCount is
        // zero. Only rows that fit within the 1000 by 3000 frame are searched.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            View modelView = row.findViewById(R.id.device_model);
            // Rows without a model view, such as the header and footer, are skipped. The match is
            // by case-insensitive substring, so "robolectric" finds this device's row through the
            // model the test environment reports.
            if (modelView != null && ((android.widget.TextView) modelView).getText().toString().toLowerCase().contains(model.toLowerCase())) {
                return row;
            }
        }
        // Fails the test when no laid-out row matches.
        throw new AssertionError("no row " + model);
    }
}
