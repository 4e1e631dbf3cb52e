package com.belrebex.stubserver.facility;

import com.belrebex.component.aace.packer.PackException;
import com.belrebex.protocol.orderphonemeeting.OrderBasicInfo;
import com.belrebex.protocol.orderphonemeeting.OrderCreator;
import com.belrebex.protocol.orderphonemeeting.OrderDetail;
import com.belrebex.protocol.orderphonemeeting.OrderInfo;
import com.belrebex.protocol.orderphonemeeting.OrderMember;
import com.belrebex.protocol.phonemeeting.CallUser;
import com.belrebex.stubserver.Args;
import com.belrebex.stubserver.Call;
import com.belrebex.stubserver.Facility;
import com.belrebex.stubserver.Fields;
import com.belrebex.stubserver.Reply;
import com.belrebex.stubserver.Store;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Server replacement for the "OrderPhoneMeeting" facility: phone meetings booked for a time.
 * Status 0 booked, 1 in progress, 2 over, 3 cancelled. When its time comes (seen on the next call
 * that reads it) a booked meeting starts as a PhoneMeetingFacility conference of the creator and
 * the members who didn't refuse, and it is over once that conference has ended. Members mark it
 * read by opening its detail, refuse it with a reason, join it while it runs, and each
 * participant may delete an over or cancelled one from their own lists.
 * Refusals (ErrorCodeUtil.handleMeetingError): 901 more than 30 parties, 903 no such booking for
 * the caller, 904 the caller isn't a member, 905 only the creator may do that, 907 a member uid
 * that is no colleague, 912 no longer open; 701 no subject, no members or a time past,
 * 1004 another organisation, or deleting or joining at the wrong time.
 */
public class OrderPhoneMeetingFacility extends Facility {

    static final int TOO_MANY = 901;
    static final int NO_ORDER = 903;
    static final int NOT_MEMBER = 904;
    static final int NOT_CREATOR = 905;
    static final int NOT_COLLEAGUE = 907;
    static final int CLOSED = 912;
    static final int PARAM_ERROR = 701;
    static final int NOT_ALLOWED = 1004;
    static final int BOOKED = 0;
    static final int IN_PROGRESS = 1;
    static final int OVER = 2;
    static final int CANCELLED = 3;

    private static final class Order {
        long id;
        long orgId;
        int appCode;
        long createTime;
        long updateTime;
        int status;
        String meetingId = "";
        long cancelTime;
        OrderDetail detail;
    }

    private final PhoneMeetingFacility phone;
    private final Map<Long, Order> orders = new LinkedHashMap<>();
    private long nextId = 1;

    public OrderPhoneMeetingFacility(PhoneMeetingFacility phone) {
        super("OrderPhoneMeeting");
        this.phone = phone;
        onLoggedIn("createOrderPhoneMeeting", this::create);
        onLoggedIn("modOrderPhoneMeetingDetail", this::modify);
        onLoggedIn("getOrderPhoneMeetingDetail", this::getDetail);
        onLoggedIn("cancelOrderPhoneMeeting", this::cancel);
        onLoggedIn("delOrderPhoneMeeting", this::delete);
        onLoggedIn("refuseOrderPhoneMeeting", this::refuse);
        onLoggedIn("joinMeeting", this::join);
        onLoggedIn("getUserOrderList", this::list);
        onLoggedIn("getUserOrderListMore", this::listMore);
    }

    // ---- state

    /** Starts a booked meeting whose time has come and closes one whose conference ended. */
    private void refresh(Call call, Order order) {
        long now = System.currentTimeMillis();
        if (order.status == BOOKED && now >= order.detail.getBeginTime()) {
            OrderCreator creator = order.detail.getCreator();
            CallUser host = callUser(creator.getUid(), creator.getName(), creator.getMobile());
            List<CallUser> members = new ArrayList<>();
            for (OrderMember member : order.detail.getMembers()) {
                if (!member.getIsRefuse()) {
                    members.add(callUser(member.getUid(), member.getName(), member.getMobile()));
                }
            }
            order.meetingId = phone.start(call.server(), host, members);
            order.status = IN_PROGRESS;
            order.updateTime = now;
        } else if (order.status == IN_PROGRESS && !phone.isOpen(order.meetingId)) {
            order.status = OVER;
            order.updateTime = now;
        }
    }

    private static CallUser callUser(String uid, String name, String mobile) {
        CallUser user = new CallUser();
        user.setUid(uid);
        user.setUsername(name);
        user.setMobile(mobile);
        return user;
    }

    private static OrderMember member(Order order, String cyUid) {
        for (OrderMember member : order.detail.getMembers()) {
            if (member.getUid().equals(cyUid)) {
                return member;
            }
        }
        return null;
    }

    private static boolean isCreator(Order order, String cyUid) {
        return order.detail.getCreator().getUid().equals(cyUid);
    }

    /** The order if the caller takes part in it and hasn't deleted it, refreshed; else null. */
    private Order visible(Call call, long orderId) {
        Order order = orders.get(orderId);
        String me = call.login().user.cyUid;
        if (order == null) {
            return null;
        }
        OrderMember member = member(order, me);
        boolean deleted = isCreator(order, me) ? order.detail.getCreator().getIsDelete()
                : member == null || member.getIsDelete();
        if (deleted) {
            return null;
        }
        refresh(call, order);
        return order;
    }

    /**
     * The detail as sent ({type, subject, beginTime, remindMin, remindType, creator, members}),
     * checked, with the caller as creator and the members' read and refuse state taken from
     * earlier (null for a new booking); a refusal status in status[0].
     */
    private static OrderDetail detail(Call call, Args sent, Order earlier, int[] status) throws PackException {
        Store store = call.store();
        List<Object> items = sent.list(6);
        String subject = sent.string(1).trim();
        if (subject.isEmpty() || items.isEmpty() || sent.number(2) <= System.currentTimeMillis()) {
            status[0] = PARAM_ERROR;
            return null;
        }
        if (items.size() + 1 > PhoneMeetingFacility.MAX_PARTIES) {
            status[0] = TOO_MANY;
            return null;
        }
        OrderDetail detail = new OrderDetail();
        detail.setType(sent.integer(0));
        detail.setSubject(subject);
        detail.setBeginTime(sent.number(2));
        detail.setRemindMin(sent.integer(3));
        detail.setRemindType(sent.integer(4));
        OrderCreator creator = new OrderCreator();
        creator.setUid(call.login().user.cyUid);
        creator.setName(call.login().user.name);
        creator.setMobile(call.login().user.mobile);
        detail.setCreator(creator);
        for (Object item : items) {
            Args sentMember = (Args) item;
            String uid = sentMember.string(0);
            Store.User user = uid.isEmpty() ? null : store.userByCyUid(uid);
            if (!uid.isEmpty() && user == null || sentMember.string(2).isEmpty() && user == null) {
                status[0] = user == null && !uid.isEmpty() ? NOT_COLLEAGUE : PARAM_ERROR;
                return null;
            }
            if (uid.equals(creator.getUid())) {
                continue;
            }
            OrderMember member = new OrderMember();
            member.setUid(uid);
            member.setName(user != null ? user.name : sentMember.string(1));
            member.setMobile(user != null ? user.mobile : sentMember.string(2));
            OrderMember before = earlier == null ? null : same(earlier, member);
            if (before != null) {
                member.setIsRead(before.getIsRead());
                member.setIsRefuse(before.getIsRefuse());
                member.setReason(before.getReason());
                member.setRefuseTime(before.getRefuseTime());
            }
            detail.getMembers().add(member);
        }
        return detail;
    }

    private static OrderMember same(Order order, OrderMember member) {
        for (OrderMember other : order.detail.getMembers()) {
            if (member.getUid().isEmpty() ? member.getMobile().equals(other.getMobile()) : member.getUid().equals(other.getUid())) {
                return other;
            }
        }
        return null;
    }

    private static OrderInfo info(Order order) {
        OrderInfo info = new OrderInfo();
        info.setOrderId(order.id);
        info.setDetail(order.detail);
        info.setCreateTime(order.createTime);
        info.setStatus(order.status);
        info.setMeetingId(order.meetingId);
        info.setCancelTime(order.cancelTime);
        return info;
    }

    private static OrderBasicInfo basic(Order order) {
        OrderBasicInfo info = new OrderBasicInfo();
        info.setOrderId(order.id);
        info.setSubject(order.detail.getSubject());
        info.setBeginTime(order.detail.getBeginTime());
        info.setCreator(order.detail.getCreator());
        info.setMembers(order.detail.getMembers());
        info.setStatus(order.status);
        info.setMeetingId(order.meetingId);
        return info;
    }

    // ---- calls

    /** createOrderPhoneMeeting(orgId, appCode, detail): the booking's id. */
    private synchronized Reply create(Call call) throws PackException {
        long orgId = call.args().number(0);
        if (orgId != call.store().org.id) {
            return Reply.status(NOT_ALLOWED, new Fields().number(0));
        }
        int[] status = {0};
        OrderDetail detail = detail(call, call.args().struct(2), null, status);
        if (detail == null) {
            return Reply.status(status[0], new Fields().number(0));
        }
        Order order = new Order();
        order.id = nextId++;
        order.orgId = orgId;
        order.appCode = call.args().integer(1);
        order.createTime = System.currentTimeMillis();
        order.updateTime = order.createTime;
        order.detail = detail;
        orders.put(order.id, order);
        return Reply.ok(new Fields().number(order.id));
    }

    /** modOrderPhoneMeetingDetail(orderId, detail): the creator changes a booking not begun. */
    private synchronized Reply modify(Call call) throws PackException {
        Order order = visible(call, call.args().number(0));
        if (order == null) {
            return Reply.status(NO_ORDER);
        }
        if (!isCreator(order, call.login().user.cyUid)) {
            return Reply.status(NOT_CREATOR);
        }
        if (order.status != BOOKED) {
            return Reply.status(CLOSED);
        }
        int[] status = {0};
        OrderDetail detail = detail(call, call.args().struct(1), order, status);
        if (detail == null) {
            return Reply.status(status[0]);
        }
        order.detail = detail;
        order.updateTime = System.currentTimeMillis();
        return Reply.ok();
    }

    /** getOrderPhoneMeetingDetail(orderId): a member who opens it has read it. */
    private synchronized Reply getDetail(Call call) throws PackException {
        Order order = visible(call, call.args().number(0));
        if (order == null) {
            return Reply.status(NO_ORDER, new Fields().struct(new OrderInfo()));
        }
        OrderMember member = member(order, call.login().user.cyUid);
        if (member != null) {
            member.setIsRead(true);
        }
        return Reply.ok(new Fields().struct(info(order)));
    }

    /** cancelOrderPhoneMeeting(orderId): the creator cancels a booking not begun. */
    private synchronized Reply cancel(Call call) throws PackException {
        Order order = visible(call, call.args().number(0));
        if (order == null) {
            return Reply.status(NO_ORDER);
        }
        if (!isCreator(order, call.login().user.cyUid)) {
            return Reply.status(NOT_CREATOR);
        }
        if (order.status != BOOKED) {
            return Reply.status(CLOSED);
        }
        order.status = CANCELLED;
        order.cancelTime = System.currentTimeMillis();
        order.updateTime = order.cancelTime;
        return Reply.ok();
    }

    /** delOrderPhoneMeeting(orderId): drops an over or cancelled meeting from the caller's lists. */
    private synchronized Reply delete(Call call) throws PackException {
        Order order = visible(call, call.args().number(0));
        if (order == null) {
            return Reply.status(NO_ORDER);
        }
        if (order.status != OVER && order.status != CANCELLED) {
            return Reply.status(NOT_ALLOWED);
        }
        String me = call.login().user.cyUid;
        if (isCreator(order, me)) {
            order.detail.getCreator().setIsDelete(true);
        } else {
            member(order, me).setIsDelete(true);
        }
        return Reply.ok();
    }

    /** refuseOrderPhoneMeeting(orderId, reason): a member declines a booking not begun. */
    private synchronized Reply refuse(Call call) throws PackException {
        Order order = visible(call, call.args().number(0));
        if (order == null) {
            return Reply.status(NO_ORDER);
        }
        OrderMember member = member(order, call.login().user.cyUid);
        if (member == null) {
            return Reply.status(NOT_MEMBER);
        }
        if (order.status != BOOKED) {
            return Reply.status(CLOSED);
        }
        member.setIsRefuse(true);
        member.setReason(call.args().string(1));
        member.setRefuseTime(System.currentTimeMillis());
        order.updateTime = member.getRefuseTime();
        return Reply.ok();
    }

    /** joinMeeting(orderId): a participant is dialled into the running meeting. */
    private synchronized Reply join(Call call) throws PackException {
        Order order = visible(call, call.args().number(0));
        if (order == null) {
            return Reply.status(NO_ORDER);
        }
        if (order.status == OVER || order.status == CANCELLED) {
            return Reply.status(CLOSED);
        }
        if (order.status != IN_PROGRESS) {
            return Reply.status(NOT_ALLOWED);
        }
        Store.User me = call.login().user;
        if (!phone.join(call.server(), order.meetingId, callUser(me.cyUid, me.name, me.mobile))) {
            refresh(call, order);
            return Reply.status(CLOSED);
        }
        return Reply.ok();
    }

    private List<Order> mine(Call call) {
        List<Order> mine = new ArrayList<>();
        for (Order order : orders.values()) {
            if (visible(call, order.id) != null) {
                mine.add(order);
            }
        }
        return mine;
    }

    private static boolean inGroup(Order order, int status) {
        return status == BOOKED || status == IN_PROGRESS
                ? order.status == BOOKED || order.status == IN_PROGRESS : order.status == status;
    }

    /**
     * getUserOrderList(): the caller's meetings to come (status 0 and 1, soonest first), over
     * (2) and cancelled (3), latest first.
     */
    private synchronized Reply list(Call call) {
        ArrayList<OrderBasicInfo> toDo = new ArrayList<>();
        ArrayList<OrderBasicInfo> over = new ArrayList<>();
        ArrayList<OrderBasicInfo> cancelled = new ArrayList<>();
        List<Order> mine = mine(call);
        mine.sort(Comparator.comparingLong(order -> order.detail.getBeginTime()));
        for (Order order : mine) {
            if (inGroup(order, BOOKED)) {
                toDo.add(basic(order));
            } else if (order.status == OVER) {
                over.add(0, basic(order));
            } else {
                cancelled.add(0, basic(order));
            }
        }
        return Reply.ok(new Fields().structList(toDo).structList(over).structList(cancelled));
    }

    /**
     * getUserOrderListMore(lastUpdateTime, count, orderStatus): the caller's meetings of that
     * status (0 and 1 go together) changed before lastUpdateTime (any when 0), latest change
     * first, up to count, and whether more follow.
     */
    private synchronized Reply listMore(Call call) throws PackException {
        long before = call.args().number(0);
        int count = call.args().integer(1);
        int status = call.args().integer(2);
        List<Order> matching = new ArrayList<>();
        for (Order order : mine(call)) {
            if (inGroup(order, status) && (before <= 0 || order.updateTime < before)) {
                matching.add(order);
            }
        }
        matching.sort(Comparator.comparingLong((Order order) -> order.updateTime).reversed());
        ArrayList<OrderBasicInfo> page = new ArrayList<>();
        for (Order order : matching.subList(0, Math.min(Math.max(count, 0), matching.size()))) {
            page.add(basic(order));
        }
        return Reply.ok(new Fields().structList(page).bool(matching.size() > page.size()));
    }
}
