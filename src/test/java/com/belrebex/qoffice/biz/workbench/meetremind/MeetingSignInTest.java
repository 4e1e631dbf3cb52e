/*
 * Opens sign-in as the creator, reads the four-digit code it shows, then, as Wang Fang, enters
 * first a wrong code and then the right one into the sign code dialog. The enter helper puts one
 * digit in each of the four boxes and then waits, because no button is pressed. The code has to be
 * read from the creator's detail before the test switches to Wang Fang's agenda.
 */
package com.belrebex.qoffice.biz.workbench.meetremind;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.belrebex.qoffice.TestHost;
import com.belrebex.qoffice.biz.workbench.meetremind.dialog.SignCodeDialog;
import com.belrebex.stubserver.StubServer;
import com.belrebex.uban.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static com.belrebex.qoffice.biz.workbench.AgendaSteps.confirm;
import static com.belrebex.qoffice.biz.workbench.AgendaSteps.relayout;
import static com.belrebex.qoffice.biz.workbench.AgendaSteps.shown;
import static com.belrebex.qoffice.biz.workbench.AgendaSteps.tapText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Sign-in by code: the creator opens it and gives the code; a wrong code is refused, the right one signs in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class MeetingSignInTest {

    private static void enter(SignCodeDialog dialog, String code) throws InterruptedException {
        // The order of ids is the order of the digits. code must have at least four characters, or
        // substring throws.
        int[] ids = {R.id.code_1_et, R.id.code_2_et, R.id.code_3_et, R.id.code_4_et};
        for (int i = 0; i < 4; i++) {
            ((EditText) dialog.findViewById(ids[i])).setText(code.substring(i, i + 1));
        }
        // No button is pressed: the test relies on the dialog sending the code once all boxes are
        // filled, and waits here for the server's answer.
        TestHost.idle(1500);
    }

    @Test
    public void wrongCodeIsRefusedTheRightCodeSignsIn() throws Exception {
        StubServer server = TestHost.startServer();
        try {
            Activity main = MeetSteps.inviteWangFang("Quarter planning");
            Activity detail = MeetSteps.openMeeting(main, "Quarter planning");
            tapText(detail, "Open sign-in");
            confirm();
            relayout(detail);
            String code = ((TextView) detail.findViewById(R.id.sign_code_tv)).getText().toString();
            // Exactly four digits, which enter needs.
            assertTrue(code, code.matches("[0-9]{4}"));
            detail.finish();

            main = MeetSteps.wangFangsAgenda();
            detail = MeetSteps.openMeeting(main, "Quarter planning");
            // Before signing in, the member sees "Can't attend"; the last assertion checks that it
            // has gone.
            assertTrue(TestHost.texts(detail).contains("[Can't attend]"));
            detail.findViewById(R.id.big_sign_tv).performClick();
            TestHost.idle(200);
            SignCodeDialog dialog = shown(SignCodeDialog.class);
            // Chosen so that it differs from the real code. For example, a code of 1234 gives
            // 4321, and any other code gives 1234.
            String wrong = code.equals("1234") ? "4321" : "1234";
            enter(dialog, wrong);
            // the server refuses (701): the code dialog stays open and says so
            assertTrue(dialog.isShowing());
            assertEquals("Wrong sign-in code", ((TextView) dialog.findViewById(R.id.sign_code_hint_tv)).getText().toString());
            enter(dialog, code);
            relayout(detail);
            // On the right code the dialog closes and a toast confirms the sign-in.
            assertFalse(dialog.isShowing());
            assertEquals("Signed in", ShadowToast.getTextOfLatestToast());
            assertFalse(TestHost.texts(detail).contains("[Can't attend]"));
        } finally {
            server.stop();
        }
    }
}
