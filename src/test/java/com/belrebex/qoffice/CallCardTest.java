/*
 * Tests the caller card shown over the screen during a ringing call, and CallBroadcastReceiver's
 * number normalizing. The card tests log in, let two seconds pass, then set the call state on the
 * TelephonyManager shadow and send the phone-state broadcast so the app's receivers react. Cards
 * are counted among the views that Robolectric's window manager holds. The normalizing tests call
 * the static method directly.
 */
package com.belrebex.qoffice;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.stubserver.StubServer;
import com.belrebex.uban.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The caller card: when a colleague rings, a card with their name, department and title is laid
 * over the phone's screen; it goes when the call ends.
 */
@RunWith(RobolectricTestRunner.class)
public class CallCardTest {

    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = TestHost.startServer();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // Clears the session's push tokens so the next test starts without a logged-in user.
        AccountManager.getInstance().clearPushTokens(false);
        server.stop();
    }

    @Test
    public void aRingingColleagueIsShownOnACardUntilTheCallEnds() throws Exception {
        TestHost.login("13800000001", "chen1234");
        // The idle lets background work after login finish before the phone rings.
        TestHost.idle(2000);

        // 13800000002 is a seeded colleague's number, which the card must resolve to that name.
        phoneState(TelephonyManager.CALL_STATE_RINGING, "13800000002");
        List<View> cards = cards();
        assertEquals(1, cards.size());
        assertEquals("Wang Fang", text(cards.get(0), R.id.tv_name));
        // Only checks that a department is shown, not which one.
        assertTrue(text(cards.get(0), R.id.tv_department).length() > 0);

        // An idle state with no number removes the card.
        phoneState(TelephonyManager.CALL_STATE_IDLE, null);
        assertEquals(0, cards().size());
    }

    @Test
    public void aNumberOfNoColleagueGetsNoCard() throws Exception {
        TestHost.login("13800000001", "chen1234");
        TestHost.idle(2000);

        // A number that belongs to no seeded colleague.
        phoneState(TelephonyManager.CALL_STATE_RINGING, "13912345678");
        assertEquals(0, cards().size());
    }

    @Test
    public void landlineNumbersLoseTheirAreaCode() {
        // A three-digit area code (010) and a four-digit one (0571) are both removed, leaving the
        // same eight-digit number.
        assertEquals("12345678", CallBroadcastReceiver.normalizeNumber("01012345678"));
        assertEquals("12345678", CallBroadcastReceiver.normalizeNumber("057112345678"));
    }

    @Test
    public void aDialPrefixIsDroppedOnlyInFront() {
        // The leading 12593 is removed from 1259313812593000, giving 13812593000, while the same
        // digits later in the number stay.
        assertEquals("13812593000", CallBroadcastReceiver.normalizeNumber("1259313812593000"));
    }

    /** The phone's state changes and Android tells the app's receivers. */
    private void phoneState(int state, String number) throws InterruptedException {
        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setCallState(state, number);
        // The number goes in as an extra only when there is one; the idle case passes null and
        // sends none.
        Intent broadcast = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        if (number != null) {
            broadcast.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number);
        }
        app.sendBroadcast(broadcast);
        // Receivers run on the main looper, so the idle lets the card appear or go before the
        // caller checks.
        TestHost.idle(1000);
    }

    private List<View> cards() {
        WindowManager windows = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        // Copied into a new list so removeIf leaves the shadow's own list alone; only views
        // containing delete_layout count as cards, which drops the app's other windows.
        List<View> views = new ArrayList<>(((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews());
        views.removeIf(view -> view.findViewById(R.id.delete_layout) == null);
        return views;
    }

    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }
}
