/*
 * Covers stickers in a chat under Robolectric: one scenario receives a sticker from a peer, saves
 * it through the bubble's long-press menu and sends it back from the sticker panel, and one check
 * pages the big-smiley adapter directly. The peer packs a type-30 message whose body is the image
 * URL and whose extdata JSON carries icon id, URL and size. The message sent back is unpacked and
 * its icon id and URL compared with those sent. Two helpers find views: bubble scrolls the message
 * list to the sticker and returns a visible image, and stickers picks the saved-stickers page out
 * of the pager's pages.
 */
package com.belrebex.qoffice.biz.im;

import android.Manifest;
import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.protocol.msgstruct.ImMessage;
import com.belrebex.protocol.msgstruct.OfflineMsgRecord;
import com.belrebex.core.util.ContentFormatter;
import com.belrebex.qoffice.TestHost;
import com.belrebex.qoffice.biz.im.adapter.BigSmilePageAdapter;
import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.stubserver.StubServer;
import com.belrebex.uban.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.belrebex.qoffice.biz.im.ChatAttachmentTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Stickers: Wang Fang (13800000002) runs the app, the colleague is a protocol-level peer.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatStickerTest {

    /**
     * Serves as the message body, as the url field of the extdata, and as the key bubble() matches
     * against MessageVo.content, so all three stay equal.
     */
    private static final String STICKER = "http://share.example/stickers/thumbs-up.gif";

    /**
     * Created per test in setUp and stopped in tearDown.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestHost.startServer();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_CONTACTS);
    }

    @After
    public void tearDown() throws Exception {
        AccountManager.getInstance().clearPushTokens(false);
        TestHost.idle(200);
        server.stop();
    }

    /**
     * A sticker received is kept among my stickers (long press, Add to my stickers) and, picked
     * from the sticker panel, is sent back.
     */
    @Test
    public void stickerKeptIsSentFromThePanel() throws Exception {
        Activity main = TestHost.login("13800000002", "wang1234");
        main.findViewById(R.id.tab_message).performClick();
        TestHost.idle(500);
        try (ImPeer zhao = new ImPeer(server, "13800000003", "zhao1234")) {
            ImMessage sticker = new ImMessage();
            // Type code 30 is the one the sent-back message is checked against below.
            sticker.setType(30);
            sticker.setUserName("Zhao Min");
            sticker.setSeqId(System.currentTimeMillis());
            sticker.setMessage(STICKER.getBytes("UTF-8"));
            // iconId 4711 and url must come back unchanged in the reply; width, height and gif are
            // only sent.
            sticker.setExtdata(("{\"iconId\":4711,\"url\":\"" + STICKER + "\",\"width\":120,\"height\":120,\"gif\":true}")
                    .getBytes("UTF-8"));
            // The last argument false asks for no read receipt, so the peer's unread list later
            // holds only what the app sends back.
            zhao.send("100002", 1, MessagePacker.pack(sticker), false);
            TestHost.idle(1500);
            // Cast because onSmileBarSelected is called on the chat activity directly further
            // down.
            ChatDetailActivity chat = (ChatDetailActivity) open(main, "Zhao Min");

            View bubble = bubble(chat, STICKER);
            // The long press opens a dialog; the entry labelled add_to_customsmile is picked from
            // the latest dialog.
            ShareTest.longPress(bubble);
            TestHost.idle(300);
            ShareTest.pick(ShadowDialog.getLatestDialog(), chat.getString(com.belrebex.base.R.string.add_to_customsmile));
            TestHost.idle(500);
            // The success toast is the only sign checked that the sticker was saved.
            assertEquals(chat.getString(com.belrebex.base.R.string.add_success), ShadowToast.getTextOfLatestToast());

            chat.findViewById(R.id.chat_smile_btn).performClick();
            TestHost.idle(300);
            // Switches the panel to bar index 1 by a direct call instead of a tap; the test takes
            // that tab to hold the saved stickers.
            chat.onSmileBarSelected(1);
            TestHost.idle(500);
            GridView mine = stickers((ViewPager) chat.findViewById(com.belrebex.base.R.id.chat_smile_viewpage));
            // Count 2: the first cell is the add cell and the second is the sticker just saved.
            assertEquals(2, mine.getAdapter().getCount());
            // Tapping cell 1, the saved sticker, sends it to the open chat.
            mine.getChildAt(1).performClick();
            TestHost.idle(1500);

            List<OfflineMsgRecord> received = zhao.unread("100002");
            // One record only, since the incoming sticker came from the peer itself and asked no
            // receipt.
            assertEquals(1, received.size());
            ImMessage back = new ImMessage();
            assertTrue(MessagePacker.unpack(received.get(0).getMsg(), back));
            assertEquals(30, back.getType());
            JsonObject smile = new JsonParser().parse(new String(back.getExtdata(), "UTF-8")).getAsJsonObject();
            assertEquals(4711, smile.get("iconId").getAsLong());
            assertEquals(STICKER, smile.get("url").getAsString());
        }
    }

    /** The big smileys' pager shows them 8 a page, each with its name. */
    @Test
    public void bigSmileysArePagedEightAPage() throws Exception {
        ViewPager pager = new ViewPager(RuntimeEnvironment.getApplication());
        // Nine ids at eight a page give two pages, the second holding only ids[8] in its first
        // cell.
        int[] ids = java.util.Arrays.copyOf(ContentFormatter.SMILE_IDS, 9);
        BigSmilePageAdapter adapter = new BigSmilePageAdapter(RuntimeEnvironment.getApplication(), ids,
                ContentFormatter.SMILE_NAMES, 400, null);
        pager.setAdapter(adapter);
        // 9 ids divided into pages of 8, rounded up, is 2.
        assertEquals(2, adapter.getCount());
        // Builds page 1, the second page, straight from the adapter without laying out the pager.
        GridView page = (GridView) adapter.instantiateItem(pager, 1);
        View cell = page.getAdapter().getView(0, null, page);
        assertEquals(ContentFormatter.SMILE_NAMES.get(ids[8]),
                ((android.widget.TextView) cell.findViewById(R.id.big_smile_TV)).getText().toString());
    }

    /** The bubble of the chat's message with that content. */
    private static View bubble(Activity chat, String content) throws Exception {
        // The message list is looked up by android.R.id.list first; the loop below falls back to
        // the first ListView child and stops once one is found.
        ViewGroup holder = (ViewGroup) chat.findViewById(R.id.chat_list);
        android.widget.ListView list = (android.widget.ListView) holder.findViewById(android.R.id.list);
        for (int i = 0; list == null && i < holder.getChildCount(); i++) {
            if (holder.getChildAt(i) instanceof android.widget.ListView) {
                list = (android.widget.ListView) holder.getChildAt(i);
            }
        }
        // Scans from the newest end backwards, so the latest message with that content is the one
        // scrolled to.
        for (int i = list.getAdapter().getCount() - 1; i >= 0; i--) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof MessageVo && content.equals(((MessageVo) item).content)) {
                // Scrolling makes the list build a row for that position; the short idle lets
                // layout run before the rows are read.
                list.setSelection(i);
                TestHost.idle(100);
                // Returns the first row now on screen whose received-picture image is visible.
                for (int c = 0; c < list.getChildCount(); c++) {
                    View row = list.getChildAt(c);
                    View image = row.findViewById(R.id.picture_receive_image);
                    if (image != null && image.getVisibility() == View.VISIBLE) {
                        return image;
                    }
                }
            }
        }
        // Reached when no item has that content or no visible received image is on screen.
        throw new AssertionError("no sticker " + content + " shown");
    }

    /** The page of my stickers among the panel's pages: its first cell adds, the others are mine. */
    private static GridView stickers(ViewPager pager) {
        // The saved page is told apart from the big smileys by four columns, at least one cell,
        // and a first cell whose name label is GONE, whereas big smiley cells show their names.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page instanceof GridView && ((GridView) page).getNumColumns() == 4 && ((GridView) page).getChildCount() > 0) {
                View first = ((GridView) page).getChildAt(0);
                View label = first.findViewById(R.id.big_smile_TV);
                if (label != null && label.getVisibility() == View.GONE) {
                    return (GridView) page;
                }
            }
        }
        // Thrown when no laid-out page passes those checks.
        throw new AssertionError("no sticker page shown");
    }
}
