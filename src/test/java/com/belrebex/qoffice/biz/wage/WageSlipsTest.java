/*
 * Robolectric tests that log in to a stub server, open the wage slip list from the work tab, and
 * drive the slip password screens through to the slip detail. Setup leaves the list screen in a
 * field the tests share, and teardown clears push tokens before stopping the server. Results
 * between screens are handed back by hand with the shadow's receiveResult, child first, since a
 * parent only moves on once its child's result arrives. Screens are found by their shown text and
 * their ids, and a password is entered just by setting the digit field's text.
 */
package com.belrebex.qoffice.biz.wage;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.belrebex.core.util.PrefsStore;
import com.belrebex.qoffice.TestHost;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.wage.passward.ForgetPasswordActivity;
import com.belrebex.qoffice.biz.wage.passward.InputPasswardActivity;
import com.belrebex.qoffice.biz.wage.wagedetail.WageDetailActivity;
import com.belrebex.qoffice.biz.wage.wagelist.WageListActivity;
import com.belrebex.stubserver.StubServer;
import com.belrebex.uban.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Wage slips from the work tab's common tools: the list, the local password that guards a slip,
 * and the slip the server computes.
 */
@RunWith(RobolectricTestRunner.class)
public class WageSlipsTest {

    private StubServer server;
    /**
     * The wage slip list, reached in setup; each test starts from it.
     */
    private Activity list;

    @Before
    public void openWageSlips() throws Exception {
        server = TestHost.startServer();
        Activity main = TestHost.login("13800000001", "chen1234");
        TestHost.idle(1000);
        // The tab is searched for a view showing exactly this text, and its nearest ancestor with
        // a click listener is tapped.
        click(main.getWindow().getDecorView(), "Wage slips");
        list = TestHost.follow(main, 3000);
        TestHost.idle(500);
    }

    @After
    public void stop() throws Exception {
        AccountManager.getInstance().clearPushTokens(false);
        TestHost.idle(200);
        server.stop();
    }

    @Test
    public void aSlipOpensOnceAPasswordIsSetAndShowsWhatTheServerComputed() throws Exception {
        assertTrue(list instanceof WageListActivity);
        // With no password stored, a slip opens a screen to choose one and then a second screen to
        // repeat it.
        click(list.getWindow().getDecorView(), "2024-02-01 - 2024-02-29");
        Activity first = TestHost.follow(list, 2000);
        type(first, "1234");
        Activity second = TestHost.follow(first, 2000);
        // A mismatch ("1243" against "1234") shows the confirm error and keeps the second screen
        // open for another try.
        type(second, "1243");
        assertEquals(list.getString(R.string.wage_second_password_error), ShadowToast.getTextOfLatestToast());
        assertTrue(!second.isFinishing());
        type(second, "1234");
        assertTrue(second.isFinishing());
        // A matching repeat finishes the screen and keeps the password in preferences under
        // "wagepassword".
        assertEquals("1234", PrefsStore.getInstance().getString("wagepassword"));

        // Order matters: the first screen only finishes after it gets the second's result, and
        // only then can the list be handed the first's result and go on to the detail.
        giveResult(first, second);
        assertTrue(first.isFinishing());
        giveResult(list, first);
        Activity detail = TestHost.follow(list, 3000);
        assertTrue(detail instanceof WageDetailActivity);
        TestHost.idle(1000);
        String shown = TestHost.texts(detail);
        // The total is accepted with or without a thousands separator, as the number format may
        // group digits.
        assertTrue(shown, shown.contains("9,984.50") || shown.contains("9984.50"));
        assertTrue(shown, shown.contains("Income tax"));
    }

    @Test
    public void aWrongPasswordIsRefusedAndAForgottenOneIsResetWithTheSmsCode() throws Exception {
        PrefsStore.getInstance().putStringNow("wagepassword", "4321");
        // The list is opened again after a password is stored; with one stored, a slip leads to a
        // single input screen that checks against it.
        list = restart(list);
        click(list.getWindow().getDecorView(), "2024-01-01 - 2024-01-31");
        Activity input = TestHost.follow(list, 2000);
        type(input, "9999");
        assertEquals(list.getString(R.string.wage_password_error), ShadowToast.getTextOfLatestToast());
        assertTrue(!input.isFinishing());
        // A wrong entry clears the field, so the next attempt starts empty.
        assertEquals("", ((EditText) input.findViewById(R.id.input_number)).getText().toString());

        input.findViewById(R.id.forget_password).performClick();
        Activity code = next(input);
        assertTrue(code instanceof ForgetPasswordActivity);
        ((EditText) code.findViewById(R.id.register_checkcode)).setText(server.store().smsCode("13800000001").code);
        Activity reset = next(code);
        type(reset, "5678");
        Activity again = TestHost.follow(reset, 2000);
        type(again, "5678");
        assertEquals("5678", PrefsStore.getInstance().getString("wagepassword"));
    }

    /**
     * The next screen started: the code page asks for the SMS permission, and that request is no
     * screen of the app.
     */
    private static Activity next(Activity from) throws Exception {
        // Waits at most five seconds of wall time for a screen to be started.
        long end = System.currentTimeMillis() + 5000;
        Intent intent;
        // Intents without a component, such as the permission request, are taken off the queue and
        // dropped; a peek leaves the next screen's intent in place for follow to take.
        while ((intent = shadowOf(from).peekNextStartedActivity()) == null || intent.getComponent() == null) {
            if (intent != null) {
                shadowOf(from).getNextStartedActivity();
            } else if (System.currentTimeMillis() > end) {
                throw new AssertionError(from.getClass().getSimpleName() + " started nothing");
            } else {
                TestHost.idle(100);
            }
        }
        return TestHost.follow(from, 1000);
    }

    private static Activity restart(Activity activity) throws Exception {
        // Finishing first and then starting the same intent builds a fresh list screen, which
        // follow returns.
        activity.finish();
        activity.startActivity(activity.getIntent());
        return TestHost.follow(activity, 2000);
    }

    private static void type(Activity input, String digits) throws Exception {
        ((EditText) input.findViewById(R.id.input_number)).setText(digits);
        TestHost.idle(200);
    }

    /** Hands the result that child finished with to the parent that started it for one. */
    private static void giveResult(Activity parent, Activity child) throws Exception {
        // The child's own intent tells the shadow which of the parent's requests this result
        // answers.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        TestHost.idle(200);
    }

    static boolean click(View v, String text) {
        // Only an exact match of the whole shown text counts, not a part of it.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            View c = v;
            // The text view itself often has no listener; the row or cell around it does.
            while (!c.hasOnClickListeners()) {
                c = (View) c.getParent();
            }
            return c.performClick();
        }
        // Depth first, in child order, so the first match in the tree is the one tapped and the
        // search stops there.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (click(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
