package com.belrebex.stubserver.facility;

import com.belrebex.component.aace.packer.PackException;
import com.belrebex.protocol.msgstruct.OfflineMsgRecord;
import com.belrebex.stubserver.Call;
import com.belrebex.stubserver.Facility;
import com.belrebex.stubserver.Fields;
import com.belrebex.stubserver.Reply;

import java.util.ArrayList;
import java.util.List;

/**
 * Server replacement for the "OfflineMsg" facility (OfflineMsgClient), over the messages of
 * ImState: the single-chat messages a user has not read (with the read receipts for the user's
 * own), a single chat's history page by page, clearing the unread count of a chat, and hiding or
 * deleting a chat from the user's list (deleting also drops its history for that user). The
 * assistant's chat has no messages: nothing on this server sends any.
 * A record's fromUserId is the sender; its feedBackStatus is 2 for a message the user read and
 * acked, 3 for the user's own message that the peer read (MessageVo.setFromOffline).
 * Refusal (ErrorCodeUtil.handleGroupError): 601 hiding or deleting a group chat of no group.
 */
public class OfflineMsgFacility extends Facility {

    static final int GROUP_NOT_EXIST = 601;

    private final ImState im;

    public OfflineMsgFacility(ImState im) {
        super("OfflineMsg");
        this.im = im;
        onLoggedIn("getSingleUnreadMsg", new Handler() {
            @Override
            public Reply handle(Call call) throws PackException {
                return getSingleUnreadMsg(call);
            }
        });
        onLoggedIn("getSingleMsg", new Handler() {
            @Override
            public Reply handle(Call call) throws PackException {
                return getSingleMsg(call);
            }
        });
        onLoggedIn("getAssistantMsg", new Handler() {
            @Override
            public Reply handle(Call call) throws PackException {
                return getAssistantMsg(call);
            }
        });
        onLoggedIn("clearSingleUnreadMsgCount", new Handler() {
            @Override
            public Reply handle(Call call) throws PackException {
                return clearSingleUnreadMsgCount(call);
            }
        });
        onLoggedIn("hideSingleChat", new Handler() {
            @Override
            public Reply handle(Call call) throws PackException {
                String chatId = call.args().string(0);
                String user = call.login().user.cyUid;
                im.hideChat(user, chatId, im.lastSingleId(user, chatId));
                return Reply.ok();
            }
        });
        onLoggedIn("delSingleChat", new Handler() {
            @Override
            public Reply handle(Call call) throws PackException {
                String chatId = call.args().string(0);
                String user = call.login().user.cyUid;
                im.clearChat(user, chatId, im.lastSingleId(user, chatId));
                return Reply.ok();
            }
        });
        onLoggedIn("hideGroupChat", new Handler() {
            @Override
            public Reply handle(Call call) throws PackException {
                return groupChat(call, false);
            }
        });
        onLoggedIn("delGroupChat", new Handler() {
            @Override
            public Reply handle(Call call) throws PackException {
                return groupChat(call, true);
            }
        });
    }

    /** getSingleUnreadMsg() -> records, oldest first. */
    private Reply getSingleUnreadMsg(Call call) {
        String user = call.login().user.cyUid;
        ArrayList<OfflineMsgRecord> records = new ArrayList<>();
        for (ImState.Message message : im.unreadSingles(user)) {
            records.add(record(user, message));
        }
        return Reply.ok(new Fields().structList(records));
    }

    /**
     * getSingleMsg(chatId, msgId, count, before) -> records, hasMore. With before false, as the
     * chat screen asks, the page of messages older than msgId (0: the newest), newest first, so
     * that the last record's id starts the next page; with before true the messages after msgId,
     * oldest first.
     */
    private Reply getSingleMsg(Call call) throws PackException {
        String user = call.login().user.cyUid;
        String chatId = call.args().string(0);
        long msgId = call.args().number(1);
        int count = call.args().integer(2);
        boolean before = call.args().bool(3);
        List<ImState.Message> chat = im.singleChat(user, chatId);
        ArrayList<OfflineMsgRecord> page = new ArrayList<>();
        boolean hasMore = false;
        if (before) {
            for (ImState.Message message : chat) {
                if (message.id <= msgId) {
                    continue;
                }
                if (page.size() == count) {
                    hasMore = true;
                    break;
                }
                page.add(record(user, message));
            }
        } else {
            for (int i = chat.size() - 1; i >= 0; i--) {
                ImState.Message message = chat.get(i);
                if (msgId != 0 && message.id >= msgId) {
                    continue;
                }
                if (page.size() == count) {
                    hasMore = true;
                    break;
                }
                page.add(record(user, message));
            }
        }
        return Reply.ok(new Fields().structList(page).bool(hasMore));
    }

    /** getAssistantMsg(chatId, count, msgIds, before) -> records: none are ever sent here. */
    private Reply getAssistantMsg(Call call) throws PackException {
        call.args().number(0);
        call.args().integer(1);
        call.args().list(2);
        call.args().bool(3);
        return Reply.ok(new Fields().structList(new ArrayList<OfflineMsgRecord>()));
    }

    /** clearSingleUnreadMsgCount(chatId, beginMsgId, endMsgId, count): read up to endMsgId. */
    private Reply clearSingleUnreadMsgCount(Call call) throws PackException {
        String chatId = call.args().string(0);
        long end = call.args().number(2);
        im.markRead(call.login().user.cyUid, chatId, end);
        return Reply.ok();
    }

    /** hideGroupChat(chatId) / delGroupChat(chatId): the latter drops the history too. */
    private Reply groupChat(Call call, boolean delete) throws PackException {
        long groupId = call.args().number(0);
        if (im.group(groupId) == null) {
            return Reply.status(GROUP_NOT_EXIST);
        }
        String user = call.login().user.cyUid;
        String chatId = String.valueOf(groupId);
        if (delete) {
            im.clearChat(user, chatId, im.lastGroupId(groupId));
        } else {
            im.hideChat(user, chatId, im.lastGroupId(groupId));
        }
        return Reply.ok();
    }

    private OfflineMsgRecord record(String user, ImState.Message message) {
        OfflineMsgRecord record = new OfflineMsgRecord();
        record.setMsgId(message.id);
        record.setFromUserId(message.from);
        record.setMsgType(message.type);
        record.setMsg(message.body);
        record.setSendTime(message.time);
        record.setNeedFeedBack(message.needBack);
        int status = 0;
        if (message.wantsReceipt() && message.type != ImState.TYPE_FEEDBACK) {
            boolean read = im.unreadCount(message) == 0;
            if (read) {
                status = message.from.equals(user) ? 3 : 2;
            }
        }
        record.setFeedBackStatus(status);
        record.setIsBida(message.isBida);
        return record;
    }
}
