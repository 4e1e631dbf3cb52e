package com.belrebex.qoffice.biz.im;

import com.belrebex.component.aace.connect.PackageCodec;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.model.SndPkgNode;
import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.component.aace.result.LongResult;
import com.belrebex.protocol.msgcenter.SingleChatClient;
import com.belrebex.protocol.msgstruct.ImMessage;
import com.belrebex.protocol.msgstruct.OfflineMsgRecord;
import com.belrebex.protocol.offlinemsg.OfflineMsgClient;
import com.belrebex.protocol.rdlogin.CYLoginInfo;
import com.belrebex.protocol.rdlogin.RDGuardDevice;
import com.belrebex.protocol.rdlogin.RDLoginClient;
import com.belrebex.protocol.rdlogin.RDLoginInfo;
import com.belrebex.stubserver.StubServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;

/**
 * The other user's phone in a chat test, at the protocol level: its own connection to the server
 * replacement, speaking the app's framing with the app's generated packers (login, then calls).
 */
final class ImPeer implements AutoCloseable {

    private final Socket socket;
    private final OutputStream out;
    private final ReadableByteChannel in;
    private int seq;

    ImPeer(StubServer server, String phone, String password) throws Exception {
        socket = new Socket("127.0.0.1", server.getPort());
        out = socket.getOutputStream();
        in = Channels.newChannel(socket.getInputStream());
        RDGuardDevice device = new RDGuardDevice();
        device.setImei("");
        device.setModel("");
        device.setType("");
        ResponseNode reply = call("RDLogin", "login", RDLoginClient.__packLogin(phone, password, "", device));
        int status = RDLoginClient.__unpackLogin(reply, new RDLoginInfo(), new CYLoginInfo());
        if (status != 0) {
            throw new IllegalStateException("peer login refused: " + status);
        }
    }

    /** Sends a plain text message to chatId as the app packs one (ImMessage type 1); its id. */
    long sendText(String chatId, String senderName, String text) throws Exception {
        ImMessage message = new ImMessage();
        message.setType(1);
        message.setUserName(senderName);
        message.setSeqId(System.currentTimeMillis());
        message.setMessage(text.getBytes("UTF-8"));
        return send(chatId, 1, MessagePacker.pack(message), false);
    }

    long send(String chatId, int type, byte[] body, boolean needBack) throws Exception {
        ResponseNode reply = call("SingleChat", "sendMsg",
                SingleChatClient.__packSendMsg(chatId, type, body, needBack, false));
        LongResult id = new LongResult();
        int status = SingleChatClient.__unpackSendMsg(reply, id, new LongResult());
        if (status != 0) {
            throw new IllegalStateException("send refused: " + status);
        }
        return id.getValue();
    }

    /** The single-chat messages sent to this user that it has not read, oldest first. */
    List<OfflineMsgRecord> unread() throws Exception {
        ArrayList<OfflineMsgRecord> records = new ArrayList<>();
        int status = OfflineMsgClient.__unpackGetSingleUnreadMsg(
                call("OfflineMsg", "getSingleUnreadMsg", OfflineMsgClient.__packGetSingleUnreadMsg()), records);
        if (status != 0) {
            throw new IllegalStateException("offline messages refused: " + status);
        }
        return records;
    }

    /** One call and its reply; pushes that come in between are skipped. */
    ResponseNode call(String facility, String method, byte[] request) throws Exception {
        int mySeq = ++seq;
        out.write(PackageCodec.encode(new SndPkgNode(SndPkgNode.TYPE_CALL, mySeq, facility, method, request)));
        out.flush();
        while (true) {
            byte[] data = PackageCodec.readPackage(in);
            if (data == null) {
                throw new IOException("connection closed");
            }
            Object node = PackageCodec.decode(data);
            if (node instanceof ResponseNode && ((ResponseNode) node).getSeq() == mySeq) {
                return (ResponseNode) node;
            }
        }
    }

    @Override
    public void close() throws IOException {
        socket.close();
    }
}
