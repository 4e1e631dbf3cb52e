/*
 * Runs one Robolectric scenario in which the signed-in app sends a file from device storage into a
 * chat, and a protocol-level peer checks what arrives. Before each test a fresh stub server starts
 * and permissions are granted. After each test the app signs out locally and the server stops, so
 * the next login begins clean. The scenario writes a file to external storage, lets the peer open
 * the conversation with a text, picks the file through the chat's add panel and hands the picker's
 * result back by hand. It then unpacks the peer's unread record and compares name, size and
 * downloaded bytes.
 */
package com.belrebex.qoffice.biz.im;

import android.Manifest;
import android.app.Activity;
import android.os.Environment;

import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.protocol.msgstruct.ImMessage;
import com.belrebex.protocol.msgstruct.OfflineMsgRecord;
import com.belrebex.qoffice.TestHost;
import com.belrebex.qoffice.biz.clouddisk.Screens;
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

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import static com.belrebex.qoffice.biz.im.ChatAttachmentTest.add;
import static com.belrebex.qoffice.biz.im.ChatAttachmentTest.download;
import static com.belrebex.qoffice.biz.im.ChatAttachmentTest.open;
import static com.belrebex.qoffice.biz.im.ChatAttachmentTest.settingsEntry;
import static com.belrebex.qoffice.biz.im.ChatAttachmentTest.shown;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A file sent from a chat's "+" panel: Wang Fang (13800000002) runs the app, the colleague is a
 * protocol-level peer that reads what reaches it.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatFileTest {

    /**
     * Started in setUp and stopped in tearDown; the peer is given the same instance, so the app
     * and the peer meet on one stub.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestHost.startServer();
        // Storage read is granted alongside contacts because the picker must list the file the
        // test writes to external storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_CONTACTS,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() throws Exception {
        // Runs the local sign-out and lets 200 ms of queued work run while the server is still up;
        // only then is the server stopped.
        AccountManager.getInstance().clearPushTokens(false);
        TestHost.idle(200);
        server.stop();
    }

    /**
     * A file picked from the phone's storage ("Cloud disk" in the panel) is uploaded and reaches
     * the colleague as a file message, named, sized and downloadable; the chat's files list it.
     */
    @Test
    public void fileFromThePhoneReachesTheColleague() throws Exception {
        // Known bytes, later compared with the reported fileSize and the downloaded body: 31 bytes
        // here, the same in UTF-8 since all are ASCII.
        byte[] content = "Stock list: 12 chairs, 3 desks\n".getBytes(StandardCharsets.UTF_8);
        // Written at the root of external storage, where the picker opened from the panel finds it
        // by the name tapped below.
        Files.write(new File(Environment.getExternalStorageDirectory(), "stock.txt").toPath(), content);
        Activity main = TestHost.login("13800000002", "wang1234");
        main.findViewById(R.id.tab_message).performClick();
        TestHost.idle(500);
        // try-with-resources closes the peer's connection even when an assertion fails.
        try (ImPeer zhao = new ImPeer(server, "13800000003", "zhao1234")) {
            // The peer writes first so that a conversation row exists for open() to find; the 1500
            // ms idle lets the push arrive.
            zhao.sendText("100002", "Zhao Min", "Where is the stock list?");
            TestHost.idle(1500);
            Activity chat = open(main, "Zhao Min");

            // add() opens the panel entry labelled with the chat_disk string and returns the
            // activity it started.
            Activity files = add(chat, chat.getString(com.belrebex.base.R.string.chat_disk));
            Screens.tapText(files, "stock.txt");
            files.findViewById(R.id.btn_confirm).performClick();
            // Robolectric does not hand a finished activity's result to its caller by itself, so
            // the picker's result code and intent are fed to the chat here; without it the chat
            // never sees the pick.
            shadowOf(chat).receiveResult(files.getIntent(), shadowOf(files).getResultCode(), shadowOf(files).getResultIntent());
            TestHost.idle(3000);

            List<OfflineMsgRecord> received = zhao.unread("100002");
            // Exactly one record, so the pick produced a single message.
            assertEquals(1, received.size());
            ImMessage file = new ImMessage();
            assertTrue(MessagePacker.unpack(received.get(0).getMsg(), file));
            assertEquals(5, file.getType());
            // The message body carries the file name, while the extdata JSON carries size and
            // download URL.
            assertEquals("stock.txt", new String(file.getMessage(), "UTF-8"));
            JsonObject disk = new JsonParser().parse(new String(file.getExtdata(), "UTF-8")).getAsJsonObject();
            // With the content above this must be 31.
            assertEquals(content.length, disk.get("fileSize").getAsLong());
            assertArrayEquals(content, download(disk.get("downloadUrl").getAsString()));
            // The chat's own copy of the message must report status 0.
            assertEquals(0, shown(chat, "stock.txt").status);
            // Opens the chat settings entry file_manager, whose screen must list the sent file by
            // name.
            Activity chatFiles = settingsEntry(chat, R.id.file_manager);
            assertNotNull(Screens.findText(chatFiles.getWindow().getDecorView(), "stock.txt"));
        }
    }
}
