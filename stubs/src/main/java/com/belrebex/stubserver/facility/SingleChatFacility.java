package com.belrebex.stubserver.facility;

import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.protocol.msgstruct.AckMessage;
import com.belrebex.protocol.msgstruct.AckSingleMsg;
import com.belrebex.protocol.msgstruct.RevokeMessage;
import com.belrebex.stubserver.Call;
import com.belrebex.stubserver.Facility;
import com.belrebex.stubserver.Fields;
import com.belrebex.stubserver.Reply;
import com.belrebex.stubserver.StubServer;
import com.belrebex.stubserver.Store;

import java.util.List;

/**
 * Server replacement for the "SingleChat" facility (SingleChatClient): sendMsg stores the
 * sender's bytes and pushes them to the peer (SingleChatInterface.notifyMsg, with the message id
 * where the interface says sendTime, as PushSingleMessage reads it); the peer's delivery acks
 * (type 2, status 1) are taken, not stored; a revoke (type 6) is taken only from the sender of
 * the message it names. ackReadMsg marks messages read and sends their senders a read receipt
 * (type 2, AckMessage status 2) by push and for the offline-message call.
 * Refusals (ErrorCodeUtil.handleGroupError): 610 no such peer, 622 revoke of an unknown message,
 * 628 revoke by another than the sender.
 */
public class SingleChatFacility extends Facility {

    static final int NO_MEMBER = 610;
    static final int NO_MESSAGE = 622;
    static final int NOT_SENDER = 628;

    private final ImState im;

    public SingleChatFacility(ImState im) {
        super("SingleChat");
        this.im = im;
        onLoggedIn("sendMsg", new Handler() {
            @Override
            public Reply handle(Call call) throws PackException {
                return sendMsg(call);
            }
        });
        onLoggedIn("ackReadMsg", new Handler() {
            @Override
            public Reply handle(Call call) throws PackException {
                return ackReadMsg(call);
            }
        });
    }

    /** sendMsg(chatId, type, msg, needBack, isBida) -> msgId, sendTime. */
    private Reply sendMsg(Call call) throws PackException {
        Store.User sender = call.login().user;
        String peer = call.args().string(0);
        int type = call.args().integer(1);
        byte[] body = call.args().bytes(2);
        boolean needBack = call.args().bool(3);
        boolean isBida = call.args().bool(4);
        if (call.store().userByCyUid(peer) == null) {
            return Reply.status(NO_MEMBER);
        }
        if (type == ImState.TYPE_FEEDBACK) {
            // the peer's app acks each message it got; nothing to keep or forward
            AckMessage ack = new AckMessage();
            if (!MessagePacker.unpack(body, ack)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            ImState.Message acked = im.message(ack.getMsgId());
            long time = acked == null ? System.currentTimeMillis() : acked.time;
            return Reply.ok(new Fields().number(ack.getMsgId()).number(time));
        }
        if (type == ImState.TYPE_REVOKE) {
            RevokeMessage revoke = new RevokeMessage();
            if (!MessagePacker.unpack(body, revoke)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            ImState.Message revoked = im.message(revoke.getMsgId());
            if (revoked == null || revoked.groupId != 0 || !revoked.to.equals(peer) && !revoked.from.equals(peer)) {
                return Reply.status(NO_MESSAGE);
            }
            if (!revoked.from.equals(sender.cyUid)) {
                return Reply.status(NOT_SENDER);
            }
        }
        ImState.Message message = im.addSingle(sender.cyUid, peer, type, body, needBack, isBida);
        push(call.server(), message);
        return Reply.ok(new Fields().number(message.id).number(message.time));
    }

    /** ackReadMsg(acks): each names a message (msgId) and its sender (userId). */
    private Reply ackReadMsg(Call call) throws PackException {
        Store.User reader = call.login().user;
        List<AckSingleMsg> acks = RequestStructs.readList(call.args(), 0, new RequestStructs.Factory<AckSingleMsg>() {
            @Override
            public AckSingleMsg create() {
                return new AckSingleMsg();
            }
        });
        for (AckSingleMsg ack : acks) {
            ImState.Message message = im.message(ack.getMsgId());
            if (message == null || message.groupId != 0 || !reader.cyUid.equals(message.to)
                    || !im.read(message, reader.cyUid)) {
                // not a message to this reader, or read before
                continue;
            }
            if (message.wantsReceipt()) {
                AckMessage receipt = new AckMessage();
                receipt.setMsgId(message.id);
                receipt.setStatus(2);
                receipt.setCount(0);
                push(call.server(), im.addSingle(reader.cyUid, message.from, ImState.TYPE_FEEDBACK,
                        MessagePacker.pack(receipt), false, false));
            }
        }
        return Reply.ok();
    }

    /**
     * notifyMsg(chatId, type, msg, needBack, sendTime, serverTime, isBida) to the peer: the chat is
     * the sender, and PushSingleMessage takes sendTime as the message id and serverTime as its
     * time. A receipt goes with id 0, so that the app doesn't ack the ack.
     */
    static void push(StubServer server, ImState.Message message) {
        long id = message.type == ImState.TYPE_FEEDBACK ? 0 : message.id;
        server.push(message.to, "SingleChat", "notifyMsg", new Fields()
                .string(message.from)
                .number(message.type)
                .bytes(message.body)
                .bool(message.needBack)
                .number(id)
                .number(message.time)
                .bool(message.isBida)
                .toBytes());
    }
}
