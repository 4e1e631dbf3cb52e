/*
 * Keeps meeting rooms and bookings in memory, in two maps keyed by id that share one lock, and
 * answers logged-in calls from them. The constructor loads the seeded rooms and sets the next room
 * id past the highest seeded one. Each handler first compares its organisation argument with the
 * store's organisation. Rooms and bookings are handed out only as copies, and each booking copy
 * gets isOver worked out against the clock when it is made. Cancelling a booking, or deleting its
 * room, only sets the booking's cancelled flag. The booking then stops blocking the room's time,
 * but it still appears in the user's list and its detail can still be fetched. Admin notices are
 * stored through ImState as one-to-one chat messages from the caller to each other admin and
 * pushed with SingleChatFacility.
 */
package com.belrebex.stubserver.facility;

import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.protocol.meetingroom.BookingInfo;
import com.belrebex.protocol.meetingroom.MeetingRoom;
import com.belrebex.protocol.meetingroom.MeetingRoomEnum;
import com.belrebex.protocol.meetingroom.MyBookedRoom;
import com.belrebex.protocol.msgstruct.ImMessage;
import com.belrebex.stubserver.Call;
import com.belrebex.stubserver.Facility;
import com.belrebex.stubserver.Fields;
import com.belrebex.stubserver.Reply;
import com.belrebex.stubserver.Store;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Server replacement for the "MeetingRoom" facility (MeetingRoomClient): the organisation's
 * meeting rooms (seeded in stubserver/agenda.json; admins add, change and delete them) and their
 * bookings. A booking must end after it begins and not before now, and must not overlap another
 * booking of the room that stands. Rooms are listed by id from beginId on, a user's bookings
 * newest first from below beginId. The admin notices reach each admin as a text chat message
 * from the user.
 * Refusals (MeetingRoomEnum, ErrorHandler.handleMeetingRoomError): 1302 no such room, 1303 no
 * such booking, 1304 not an admin (rooms) or not the booker, 1305 the time is booked, 1306 the
 * time is over, 1307 another organisation or a time that ends before it begins.
 */
public class MeetingRoomFacility extends Facility {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final ImState im;
    private final Object lock = new Object();
    private final TreeMap<Long, MeetingRoom> rooms = new TreeMap<>();
    private final TreeMap<Long, BookingInfo> bookings = new TreeMap<>();
    private long nextRoomId = 1;
    private long nextBookingId = 1;

    public MeetingRoomFacility(AgendaState agenda, ImState im) {
        super("MeetingRoom");
        this.im = im;
        for (AgendaState.Room seeded : agenda.seed.rooms) {
            MeetingRoom room = new MeetingRoom();
            room.setRoomId(seeded.id);
            room.setName(seeded.name);
            room.setLocation(seeded.location);
            room.setHoldCounts(seeded.holdCounts);
            room.setEquipments(seeded.equipments);
            room.setRemark(seeded.remark);
            rooms.put(seeded.id, room);
            nextRoomId = Math.max(nextRoomId, seeded.id + 1);
        }
        onLoggedIn("getRoomList", new Handler() {
            @Override
            public Reply handle(Call call) throws PackException {
                return getRoomList(call);
            }
        });
        onLoggedIn("getRoomDetail", new Handler() {
            @Override
            public Reply handle(Call call) throws PackException {
                return getRoomDetail(call);
            }
        });
        onLoggedIn("addMeetingRoom", new Handler() {
            @Override
            public Reply handle(Call call) throws PackException {
                return saveRoom(call, true);
            }
        });
        onLoggedIn("ModifyMeetingRoom", new Handler() {
            @Override
            public Reply handle(Call call) throws PackException {
                return saveRoom(call, false);
            }
        });
        onLoggedIn("deleteMeetingRoom", new Handler() {
            @Override
            public Reply handle(Call call) throws PackException {
                return deleteMeetingRoom(call);
            }
        });
        onLoggedIn("bookMeetingRoom", new Handler() {
            @Override
            public Reply handle(Call call) throws PackException {
                return bookMeetingRoom(call);
            }
        });
        onLoggedIn("cancelBooking", new Handler() {
            @Override
            public Reply handle(Call call) throws PackException {
                return cancelBooking(call);
            }
        });
        onLoggedIn("getBookingList", new Handler() {
            @Override
            public Reply handle(Call call) throws PackException {
                return getBookingList(call);
            }
        });
        onLoggedIn("getBookingDetail", new Handler() {
            @Override
            public Reply handle(Call call) throws PackException {
                return getBookingDetail(call);
            }
        });
        onLoggedIn("selectMeetingRoom", new Handler() {
            @Override
            public Reply handle(Call call) throws PackException {
                return selectMeetingRoom(call);
            }
        });
        onLoggedIn("sendInvitation", new Handler() {
            @Override
            public Reply handle(Call call) throws PackException {
                return sendInvitation(call);
            }
        });
        onLoggedIn("noticeAdmin", new Handler() {
            @Override
            public Reply handle(Call call) throws PackException {
                return noticeAdmins(call, call.args().string(2));
            }
        });
        onLoggedIn("noticeAdmin2AddRoom", new Handler() {
            @Override
            public Reply handle(Call call) throws PackException {
                return noticeAdmins(call, call.args().string(1) + " asks for meeting rooms to be added.");
            }
        });
    }

    /** getRoomList(orgId, beginId, size) -> the rooms after beginId, up to size (all for 0). */
    private Reply getRoomList(Call call) throws PackException {
        if (!ourOrg(call, 0)) {
            return Reply.status(MeetingRoomEnum.PARAM_ERR);
        }
        long beginId = call.args().number(1);
        int size = call.args().integer(2);
        ArrayList<MeetingRoom> page = new ArrayList<>();
        synchronized (lock) {
            for (MeetingRoom room : rooms.tailMap(beginId, false).values()) {
                if (size > 0 && page.size() == size) {
                    break;
                }
                page.add(copy(room));
            }
        }
        return Reply.ok(new Fields().structList(page));
    }

    /** getRoomDetail(orgId, roomId, beginTime, endTime) -> the room's standing bookings in the range. */
    private Reply getRoomDetail(Call call) throws PackException {
        if (!ourOrg(call, 0)) {
            return Reply.status(MeetingRoomEnum.PARAM_ERR);
        }
        long roomId = call.args().number(1);
        long begin = call.args().number(2);
        long end = call.args().number(3);
        ArrayList<BookingInfo> found = new ArrayList<>();
        synchronized (lock) {
            if (!rooms.containsKey(roomId)) {
                return Reply.status(MeetingRoomEnum.NO_MEETING_ROOM);
            }
            for (BookingInfo booking : bookings.values()) {
                if (booking.getRoomId() == roomId && standing(booking) && overlaps(booking, begin, end)) {
                    found.add(copy(booking));
                }
            }
        }
        return Reply.ok(new Fields().structList(found));
    }

    /** addMeetingRoom(orgId, userName, room) -> roomId; ModifyMeetingRoom(orgId, roomId, userName, room). */
    private Reply saveRoom(Call call, boolean add) throws PackException {
        if (!ourOrg(call, 0)) {
            return Reply.status(MeetingRoomEnum.PARAM_ERR);
        }
        long roomId = add ? 0 : call.args().number(1);
        MeetingRoom room = RequestStructs.read(call.args(), add ? 2 : 3, new MeetingRoom());
        if (!call.login().user.admin) {
            return Reply.status(MeetingRoomEnum.NO_POWER);
        }
        if (room.getName() == null || room.getName().trim().isEmpty()) {
            return Reply.status(MeetingRoomEnum.PARAM_ERR);
        }
        synchronized (lock) {
            if (add) {
                roomId = nextRoomId++;
            } else if (!rooms.containsKey(roomId)) {
                return Reply.status(MeetingRoomEnum.NO_MEETING_ROOM);
            }
            room.setRoomId(roomId);
            rooms.put(roomId, room);
            for (BookingInfo booking : bookings.values()) {
                if (booking.getRoomId() == roomId) {
                    booking.setRoomName(room.getName());
                }
            }
        }
        return add ? Reply.ok(new Fields().number(roomId)) : Reply.ok();
    }

    /** deleteMeetingRoom(orgId, roomId, userName): its bookings are cancelled. */
    private Reply deleteMeetingRoom(Call call) throws PackException {
        if (!ourOrg(call, 0)) {
            return Reply.status(MeetingRoomEnum.PARAM_ERR);
        }
        long roomId = call.args().number(1);
        if (!call.login().user.admin) {
            return Reply.status(MeetingRoomEnum.NO_POWER);
        }
        synchronized (lock) {
            if (rooms.remove(roomId) == null) {
                return Reply.status(MeetingRoomEnum.NO_MEETING_ROOM);
            }
            for (BookingInfo booking : bookings.values()) {
                if (booking.getRoomId() == roomId) {
                    booking.setIsCanceled(true);
                }
            }
        }
        return Reply.ok();
    }

    /** bookMeetingRoom(orgId, booking) -> bookingId, for the calling user. */
    private Reply bookMeetingRoom(Call call) throws PackException {
        Store.User user = call.login().user;
        if (!ourOrg(call, 0)) {
            return Reply.status(MeetingRoomEnum.PARAM_ERR);
        }
        BookingInfo booking = RequestStructs.read(call.args(), 1, new BookingInfo());
        if (booking.getEndTime() <= booking.getBeginTime()) {
            return Reply.status(MeetingRoomEnum.PARAM_ERR);
        }
        if (booking.getEndTime() <= System.currentTimeMillis()) {
            return Reply.status(MeetingRoomEnum.TIME_LIMIT);
        }
        synchronized (lock) {
            MeetingRoom room = rooms.get(booking.getRoomId());
            if (room == null) {
                return Reply.status(MeetingRoomEnum.NO_MEETING_ROOM);
            }
            for (BookingInfo other : bookings.values()) {
                if (other.getRoomId() == room.getRoomId() && standing(other)
                        && overlaps(other, booking.getBeginTime(), booking.getEndTime())) {
                    return Reply.status(MeetingRoomEnum.TIME_CONFLICT);
                }
            }
            booking.setBid(nextBookingId++);
            booking.setRoomName(room.getName());
            booking.setUid(user.cyUid);
            booking.setUserName(user.name);
            booking.setIsOver(false);
            booking.setIsPushed(false);
            booking.setIsCanceled(false);
            bookings.put(booking.getBid(), booking);
            return Reply.ok(new Fields().number(booking.getBid()));
        }
    }

    /** cancelBooking(orgId, bookingId): by the booker or an admin. */
    private Reply cancelBooking(Call call) throws PackException {
        if (!ourOrg(call, 0)) {
            return Reply.status(MeetingRoomEnum.PARAM_ERR);
        }
        long id = call.args().number(1);
        synchronized (lock) {
            BookingInfo booking = bookings.get(id);
            if (booking == null || booking.getIsCanceled()) {
                return Reply.status(MeetingRoomEnum.NO_BOOKING);
            }
            if (!mayManage(call.login().user, booking)) {
                return Reply.status(MeetingRoomEnum.NO_POWER);
            }
            booking.setIsCanceled(true);
        }
        return Reply.ok();
    }

    /** getBookingList(orgId, beginId, size) -> the user's bookings, newest first, below beginId. */
    private Reply getBookingList(Call call) throws PackException {
        if (!ourOrg(call, 0)) {
            return Reply.status(MeetingRoomEnum.PARAM_ERR);
        }
        long beginId = call.args().number(1);
        int size = call.args().integer(2);
        String uid = call.login().user.cyUid;
        ArrayList<BookingInfo> page = new ArrayList<>();
        synchronized (lock) {
            Map<Long, BookingInfo> older = beginId == 0 ? bookings.descendingMap()
                    : bookings.headMap(beginId, false).descendingMap();
            for (BookingInfo booking : older.values()) {
                if (size > 0 && page.size() == size) {
                    break;
                }
                if (uid.equals(booking.getUid())) {
                    page.add(copy(booking));
                }
            }
        }
        return Reply.ok(new Fields().structList(page));
    }

    /** getBookingDetail(orgId, bookingId) -> the room and the booking. */
    private Reply getBookingDetail(Call call) throws PackException {
        if (!ourOrg(call, 0)) {
            return Reply.status(MeetingRoomEnum.PARAM_ERR);
        }
        long id = call.args().number(1);
        synchronized (lock) {
            BookingInfo booking = bookings.get(id);
            if (booking == null) {
                return Reply.status(MeetingRoomEnum.NO_BOOKING);
            }
            MeetingRoom room = rooms.get(booking.getRoomId());
            if (room == null) {
                return Reply.status(MeetingRoomEnum.NO_MEETING_ROOM);
            }
            return Reply.ok(new Fields().struct(copy(room)).struct(copy(booking)));
        }
    }

    /**
     * selectMeetingRoom(orgId, beginTime, endTime) -> the user's own bookings that overlap the
     * time, the rooms free for all of it, and the rooms others booked in it.
     */
    private Reply selectMeetingRoom(Call call) throws PackException {
        if (!ourOrg(call, 0)) {
            return Reply.status(MeetingRoomEnum.PARAM_ERR);
        }
        long begin = call.args().number(1);
        long end = call.args().number(2);
        String uid = call.login().user.cyUid;
        ArrayList<MyBookedRoom> mine = new ArrayList<>();
        ArrayList<MeetingRoom> free = new ArrayList<>();
        ArrayList<MeetingRoom> clash = new ArrayList<>();
        synchronized (lock) {
            for (MeetingRoom room : rooms.values()) {
                boolean booked = false;
                boolean bookedByMe = false;
                for (BookingInfo booking : bookings.values()) {
                    if (booking.getRoomId() != room.getRoomId() || !standing(booking) || !overlaps(booking, begin, end)) {
                        continue;
                    }
                    if (uid.equals(booking.getUid())) {
                        bookedByMe = true;
                        MyBookedRoom own = new MyBookedRoom();
                        own.setBid(booking.getBid());
                        own.setRoom(copy(room));
                        own.setBeginTime(booking.getBeginTime());
                        own.setEndTime(booking.getEndTime());
                        mine.add(own);
                    } else {
                        booked = true;
                    }
                }
                if (booked) {
                    clash.add(copy(room));
                } else if (!bookedByMe) {
                    free.add(copy(room));
                }
            }
        }
        return Reply.ok(new Fields().structList(mine).structList(free).structList(clash));
    }

    /** sendInvitation(orgId, bookingId): the booker marks the booking's invitation sent. */
    private Reply sendInvitation(Call call) throws PackException {
        if (!ourOrg(call, 0)) {
            return Reply.status(MeetingRoomEnum.PARAM_ERR);
        }
        long id = call.args().number(1);
        synchronized (lock) {
            BookingInfo booking = bookings.get(id);
            if (booking == null || !standing(booking)) {
                return Reply.status(MeetingRoomEnum.NO_BOOKING);
            }
            if (!call.login().user.cyUid.equals(booking.getUid())) {
                return Reply.status(MeetingRoomEnum.NO_POWER);
            }
            booking.setIsPushed(true);
        }
        return Reply.ok();
    }

    /** noticeAdmin(orgId, userName, message), noticeAdmin2AddRoom(orgId, userName). */
    private Reply noticeAdmins(Call call, String text) throws PackException {
        if (!ourOrg(call, 0)) {
            return Reply.status(MeetingRoomEnum.PARAM_ERR);
        }
        Store.User user = call.login().user;
        ImMessage message = new ImMessage();
        message.setType(1);
        message.setMessage(text.getBytes(UTF8));
        message.setExtdata(new byte[0]);
        message.setUserName(user.name);
        message.setSeqId(0);
        List<Store.User> admins = new ArrayList<>();
        for (Store.User other : call.store().users) {
            if (other.admin && !other.cyUid.equals(user.cyUid)) {
                admins.add(other);
            }
        }
        for (Store.User admin : admins) {
            SingleChatFacility.push(call.server(), im.addSingle(user.cyUid, admin.cyUid, ImState.TYPE_NORMAL,
                    MessagePacker.pack(message), false, false));
        }
        return Reply.ok();
    }

    private static boolean ourOrg(Call call, int index) throws PackException {
        return call.args().number(index) == call.store().org.id;
    }

    private static boolean mayManage(Store.User user, BookingInfo booking) {
        return user.admin || user.cyUid.equals(booking.getUid());
    }

    private static boolean standing(BookingInfo booking) {
        return !booking.getIsCanceled();
    }

    private static boolean overlaps(BookingInfo booking, long begin, long end) {
        return booking.getBeginTime() < end && begin < booking.getEndTime();
    }

    private static MeetingRoom copy(MeetingRoom room) {
        return RequestStructs.copy(room, new MeetingRoom());
    }

    /** A copy with isOver as of now. */
    private static BookingInfo copy(BookingInfo booking) {
        BookingInfo copy = RequestStructs.copy(booking, new BookingInfo());
        copy.setIsOver(booking.getEndTime() <= System.currentTimeMillis());
        return copy;
    }
}
