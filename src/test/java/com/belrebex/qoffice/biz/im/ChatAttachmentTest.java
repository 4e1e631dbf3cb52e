/*
 * Sends a picture from a chat's "+" panel through the app against a stub server. A second account,
 * driven at the protocol level, starts the conversation and then reads what arrives for it. The
 * gallery is faked by writing PNG files into app storage and installing MediaProvider under
 * MediaStore's authority. The picker is driven through its grid and OK button, and its result is
 * handed back to the chat by hand. The static helpers open, add, settingsEntry, shown and download
 * are also used by the other chat tests.
 */
package com.belrebex.qoffice.biz.im;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.protocol.msgstruct.ImMessage;
import com.belrebex.protocol.msgstruct.OfflineMsgRecord;
import com.belrebex.qoffice.TestHost;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.io.FileOutputStream;
import java.util.List;

import static com.belrebex.qoffice.biz.im.ChatTest.row;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Pictures sent from a chat's "+" panel: Wang Fang (13800000002) runs the app, the colleague
 * is a protocol-level peer that reads what reaches it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class ChatAttachmentTest {

    /**
     * Created fresh in setUp and stopped in tearDown, so each test starts from the server's
     * initial store.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestHost.startServer();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_CONTACTS,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() throws Exception {
        // Push tokens are cleared and the looper idled briefly before the server stops, so that
        // clearing runs while the server can still answer.
        AccountManager.getInstance().clearPushTokens(false);
        TestHost.idle(200);
        server.stop();
    }

    /** A picture picked from the gallery is uploaded and reaches the colleague as a picture message. */
    @Test
    public void pictureFromTheGalleryReachesTheColleague() throws Exception {
        Activity main = TestHost.login("13800000002", "wang1234");
        main.findViewById(R.id.tab_message).performClick();
        TestHost.idle(500);
        // try-with-resources closes the peer's connection when the block ends, including after a
        // failed assertion.
        try (ImPeer chen = new ImPeer(server, "13800000001", "chen1234")) {
            // The peer's text makes the conversation appear in the message tab, which is how open
            // later finds it by name.
            chen.sendText("100002", "Chen Li", "Send me the photo");
            TestHost.idle(1500);
            Activity chat = open(main, "Chen Li");
            // A single album gives one picture in the store.
            gallery("Camera");

            Activity picker = add(chat, chat.getString(com.belrebex.base.R.string.chat_picture));
            TestHost.idle(1000);
            GridView grid = (GridView) picker.findViewById(R.id.picture_grid);
            // With one gallery picture the grid has two cells, and the test picks the cell at
            // index 1.
            assertEquals(2, grid.getAdapter().getCount());
            grid.getChildAt(1).findViewById(R.id.image_item).performClick();
            picker.findViewById(R.id.btn_ok).performClick();
            // Robolectric does not return results between activities by itself, so the picker's
            // result code and intent are passed to the chat's result handler here.
            shadowOf(chat).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
            // Allows time for compressing, uploading and sending before the peer reads its unread
            // messages.
            TestHost.idle(3000);

            List<OfflineMsgRecord> received = chen.unread("100002");
            assertEquals(1, received.size());
            ImMessage picture = new ImMessage();
            assertTrue(MessagePacker.unpack(received.get(0).getMsg(), picture));
            assertEquals(2, picture.getType());
            JsonObject card = new JsonParser().parse(new String(picture.getExtdata(), "UTF-8")).getAsJsonObject();
            // 40 by 30 are the dimensions of the bitmap that gallery writes, so the card carries
            // the picture's real size.
            assertEquals(40, card.get("width").getAsInt());
            assertEquals(30, card.get("height").getAsInt());
            // The message body is the uploaded URL, and it must equal the card's url field.
            String url = new String(picture.getMessage(), "UTF-8");
            assertEquals(url, card.get("url").getAsString());
            // the server gives back the picture the app sent (its compressed copy)
            assertArrayEquals(Files.readAllBytes(new File(card.get("path").getAsString()).toPath()), download(url));
            // and the chat shows it as sent, and lists it among the chat's pictures
            assertEquals(0, shown(chat, url).status);
            Activity pictures = settingsEntry(chat, R.id.pic_manager);
            // A hidden empty view together with a count of one shows that the sent picture is
            // listed.
            assertEquals(View.GONE, pictures.findViewById(R.id.no_pic_emptyview).getVisibility());
            assertEquals(1, ((ListView) pictures.findViewById(R.id.lv_pic_manager)).getAdapter().getCount());
        }
    }

    /** The chat's settings (the title's right button), the screen that entry opens. */
    static Activity settingsEntry(Activity chat, int entry) throws Exception {
        // The title's right button opens the chat settings, and the entry id then picks which
        // screen inside them is opened and returned.
        chat.findViewById(R.id.chat_detail_right).performClick();
        Activity settings = TestHost.follow(chat, 3000);
        settings.findViewById(entry).performClick();
        Activity opened = TestHost.follow(settings, 3000);
        TestHost.idle(500);
        return opened;
    }

    /** The chat's message with that content. */
    static MessageVo shown(Activity chat, String content) {
        // Looks for the ListView first by the platform list id. If that is not found, it takes the
        // first direct child of the holder that is a ListView, and then scans the adapter items
        // for a MessageVo whose content equals the given text.
        ViewGroup holder = (ViewGroup) chat.findViewById(R.id.chat_list);
        ListView list = (ListView) holder.findViewById(android.R.id.list);
        for (int i = 0; list == null && i < holder.getChildCount(); i++) {
            if (holder.getChildAt(i) instanceof ListView) {
                list = (ListView) holder.getChildAt(i);
            }
        }
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof MessageVo && content.equals(((MessageVo) item).content)) {
                return (MessageVo) item;
            }
        }
        // An AssertionError is thrown when no message matches, so a missing message fails the test
        // with that content in the text.
        throw new AssertionError("no message " + content + " in the chat");
    }

    /**
     * Reads the URL's stream in 8192-byte chunks until read returns zero or less, and returns all
     * bytes in order.
     */
    static byte[] download(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    /** Opens the conversation with that name from the message tab. */
    static Activity open(Activity main, String name) throws Exception {
        // The row comes from ChatTest's lookup of the visible row showing that name.
        View row = row(main, name);
        ListView list = (ListView) main.findViewById(android.R.id.list);
        // The child index counts only visible rows, so the first visible position is added. For
        // example, child 2 with position 5 first visible clicks item 7.
        shadowOf(list).performItemClick(list.indexOfChild(row) + list.getFirstVisiblePosition());
        Activity chat = TestHost.follow(main, 3000);
        TestHost.idle(1000);
        return chat;
    }

    /** The chat's "+" panel, the entry with that title: the screen it opens. */
    static Activity add(Activity chat, String title) throws Exception {
        // Opening the panel and idling lets its pager lay out before the entry is searched for.
        chat.findViewById(R.id.chat_detail_add).performClick();
        TestHost.idle(500);
        View entry = ShareTest.find(chat.findViewById(R.id.chat_add_viewpage), title);
        assertNotNull("no " + title + " in the panel", entry);
        // The title text's view itself is not the clickable part, so the loop climbs to the
        // ancestor with the entry-root id and clicks that.
        while (entry.getId() != R.id.chat_add_root) {
            entry = (View) entry.getParent();
        }
        entry.performClick();
        return TestHost.follow(chat, 3000);
    }

    /** The device's gallery: a picture for each album named, on its storage and in MediaStore. */
    static void gallery(String... albums) throws Exception {
        // Album i gets IMG_i.png, a 40 by 30 PNG, and a row of id i+1, the absolute path and the
        // album name. Ids therefore start at 1.
        List<Object[]> rows = new java.util.ArrayList<>();
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir("DCIM");
        for (int i = 0; i < albums.length; i++) {
            File file = new File(dir, "IMG_" + i + ".png");
            Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            // The red channel grows with the index, so each picture's bytes differ. For example,
            // index 0 gives rgb(0,90,160) and index 1 gives rgb(40,90,160).
            bitmap.eraseColor(Color.rgb(40 * i, 90, 160));
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            rows.add(new Object[]{i + 1, file.getAbsolutePath(), albums[i]});
        }
        // setupContentProvider registers the provider under MediaStore's authority and returns it.
        // The rows are attached afterwards and are read on each query.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY).pictures = rows;
    }

    /** The device's media store, as far as the chat and the picture picker ask it: a new cursor a query. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Set by gallery just after the provider is registered, and read on every query.
         */
        List<Object[]> pictures;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Only the external images URI is answered, and any other URI gets null.
            if (!MediaStore.Images.Media.EXTERNAL_CONTENT_URI.equals(uri)) {
                return null;
            }
            // The column order of id, path and bucket name must match the order of each row array
            // that gallery builds.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.BUCKET_DISPLAY_NAME});
            // The same rows are copied into a new cursor for each query, so every query starts
            // from the first row.
            for (Object[] row : pictures) {
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Neither the chat nor the picker uses type, insert, delete or update, so these return
            // null or 0.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
