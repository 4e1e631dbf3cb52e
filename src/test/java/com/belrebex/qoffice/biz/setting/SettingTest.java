/*
 * Tests the settings hub and the screens it opens, each with a fresh stub server and signed-in
 * account. openFromSettings is the shared route: service tab, settings button, then one row of the
 * hub. The other settings tests use it too. The tests check the about screen and guide, that
 * contacts and group-message choices are written to PrefsStore and shown, and that the share
 * screen's QR image decodes to the share URL.
 */
package com.belrebex.qoffice.biz.setting;

import android.app.Activity;
import android.app.Instrumentation;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.belrebex.core.util.PrefsStore;
import com.belrebex.qoffice.TestHost;
import com.belrebex.qoffice.biz.contacts.model.ContactsSettingVO;
import com.belrebex.qoffice.biz.guide.GuideActivity;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.qoffice.biz.setting.activity.AboutActivity;
import com.belrebex.qoffice.biz.setting.activity.ContactsSettingActivity;
import com.belrebex.qoffice.biz.setting.activity.GroupMsgSettingActivity;
import com.belrebex.qoffice.biz.setting.activity.SettingActivity;
import com.belrebex.qoffice.biz.setting.activity.ShareActivity;
import com.belrebex.stubserver.StubServer;
import com.belrebex.uban.R;
import com.belrebex.uban.UrlConfig;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The settings hub, reached from the service tab, and its screens. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    private StubServer server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = TestHost.startServer();
        main = (MainActivity) TestHost.login("13800000001", "chen1234");
    }

    @After
    public void tearDown() {
        AccountManager.getInstance().clearPushTokens(false);
        server.stop();
    }

    /** The service tab's settings button, then the settings row: the screen that row opens. */
    public static Activity openFromSettings(MainActivity main, int row) throws InterruptedException {
        main.findViewById(R.id.tab_service).performClick();
        // Gives the tab switch time to settle, so the settings button is on screen.
        TestHost.idle(300);
        main.findViewById(R.id.setting_btn).performClick();
        Activity settings = TestHost.follow(main, 3000);
        assertTrue(settings instanceof SettingActivity);
        settings.findViewById(row).performClick();
        return TestHost.follow(settings, 3000);
    }

    @Test
    public void aboutShowsTheVersionAndOpensTheGuide() throws Exception {
        Activity about = openFromSettings(main, R.id.about_setting_layout);
        assertTrue(about instanceof AboutActivity);
        String texts = TestHost.texts(about);
        // The version shown on the about screen must contain this exact string.
        assertTrue(texts, texts.contains("V3.3.3"));
        about.findViewById(R.id.welcome_layout).performClick();
        Activity guide = TestHost.follow(about, 3000);
        assertTrue(guide instanceof GuideActivity);
        // Signed in: only the button that enters the app.
        assertEquals(View.VISIBLE, guide.findViewById(R.id.ag_enter).getVisibility());
        assertEquals(View.GONE, guide.findViewById(R.id.btnLogin).getVisibility());
    }

    @Test
    public void contactsDisplayAndSortChoicesAreStoredAndShown() throws Exception {
        Instrumentation host = InstrumentationRegistry.getInstrumentation();
        Activity contacts = openFromSettings(main, R.id.contacts_setting_layout);
        assertTrue(contacts instanceof ContactsSettingActivity);
        // Each pair is a row on the contacts screen and the option to pick on the screen that row
        // opens.
        for (int[] choice : new int[][]{{R.id.contact_display, R.id.employee_advance_layout}, {R.id.contact_sort, R.id.sort_name}}) {
            contacts.findViewById(choice[0]).performClick();
            // The contacts screen is paused before the choice screen opens and resumed after it is
            // paused, as a real trip to that screen and back would do, so it shows the new choice.
            host.callActivityOnPause(contacts);
            Activity screen = TestHost.follow(contacts, 3000);
            screen.findViewById(choice[1]).performClick();
            host.callActivityOnPause(screen);
            host.callActivityOnResume(contacts);
            TestHost.idle(200);
        }
        ContactsSettingVO stored = (ContactsSettingVO) PrefsStore.getInstance().getObject("contactsSetting", ContactsSettingVO.class);
        // Both choices are read back from the stored settings object, and each is stored as 1.
        assertEquals(1, stored.getDisplayAdvance());
        assertEquals(1, stored.getSort());
        assertEquals(contacts.getString(R.string.setting_contacts_display_employee_advance),
                ((TextView) contacts.findViewById(R.id.tvContactsDisplay)).getText().toString());
        assertEquals(contacts.getString(R.string.setting_contacts_sort_name),
                ((TextView) contacts.findViewById(R.id.tvContactsSort)).getText().toString());
    }

    @Test
    public void groupMessageNumberChoiceIsStored() throws Exception {
        Activity messages = openFromSettings(main, R.id.message_setting_layout);
        messages.findViewById(R.id.group_msg_setting_layout).performClick();
        Activity group = TestHost.follow(messages, 3000);
        assertTrue(group instanceof GroupMsgSettingActivity);
        group.findViewById(R.id.rl_short_advance_num).performClick();
        // The stored value is read only after the screen has been paused.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(group);
        assertEquals(group.getString(R.string.setting_msg_group_virtual_advance), PrefsStore.getInstance().getString("MsgGroup"));
    }

    @Test
    public void shareShowsTheAppsLinkAsAQrCode() throws Exception {
        Activity share = openFromSettings(main, R.id.scan_share);
        assertTrue(share instanceof ShareActivity);
        // Leaves time for the QR image to be made before its bitmap is read.
        TestHost.idle(1000);
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) share.findViewById(R.id.scanIcon)).getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // The bitmap's ARGB pixels go to ZXing as a luminance source; the decoded text must equal
        // the share URL.
        String text = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        assertEquals(UrlConfig.shareUrl, text);
    }

}
