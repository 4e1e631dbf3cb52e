/*
 * Tests three settings actions against the stub server with a signed-in account made fresh for
 * each test. Clearing the cache deletes a file written into the app's cache and resets the shown
 * size. Logging out through the confirm dialog ends the session and opens the login screen.
 * Feedback is checked on the server's side: the stored text, the account uid and the app version.
 * openFromSettings from SettingTest does the navigation for all but logout.
 */
package com.belrebex.qoffice.biz.setting;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.belrebex.component.util.ClipboardUtils;
import com.belrebex.component.util.FileUtils;
import com.belrebex.core.util.AppVersion;
import com.belrebex.qoffice.TestHost;
import com.belrebex.qoffice.biz.login.LoginActivity;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.qoffice.biz.setting.activity.ClearCacheActivity;
import com.belrebex.qoffice.biz.setting.activity.FeedbackActivity;
import com.belrebex.stubserver.Store;
import com.belrebex.uban.UrlConfig;
import com.belrebex.stubserver.StubServer;
import com.belrebex.uban.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** What the settings do: clearing the cache, sending feedback, logging out. */
@RunWith(RobolectricTestRunner.class)
public class SettingActionsTest {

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

    @Test
    public void clearCacheEmptiesTheAppsCache() throws Exception {
        // A 4096-byte file, so the shown cache size cannot be zero before clearing.
        File cached = new File(FileUtils.getCachePath(main), "page.bin");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[4096]);
        }
        Activity base = SettingTest.openFromSettings(main, R.id.base_setting_layout);
        base.findViewById(R.id.clear_layout).performClick();
        Activity clear = TestHost.follow(base, 3000);
        assertTrue(clear instanceof ClearCacheActivity);
        TestHost.idle(500);
        TextView size = clear.findViewById(R.id.tvClearUCache);
        // The idle above lets the screen work out its size; it must not read zero yet.
        assertFalse(size.getText().toString(), size.getText().toString().equals(clear.getString(R.string.zero_kb)));
        clear.findViewById(R.id.item_clear_uCache).performClick();
        // Clearing only happens once the confirm dialog's confirm button is pressed.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_confirm).performClick();
        TestHost.idle(500);
        assertFalse(cached.exists());
        assertEquals(clear.getString(R.string.zero_kb), size.getText().toString());
    }

    @Test
    public void logoutEndsTheSessionAndOpensTheLogin() throws Exception {
        // Stops on the settings hub itself, since the logout row is on it.
        main.findViewById(R.id.tab_service).performClick();
        TestHost.idle(300);
        main.findViewById(R.id.setting_btn).performClick();
        Activity settings = TestHost.follow(main, 3000);
        settings.findViewById(R.id.logout_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_confirm).performClick();
        // Logout gets a longer wait, 5000 ms, for the login screen to open.
        Activity login = TestHost.follow(settings, 5000);
        assertTrue(login instanceof LoginActivity);
        assertTrue(settings.isFinishing());
        assertFalse(AccountManager.getInstance().isLoggedIn());
        // Both the settings screen and the main screen must close, leaving only the login.
        assertTrue(main.isFinishing());
    }
    @Test
    public void feedbackReachesTheServerAndClosesTheScreen() throws Exception {
        // Points the static h5 base URL at the stub server before the feedback screen opens. The
        // value stays set for later tests.
        UrlConfig.h5BaseUrl = server.getFileUrl();
        Activity feedback = SettingTest.openFromSettings(main, R.id.feedback_layout);
        assertTrue(feedback instanceof FeedbackActivity);
        ((EditText) feedback.findViewById(R.id.etFeedbackOpinion)).setText("The agenda could show week numbers.");
        // Cleared so the toast checked below can only come from this submit.
        ShadowToast.reset();
        feedback.findViewById(R.id.submit).performClick();
        // Polls up to 50 × 100 ms, 5 s in all, and stops as soon as the screen is finishing.
        for (int i = 0; i < 50 && !feedback.isFinishing(); i++) {
            TestHost.idle(100);
        }
        assertTrue(feedback.isFinishing());
        assertEquals(feedback.getString(R.string.feedback_success), ShadowToast.getTextOfLatestToast());
        List<Store.Feedback> received = server.store().feedback();
        assertEquals(1, received.size());
        assertEquals("The agenda could show week numbers.", received.get(0).content);
        // The uid that the server recorded for the signed-in account.
        assertEquals("100001", received.get(0).cyUid);
    }

    @Test
    public void feedbackCarriesTheAppVersionNotTheClipboard() throws Exception {
        UrlConfig.h5BaseUrl = server.getFileUrl();
        // Text is put on the clipboard first, so the version check shows the clipboard does not
        // end up as the version.
        ClipboardUtils.copy("Room 301, 3 pm");
        Activity feedback = SettingTest.openFromSettings(main, R.id.feedback_layout);
        ((EditText) feedback.findViewById(R.id.etFeedbackOpinion)).setText("Please add dark mode.");
        feedback.findViewById(R.id.submit).performClick();
        for (int i = 0; i < 50 && !feedback.isFinishing(); i++) {
            TestHost.idle(100);
        }
        List<Store.Feedback> received = server.store().feedback();
        assertEquals(1, received.size());
        assertEquals(AppVersion.getVersionName(), received.get(0).appVersion);
    }
}
