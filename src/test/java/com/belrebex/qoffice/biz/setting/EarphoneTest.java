/*
 * Checks that the earpiece switch in the app settings changes how a chat plays sound. The test
 * turns the switch on and pauses that screen, then has a second account send a message so a
 * conversation shows up. It opens that conversation from the message tab and reads the
 * AudioManager state. openConversation finds a row in the conversation list by its shown name and
 * returns the screen that row opens.
 */
package com.belrebex.qoffice.biz.setting;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.belrebex.qoffice.TestHost;
import com.belrebex.qoffice.biz.im.ChatDetailActivity;
import com.belrebex.qoffice.biz.im.ImPeer;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.qoffice.biz.setting.activity.BaseSettingActivity;
import com.belrebex.stubserver.StubServer;
import com.belrebex.uban.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings, app settings, the earpiece: a chat then plays its voice messages through the earpiece. */
@RunWith(RobolectricTestRunner.class)
public class EarphoneTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Each test starts its own stub server; tearDown clears push tokens, idles, then stops it.
        server = TestHost.startServer();
    }

    @After
    public void tearDown() throws Exception {
        AccountManager.getInstance().clearPushTokens(false);
        TestHost.idle(200);
        server.stop();
    }

    @Test
    public void withTheEarpieceOnAChatRoutesItsSoundToTheEarpiece() throws Exception {
        MainActivity main = (MainActivity) TestHost.login("13800000002", "wang1234");
        Activity base = SettingTest.openFromSettings(main, R.id.base_setting_layout);
        assertTrue(base instanceof BaseSettingActivity);
        CompoundButton earphone = base.findViewById(R.id.switch_btn_earphone);
        // The switch must start off, so the later audio state comes from this click alone.
        assertFalse(earphone.isChecked());
        earphone.performClick();
        // Pauses the settings screen as leaving it would, before the chat is opened.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(base);

        main.findViewById(R.id.tab_message).performClick();
        TestHost.idle(500);
        // A second signed-in peer on the same server; try-with-resources closes it once the checks
        // are done.
        try (ImPeer chen = new ImPeer(server, "13800000001", "chen1234")) {
            chen.sendText("100002", "Chen Li", "Listen to this");
            // Gives the message time to arrive and the conversation list time to show it before
            // the search.
            TestHost.idle(1500);
            Activity chat = openConversation(main, "Chen Li");
            assertTrue(chat instanceof ChatDetailActivity);
            AudioManager audio = (AudioManager) chat.getSystemService(Context.AUDIO_SERVICE);
            // Communication mode with the speakerphone off is the earpiece route.
            assertEquals(AudioManager.MODE_IN_COMMUNICATION, audio.getMode());
            assertFalse(audio.isSpeakerphoneOn());
        }
    }

    /**
     * Only the list's child views are searched, so the conversation must be on screen. On no match
     * it fails with all of the screen's texts.
     */
    private static Activity openConversation(Activity main, String name) throws InterruptedException {
        ListView list = (ListView) main.findViewById(android.R.id.list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View title = list.getChildAt(i).findViewById(R.id.conversation_item_name);
            if (title instanceof TextView && name.equals(((TextView) title).getText().toString())) {
                // Child indexes count from the first visible row, so the first visible position is
                // added to get the adapter position.
                shadowOf(list).performItemClick(i + list.getFirstVisiblePosition());
                return TestHost.follow(main, 3000);
            }
        }
        throw new AssertionError("no conversation " + name + " in\n" + TestHost.texts(main));
    }
}
