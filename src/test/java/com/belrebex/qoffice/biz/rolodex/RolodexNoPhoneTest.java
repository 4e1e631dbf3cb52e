/*
 * One Robolectric case shows that the card editor refuses a card with a name and no phone. It
 * types only a name and saves. It then checks the toast, that the editor is still open, and that
 * no screen was started. Last, it asks the card service, through the app's client, for the saved
 * cards. Each case starts a fresh stub server with the contacts and camera permissions granted.
 */
package com.belrebex.qoffice.biz.rolodex;

import android.Manifest;
import android.app.Activity;
import android.widget.EditText;

import com.belrebex.core.util.DataListener;
import com.belrebex.qoffice.TestHost;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.stubserver.StubServer;
import com.belrebex.uban.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The card editor's rule: a card needs a phone number. One typed with a name only is not saved;
 * the editor says why and stays open, and the card service holds no saved card.
 */
@RunWith(RobolectricTestRunner.class)
public class RolodexNoPhoneTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestHost.startServer();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_CONTACTS,
                Manifest.permission.CAMERA);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void cardWithoutAPhoneIsNotSaved() throws Exception {
        Activity main = TestHost.login("13800000001", "chen1234");
        Activity cards = RolodexJobTest.openCards(main);
        cards.findViewById(R.id.rela_rolodex_manual_input).performClick();
        Activity edit = TestHost.follow(cards, 3000);
        ((EditText) edit.findViewById(R.id.name)).setText("Wang Fang");
        // Only the name is filled, so the save meets the rule that a phone number is required.
        edit.findViewById(R.id.btnRight).performClick();
        TestHost.idle(1500);

        // The toast must be the no-phone message, the editor must still be open, and no next
        // activity may have been started.
        assertEquals(edit.getString(R.string.rolodex_edit_no_phone), ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        assertTrue(shadowOf(edit).getNextStartedActivity() == null);
        // The saved cards the card service holds, fetched by the app's client: none.
        final StringBuilder held = new StringBuilder();
        // A refusal is recorded with its code, so a failed request shows in the assertion message
        // rather than matching by accident.
        AppContext.getInstance().getRolodexRemoteService().requestRolodexDetail("1", new DataListener<String>() {
            @Override
            public void onDataReceived(String json) {
                held.append(json);
            }

            @Override
            public void onException(int code, String message) {
                held.append("refused ").append(code);
            }
        });
        TestHost.idle(2000);
        // Spaces are removed before comparing, so only an empty JSON array passes however the
        // service formats it.
        assertEquals("[]", held.toString().replace(" ", ""));
    }
}
