package com.belrebex.stubserver.facility;

import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.protocol.msgstruct.ImMessage;
import com.belrebex.protocol.traffic.GiveDetail;
import com.belrebex.stubserver.Call;
import com.belrebex.stubserver.Facility;
import com.belrebex.stubserver.Fields;
import com.belrebex.stubserver.Reply;
import com.belrebex.stubserver.Store;
import com.google.gson.JsonObject;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Server replacement for the "Traffic" facility (TrafficClient): traffic gifts. sendTraffic gives
 * each user whose mobile is listed the amount from the sender's traffic package (token) and
 * sends each a chat message from the sender: an ImMessage of type 28 (MessageVo.TYPE_BONUS) whose
 * extdata is the BonusVo JSON {giveDetailId, bless}, stored and pushed like any single-chat
 * message. A recipient checks the gift (checkTrafficExpired) and takes it once (giveTraffic,
 * activating now, next month or the month after) within a day of the sending.
 * Refusals (ErrorHandler's resource codes): 701 no amount or no recipient, 1003 no such gift or a
 * mobile of no user, 1004 not a recipient or taken already, 1005 expired.
 */
public class TrafficFacility extends Facility {

    static final int PARAM_ERROR = 701;
    static final int NO_RESOURCE = 1003;
    static final int NOT_ALLOWED = 1004;
    static final int OVERDUE = 1005;

    static final long VALID_MS = 24L * 60 * 60 * 1000;
    static final int TYPE_BONUS = 28;

    private static final Charset UTF8 = Charset.forName("UTF-8");

    /** One gift: who sent it from which package, and the recipients with their activation date. */
    private static final class Give {
        final long id;
        final String sender;
        final long token;
        final String title;
        final int amount;
        final long time;
        /** recipient -> activation date, 0 while not taken */
        final Map<String, Long> recipients = new LinkedHashMap<>();

        Give(long id, String sender, long token, String title, int amount, long time) {
            this.id = id;
            this.sender = sender;
            this.token = token;
            this.title = title;
            this.amount = amount;
            this.time = time;
        }
    }

    private final ImState im;
    private final Object lock = new Object();
    private final Map<Long, Give> gives = new HashMap<>();
    private long nextId = 1;

    public TrafficFacility(ImState im) {
        super("Traffic");
        this.im = im;
        onLoggedIn("sendTraffic", new Handler() {
            @Override
            public Reply handle(Call call) throws PackException {
                return sendTraffic(call);
            }
        });
        onLoggedIn("checkTrafficExpired", new Handler() {
            @Override
            public Reply handle(Call call) throws PackException {
                return checkTrafficExpired(call);
            }
        });
        onLoggedIn("giveTraffic", new Handler() {
            @Override
            public Reply handle(Call call) throws PackException {
                return giveTraffic(call);
            }
        });
    }

    /** sendTraffic(message, amount, token, mobiles) -> giveDetailId; amount is per recipient. */
    private Reply sendTraffic(Call call) throws PackException {
        Store.User sender = call.login().user;
        String message = call.args().string(0);
        int amount = call.args().integer(1);
        long token = call.args().number(2);
        List<String> mobiles = RequestStructs.strings(call.args().list(3));
        if (amount <= 0 || mobiles.isEmpty()) {
            return Reply.status(PARAM_ERROR);
        }
        Map<String, Store.User> recipients = new LinkedHashMap<>();
        for (String mobile : mobiles) {
            Store.User user = call.store().userByMobile(mobile);
            if (user == null) {
                return Reply.status(NO_RESOURCE);
            }
            recipients.put(user.cyUid, user);
        }
        Give give;
        synchronized (lock) {
            give = new Give(nextId++, sender.cyUid, token, message, amount, System.currentTimeMillis());
            for (String uid : recipients.keySet()) {
                give.recipients.put(uid, 0L);
            }
            gives.put(give.id, give);
        }
        JsonObject bonus = new JsonObject();
        bonus.addProperty("giveDetailId", give.id);
        bonus.addProperty("bless", message);
        ImMessage chat = new ImMessage();
        chat.setType(TYPE_BONUS);
        chat.setMessage(message.getBytes(UTF8));
        chat.setExtdata(bonus.toString().getBytes(UTF8));
        chat.setUserName(sender.name);
        chat.setSeqId(0);
        for (String uid : recipients.keySet()) {
            SingleChatFacility.push(call.server(), im.addSingle(sender.cyUid, uid, ImState.TYPE_NORMAL,
                    MessagePacker.pack(chat), false, false));
        }
        return Reply.ok(new Fields().number(give.id));
    }

    /** checkTrafficExpired(giveDetailId) -> the gift as the calling recipient sees it. */
    private Reply checkTrafficExpired(Call call) throws PackException {
        String me = call.login().user.cyUid;
        long id = call.args().number(0);
        GiveDetail detail = new GiveDetail();
        synchronized (lock) {
            Give give = gives.get(id);
            if (give == null) {
                return Reply.status(NO_RESOURCE);
            }
            Long activation = give.recipients.get(me);
            if (activation == null) {
                return Reply.status(NOT_ALLOWED);
            }
            if (activation == 0 && expired(give)) {
                return Reply.status(OVERDUE);
            }
            detail.setTrafficGiveDetailId(give.id);
            detail.setOrgId(call.store().org.id);
            detail.setTitle(give.title);
            detail.setTrafficCount(give.amount);
            detail.setActivationDate(activation);
            detail.setIsReceive(activation != 0);
        }
        return Reply.ok(new Fields().struct(detail));
    }

    /** giveTraffic(giveDetailId, activateType): 1 now, 2 next month, 3 the month after. */
    private Reply giveTraffic(Call call) throws PackException {
        String me = call.login().user.cyUid;
        long id = call.args().number(0);
        int activateType = call.args().integer(1);
        if (activateType < 1 || activateType > 3) {
            return Reply.status(PARAM_ERROR);
        }
        synchronized (lock) {
            Give give = gives.get(id);
            if (give == null) {
                return Reply.status(NO_RESOURCE);
            }
            Long activation = give.recipients.get(me);
            if (activation == null || activation != 0) {
                return Reply.status(NOT_ALLOWED);
            }
            if (expired(give)) {
                return Reply.status(OVERDUE);
            }
            java.util.Calendar date = java.util.Calendar.getInstance();
            date.add(java.util.Calendar.MONTH, activateType - 1);
            give.recipients.put(me, date.getTimeInMillis());
        }
        return Reply.ok();
    }

    private static boolean expired(Give give) {
        return System.currentTimeMillis() - give.time > VALID_MS;
    }
}
