/*
 * Turns each MeetingRoom remote call into a byte request, sends it through the inherited invoke or
 * asyncCall under the facility name "MeetingRoom" and a per-call method string, and turns the
 * reply back into an int status plus any out values. A single client for the process comes from
 * get(), which creates it at most once under a lock. Each pack method sizes a byte array exactly
 * and then writes the arguments in a fixed order that the server reads by position. Each unpack
 * method reads the status first and then, for calls that return data, a counted body of typed
 * fields into caller-supplied holders or lists. The Callback classes in this package call these
 * same static unpack methods on async replies, so the blocking and async paths decode a reply the
 * same way.
 */
package com.belrebex.protocol.meetingroom;

import com.belrebex.component.aace.client.BaseClient;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.result.LongResult;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Client for the "MeetingRoom" facility.
 * Each call has a static __pack method that builds the request, a static __unpack method that
 * reads the reply, a blocking form that runs both around invoke, and an async form whose reply
 * goes to the given callback instead. Request fields go by position: a count byte, then a type
 * tag and a value for each argument.
 */
public class MeetingRoomClient extends BaseClient
{
    /**
     * Guards only the creation step in get(); callers that find an existing client never take it.
     */
    private static ReentrantLock uniqLock_ = new ReentrantLock();
    /**
     * Volatile, so a thread that sees a non-null value on the lock-free path in get() also sees a
     * fully built client; this class sets it once and never clears it.
     */
    private static volatile MeetingRoomClient uniqInstance = null;

    /**
     * Returns the same client on every call once one exists. The first callers may race, but the
     * lock and the recheck below leave exactly one instance, and later callers get that one.
     */
    public static MeetingRoomClient get()
    {
        // Fast path: once the client exists, no caller touches the lock again.
        if (uniqInstance != null)
        {
            return uniqInstance;
        }

        // Only the first callers, while the field is still null, reach this point and queue on the
        // lock.
        uniqLock_.lock();
        try
        {
            // checked again under the lock, so racing first callers create only one client
            if (uniqInstance == null)
            {
                uniqInstance = new MeetingRoomClient();
            }
        }
        finally
        {
            // The unlock is in finally, so a constructor that throws releases the lock and does
            // not block every later get().
            uniqLock_.unlock();
        }
        // Non-null here, because this thread or a racing one set it while holding the lock.
        return uniqInstance;
    }

    /**
     * Builds the noticeAdmin request. Example size: 4 fixed bytes plus longSize(orgId) plus
     * stringSize(userName) plus stringSize(message). The array gets exactly that length, so each
     * put below must have a matching size term above, and adding an argument means raising the
     * constant, the count byte, a size term and a tag-and-value pair together.
     */
    public static byte[] __packNoticeAdmin(long orgId, String userName, String message)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 3 arguments
        int packLen = 4;
        packLen += MessagePacker.longSize(orgId);
        packLen += MessagePacker.stringSize(userName);
        packLen += MessagePacker.stringSize(message);
        // The request is built straight into this array and returned as is; the packer keeps no
        // copy of it.
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        // Must equal the number of tag-and-value pairs that follow; the order of those pairs is
        // the order the server reads.
        pak.putByte((byte) 3);

        pak.putByte((byte) 2);
        pak.putLong(orgId);

        pak.putByte((byte) 3);
        pak.putString(userName);

        pak.putByte((byte) 3);
        pak.putString(message);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackNoticeAdmin(ResponseNode rsp)
    {
        // The transport code is checked before the body is touched, so a failed call never reads
        // rspdata.
        int ret = rsp.getRetcode();
        if (ret != 0)
        {
            return ret;
        }

        MessagePacker pak = new MessagePacker();
        pak.setUnpackBuffer(rsp.getRspdata());

        // Preset so that the catch can return it as is when even the status int can't be read.
        ret = -90006;
        try
        {
            ret = pak.getInt();
        }
        catch (PackException e1)
        {
            return ret;
        }
        // For this call, any bytes after the status are not read.
        return ret;
    }

    /**
     * Short form that passes 10000 as timeout and true as replay to the full form, which hands
     * both unchanged to invoke.
     */
    public int noticeAdmin(long orgId, String userName, String message)
    {
        return noticeAdmin(orgId, userName, message, 10000, true);
    }

    /**
     * Blocks in invoke until a reply or the timeout, then decodes that reply, so the caller always
     * gets a single int and never an exception from decoding.
     */
    public int noticeAdmin(long orgId, String userName, String message, final int timeout, final boolean replay)
    {
        byte[] reqData = __packNoticeAdmin(orgId, userName, message);
        ResponseNode rspNode = invoke("MeetingRoom", "noticeAdmin", reqData, timeout, replay);
        return __unpackNoticeAdmin(rspNode);
    }

    /**
     * Returns whatever asyncCall reports for sending the request. The call's own status reaches cb
     * later, not this return value.
     */
    public boolean async_noticeAdmin(long orgId, String userName, String message, NoticeAdminCallback cb)
    {
        return async_noticeAdmin(orgId, userName, message, cb, 10000, true);
    }

    /**
     * Packs on the calling thread before asyncCall, so the request bytes are final before anything
     * is queued.
     */
    public boolean async_noticeAdmin(long orgId, String userName, String message, NoticeAdminCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packNoticeAdmin(orgId, userName, message);
        return asyncCall("MeetingRoom", "noticeAdmin", reqData, cb, timeout, replay);
    }

    /**
     * Same layout as noticeAdmin without the message: count 2, then orgId and userName, so the
     * size is 3 fixed bytes plus the two value sizes.
     */
    public static byte[] __packNoticeAdmin2AddRoom(long orgId, String userName)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 2 arguments
        int packLen = 3;
        packLen += MessagePacker.longSize(orgId);
        packLen += MessagePacker.stringSize(userName);
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 2);

        pak.putByte((byte) 2);
        pak.putLong(orgId);

        pak.putByte((byte) 3);
        pak.putString(userName);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackNoticeAdmin2AddRoom(ResponseNode rsp)
    {
        // A nonzero transport code skips the whole body, so the caller cannot tell such a code
        // from a server status by its value alone.
        int ret = rsp.getRetcode();
        if (ret != 0)
        {
            return ret;
        }

        MessagePacker pak = new MessagePacker();
        pak.setUnpackBuffer(rsp.getRspdata());

        // Same preset as in the other status-only unpack methods: a reply too short to hold the
        // status int returns this value.
        ret = -90006;
        try
        {
            ret = pak.getInt();
        }
        catch (PackException e1)
        {
            return ret;
        }
        return ret;
    }

    /**
     * Default timeout 10000 and replay true, as in every short form in this client.
     */
    public int noticeAdmin2AddRoom(long orgId, String userName)
    {
        return noticeAdmin2AddRoom(orgId, userName, 10000, true);
    }

    /**
     * Packs, blocks in invoke under the method string "noticeAdmin2AddRoom", then decodes the
     * status only.
     */
    public int noticeAdmin2AddRoom(long orgId, String userName, final int timeout, final boolean replay)
    {
        byte[] reqData = __packNoticeAdmin2AddRoom(orgId, userName);
        ResponseNode rspNode = invoke("MeetingRoom", "noticeAdmin2AddRoom", reqData, timeout, replay);
        return __unpackNoticeAdmin2AddRoom(rspNode);
    }

    public boolean async_noticeAdmin2AddRoom(long orgId, String userName, NoticeAdmin2AddRoomCallback cb)
    {
        return async_noticeAdmin2AddRoom(orgId, userName, cb, 10000, true);
    }

    /**
     * Only the send result comes back here; the status goes to the NoticeAdmin2AddRoomCallback.
     */
    public boolean async_noticeAdmin2AddRoom(long orgId, String userName, NoticeAdmin2AddRoomCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packNoticeAdmin2AddRoom(orgId, userName);
        return asyncCall("MeetingRoom", "noticeAdmin2AddRoom", reqData, cb, timeout, replay);
    }

    /**
     * room must not be null, because room.size() is called while sizing the buffer. Its size term
     * is whatever room.size() reports, and that must agree with the bytes room.packData writes, or
     * the exactly sized array will not match what is written.
     */
    public static byte[] __packAddMeetingRoom(long orgId, String userName, MeetingRoom room)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 3 arguments
        int packLen = 4;
        packLen += MessagePacker.longSize(orgId);
        packLen += MessagePacker.stringSize(userName);
        packLen += room.size();
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 3);

        pak.putByte((byte) 2);
        pak.putLong(orgId);

        pak.putByte((byte) 3);
        pak.putString(userName);

        // The room goes in as one nested value behind its tag byte; MeetingRoom.packData decides
        // its inner layout.
        pak.putByte((byte) 6);
        room.packData(pak);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackAddMeetingRoom(ResponseNode rsp, LongResult roomId)
    {
        // Unlike the status-only calls, this one goes on to read the new room id after a readable
        // status.
        int ret = rsp.getRetcode();
        if (ret != 0)
        {
            return ret;
        }

        MessagePacker pak = new MessagePacker();
        pak.setUnpackBuffer(rsp.getRspdata());

        ret = -90006;
        try
        {
            ret = pak.getInt();
        }
        catch (PackException e1)
        {
            return ret;
        }

        // the body is read whatever status the server returned
        try
        {
            // The body has its own field count; at least one field, the room id, must be present.
            byte eleCnt = pak.getByte();
            if (eleCnt < 1)
            {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }

            // Reads the field header before the value, so a header that matchType rejects against
            // the expected tag raises a type error and no value bytes are read.
            if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            // roomId is written only after both checks pass; on any failure it keeps what the
            // caller put in it. A null roomId throws NullPointerException here, which the
            // PackException catch does not handle.
            roomId.setValue(pak.getLong());
        }
        catch (PackException e)
        {
            // a broken body only replaces a success status
            if (ret == 0)
            {
                // Example: status 0 with a body count byte of 0 raises PACK_LENGTH_ERROR and the
                // call returns -90006, while status 5 with the same broken body still returns 5.
                return -90006;
            }
            return ret;
        }
        return ret;
    }

    /**
     * roomId is an out holder that this call writes through, so the caller must pass a real object
     * and read the id from it afterwards.
     */
    public int addMeetingRoom(long orgId, String userName, MeetingRoom room, LongResult roomId)
    {
        return addMeetingRoom(orgId, userName, room, roomId, 10000, true);
    }

    /**
     * Sends the method string "addMeetingRoom" and fills roomId only when the reply body decodes.
     */
    public int addMeetingRoom(long orgId, String userName, MeetingRoom room, LongResult roomId, final int timeout, final boolean replay)
    {
        byte[] reqData = __packAddMeetingRoom(orgId, userName, room);
        ResponseNode rspNode = invoke("MeetingRoom", "addMeetingRoom", reqData, timeout, replay);
        return __unpackAddMeetingRoom(rspNode, roomId);
    }

    public boolean async_addMeetingRoom(long orgId, String userName, MeetingRoom room, AddMeetingRoomCallback cb)
    {
        return async_addMeetingRoom(orgId, userName, room, cb, 10000, true);
    }

    /**
     * This form takes no roomId holder, so the id is available only through the callback's
     * handling of the reply.
     */
    public boolean async_addMeetingRoom(long orgId, String userName, MeetingRoom room, AddMeetingRoomCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packAddMeetingRoom(orgId, userName, room);
        return asyncCall("MeetingRoom", "addMeetingRoom", reqData, cb, timeout, replay);
    }

    /**
     * The wire order is orgId, roomId, userName, room, so the size is 5 fixed bytes plus four
     * value sizes. Swapping the two long arguments at a call site changes what the server reads,
     * and the compiler cannot catch it because both are long.
     */
    public static byte[] __packModifyMeetingRoom(long orgId, long roomId, String userName, MeetingRoom room)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 4 arguments
        int packLen = 5;
        packLen += MessagePacker.longSize(orgId);
        packLen += MessagePacker.longSize(roomId);
        packLen += MessagePacker.stringSize(userName);
        packLen += room.size();
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        // The count is 4, one for each tag-and-value pair written below.
        pak.putByte((byte) 4);

        pak.putByte((byte) 2);
        pak.putLong(orgId);

        pak.putByte((byte) 2);
        pak.putLong(roomId);

        pak.putByte((byte) 3);
        pak.putString(userName);

        pak.putByte((byte) 6);
        room.packData(pak);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackModifyMeetingRoom(ResponseNode rsp)
    {
        // Only the status comes back; the modified room is not sent back.
        int ret = rsp.getRetcode();
        if (ret != 0)
        {
            return ret;
        }

        MessagePacker pak = new MessagePacker();
        pak.setUnpackBuffer(rsp.getRspdata());

        ret = -90006;
        try
        {
            ret = pak.getInt();
        }
        catch (PackException e1)
        {
            return ret;
        }
        return ret;
    }

    /**
     * invoke gets the literal method string, not the Java name, and here that string is
     * "ModifyMeetingRoom" with a capital M.
     */
    public int ModifyMeetingRoom(long orgId, long roomId, String userName, MeetingRoom room)
    {
        return ModifyMeetingRoom(orgId, roomId, userName, room, 10000, true);
    }

    public int ModifyMeetingRoom(long orgId, long roomId, String userName, MeetingRoom room, final int timeout, final boolean replay)
    {
        byte[] reqData = __packModifyMeetingRoom(orgId, roomId, userName, room);
        ResponseNode rspNode = invoke("MeetingRoom", "ModifyMeetingRoom", reqData, timeout, replay);
        return __unpackModifyMeetingRoom(rspNode);
    }

    public boolean async_ModifyMeetingRoom(long orgId, long roomId, String userName, MeetingRoom room, ModifyMeetingRoomCallback cb)
    {
        return async_ModifyMeetingRoom(orgId, roomId, userName, room, cb, 10000, true);
    }

    /**
     * Packs the same bytes as the blocking form and sends them under the same "ModifyMeetingRoom"
     * string.
     */
    public boolean async_ModifyMeetingRoom(long orgId, long roomId, String userName, MeetingRoom room, ModifyMeetingRoomCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packModifyMeetingRoom(orgId, roomId, userName, room);
        return asyncCall("MeetingRoom", "ModifyMeetingRoom", reqData, cb, timeout, replay);
    }

    /**
     * Three pairs: orgId and roomId behind the same tag byte, then userName behind a different
     * one.
     */
    public static byte[] __packDeleteMeetingRoom(long orgId, long roomId, String userName)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 3 arguments
        int packLen = 4;
        packLen += MessagePacker.longSize(orgId);
        packLen += MessagePacker.longSize(roomId);
        packLen += MessagePacker.stringSize(userName);
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 3);

        pak.putByte((byte) 2);
        pak.putLong(orgId);

        pak.putByte((byte) 2);
        pak.putLong(roomId);

        pak.putByte((byte) 3);
        pak.putString(userName);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackDeleteMeetingRoom(ResponseNode rsp)
    {
        // The DeleteMeetingRoomCallback shown above passes exactly this int to its process method.
        int ret = rsp.getRetcode();
        if (ret != 0)
        {
            return ret;
        }

        MessagePacker pak = new MessagePacker();
        pak.setUnpackBuffer(rsp.getRspdata());

        ret = -90006;
        try
        {
            ret = pak.getInt();
        }
        catch (PackException e1)
        {
            return ret;
        }
        return ret;
    }

    /**
     * Returns the status; nothing else of the removed room comes back.
     */
    public int deleteMeetingRoom(long orgId, long roomId, String userName)
    {
        return deleteMeetingRoom(orgId, roomId, userName, 10000, true);
    }

    public int deleteMeetingRoom(long orgId, long roomId, String userName, final int timeout, final boolean replay)
    {
        byte[] reqData = __packDeleteMeetingRoom(orgId, roomId, userName);
        ResponseNode rspNode = invoke("MeetingRoom", "deleteMeetingRoom", reqData, timeout, replay);
        return __unpackDeleteMeetingRoom(rspNode);
    }

    public boolean async_deleteMeetingRoom(long orgId, long roomId, String userName, DeleteMeetingRoomCallback cb)
    {
        return async_deleteMeetingRoom(orgId, roomId, userName, cb, 10000, true);
    }

    public boolean async_deleteMeetingRoom(long orgId, long roomId, String userName, DeleteMeetingRoomCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packDeleteMeetingRoom(orgId, roomId, userName);
        return asyncCall("MeetingRoom", "deleteMeetingRoom", reqData, cb, timeout, replay);
    }

    /**
     * size is an int and uses intSize and putInt, yet it is written behind the same tag byte as
     * the two long arguments before it.
     */
    public static byte[] __packGetRoomList(long orgId, long beginId, int size)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 3 arguments
        int packLen = 4;
        packLen += MessagePacker.longSize(orgId);
        packLen += MessagePacker.longSize(beginId);
        packLen += MessagePacker.intSize(size);
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 3);

        pak.putByte((byte) 2);
        pak.putLong(orgId);

        pak.putByte((byte) 2);
        pak.putLong(beginId);

        // Because the packer writes an int here, the size term above must come from intSize and
        // not longSize, or the array length would not match.
        pak.putByte((byte) 2);
        pak.putInt(size);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackGetRoomList(ResponseNode rsp, ArrayList<MeetingRoom> rooms)
    {
        // rooms is appended to, never cleared, so a reused list keeps its old entries ahead of the
        // new ones.
        int ret = rsp.getRetcode();
        if (ret != 0)
        {
            return ret;
        }

        MessagePacker pak = new MessagePacker();
        pak.setUnpackBuffer(rsp.getRspdata());

        ret = -90006;
        try
        {
            ret = pak.getInt();
        }
        catch (PackException e1)
        {
            return ret;
        }

        // the body is read whatever status the server returned
        try
        {
            // At least one field, the room list, must follow.
            byte eleCnt = pak.getByte();
            if (eleCnt < 1)
            {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }

            // The list header must match the expected tag before its count is read.
            if (!MessagePacker.matchType(pak.getField().type, (byte) 4))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            int count1 = pak.getInt();
            // Counts above 10485760 or below zero are rejected before ensureCapacity runs, so a
            // corrupt count cannot make it reserve a huge array; a count of 0 is allowed and adds
            // nothing.
            if (count1 > 10485760 || count1 < 0)
            {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            rooms.ensureCapacity(count1);
            // Example: a list that already held 3 rooms and receives 2 ends with 5. If the fourth
            // of six elements fails to unpack, the first three stay in the list while the call
            // returns the status or -90006.
            for (int icount1 = 0; icount1 < count1; icount1++)
            {
                // Each element is a new object, so no two entries share state.
                MeetingRoom elem2 = new MeetingRoom();
                elem2.unpackData(pak);
                rooms.add(elem2);
            }
        }
        catch (PackException e)
        {
            // a broken body only replaces a success status
            if (ret == 0)
            {
                return -90006;
            }
            return ret;
        }
        return ret;
    }

    /**
     * rooms must be non-null, and it is filled in place.
     */
    public int getRoomList(long orgId, long beginId, int size, ArrayList<MeetingRoom> rooms)
    {
        return getRoomList(orgId, beginId, size, rooms, 10000, true);
    }

    public int getRoomList(long orgId, long beginId, int size, ArrayList<MeetingRoom> rooms, final int timeout, final boolean replay)
    {
        byte[] reqData = __packGetRoomList(orgId, beginId, size);
        ResponseNode rspNode = invoke("MeetingRoom", "getRoomList", reqData, timeout, replay);
        return __unpackGetRoomList(rspNode, rooms);
    }

    /**
     * The async form takes no list; GetRoomListCallback makes a fresh list for each reply and
     * passes it to process together with the status.
     */
    public boolean async_getRoomList(long orgId, long beginId, int size, GetRoomListCallback cb)
    {
        return async_getRoomList(orgId, beginId, size, cb, 10000, true);
    }

    public boolean async_getRoomList(long orgId, long beginId, int size, GetRoomListCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packGetRoomList(orgId, beginId, size);
        return asyncCall("MeetingRoom", "getRoomList", reqData, cb, timeout, replay);
    }

    /**
     * Four long arguments, so the size is 5 fixed bytes plus four longSize terms, and each value
     * goes behind the same tag byte.
     */
    public static byte[] __packGetRoomDetail(long orgId, long roomId, long beginTime, long endTime)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 4 arguments
        int packLen = 5;
        packLen += MessagePacker.longSize(orgId);
        packLen += MessagePacker.longSize(roomId);
        packLen += MessagePacker.longSize(beginTime);
        packLen += MessagePacker.longSize(endTime);
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 4);

        pak.putByte((byte) 2);
        pak.putLong(orgId);

        pak.putByte((byte) 2);
        pak.putLong(roomId);

        pak.putByte((byte) 2);
        pak.putLong(beginTime);

        pak.putByte((byte) 2);
        pak.putLong(endTime);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackGetRoomDetail(ResponseNode rsp, ArrayList<BookingInfo> bookings)
    {
        // Reads the same single-list body shape as getRoomList, but each element is a BookingInfo.
        int ret = rsp.getRetcode();
        if (ret != 0)
        {
            return ret;
        }

        MessagePacker pak = new MessagePacker();
        pak.setUnpackBuffer(rsp.getRspdata());

        ret = -90006;
        try
        {
            ret = pak.getInt();
        }
        catch (PackException e1)
        {
            return ret;
        }

        // the body is read whatever status the server returned
        try
        {
            byte eleCnt = pak.getByte();
            if (eleCnt < 1)
            {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }

            if (!MessagePacker.matchType(pak.getField().type, (byte) 4))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            // Goes through the same count limit as the other lists before any capacity is
            // reserved.
            int count1 = pak.getInt();
            if (count1 > 10485760 || count1 < 0)
            {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            bookings.ensureCapacity(count1);
            for (int icount1 = 0; icount1 < count1; icount1++)
            {
                // A partial failure leaves the bookings that were already decoded in the caller's
                // list.
                BookingInfo elem2 = new BookingInfo();
                elem2.unpackData(pak);
                bookings.add(elem2);
            }
        }
        catch (PackException e)
        {
            // a broken body only replaces a success status
            if (ret == 0)
            {
                return -90006;
            }
            return ret;
        }
        return ret;
    }

    /**
     * bookings is filled in place and not cleared, so pass an empty list to see only this reply.
     */
    public int getRoomDetail(long orgId, long roomId, long beginTime, long endTime, ArrayList<BookingInfo> bookings)
    {
        return getRoomDetail(orgId, roomId, beginTime, endTime, bookings, 10000, true);
    }

    public int getRoomDetail(long orgId, long roomId, long beginTime, long endTime, ArrayList<BookingInfo> bookings, final int timeout, final boolean replay)
    {
        byte[] reqData = __packGetRoomDetail(orgId, roomId, beginTime, endTime);
        ResponseNode rspNode = invoke("MeetingRoom", "getRoomDetail", reqData, timeout, replay);
        return __unpackGetRoomDetail(rspNode, bookings);
    }

    /**
     * GetRoomDetailCallback creates a new bookings list for each reply, so async callers never
     * share one.
     */
    public boolean async_getRoomDetail(long orgId, long roomId, long beginTime, long endTime, GetRoomDetailCallback cb)
    {
        return async_getRoomDetail(orgId, roomId, beginTime, endTime, cb, 10000, true);
    }

    public boolean async_getRoomDetail(long orgId, long roomId, long beginTime, long endTime, GetRoomDetailCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packGetRoomDetail(orgId, roomId, beginTime, endTime);
        return asyncCall("MeetingRoom", "getRoomDetail", reqData, cb, timeout, replay);
    }

    /**
     * booking must not be null, because booking.size() sizes the buffer and booking.packData
     * writes the nested value after its tag byte.
     */
    public static byte[] __packBookMeetingRoom(long orgId, BookingInfo booking)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 2 arguments
        int packLen = 3;
        packLen += MessagePacker.longSize(orgId);
        packLen += booking.size();
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        // The count is 2, for orgId and the nested booking.
        pak.putByte((byte) 2);

        pak.putByte((byte) 2);
        pak.putLong(orgId);

        pak.putByte((byte) 6);
        booking.packData(pak);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackBookMeetingRoom(ResponseNode rsp, LongResult bookingId)
    {
        // Like addMeetingRoom, a readable status is followed by a single field, the new booking
        // id.
        int ret = rsp.getRetcode();
        if (ret != 0)
        {
            return ret;
        }

        MessagePacker pak = new MessagePacker();
        pak.setUnpackBuffer(rsp.getRspdata());

        ret = -90006;
        try
        {
            ret = pak.getInt();
        }
        catch (PackException e1)
        {
            return ret;
        }

        // the body is read whatever status the server returned
        try
        {
            // A count below one means the id field is missing, which counts as a broken body.
            byte eleCnt = pak.getByte();
            if (eleCnt < 1)
            {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }

            if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            // bookingId is set only when the header matches; otherwise it keeps the caller's
            // earlier value.
            bookingId.setValue(pak.getLong());
        }
        catch (PackException e)
        {
            // a broken body only replaces a success status
            if (ret == 0)
            {
                return -90006;
            }
            return ret;
        }
        return ret;
    }

    /**
     * bookingId is an out holder written only on a fully decoded body.
     */
    public int bookMeetingRoom(long orgId, BookingInfo booking, LongResult bookingId)
    {
        return bookMeetingRoom(orgId, booking, bookingId, 10000, true);
    }

    public int bookMeetingRoom(long orgId, BookingInfo booking, LongResult bookingId, final int timeout, final boolean replay)
    {
        byte[] reqData = __packBookMeetingRoom(orgId, booking);
        ResponseNode rspNode = invoke("MeetingRoom", "bookMeetingRoom", reqData, timeout, replay);
        return __unpackBookMeetingRoom(rspNode, bookingId);
    }

    public boolean async_bookMeetingRoom(long orgId, BookingInfo booking, BookMeetingRoomCallback cb)
    {
        return async_bookMeetingRoom(orgId, booking, cb, 10000, true);
    }

    /**
     * The booking bytes are fixed when this method returns, so later changes to booking do not
     * alter the request.
     */
    public boolean async_bookMeetingRoom(long orgId, BookingInfo booking, BookMeetingRoomCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packBookMeetingRoom(orgId, booking);
        return asyncCall("MeetingRoom", "bookMeetingRoom", reqData, cb, timeout, replay);
    }

    /**
     * Two long pairs, so the size is 3 fixed bytes plus two longSize terms.
     */
    public static byte[] __packCancelBooking(long orgId, long bookingId)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 2 arguments
        int packLen = 3;
        packLen += MessagePacker.longSize(orgId);
        packLen += MessagePacker.longSize(bookingId);
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 2);

        pak.putByte((byte) 2);
        pak.putLong(orgId);

        pak.putByte((byte) 2);
        pak.putLong(bookingId);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackCancelBooking(ResponseNode rsp)
    {
        // A status-only reply: anything past the first int is ignored.
        int ret = rsp.getRetcode();
        if (ret != 0)
        {
            return ret;
        }

        MessagePacker pak = new MessagePacker();
        pak.setUnpackBuffer(rsp.getRspdata());

        ret = -90006;
        try
        {
            ret = pak.getInt();
        }
        catch (PackException e1)
        {
            return ret;
        }
        return ret;
    }

    /**
     * Returns only the status of the cancellation.
     */
    public int cancelBooking(long orgId, long bookingId)
    {
        return cancelBooking(orgId, bookingId, 10000, true);
    }

    public int cancelBooking(long orgId, long bookingId, final int timeout, final boolean replay)
    {
        byte[] reqData = __packCancelBooking(orgId, bookingId);
        ResponseNode rspNode = invoke("MeetingRoom", "cancelBooking", reqData, timeout, replay);
        return __unpackCancelBooking(rspNode);
    }

    /**
     * CancelBookingCallback passes only the decoded status to process.
     */
    public boolean async_cancelBooking(long orgId, long bookingId, CancelBookingCallback cb)
    {
        return async_cancelBooking(orgId, bookingId, cb, 10000, true);
    }

    public boolean async_cancelBooking(long orgId, long bookingId, CancelBookingCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packCancelBooking(orgId, bookingId);
        return asyncCall("MeetingRoom", "cancelBooking", reqData, cb, timeout, replay);
    }

    /**
     * Same layout as the getRoomList request: two longs, then an int size behind the same tag
     * byte.
     */
    public static byte[] __packGetBookingList(long orgId, long beginId, int size)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 3 arguments
        int packLen = 4;
        packLen += MessagePacker.longSize(orgId);
        packLen += MessagePacker.longSize(beginId);
        packLen += MessagePacker.intSize(size);
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 3);

        pak.putByte((byte) 2);
        pak.putLong(orgId);

        pak.putByte((byte) 2);
        pak.putLong(beginId);

        pak.putByte((byte) 2);
        pak.putInt(size);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackGetBookingList(ResponseNode rsp, ArrayList<BookingInfo> bookings)
    {
        // Appends BookingInfo elements to bookings and checks the count like the other list
        // readers.
        int ret = rsp.getRetcode();
        if (ret != 0)
        {
            return ret;
        }

        MessagePacker pak = new MessagePacker();
        pak.setUnpackBuffer(rsp.getRspdata());

        ret = -90006;
        try
        {
            ret = pak.getInt();
        }
        catch (PackException e1)
        {
            return ret;
        }

        // the body is read whatever status the server returned
        try
        {
            byte eleCnt = pak.getByte();
            if (eleCnt < 1)
            {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }

            if (!MessagePacker.matchType(pak.getField().type, (byte) 4))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            // Negative counts and counts above 10485760 are rejected before the list grows.
            int count1 = pak.getInt();
            if (count1 > 10485760 || count1 < 0)
            {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            bookings.ensureCapacity(count1);
            for (int icount1 = 0; icount1 < count1; icount1++)
            {
                // Each entry is decoded by BookingInfo.unpackData, which moves the packer past
                // that element.
                BookingInfo elem2 = new BookingInfo();
                elem2.unpackData(pak);
                bookings.add(elem2);
            }
        }
        catch (PackException e)
        {
            // a broken body only replaces a success status
            if (ret == 0)
            {
                return -90006;
            }
            return ret;
        }
        return ret;
    }

    /**
     * The caller owns bookings; entries are added to the end of it.
     */
    public int getBookingList(long orgId, long beginId, int size, ArrayList<BookingInfo> bookings)
    {
        return getBookingList(orgId, beginId, size, bookings, 10000, true);
    }

    public int getBookingList(long orgId, long beginId, int size, ArrayList<BookingInfo> bookings, final int timeout, final boolean replay)
    {
        byte[] reqData = __packGetBookingList(orgId, beginId, size);
        ResponseNode rspNode = invoke("MeetingRoom", "getBookingList", reqData, timeout, replay);
        return __unpackGetBookingList(rspNode, bookings);
    }

    /**
     * GetBookingListCallback supplies a new list for each reply.
     */
    public boolean async_getBookingList(long orgId, long beginId, int size, GetBookingListCallback cb)
    {
        return async_getBookingList(orgId, beginId, size, cb, 10000, true);
    }

    public boolean async_getBookingList(long orgId, long beginId, int size, GetBookingListCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packGetBookingList(orgId, beginId, size);
        return asyncCall("MeetingRoom", "getBookingList", reqData, cb, timeout, replay);
    }

    /**
     * Same two-long layout as cancelBooking; only the method string sent differs.
     */
    public static byte[] __packGetBookingDetail(long orgId, long bookingId)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 2 arguments
        int packLen = 3;
        packLen += MessagePacker.longSize(orgId);
        packLen += MessagePacker.longSize(bookingId);
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 2);

        pak.putByte((byte) 2);
        pak.putLong(orgId);

        pak.putByte((byte) 2);
        pak.putLong(bookingId);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackGetBookingDetail(ResponseNode rsp, MeetingRoom room, BookingInfo booking)
    {
        // This is the only reply here with two nested objects rather than a list or a single id.
        int ret = rsp.getRetcode();
        if (ret != 0)
        {
            return ret;
        }

        MessagePacker pak = new MessagePacker();
        pak.setUnpackBuffer(rsp.getRspdata());

        ret = -90006;
        try
        {
            ret = pak.getInt();
        }
        catch (PackException e1)
        {
            return ret;
        }

        // the body is read whatever status the server returned
        try
        {
            // Two fields are required, the room and then the booking, in that order. A count of 1
            // fails here before either object is touched.
            byte eleCnt = pak.getByte();
            if (eleCnt < 2)
            {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }

            if (!MessagePacker.matchType(pak.getField().type, (byte) 6))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            // A null room is replaced by a local object that is filled and then dropped, because
            // the caller's reference is not changed; the bytes are still read, so the booking that
            // follows lines up.
            if (null == room)
            {
                room = new MeetingRoom();
            }
            room.unpackData(pak);

            // The second header is checked only after the room has been fully read, so the packer
            // position depends on the room decoding correctly.
            if (!MessagePacker.matchType(pak.getField().type, (byte) 6))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            // Same as for room: a null booking is decoded into a local object the caller never
            // sees.
            if (null == booking)
            {
                booking = new BookingInfo();
            }
            // If this step fails, room has already been filled, but the call returns the status or
            // -90006.
            booking.unpackData(pak);
        }
        catch (PackException e)
        {
            // a broken body only replaces a success status
            if (ret == 0)
            {
                return -90006;
            }
            return ret;
        }
        return ret;
    }

    /**
     * Pass real room and booking objects; they are filled in place and are how the result reaches
     * the caller.
     */
    public int getBookingDetail(long orgId, long bookingId, MeetingRoom room, BookingInfo booking)
    {
        return getBookingDetail(orgId, bookingId, room, booking, 10000, true);
    }

    public int getBookingDetail(long orgId, long bookingId, MeetingRoom room, BookingInfo booking, final int timeout, final boolean replay)
    {
        byte[] reqData = __packGetBookingDetail(orgId, bookingId);
        ResponseNode rspNode = invoke("MeetingRoom", "getBookingDetail", reqData, timeout, replay);
        return __unpackGetBookingDetail(rspNode, room, booking);
    }

    /**
     * GetBookingDetailCallback builds a new room and booking for each reply and passes them with
     * the status, so a null never reaches this decoding.
     */
    public boolean async_getBookingDetail(long orgId, long bookingId, GetBookingDetailCallback cb)
    {
        return async_getBookingDetail(orgId, bookingId, cb, 10000, true);
    }

    public boolean async_getBookingDetail(long orgId, long bookingId, GetBookingDetailCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packGetBookingDetail(orgId, bookingId);
        return asyncCall("MeetingRoom", "getBookingDetail", reqData, cb, timeout, replay);
    }

    /**
     * Three long pairs: orgId, beginTime and endTime, for 4 fixed bytes plus three longSize terms.
     */
    public static byte[] __packSelectMeetingRoom(long orgId, long beginTime, long endTime)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 3 arguments
        int packLen = 4;
        packLen += MessagePacker.longSize(orgId);
        packLen += MessagePacker.longSize(beginTime);
        packLen += MessagePacker.longSize(endTime);
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 3);

        pak.putByte((byte) 2);
        pak.putLong(orgId);

        pak.putByte((byte) 2);
        pak.putLong(beginTime);

        pak.putByte((byte) 2);
        pak.putLong(endTime);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackSelectMeetingRoom(ResponseNode rsp, ArrayList<MyBookedRoom> myBookedRooms, ArrayList<MeetingRoom> freeRooms, ArrayList<MeetingRoom> clashRooms)
    {
        // Fills three caller lists from one reply; all three are appended to and none are cleared.
        int ret = rsp.getRetcode();
        if (ret != 0)
        {
            return ret;
        }

        MessagePacker pak = new MessagePacker();
        pak.setUnpackBuffer(rsp.getRspdata());

        ret = -90006;
        try
        {
            ret = pak.getInt();
        }
        catch (PackException e1)
        {
            return ret;
        }

        // the body is read whatever status the server returned
        try
        {
            // Three lists must follow, in the order myBookedRooms, freeRooms, clashRooms; a count
            // below 3 fails before any list is touched.
            byte eleCnt = pak.getByte();
            if (eleCnt < 3)
            {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }

            if (!MessagePacker.matchType(pak.getField().type, (byte) 4))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            // Each of the three counts is checked on its own against the same limits.
            int count1 = pak.getInt();
            if (count1 > 10485760 || count1 < 0)
            {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            myBookedRooms.ensureCapacity(count1);
            for (int icount1 = 0; icount1 < count1; icount1++)
            {
                // The first list holds MyBookedRoom elements, while the other two hold MeetingRoom
                // elements.
                MyBookedRoom elem2 = new MyBookedRoom();
                elem2.unpackData(pak);
                myBookedRooms.add(elem2);
            }

            // Example: counts 1, 2 and 0 give one MyBookedRoom, two free rooms and an empty clash
            // list. If the second free room fails to unpack, myBookedRooms keeps its one entry and
            // freeRooms keeps one.
            if (!MessagePacker.matchType(pak.getField().type, (byte) 4))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            int count3 = pak.getInt();
            if (count3 > 10485760 || count3 < 0)
            {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            freeRooms.ensureCapacity(count3);
            for (int icount3 = 0; icount3 < count3; icount3++)
            {
                MeetingRoom elem4 = new MeetingRoom();
                elem4.unpackData(pak);
                freeRooms.add(elem4);
            }

            // The clash list is read last, so any failure before it leaves clashRooms unchanged.
            if (!MessagePacker.matchType(pak.getField().type, (byte) 4))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            int count5 = pak.getInt();
            if (count5 > 10485760 || count5 < 0)
            {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            clashRooms.ensureCapacity(count5);
            for (int icount5 = 0; icount5 < count5; icount5++)
            {
                MeetingRoom elem6 = new MeetingRoom();
                elem6.unpackData(pak);
                clashRooms.add(elem6);
            }
        }
        catch (PackException e)
        {
            // a broken body only replaces a success status
            if (ret == 0)
            {
                return -90006;
            }
            return ret;
        }
        return ret;
    }

    /**
     * All three lists must be non-null even if the caller needs only one of them.
     */
    public int selectMeetingRoom(long orgId, long beginTime, long endTime, ArrayList<MyBookedRoom> myBookedRooms, ArrayList<MeetingRoom> freeRooms, ArrayList<MeetingRoom> clashRooms)
    {
        return selectMeetingRoom(orgId, beginTime, endTime, myBookedRooms, freeRooms, clashRooms, 10000, true);
    }

    public int selectMeetingRoom(long orgId, long beginTime, long endTime, ArrayList<MyBookedRoom> myBookedRooms, ArrayList<MeetingRoom> freeRooms, ArrayList<MeetingRoom> clashRooms, final int timeout, final boolean replay)
    {
        byte[] reqData = __packSelectMeetingRoom(orgId, beginTime, endTime);
        ResponseNode rspNode = invoke("MeetingRoom", "selectMeetingRoom", reqData, timeout, replay);
        return __unpackSelectMeetingRoom(rspNode, myBookedRooms, freeRooms, clashRooms);
    }

    /**
     * SelectMeetingRoomCallback supplies the lists for the async form, so none are passed here.
     */
    public boolean async_selectMeetingRoom(long orgId, long beginTime, long endTime, SelectMeetingRoomCallback cb)
    {
        return async_selectMeetingRoom(orgId, beginTime, endTime, cb, 10000, true);
    }

    public boolean async_selectMeetingRoom(long orgId, long beginTime, long endTime, SelectMeetingRoomCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packSelectMeetingRoom(orgId, beginTime, endTime);
        return asyncCall("MeetingRoom", "selectMeetingRoom", reqData, cb, timeout, replay);
    }

    /**
     * Same two-long layout as cancelBooking and getBookingDetail.
     */
    public static byte[] __packSendInvitation(long orgId, long bookingId)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 2 arguments
        int packLen = 3;
        packLen += MessagePacker.longSize(orgId);
        packLen += MessagePacker.longSize(bookingId);
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 2);

        pak.putByte((byte) 2);
        pak.putLong(orgId);

        pak.putByte((byte) 2);
        pak.putLong(bookingId);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackSendInvitation(ResponseNode rsp)
    {
        // Only a status comes back for this call.
        int ret = rsp.getRetcode();
        if (ret != 0)
        {
            return ret;
        }

        MessagePacker pak = new MessagePacker();
        pak.setUnpackBuffer(rsp.getRspdata());

        ret = -90006;
        try
        {
            ret = pak.getInt();
        }
        catch (PackException e1)
        {
            return ret;
        }
        return ret;
    }

    /**
     * Sends the method string "sendInvitation" with the default timeout and replay.
     */
    public int sendInvitation(long orgId, long bookingId)
    {
        return sendInvitation(orgId, bookingId, 10000, true);
    }

    public int sendInvitation(long orgId, long bookingId, final int timeout, final boolean replay)
    {
        byte[] reqData = __packSendInvitation(orgId, bookingId);
        ResponseNode rspNode = invoke("MeetingRoom", "sendInvitation", reqData, timeout, replay);
        return __unpackSendInvitation(rspNode);
    }

    public boolean async_sendInvitation(long orgId, long bookingId, SendInvitationCallback cb)
    {
        return async_sendInvitation(orgId, bookingId, cb, 10000, true);
    }

    /**
     * Packs on the calling thread and leaves the status to SendInvitationCallback.
     */
    public boolean async_sendInvitation(long orgId, long bookingId, SendInvitationCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packSendInvitation(orgId, bookingId);
        return asyncCall("MeetingRoom", "sendInvitation", reqData, cb, timeout, replay);
    }
}
