package com.belrebex.qoffice.biz.im;

import com.belrebex.component.aace.connect.PackageCodec;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.model.SndPkgNode;
import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.component.aace.result.LongResult;
import com.belrebex.protocol.msgcenter.SingleChatClient;
import com.belrebex.component.aace.crypto.CryptoUtil;
import com.belrebex.component.aace.result.ConnectResult;
import com.belrebex.protocol.groupchat.GroupChatClient;
import com.belrebex.protocol.groupstruct.GroupInfo;
import com.belrebex.protocol.groupstruct.GroupMsgInfo;
import com.belrebex.protocol.groupstruct.GroupUser;
import com.belrebex.protocol.msgstruct.EncMessage;
import com.belrebex.protocol.msgstruct.ImMessage;
import com.belrebex.protocol.msgstruct.OfflineMsgRecord;
import com.belrebex.protocol.offlinemsg.OfflineMsgClient;
import com.belrebex.protocol.rdlogin.CYLoginInfo;
import com.belrebex.protocol.traffic.TrafficClient;
import com.belrebex.protocol.rdlogin.RDGuardDevice;
import com.belrebex.protocol.rdlogin.RDLoginClient;
import com.belrebex.protocol.rdlogin.RDLoginInfo;
import com.belrebex.stubserver.StubServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;

/**
 * The other user's phone in a chat test, at the protocol level: its own connection to the server
 * replacement, speaking the app's framing with the app's generated packers (login, then calls).
 */
public final class ImPeer implements AutoCloseable {

    private final Socket socket;
    private final OutputStream out;
    private final ReadableByteChannel in;
    private int seq;

    public ImPeer(StubServer server, String phone, String password) throws Exception {
        this(server, phone, password, "");
    }

    /** Logs in from the phone with that IMEI (a user who guards the account names the devices). */
    public ImPeer(StubServer server, String phone, String password, String imei) throws Exception {
        socket = new Socket("127.0.0.1", server.getPort());
        out = socket.getOutputStream();
        in = Channels.newChannel(socket.getInputStream());
        RDGuardDevice device = new RDGuardDevice();
        device.setImei(imei);
        device.setModel("");
        device.setType("");
        ResponseNode reply = call("RDLogin", "login", RDLoginClient.__packLogin(phone, password, "", device));
        int status = RDLoginClient.__unpackLogin(reply, new RDLoginInfo(), new CYLoginInfo());
        if (status != 0) {
            throw new IllegalStateException("peer login refused: " + status);
        }
    }

    /** Sends a plain text message to chatId as the app packs one (ImMessage type 1); its id. */
    public long sendText(String chatId, String senderName, String text) throws Exception {
        ImMessage message = new ImMessage();
        message.setType(1);
        message.setUserName(senderName);
        message.setSeqId(System.currentTimeMillis());
        message.setMessage(text.getBytes("UTF-8"));
        return send(chatId, 1, MessagePacker.pack(message), false);
    }

    public long send(String chatId, int type, byte[] body, boolean needBack) throws Exception {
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
    public List<OfflineMsgRecord> unread() throws Exception {
        ArrayList<OfflineMsgRecord> records = new ArrayList<>();
        int status = OfflineMsgClient.__unpackGetSingleUnreadMsg(
                call("OfflineMsg", "getSingleUnreadMsg", OfflineMsgClient.__packGetSingleUnreadMsg()), records);
        if (status != 0) {
            throw new IllegalStateException("offline messages refused: " + status);
        }
        return records;
    }

    /** The single-chat messages from that user to this one that it has not read, oldest first. */
    public List<OfflineMsgRecord> unread(String from) throws Exception {
        List<OfflineMsgRecord> fromUser = new ArrayList<>();
        for (OfflineMsgRecord record : unread()) {
            if (from.equals(record.getFromUserId())) {
                fromUser.add(record);
            }
        }
        return fromUser;
    }

    /** Gives each colleague (by mobile) amount of traffic from the package token, with a blessing. */
    public long sendTraffic(String bless, int amount, long token, String... mobiles) throws Exception {
        LongResult id = new LongResult();
        int status = TrafficClient.__unpackSendTraffic(call("Traffic", "sendTraffic", TrafficClient.__packSendTraffic(
                bless, amount, token, new ArrayList<>(java.util.Arrays.asList(mobiles)))), id);
        if (status != 0) {
            throw new IllegalStateException("traffic refused: " + status);
        }
        return id.getValue();
    }

    /** Makes a chat group of this user with the colleagues (cyUid, name pairs); its id. */
    public long createGroup(String name, String... members) throws Exception {
        ArrayList<GroupUser> users = new ArrayList<>();
        for (int i = 0; i < members.length; i += 2) {
            GroupUser user = new GroupUser();
            user.setUserId(members[i]);
            user.setUserName(members[i + 1]);
            user.setIsActivate(true);
            users.add(user);
        }
        LongResult id = new LongResult();
        int status = GroupChatClient.__unpackCreateGroup(call("GroupChat", "createGroup",
                GroupChatClient.__packCreateGroup(users, name, false)), id);
        if (status != 0) {
            throw new IllegalStateException("group refused: " + status);
        }
        return id.getValue();
    }

    /** The group as a member sees it: name, notice, creator, token. */
    public GroupInfo group(long groupId) throws Exception {
        GroupInfo info = new GroupInfo();
        int status = GroupChatClient.__unpackGetGroupBaseInfo(call("GroupChat", "getGroupBaseInfo",
                GroupChatClient.__packGetGroupBaseInfo(groupId, "", "", 10)), info);
        if (status != 0) {
            throw new IllegalStateException("group info refused: " + status);
        }
        return info;
    }

    /** Makes the department's group chat of the organisation (an admin's call); its id. */
    public long createDepartmentGroup(long orgId, long departmentId) throws Exception {
        LongResult id = new LongResult();
        int status = GroupChatClient.__unpackCreateDepartmentGroup(call("GroupChat", "createDepartmentGroup",
                GroupChatClient.__packCreateDepartmentGroup(orgId, departmentId)), id);
        if (status != 0) {
            throw new IllegalStateException("department group refused: " + status);
        }
        return id.getValue();
    }

    /**
     * Sends a text to the group encrypted as the app sends one in an organisation with message
     * encryption on: an EncMessage (type 21) around the ImMessage whose text is the URL-safe Base64
     * of CryptoUtil's cipher under the organisation's key.
     */
    public long sendEncryptedText(long groupId, String senderName, String text, long orgId, int keyId, byte[] key)
            throws Exception {
        ImMessage message = new ImMessage();
        message.setType(1);
        message.setUserName(senderName);
        message.setSeqId(System.currentTimeMillis());
        message.setMessage(Base64.getUrlEncoder().encode(CryptoUtil.encrypt(text.getBytes("UTF-8"), key)));
        EncMessage envelope = new EncMessage();
        envelope.setMsgType(21);
        envelope.setOrgId(orgId);
        envelope.setKeyId(keyId);
        envelope.setContent(MessagePacker.pack(message));
        ResponseNode reply = call("GroupChat", "sendMsg",
                GroupChatClient.__packSendMsg(groupId, 21, MessagePacker.pack(envelope), false, false));
        LongResult id = new LongResult();
        int status = GroupChatClient.__unpackSendMsg(reply, id, new LongResult());
        if (status != 0) {
            throw new IllegalStateException("group send refused: " + status);
        }
        return id.getValue();
    }

    /** The group's newest messages, newest first. */
    public List<GroupMsgInfo> groupMessages(long groupId, int count) throws Exception {
        ArrayList<GroupMsgInfo> messages = new ArrayList<>();
        int status = GroupChatClient.__unpackGetMsgByDesc(call("GroupChat", "getMsgByDesc",
                GroupChatClient.__packGetMsgByDesc(groupId, 0, count)), messages, new ConnectResult());
        if (status != 0) {
            throw new IllegalStateException("group messages refused: " + status);
        }
        return messages;
    }

    /** One call and its reply; pushes that come in between are skipped. */
    public ResponseNode call(String facility, String method, byte[] request) throws Exception {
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
