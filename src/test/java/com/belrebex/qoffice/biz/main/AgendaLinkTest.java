/*
 * Checks that a workbench link whose data parameter is the JSON {"type":3} brings the already
 * running main screen back on its agenda tab with a month calendar. The test logs in through
 * TestHost and lets CommonRedirectActivity parse the link. It takes the intent the redirect starts
 * instead of building a second MainActivity. It then delivers that intent through onNewIntent to
 * the existing screen, which matches the singleTask launch mode it reads from the package manager.
 * A stub server runs for each test.
 */
package com.belrebex.qoffice.biz.main;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.support.v4.view.ViewPager;

import androidx.test.platform.app.InstrumentationRegistry;

import com.belrebex.core.common.CommonRedirectActivity;
import com.belrebex.qoffice.TestHost;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.workbench.adapter.CalendarMonthAdapter;
import com.belrebex.stubserver.StubServer;
import com.belrebex.uban.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A page's native://workbench link: the main screen (one instance, singleTask) comes back on its
 * agenda tab, in the calendar view that the page names.
 */
@RunWith(RobolectricTestRunner.class)
public class AgendaLinkTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestHost.startServer();
    }

    @After
    public void tearDown() {
        // AccountManager is a singleton, so its push tokens are cleared here to keep them from
        // carrying into the next test in the same run.
        AccountManager.getInstance().clearPushTokens(false);
        server.stop();
    }

    @Test
    public void theWorkbenchLinkShowsTheAgendaInTheMonthView() throws Exception {
        Activity main = TestHost.login("13800000001", "chen1234");
        TestHost.idle(1000);
        // Baseline after login: the agenda tab is not selected, so the final assertion shows the
        // link changed it.
        assertFalse(main.findViewById(R.id.tab_agenda).isSelected());

        // Uri.encode escapes the JSON's braces and quotes so the payload survives as the data
        // query parameter.
        Activity redirect = Robolectric.buildActivity(CommonRedirectActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("native://workbench?data=" + Uri.encode("{\"type\":3}")))).setup().get();
        TestHost.idle(300);
        // Robolectric records the activity the redirect starts without launching it, and the test
        // reads that intent here.
        Intent back = shadowOf(redirect).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        // Android hands the intent to the running main screen, as its launch mode says.
        ActivityInfo info = main.getPackageManager().getActivityInfo(new ComponentName(main, MainActivity.class), 0);
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, info.launchMode);
        // The intent is delivered by hand to the running main screen, which is what a singleTask
        // activity receives. Building a fresh MainActivity would skip this re-entry path.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, back);
        TestHost.idle(1000);

        assertTrue(main.findViewById(R.id.tab_agenda).isSelected());
        ViewPager calendar = main.findViewById(R.id.calendar_viewpager);
        // The adapter's toString is the failure message, so a wrong calendar view is named in the
        // report.
        assertTrue(String.valueOf(calendar.getAdapter()), calendar.getAdapter() instanceof CalendarMonthAdapter);
    }
}
