/*
 * Robolectric tests of the upgrade flow: each logs in through TestHost with a StubServer running
 * and expects an offer of release 3.4.0, either as an UpgradeDialog on the main screen or on the
 * UpgradeActivity reached from About. Both tests end in awaitInstall, which succeeds only when an
 * INSTALL_PACKAGE intent is started. setUp runs before each test and points external storage at
 * the parent of the public Downloads folder. It also empties FileProvider's static root cache, so
 * paths are resolved against that storage and not against roots kept from an earlier test.
 */
package com.belrebex.qoffice.upgrade;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.belrebex.core.widget.dialog.UpgradeDialog;
import com.belrebex.qoffice.TestHost;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.qoffice.biz.setting.SettingTest;
import com.belrebex.qoffice.biz.setting.activity.AboutActivity;
import com.belrebex.qoffice.biz.setting.activity.UpgradeActivity;
import com.belrebex.stubserver.StubServer;
import com.belrebex.uban.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The upgrade check at the main screen's start, and the download and install it offers. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own server, and tearDown stops it.
        server = TestHost.startServer();
        // As on a device, the public Downloads folder is in the external storage.
        ShadowEnvironment.setExternalStorageDirectory(android.os.Environment.getExternalStoragePublicDirectory(
                android.os.Environment.DIRECTORY_DOWNLOADS).getParentFile().toPath());
        // As in a new process, the file provider reads its roots afresh.
        java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static field, so it is opened by reflection and read with a null
        // receiver before it is cleared.
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
    }

    @After
    public void tearDown() {
        // Push tokens are cleared before the server stops, so the account holds none from this
        // login when the next test starts.
        AccountManager.getInstance().clearPushTokens(false);
        server.stop();
    }

    @Test
    public void theNewerReleaseIsOfferedDownloadedAndInstalled() throws Exception {
        MainActivity main = (MainActivity) TestHost.login("13800000001", "chen1234");
        Dialog offer = null;
        // This polls up to 50 times at 100 ms, about 5 s, and stops as soon as the latest dialog
        // is an UpgradeDialog; if the dialog never appears, the assertion below fails.
        for (int i = 0; i < 50 && !(offer instanceof UpgradeDialog); i++) {
            TestHost.idle(100);
            offer = ShadowDialog.getLatestDialog();
        }
        assertTrue(offer instanceof UpgradeDialog);
        // The title's text is passed as the assertion message, so a failure shows the version that
        // was actually offered.
        String texts = ((TextView) offer.findViewById(R.id.confirm_dialog_title)).getText().toString();
        assertTrue(texts, texts.endsWith("3.4.0"));
        offer.findViewById(R.id.confirm_dialog_confirm).performClick();
        Intent install = awaitInstall(main);
        // An install intent alone is not enough; it must also carry the APK MIME type.
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void aboutOpensTheCachedUpgrade() throws Exception {
        MainActivity main = (MainActivity) TestHost.login("13800000001", "chen1234");
        // One second of idling gives the startup upgrade check time to run before About is opened.
        TestHost.idle(1000);
        Activity about = SettingTest.openFromSettings(main, R.id.about_setting_layout);
        assertTrue(about instanceof AboutActivity);
        about.findViewById(R.id.upgrade).performClick();
        Activity upgrade = TestHost.follow(about, 3000);
        assertTrue(upgrade instanceof UpgradeActivity);
        assertEquals("3.4.0", ((TextView) upgrade.findViewById(R.id.tvNewVersion)).getText().toString());
        upgrade.findViewById(R.id.setting_upgrade_download).performClick();
        awaitInstall(upgrade);
    }

    /**
     * Robolectric's getNextStartedActivity removes each intent it returns, so any intents started
     * before the install one are skipped and dropped.
     */
    private static Intent awaitInstall(Activity from) throws InterruptedException {
        // This polls up to 100 times at 100 ms, about 10 s, before the test fails with "no
        // install".
        for (int i = 0; i < 100; i++) {
            TestHost.idle(100);
            Intent next = shadowOf(from.getApplication()).getNextStartedActivity();
            if (next != null && "android.intent.action.INSTALL_PACKAGE".equals(next.getAction())) {
                return next;
            }
        }
        throw new AssertionError("no install");
    }
}
