/*
 * Checks that clearing the agenda from its settings removes a memo already shown in it. The test
 * runs the app under Robolectric against a stub server. It creates a memo for tomorrow at 11:00,
 * then reaches the agenda settings through the Service tab and the settings screen, taking one
 * screen per tap, and confirms the clear action. Each TestHost.follow returns the screen the
 * previous tap started, so the taps must keep this order. The server is stopped in finally even
 * when an assertion fails.
 */
package com.belrebex.qoffice.biz.workbench;

import android.app.Activity;

import com.belrebex.qoffice.TestHost;
import com.belrebex.stubserver.StubServer;
import com.belrebex.uban.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import static com.belrebex.qoffice.biz.workbench.AgendaSteps.confirm;
import static com.belrebex.qoffice.biz.workbench.AgendaSteps.createMemo;
import static com.belrebex.qoffice.biz.workbench.AgendaSteps.openAgenda;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The agenda's settings (Service tab, settings): clearing all empties the agenda. */
@RunWith(RobolectricTestRunner.class)
public class WorkbenchSettingTest {

    @Test
    public void clearAllEmptiesTheAgenda() throws Exception {
        StubServer server = TestHost.startServer();
        try {
            Activity main = openAgenda();
            // Tomorrow at 11:00 keeps the memo in the future whenever the test runs. Seconds are
            // left as they are.
            Calendar tomorrow = Calendar.getInstance();
            tomorrow.add(Calendar.DAY_OF_MONTH, 1);
            tomorrow.set(Calendar.HOUR_OF_DAY, 11);
            tomorrow.set(Calendar.MINUTE, 0);
            createMemo(main, "Call the bank", tomorrow);
            // The brackets match the whole text of one view. The final check drops them, so any
            // view still holding the memo text fails it.
            assertTrue(TestHost.texts(main).contains("[Call the bank]"));

            main.findViewById(R.id.tab_service).performClick();
            TestHost.idle(500);
            main.findViewById(R.id.setting_btn).performClick();
            Activity settings = TestHost.follow(main, 3000);
            settings.findViewById(R.id.workbench_setting_layout).performClick();
            Activity agendaSettings = TestHost.follow(settings, 3000);
            agendaSettings.findViewById(R.id.clear_rl).performClick();
            TestHost.idle(200);
            confirm();
            // The latest toast must be exactly the clear's success text.
            assertEquals("清理成功", ShadowToast.getTextOfLatestToast());
            // Finishing both settings screens leaves the main screen on top again before the
            // agenda tab is tapped.
            agendaSettings.finish();
            settings.finish();

            main.findViewById(R.id.tab_agenda).performClick();
            TestHost.idle(1500);
            assertFalse(TestHost.texts(main).contains("Call the bank"));
        } finally {
            server.stop();
        }
    }
}
