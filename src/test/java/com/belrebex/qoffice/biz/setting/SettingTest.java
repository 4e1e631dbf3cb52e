package com.belrebex.qoffice.biz.setting;

import android.app.Activity;

import com.belrebex.qoffice.TestHost;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.qoffice.biz.setting.activity.SettingActivity;
import com.belrebex.stubserver.StubServer;
import com.belrebex.uban.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/** The settings hub, reached from the service tab, and its screens. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestHost.startServer();
    }

    @After
    public void tearDown() {
        AccountManager.getInstance().clearPushTokens(false);
        server.stop();
    }

    /** The service tab's settings button, then the settings row: the screen that row opens. */
    public static Activity openFromSettings(MainActivity main, int row) throws InterruptedException {
        main.findViewById(R.id.tab_service).performClick();
        TestHost.idle(300);
        main.findViewById(R.id.setting_btn).performClick();
        Activity settings = TestHost.follow(main, 3000);
        assertTrue(settings instanceof SettingActivity);
        settings.findViewById(row).performClick();
        return TestHost.follow(settings, 3000);
    }

    @Test
    public void placeholder() {
    }
}
