/*
 * Checks the receiving end of a chat file. A stub peer sends a disk-type message that points at
 * bytes published on the stub server, and the signed-in user opens the chat and taps the file. The
 * download screen must then start the reader on a local file with the same bytes. tapFile finds
 * the message row in the chat list, and bubble walks that row's views for the clickable one tagged
 * with the message. A fresh stub server is started for each test, and the app is signed out before
 * and after it.
 */
package com.belrebex.qoffice.file;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.protocol.msgstruct.ImMessage;
import com.belrebex.protocol.msgstruct.OfflineMsgRecord;
import com.belrebex.qoffice.TestHost;
import com.belrebex.qoffice.biz.clouddisk.Screens;
import com.belrebex.qoffice.biz.collection.FavouriteSteps;
import com.belrebex.qoffice.biz.im.ImPeer;
import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.qoffice.biz.office.OfficeReaderActivity;
import com.belrebex.stubserver.StubServer;
import com.belrebex.uban.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Files in a chat: one received is downloaded when tapped and opens with its bytes (the sending
 * side is biz.im.ChatFileTest).
 */
@RunWith(RobolectricTestRunner.class)
public class ChatFileTest {

    private StubServer server;

    @Before
    public void start() throws Exception {
        // Each test gets its own stub server and starts signed out, whatever the previous test
        // left.
        server = TestHost.startServer();
        Screens.signOut();
    }

    @After
    public void stop() {
        Screens.signOut();
        server.stop();
    }

    @Test
    public void fileReceivedInAChatDownloadsWhenTapped() throws Exception {
        byte[] content = "Minutes: the budget is approved\n".getBytes(StandardCharsets.UTF_8);
        String url = server.files().publish(content);
        // The sender's connection is closed by try-with-resources before the receiver signs in.
        try (ImPeer chen = new ImPeer(server, "13800000001", "chen1234")) {
            // The file message's JSON gives the published address and a fileSize of
            // content.length, here 32 bytes.
            FavouriteSteps.send(chen, "100002", "Chen Li", MessageVo.TYPE_DISK, "minutes.txt",
                    "{\"downloadUrl\":\"" + url + "\",\"fileSize\":" + content.length + "}");
        }
        Activity main = TestHost.login("13800000002", "wang1234");
        Activity chat = FavouriteSteps.openChat(main, "Chen Li");
        tapFile(chat, "minutes.txt");
        Activity download = TestHost.follow(chat, 3000);
        // Waits up to 30 s for the download screen to start the reader.
        Intent reader = Screens.nextStarted(download, 30000);
        assertEquals(OfficeReaderActivity.class.getName(), reader.getComponent().getClassName());
        // The reader gets a path, not the bytes; reading that file back shows the download wrote
        // exactly what was published.
        assertArrayEquals(content, Files.readAllBytes(new File(reader.getStringExtra(OfficeReaderActivity.FILE_PATH)).toPath()));
    }

    /** Taps the bubble of the file message with that name. */
    private static void tapFile(Activity chat, String name) throws InterruptedException {
        ListView list = (ListView) ((ViewGroup) chat.findViewById(R.id.chat_list)).findViewById(android.R.id.list);
        // Searched from the newest row back, so the latest message with that name is the one
        // tapped.
        for (int i = list.getAdapter().getCount() - 1; i >= 0; i--) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof MessageVo && name.equals(((MessageVo) item).content)) {
                // Selecting the row scrolls it into view, so its views exist for bubble to search.
                list.setSelection(i);
                TestHost.idle(200);
                View bubble = bubble(list, item);
                bubble.performClick();
                TestHost.idle(300);
                return;
            }
        }
        throw new AssertionError("no file " + name + " in the chat");
    }

    /**
     * Depth-first search for the first view that has a click listener and whose tag is this very
     * message object (compared by identity), skipping avatar views; returns null when nothing
     * matches.
     */
    private static View bubble(View root, Object message) {
        if (root.getTag() == message && root.hasOnClickListeners()
                && !(root instanceof com.belrebex.core.widget.avatar.AvatarImageView)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = bubble(((ViewGroup) root).getChildAt(i), message);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Reads the whole body at url into memory in 4096-byte chunks, stopping when a read returns no
     * bytes.
     */
    private static byte[] get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
