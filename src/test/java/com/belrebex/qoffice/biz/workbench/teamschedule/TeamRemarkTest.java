/*
 * Adds a remark to a sales team in the assistant view, opens its detail, changes it through the
 * detail's menu and deletes it. The main list is checked after each step. The list shows remarks
 * numbered, as "1. text", while the detail shows the bare text, so each check uses the form of the
 * screen it reads.
 */
package com.belrebex.qoffice.biz.workbench.teamschedule;

import android.app.Activity;

import com.belrebex.core.widget.LimitEditText;
import com.belrebex.qoffice.TestHost;
import com.belrebex.stubserver.StubServer;
import com.belrebex.uban.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.belrebex.qoffice.biz.workbench.AgendaSteps.confirm;
import static com.belrebex.qoffice.biz.workbench.AgendaSteps.relayout;
import static com.belrebex.qoffice.biz.workbench.AgendaSteps.returnResult;
import static com.belrebex.qoffice.biz.workbench.AgendaSteps.tapInPopup;
import static com.belrebex.qoffice.biz.workbench.AgendaSteps.tapText;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A team's weekly remark in the assistant view: its detail, changed, and deleted. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class TeamRemarkTest {

    @Test
    public void remarkIsChangedAndDeleted() throws Exception {
        StubServer server = TestHost.startServer();
        try {
            Activity main = TeamSteps.salesTeam();
            TeamSteps.addRemark(main, "Quarter report due");
            assertTrue(TestHost.texts(main), TestHost.texts(main).contains("[1. Quarter report due]"));

            tapText(main, "1. Quarter report due");
            Activity detail = TestHost.follow(main, 3000);
            String shown = TestHost.texts(detail);
            // The detail also names Zhao Min, the member the remark was added for.
            assertTrue(shown, shown.contains("[Quarter report due]") && shown.contains("[Zhao Min]"));

            detail.findViewById(R.id.more).performClick();
            TestHost.idle(100);
            tapInPopup(R.id.edit_layout);
            Activity edit = TestHost.follow(detail, 3000);
            ((LimitEditText) edit.findViewById(R.id.remarks_content)).setContent("Half-year report due");
            edit.findViewById(R.id.right_tv).performClick();
            // Saving an edit asks for no confirmation, unlike deletion, so the wait alone must let
            // the edit screen finish.
            TestHost.idle(1000);
            assertTrue(edit.isFinishing());
            returnResult(detail, edit);
            assertTrue(TestHost.texts(detail).contains("[Half-year report due]"));
            // The back button closes the detail. Its result is handed to the main screen, which is
            // laid out again before it is read.
            detail.findViewById(R.id.back).performClick();
            returnResult(main, detail);
            relayout(main);
            shown = TestHost.texts(main);
            // The new text must be present and the old one absent, so the change replaced the
            // remark instead of adding a second one.
            assertTrue(shown, shown.contains("[1. Half-year report due]") && !shown.contains("Quarter report"));

            tapText(main, "1. Half-year report due");
            detail = TestHost.follow(main, 3000);
            detail.findViewById(R.id.more).performClick();
            TestHost.idle(100);
            tapInPopup(R.id.delete_layout);
            confirm();
            assertTrue(detail.isFinishing());
            returnResult(main, detail);
            relayout(main);
            // "report due" is checked without brackets or number, so neither the old nor the new
            // text may remain anywhere.
            assertFalse(TestHost.texts(main), TestHost.texts(main).contains("report due"));
        } finally {
            server.stop();
        }
    }
}
