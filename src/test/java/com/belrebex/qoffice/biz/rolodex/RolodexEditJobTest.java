/*
 * One Robolectric case creates a card by hand, then edits its name from the card's page and checks
 * the change in two places. The new name must appear on the page once the edit result is delivered
 * back to it. The name must also appear in the card that the service returns for the card id,
 * which the edit screen puts in its result. The case reuses RolodexJobTest's openCards and layout
 * helpers, and each case gets a fresh stub server with the contacts and camera permissions
 * granted.
 */
package com.belrebex.qoffice.biz.rolodex;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Editing a card's fields: a saved card opened on its page, edited (a new name) and saved; the
 * page shows the new name, and the card service holds the card under it.
 */
@RunWith(RobolectricTestRunner.class)
public class RolodexEditJobTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestHost.startServer();
        // Contacts and camera permissions are granted up front, so the card screens find them
        // already granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_CONTACTS,
                Manifest.permission.CAMERA);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void editedCardIsShownAndSavedUnderItsNewName() throws Exception {
        Activity main = TestHost.login("13800000001", "chen1234");
        Activity cards = RolodexJobTest.openCards(main);
        cards.findViewById(R.id.rela_rolodex_manual_input).performClick();
        Activity edit = TestHost.follow(cards, 3000);
        ((EditText) edit.findViewById(R.id.name)).setText("Wang Fang");
        ViewGroup groups = edit.findViewById(R.id.phone);
        // A phone number is entered because a card without one is not saved. The add button gives
        // the first group a row for the number.
        groups.getChildAt(0).findViewById(R.id.add_phone).performClick();
        ((EditText) groups.getChildAt(0).findViewById(R.id.tv_value)).setText("13912345678");
        edit.findViewById(R.id.btnRight).performClick();
        Activity info = TestHost.follow(edit, 5000);
        // Saving a new card opens its info page, which is where editing starts.
        assertTrue(info instanceof RolodexInfoActivity);
        TestHost.idle(500);

        info.findViewById(R.id.edit).performClick();
        Activity change = TestHost.follow(info, 3000);
        // The editor opens prefilled with the card's current name, which the next assertion
        // checks.
        assertTrue(change instanceof ActCardEditActivity);
        EditText name = change.findViewById(R.id.name);
        assertEquals("Wang Fang", name.getText().toString());
        name.setText("Li Ming");
        change.findViewById(R.id.btnRight).performClick();
        TestHost.idle(2000);
        assertTrue(change.isFinishing());
        // The editor finishes with result code ActCardEditActivity.EDIT, and the info page handles
        // that code.
        assertEquals(ActCardEditActivity.EDIT, shadowOf(change).getResultCode());
        // The result is delivered to the info page by hand. The request intent only has to name
        // ActCardEditActivity.
        shadowOf(info).receiveResult(new Intent(info, ActCardEditActivity.class),
                shadowOf(change).getResultCode(), shadowOf(change).getResultIntent());
        TestHost.idle(500);
        // The page is laid out at 1080 by 1920 so that its views are measured before their text is
        // collected.
        RolodexJobTest.layout(info.getWindow().getDecorView());
        String shown = TestHost.texts(info);
        // Each shown text appears in brackets, so this matches the whole name rather than a part
        // of another text.
        assertTrue(shown, shown.contains("[Li Ming]"));
        assertFalse(shown, shown.contains("[Wang Fang]"));

        // The card the card service holds, fetched by the app's client.
        final StringBuilder held = new StringBuilder();
        // The card is fetched by the id the editor returned under card_id. A refusal is recorded
        // with its code, so a failed fetch shows in the assertion message instead of leaving the
        // buffer empty.
        AppContext.getInstance().getRolodexRemoteService().requestRolodexStatus(
                shadowOf(change).getResultIntent().getStringExtra("card_id"), new DataListener<String>() {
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
        assertTrue(held.toString(), held.toString().contains("Li Ming"));
        assertFalse(held.toString(), held.toString().contains("Wang Fang"));
    }
}
