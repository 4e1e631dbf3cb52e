/*
 * Turns each call to the remote "MeetingInvite" service into a request byte array, sends it
 * through the inherited invoke or asyncCall, and turns the reply back into an int status and
 * filled result holders. Every remote method has the same chain: a static packer first sums the
 * exact buffer length and then writes the values in the same order, and a static unpacker reads
 * the reply. A blocking pair of wrappers chains packer, invoke and unpacker, while an async pair
 * hands the packed bytes and a ResponseCallback to asyncCall, and that callback's __process later
 * runs the same unpacker. The only shared state is the lazily created client returned by get.
 */
package com.belrebex.protocol.meetinginvite;

import com.belrebex.component.aace.client.BaseClient;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.result.ConnectResult;
import com.belrebex.component.aace.result.LongResult;
import com.belrebex.component.aace.result.StringResult;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Client for the "MeetingInvite" facility.
 * Each call has a static __pack method that builds the request, a static __unpack method that
 * reads the reply, a blocking form that runs both around invoke, and an async form whose reply
 * goes to the given callback instead. Request fields go by position: a count byte, then a type
 * tag and a value for each argument.
 */
public class MeetingInviteClient extends BaseClient
{
    /**
     * Used only while the shared client does not yet exist; once it is set, get returns without
     * taking this lock.
     */
    private static ReentrantLock uniqLock_ = new ReentrantLock();
    /**
     * Declared volatile so a thread that reads a non-null value outside the lock also sees the
     * fully constructed client.
     */
    private static volatile MeetingInviteClient uniqInstance = null;

    /**
     * Returns the one client for the whole process, building it on the first call. This fast path
     * lets every later call skip locking.
     */
    public static MeetingInviteClient get()
    {
        if (uniqInstance != null)
        {
            return uniqInstance;
        }

        // The lock is taken before the try, so the unlock in finally runs only after a lock that
        // actually succeeded.
        uniqLock_.lock();
        try
        {
            // checked again under the lock, so racing first callers create only one client
            if (uniqInstance == null)
            {
                uniqInstance = new MeetingInviteClient();
            }
        }
        finally
        {
            uniqLock_.unlock();
        }
        // The field is read again after unlocking, and it now holds the instance set either by
        // this caller or by whichever caller won the race.
        return uniqInstance;
    }

    /**
     * The length sum and the writes below must list the same values in the same order, because the
     * array is sized exactly from the sum. detail, and each element of a non-null comments list,
     * must be non-null, since the code calls size() on them before it writes anything.
     */
    public static byte[] __packCreateMeetingInvite(String userName, long orgId, int appCode, MeetingInviteDetail detail, ArrayList<MeetingComment> comments)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 5 arguments
        int packLen = 7;
        // The starting 7 counts one count byte, five argument tags, and the element tag written
        // after the list tag. For example, with comments null the total is 7, plus the sizes of
        // the string, long and int, plus detail.size(), plus 1.
        packLen += MessagePacker.stringSize(userName);
        packLen += MessagePacker.longSize(orgId);
        packLen += MessagePacker.intSize(appCode);
        packLen += detail.size();
        // A null list is accepted and costs exactly one byte, the lone zero written in place of a
        // count further down.
        if (comments == null)
        {
            packLen += 1;
        }
        else
        {
            // A present list costs the size of its count plus each element's own size, so an empty
            // list costs only the count.
            packLen += MessagePacker.intSize(comments.size());
            for (MeetingComment e1 : comments)
            {
                packLen += e1.size();
            }
        }
        // The array is allocated once at the summed size, and the packer writes straight into it.
        // Nothing trims or grows it afterwards, so a length sum that is off leaves the written
        // bytes out of step with the array.
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        // The leading count must equal the number of tagged arguments that follow, here 5.
        pak.putByte((byte) 5);

        // In this file tag 3 always comes before a string value, both in requests and when replies
        // are checked.
        pak.putByte((byte) 3);
        pak.putString(userName);

        // Tag 2 comes before both long and int values. Here it marks orgId, and next it marks
        // appCode.
        pak.putByte((byte) 2);
        pak.putLong(orgId);

        pak.putByte((byte) 2);
        pak.putInt(appCode);

        // Tag 6 comes before a struct, which writes its own fields through packData.
        pak.putByte((byte) 6);
        detail.packData(pak);

        // A list is written as tag 4 and then element tag 6. That element tag is the one byte in
        // the starting 7 beyond the five argument tags.
        pak.putByte((byte) 4);
        pak.putByte((byte) 6);
        if (comments == null)
        {
            // This lone zero byte is the 1 added to packLen for a null list.
            pak.putByte((byte) 0);
        }
        else
        {
            // The count is written first, then the elements in list order, each through its own
            // packData.
            pak.putInt(comments.size());
            for (MeetingComment e2 : comments)
            {
                e2.packData(pak);
            }
        }

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackCreateMeetingInvite(ResponseNode rsp, LongResult meetingId, ArrayList<MeetingComment> savedComments)
    {
        // A transport failure returns before rspdata is touched, so meetingId and savedComments
        // keep whatever they held before the call.
        int ret = rsp.getRetcode();
        if (ret != 0)
        {
            return ret;
        }

        // A fresh unpacker per reply reads rspdata from its first byte.
        MessagePacker pak = new MessagePacker();
        pak.setUnpackBuffer(rsp.getRspdata());

        // This preset is the result when the reply is too short to hold the status int and the
        // catch below returns it.
        ret = -90006;
        try
        {
            // The status read here is returned unless the body check below replaces a 0.
            ret = pak.getInt();
        }
        catch (PackException e1)
        {
            return ret;
        }

        // the body is read whatever status the server returned
        try
        {
            // The reply must declare at least two elements, the id and the list, and any extra
            // elements are left unread. eleCnt is a signed byte, so a count above 127 reads as
            // negative and fails this check.
            byte eleCnt = pak.getByte();
            if (eleCnt < 2)
            {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }

            // Before each value, the type of the next field header must match the expected tag.
            // Here that is 2, for the long id.
            if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            // The id is stored before the list is parsed. If the list turns out broken, the caller
            // still finds this id in meetingId next to the returned error.
            meetingId.setValue(pak.getLong());

            if (!MessagePacker.matchType(pak.getField().type, (byte) 4))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            int count1 = pak.getInt();
            // A count that is negative or above 10485760 is rejected before ensureCapacity, so a
            // corrupt count cannot make the list reserve a huge array. For example, a count of -1
            // with server status 0 ends as -90006.
            if (count1 > 10485760 || count1 < 0)
            {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            // Elements are appended after anything the list already held. If a read fails partway,
            // the elements read so far stay in savedComments.
            savedComments.ensureCapacity(count1);
            for (int icount1 = 0; icount1 < count1; icount1++)
            {
                // Each element gets a new MeetingComment, filled by its own unpackData in reply
                // order.
                MeetingComment elem2 = new MeetingComment();
                elem2.unpackData(pak);
                savedComments.add(elem2);
            }
        }
        catch (PackException e)
        {
            // a broken body only replaces a success status
            if (ret == 0)
            {
                // Worked case: status 0 with a short list gives -90006, while server status 12
                // with the same broken body gives 12.
                return -90006;
            }
            return ret;
        }
        return ret;
    }

    /**
     * Blocking call using timeout 10000 and replay true. Results land in the caller's meetingId
     * and savedComments, and the return value is the unpacker's status.
     */
    public int createMeetingInvite(String userName, long orgId, int appCode, MeetingInviteDetail detail, ArrayList<MeetingComment> comments, LongResult meetingId, ArrayList<MeetingComment> savedComments)
    {
        return createMeetingInvite(userName, orgId, appCode, detail, comments, meetingId, savedComments, 10000, true);
    }

    /**
     * invoke is given the service name "MeetingInvite", the remote method name, and the caller's
     * timeout and replay unchanged, and its reply node goes straight to the unpacker.
     */
    public int createMeetingInvite(String userName, long orgId, int appCode, MeetingInviteDetail detail, ArrayList<MeetingComment> comments, LongResult meetingId, ArrayList<MeetingComment> savedComments, final int timeout, final boolean replay)
    {
        byte[] reqData = __packCreateMeetingInvite(userName, orgId, appCode, detail, comments);
        ResponseNode rspNode = invoke("MeetingInvite", "createMeetingInvite", reqData, timeout, replay);
        return __unpackCreateMeetingInvite(rspNode, meetingId, savedComments);
    }

    /**
     * Same defaults as the blocking form. The boolean is whatever asyncCall reports, and the reply
     * later reaches cb.
     */
    public boolean async_createMeetingInvite(String userName, long orgId, int appCode, MeetingInviteDetail detail, ArrayList<MeetingComment> comments, CreateMeetingInviteCallback cb)
    {
        return async_createMeetingInvite(userName, orgId, appCode, detail, comments, cb, 10000, true);
    }

    /**
     * Packing runs on the calling thread before asyncCall, so a null detail fails in this call
     * rather than later in the callback.
     */
    public boolean async_createMeetingInvite(String userName, long orgId, int appCode, MeetingInviteDetail detail, ArrayList<MeetingComment> comments, CreateMeetingInviteCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packCreateMeetingInvite(userName, orgId, appCode, detail, comments);
        return asyncCall("MeetingInvite", "createMeetingInvite", reqData, cb, timeout, replay);
    }

    /**
     * Request of one tagged long: a count byte, tag 2, then the value.
     */
    public static byte[] __packCancelMeetingInvite(long meetingId)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 1 arguments
        int packLen = 2;
        // The buffer is 2 bytes plus longSize(meetingId). For example, a longSize of 9 would give
        // an 11-byte array.
        packLen += MessagePacker.longSize(meetingId);
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        // The count is 1 because only meetingId follows.
        pak.putByte((byte) 1);

        pak.putByte((byte) 2);
        pak.putLong(meetingId);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackCancelMeetingInvite(ResponseNode rsp)
    {
        // The reply carries only a status, and any bytes after the status int are not read.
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
            // Fewer bytes than an int in rspdata sends control to the catch, which returns the
            // preset -90006.
            ret = pak.getInt();
        }
        catch (PackException e1)
        {
            return ret;
        }
        return ret;
    }

    /**
     * Defaults to timeout 10000 and replay true, and returns only a status.
     */
    public int cancelMeetingInvite(long meetingId)
    {
        return cancelMeetingInvite(meetingId, 10000, true);
    }

    /**
     * No output holders exist here, so the int returned from the unpacker is the whole result.
     */
    public int cancelMeetingInvite(long meetingId, final int timeout, final boolean replay)
    {
        byte[] reqData = __packCancelMeetingInvite(meetingId);
        ResponseNode rspNode = invoke("MeetingInvite", "cancelMeetingInvite", reqData, timeout, replay);
        return __unpackCancelMeetingInvite(rspNode);
    }

    /**
     * Same defaults as the blocking form; cb later receives only the status.
     */
    public boolean async_cancelMeetingInvite(long meetingId, CancelMeetingInviteCallback cb)
    {
        return async_cancelMeetingInvite(meetingId, cb, 10000, true);
    }

    /**
     * The request bytes are identical to the blocking form's, and only the delivery path differs.
     */
    public boolean async_cancelMeetingInvite(long meetingId, CancelMeetingInviteCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packCancelMeetingInvite(meetingId);
        return asyncCall("MeetingInvite", "cancelMeetingInvite", reqData, cb, timeout, replay);
    }

    /**
     * Two arguments in order: a tagged long, then a tagged string.
     */
    public static byte[] __packRefuseMeetingInvite(long meetingId, String reason)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 2 arguments
        int packLen = 3;
        // The starting 3 is one count byte plus two tags. It and the count byte 2 written below
        // must change together if an argument is added or removed.
        packLen += MessagePacker.longSize(meetingId);
        packLen += MessagePacker.stringSize(reason);
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 2);

        pak.putByte((byte) 2);
        pak.putLong(meetingId);

        // Tag 3 marks reason as a string, as it does userName in the create request.
        pak.putByte((byte) 3);
        pak.putString(reason);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackRefuseMeetingInvite(ResponseNode rsp)
    {
        // Transport errors pass through unchanged, so the caller cannot tell them from server
        // statuses by source, only by value.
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
            // Only the status int is read, and nothing else in the reply is checked.
            ret = pak.getInt();
        }
        catch (PackException e1)
        {
            return ret;
        }
        return ret;
    }

    /**
     * Defaults to timeout 10000 and replay true.
     */
    public int refuseMeetingInvite(long meetingId, String reason)
    {
        return refuseMeetingInvite(meetingId, reason, 10000, true);
    }

    /**
     * The remote method name given to invoke is "refuseMeetingInvite", and the reply goes to the
     * matching unpacker.
     */
    public int refuseMeetingInvite(long meetingId, String reason, final int timeout, final boolean replay)
    {
        byte[] reqData = __packRefuseMeetingInvite(meetingId, reason);
        ResponseNode rspNode = invoke("MeetingInvite", "refuseMeetingInvite", reqData, timeout, replay);
        return __unpackRefuseMeetingInvite(rspNode);
    }

    /**
     * Same defaults; cb later receives the status only.
     */
    public boolean async_refuseMeetingInvite(long meetingId, String reason, RefuseMeetingInviteCallback cb)
    {
        return async_refuseMeetingInvite(meetingId, reason, cb, 10000, true);
    }

    /**
     * The bytes sent match the blocking form's.
     */
    public boolean async_refuseMeetingInvite(long meetingId, String reason, RefuseMeetingInviteCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packRefuseMeetingInvite(meetingId, reason);
        return asyncCall("MeetingInvite", "refuseMeetingInvite", reqData, cb, timeout, replay);
    }

    /**
     * The byte layout is the same as the cancel request, and only the remote method name passed on
     * later differs.
     */
    public static byte[] __packDelMeetingInvite(long meetingId)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 1 arguments
        int packLen = 2;
        // The length is 2 plus longSize(meetingId), as in the other one-long requests.
        packLen += MessagePacker.longSize(meetingId);
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 1);

        pak.putByte((byte) 2);
        pak.putLong(meetingId);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackDelMeetingInvite(ResponseNode rsp)
    {
        // The same status-only handling as the cancel reply.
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
            // Any bytes after the status are ignored.
            ret = pak.getInt();
        }
        catch (PackException e1)
        {
            return ret;
        }
        return ret;
    }

    /**
     * Defaults to timeout 10000 and replay true.
     */
    public int delMeetingInvite(long meetingId)
    {
        return delMeetingInvite(meetingId, 10000, true);
    }

    /**
     * The method name passed to invoke picks the remote action, since the request bytes alone are
     * the same as for cancel.
     */
    public int delMeetingInvite(long meetingId, final int timeout, final boolean replay)
    {
        byte[] reqData = __packDelMeetingInvite(meetingId);
        ResponseNode rspNode = invoke("MeetingInvite", "delMeetingInvite", reqData, timeout, replay);
        return __unpackDelMeetingInvite(rspNode);
    }

    /**
     * Same defaults; cb later receives the status, delivered by DelMeetingInviteCallback's
     * __process.
     */
    public boolean async_delMeetingInvite(long meetingId, DelMeetingInviteCallback cb)
    {
        return async_delMeetingInvite(meetingId, cb, 10000, true);
    }

    /**
     * Packing happens before asyncCall, on the calling thread.
     */
    public boolean async_delMeetingInvite(long meetingId, DelMeetingInviteCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packDelMeetingInvite(meetingId);
        return asyncCall("MeetingInvite", "delMeetingInvite", reqData, cb, timeout, replay);
    }

    /**
     * One tagged long again: a count byte, tag 2, then meetingId.
     */
    public static byte[] __packGetMeetingInviteDetail(long meetingId)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 1 arguments
        int packLen = 2;
        packLen += MessagePacker.longSize(meetingId);
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 1);

        pak.putByte((byte) 2);
        pak.putLong(meetingId);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackGetMeetingInviteDetail(ResponseNode rsp, MeetingInviteInfo info)
    {
        // A transport error returns at once and info is not touched.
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
            // At least one element, the struct, must be declared.
            byte eleCnt = pak.getByte();
            if (eleCnt < 1)
            {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }

            // The field must carry tag 6, the same tag the packers write before a struct.
            if (!MessagePacker.matchType(pak.getField().type, (byte) 6))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            // A null info is replaced by a local object so that the body is still parsed and
            // checked. That object is not passed back, so such a caller receives only the status.
            if (null == info)
            {
                info = new MeetingInviteInfo();
            }
            // The caller's own info object is filled in place by its unpackData, and no new object
            // is handed out.
            info.unpackData(pak);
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
     * Blocking call using timeout 10000 and replay true, with the result written into info.
     */
    public int getMeetingInviteDetail(long meetingId, MeetingInviteInfo info)
    {
        return getMeetingInviteDetail(meetingId, info, 10000, true);
    }

    /**
     * The service, the method name and the caller's timeout and replay go to invoke, and info is
     * then filled from the reply node.
     */
    public int getMeetingInviteDetail(long meetingId, MeetingInviteInfo info, final int timeout, final boolean replay)
    {
        byte[] reqData = __packGetMeetingInviteDetail(meetingId);
        ResponseNode rspNode = invoke("MeetingInvite", "getMeetingInviteDetail", reqData, timeout, replay);
        return __unpackGetMeetingInviteDetail(rspNode, info);
    }

    /**
     * Same defaults. Through GetMeetingInviteDetailCallback each reply gets a fresh
     * MeetingInviteInfo, so replies never share an object.
     */
    public boolean async_getMeetingInviteDetail(long meetingId, GetMeetingInviteDetailCallback cb)
    {
        return async_getMeetingInviteDetail(meetingId, cb, 10000, true);
    }

    /**
     * The request bytes match the blocking form's.
     */
    public boolean async_getMeetingInviteDetail(long meetingId, GetMeetingInviteDetailCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packGetMeetingInviteDetail(meetingId);
        return asyncCall("MeetingInvite", "getMeetingInviteDetail", reqData, cb, timeout, replay);
    }

    /**
     * Three arguments in order: a tagged long, a tagged struct and a tagged boolean. detail must
     * be non-null, since its size is asked for first.
     */
    public static byte[] __packModMeetingInviteDetail(long meetingId, MeetingInviteDetail detail, boolean syncCalendar)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 3 arguments
        int packLen = 4;
        packLen += MessagePacker.longSize(meetingId);
        packLen += detail.size();
        // Budgets one byte for the boolean value written by putBoolean, and its tag is already
        // counted in the starting 4.
        packLen += 1;
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        // The count is 3 because three tagged values follow.
        pak.putByte((byte) 3);

        pak.putByte((byte) 2);
        pak.putLong(meetingId);

        pak.putByte((byte) 6);
        detail.packData(pak);

        // Tag 1 comes before a boolean, the same tag the getComments reply is checked against for
        // its flag.
        pak.putByte((byte) 1);
        pak.putBoolean(syncCalendar);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackModMeetingInviteDetail(ResponseNode rsp)
    {
        // Status-only reply handling, the same as for the other calls without outputs.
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
            // Only the status int is read.
            ret = pak.getInt();
        }
        catch (PackException e1)
        {
            return ret;
        }
        return ret;
    }

    /**
     * Defaults to timeout 10000 and replay true, with syncCalendar passed through unchanged.
     */
    public int modMeetingInviteDetail(long meetingId, MeetingInviteDetail detail, boolean syncCalendar)
    {
        return modMeetingInviteDetail(meetingId, detail, syncCalendar, 10000, true);
    }

    /**
     * The remote method name is "modMeetingInviteDetail", and the call returns only the unpacked
     * status.
     */
    public int modMeetingInviteDetail(long meetingId, MeetingInviteDetail detail, boolean syncCalendar, final int timeout, final boolean replay)
    {
        byte[] reqData = __packModMeetingInviteDetail(meetingId, detail, syncCalendar);
        ResponseNode rspNode = invoke("MeetingInvite", "modMeetingInviteDetail", reqData, timeout, replay);
        return __unpackModMeetingInviteDetail(rspNode);
    }

    /**
     * Same defaults; cb later receives the status.
     */
    public boolean async_modMeetingInviteDetail(long meetingId, MeetingInviteDetail detail, boolean syncCalendar, ModMeetingInviteDetailCallback cb)
    {
        return async_modMeetingInviteDetail(meetingId, detail, syncCalendar, cb, 10000, true);
    }

    /**
     * Packing here can fail on a null detail before anything is sent.
     */
    public boolean async_modMeetingInviteDetail(long meetingId, MeetingInviteDetail detail, boolean syncCalendar, ModMeetingInviteDetailCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packModMeetingInviteDetail(meetingId, detail, syncCalendar);
        return asyncCall("MeetingInvite", "modMeetingInviteDetail", reqData, cb, timeout, replay);
    }

    /**
     * The same one-long layout as cancel, delete and detail.
     */
    public static byte[] __packOpenRemind(long meetingId)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 1 arguments
        int packLen = 2;
        // The length is 2 plus longSize(meetingId).
        packLen += MessagePacker.longSize(meetingId);
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 1);

        pak.putByte((byte) 2);
        pak.putLong(meetingId);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackOpenRemind(ResponseNode rsp)
    {
        // A transport error returns directly and rspdata is not read.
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
            // Replies shorter than an int end as -90006 through the catch.
            ret = pak.getInt();
        }
        catch (PackException e1)
        {
            return ret;
        }
        return ret;
    }

    /**
     * Defaults to timeout 10000 and replay true.
     */
    public int openRemind(long meetingId)
    {
        return openRemind(meetingId, 10000, true);
    }

    /**
     * The remote method name given to invoke is "openRemind".
     */
    public int openRemind(long meetingId, final int timeout, final boolean replay)
    {
        byte[] reqData = __packOpenRemind(meetingId);
        ResponseNode rspNode = invoke("MeetingInvite", "openRemind", reqData, timeout, replay);
        return __unpackOpenRemind(rspNode);
    }

    /**
     * Same defaults; cb later receives the status only.
     */
    public boolean async_openRemind(long meetingId, OpenRemindCallback cb)
    {
        return async_openRemind(meetingId, cb, 10000, true);
    }

    /**
     * The request bytes are the same as the blocking form's.
     */
    public boolean async_openRemind(long meetingId, OpenRemindCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packOpenRemind(meetingId);
        return asyncCall("MeetingInvite", "openRemind", reqData, cb, timeout, replay);
    }

    /**
     * The same bytes as the openRemind request, and only the remote method name passed on later
     * differs.
     */
    public static byte[] __packCloseRemind(long meetingId)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 1 arguments
        int packLen = 2;
        // The length is 2 plus longSize(meetingId).
        packLen += MessagePacker.longSize(meetingId);
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 1);

        pak.putByte((byte) 2);
        pak.putLong(meetingId);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackCloseRemind(ResponseNode rsp)
    {
        // Status-only handling.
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
            // Nothing after the status int is read.
            ret = pak.getInt();
        }
        catch (PackException e1)
        {
            return ret;
        }
        return ret;
    }

    /**
     * Defaults to timeout 10000 and replay true.
     */
    public int closeRemind(long meetingId)
    {
        return closeRemind(meetingId, 10000, true);
    }

    /**
     * The remote method name is "closeRemind", and that name is what tells it apart from
     * openRemind on the wire.
     */
    public int closeRemind(long meetingId, final int timeout, final boolean replay)
    {
        byte[] reqData = __packCloseRemind(meetingId);
        ResponseNode rspNode = invoke("MeetingInvite", "closeRemind", reqData, timeout, replay);
        return __unpackCloseRemind(rspNode);
    }

    /**
     * Same defaults; cb later receives the status.
     */
    public boolean async_closeRemind(long meetingId, CloseRemindCallback cb)
    {
        return async_closeRemind(meetingId, cb, 10000, true);
    }

    /**
     * Packing runs before asyncCall, on the calling thread.
     */
    public boolean async_closeRemind(long meetingId, CloseRemindCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packCloseRemind(meetingId);
        return asyncCall("MeetingInvite", "closeRemind", reqData, cb, timeout, replay);
    }

    /**
     * A tagged long, then a tagged int, both under tag 2.
     */
    public static byte[] __packOpenSignModel(long meetingId, int signType)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 2 arguments
        int packLen = 3;
        packLen += MessagePacker.longSize(meetingId);
        // signType adds intSize(signType), so the total is 3 plus the long and int sizes.
        packLen += MessagePacker.intSize(signType);
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 2);

        pak.putByte((byte) 2);
        pak.putLong(meetingId);

        pak.putByte((byte) 2);
        pak.putInt(signType);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackOpenSignModel(ResponseNode rsp, StringResult qrString)
    {
        // A transport error leaves qrString untouched.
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
            // One element, the string, must be declared.
            byte eleCnt = pak.getByte();
            if (eleCnt < 1)
            {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }

            // The field must carry tag 3, the string tag.
            if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            // qrString is set only if the string reads without error. Before that, any failure
            // leaves its previous value in place.
            qrString.setValue(pak.getString());
        }
        catch (PackException e)
        {
            // a broken body only replaces a success status
            if (ret == 0)
            {
                // Worked case: status 0 with a wrong field type gives -90006, and qrString is
                // unchanged.
                return -90006;
            }
            return ret;
        }
        return ret;
    }

    /**
     * Defaults to timeout 10000 and replay true, with the string result placed in qrString.
     */
    public int openSignModel(long meetingId, int signType, StringResult qrString)
    {
        return openSignModel(meetingId, signType, qrString, 10000, true);
    }

    /**
     * invoke gets the name "openSignModel", and the unpacker then fills qrString.
     */
    public int openSignModel(long meetingId, int signType, StringResult qrString, final int timeout, final boolean replay)
    {
        byte[] reqData = __packOpenSignModel(meetingId, signType);
        ResponseNode rspNode = invoke("MeetingInvite", "openSignModel", reqData, timeout, replay);
        return __unpackOpenSignModel(rspNode, qrString);
    }

    /**
     * Same defaults; cb later receives the status and the string.
     */
    public boolean async_openSignModel(long meetingId, int signType, OpenSignModelCallback cb)
    {
        return async_openSignModel(meetingId, signType, cb, 10000, true);
    }

    /**
     * The request bytes match the blocking form's.
     */
    public boolean async_openSignModel(long meetingId, int signType, OpenSignModelCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packOpenSignModel(meetingId, signType);
        return asyncCall("MeetingInvite", "openSignModel", reqData, cb, timeout, replay);
    }

    /**
     * The same one-long layout as the other meeting-only requests.
     */
    public static byte[] __packCloseSignModel(long meetingId)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 1 arguments
        int packLen = 2;
        // The length is 2 plus longSize(meetingId).
        packLen += MessagePacker.longSize(meetingId);
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 1);

        pak.putByte((byte) 2);
        pak.putLong(meetingId);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackCloseSignModel(ResponseNode rsp)
    {
        // Status-only handling.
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
            // Only the status int is read.
            ret = pak.getInt();
        }
        catch (PackException e1)
        {
            return ret;
        }
        return ret;
    }

    /**
     * Defaults to timeout 10000 and replay true.
     */
    public int closeSignModel(long meetingId)
    {
        return closeSignModel(meetingId, 10000, true);
    }

    /**
     * The remote method name is "closeSignModel".
     */
    public int closeSignModel(long meetingId, final int timeout, final boolean replay)
    {
        byte[] reqData = __packCloseSignModel(meetingId);
        ResponseNode rspNode = invoke("MeetingInvite", "closeSignModel", reqData, timeout, replay);
        return __unpackCloseSignModel(rspNode);
    }

    /**
     * Same defaults; cb later receives the status.
     */
    public boolean async_closeSignModel(long meetingId, CloseSignModelCallback cb)
    {
        return async_closeSignModel(meetingId, cb, 10000, true);
    }

    /**
     * Packing happens before asyncCall.
     */
    public boolean async_closeSignModel(long meetingId, CloseSignModelCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packCloseSignModel(meetingId);
        return asyncCall("MeetingInvite", "closeSignModel", reqData, cb, timeout, replay);
    }

    /**
     * Three arguments: a tagged long and two tagged strings, written in the order meetingId,
     * userName, signCode.
     */
    public static byte[] __packSignMeetingInviteByCode(long meetingId, String userName, String signCode)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 3 arguments
        int packLen = 4;
        packLen += MessagePacker.longSize(meetingId);
        packLen += MessagePacker.stringSize(userName);
        packLen += MessagePacker.stringSize(signCode);
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 3);

        pak.putByte((byte) 2);
        pak.putLong(meetingId);

        // Both strings carry tag 3. Swapping userName and signCode would still pack without error
        // but send them in each other's positions.
        pak.putByte((byte) 3);
        pak.putString(userName);

        pak.putByte((byte) 3);
        pak.putString(signCode);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackSignMeetingInviteByCode(ResponseNode rsp)
    {
        // Status-only handling.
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
            // Only the status int is read.
            ret = pak.getInt();
        }
        catch (PackException e1)
        {
            return ret;
        }
        return ret;
    }

    /**
     * Defaults to timeout 10000 and replay true.
     */
    public int signMeetingInviteByCode(long meetingId, String userName, String signCode)
    {
        return signMeetingInviteByCode(meetingId, userName, signCode, 10000, true);
    }

    /**
     * The remote method name is "signMeetingInviteByCode".
     */
    public int signMeetingInviteByCode(long meetingId, String userName, String signCode, final int timeout, final boolean replay)
    {
        byte[] reqData = __packSignMeetingInviteByCode(meetingId, userName, signCode);
        ResponseNode rspNode = invoke("MeetingInvite", "signMeetingInviteByCode", reqData, timeout, replay);
        return __unpackSignMeetingInviteByCode(rspNode);
    }

    /**
     * Same defaults; cb later receives the status.
     */
    public boolean async_signMeetingInviteByCode(long meetingId, String userName, String signCode, SignMeetingInviteByCodeCallback cb)
    {
        return async_signMeetingInviteByCode(meetingId, userName, signCode, cb, 10000, true);
    }

    /**
     * The request bytes match the blocking form's.
     */
    public boolean async_signMeetingInviteByCode(long meetingId, String userName, String signCode, SignMeetingInviteByCodeCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packSignMeetingInviteByCode(meetingId, userName, signCode);
        return asyncCall("MeetingInvite", "signMeetingInviteByCode", reqData, cb, timeout, replay);
    }

    /**
     * The same as the by-code request without the final string: a tagged long, then a tagged
     * string.
     */
    public static byte[] __packSignMeetingInvite(long meetingId, String userName)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 2 arguments
        int packLen = 3;
        // The starting 3 plus longSize and stringSize.
        packLen += MessagePacker.longSize(meetingId);
        packLen += MessagePacker.stringSize(userName);
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 2);

        pak.putByte((byte) 2);
        pak.putLong(meetingId);

        pak.putByte((byte) 3);
        pak.putString(userName);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackSignMeetingInvite(ResponseNode rsp)
    {
        // Status-only handling.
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
            // Only the status int is read.
            ret = pak.getInt();
        }
        catch (PackException e1)
        {
            return ret;
        }
        return ret;
    }

    /**
     * Defaults to timeout 10000 and replay true.
     */
    public int signMeetingInvite(long meetingId, String userName)
    {
        return signMeetingInvite(meetingId, userName, 10000, true);
    }

    /**
     * The remote method name is "signMeetingInvite".
     */
    public int signMeetingInvite(long meetingId, String userName, final int timeout, final boolean replay)
    {
        byte[] reqData = __packSignMeetingInvite(meetingId, userName);
        ResponseNode rspNode = invoke("MeetingInvite", "signMeetingInvite", reqData, timeout, replay);
        return __unpackSignMeetingInvite(rspNode);
    }

    /**
     * Same defaults; cb later receives the status.
     */
    public boolean async_signMeetingInvite(long meetingId, String userName, SignMeetingInviteCallback cb)
    {
        return async_signMeetingInvite(meetingId, userName, cb, 10000, true);
    }

    /**
     * Packing runs on the calling thread before asyncCall.
     */
    public boolean async_signMeetingInvite(long meetingId, String userName, SignMeetingInviteCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packSignMeetingInvite(meetingId, userName);
        return asyncCall("MeetingInvite", "signMeetingInvite", reqData, cb, timeout, replay);
    }

    /**
     * A one-long request, the same layout as the other meeting-only requests.
     */
    public static byte[] __packGetSignedUsers(long meetingId)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 1 arguments
        int packLen = 2;
        packLen += MessagePacker.longSize(meetingId);
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 1);

        pak.putByte((byte) 2);
        pak.putLong(meetingId);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackGetSignedUsers(ResponseNode rsp, ArrayList<MeetingSignMember> signedUsers, ArrayList<MeetingSignMember> unsignedUsers)
    {
        // A transport error leaves both lists untouched.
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
            // Two elements, the two lists, must be declared.
            byte eleCnt = pak.getByte();
            if (eleCnt < 2)
            {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }

            // The first list read always goes into signedUsers, and the second into unsignedUsers.
            if (!MessagePacker.matchType(pak.getField().type, (byte) 4))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            int count1 = pak.getInt();
            // The same bounds as in the other list readers: counts from 0 to 10485760 pass.
            if (count1 > 10485760 || count1 < 0)
            {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            // Appends to the caller's list, so existing contents are kept ahead of the new
            // elements.
            signedUsers.ensureCapacity(count1);
            for (int icount1 = 0; icount1 < count1; icount1++)
            {
                MeetingSignMember elem2 = new MeetingSignMember();
                elem2.unpackData(pak);
                signedUsers.add(elem2);
            }

            // The second list is reached only after the first is read completely. If it then
            // fails, signedUsers is already full while unsignedUsers may hold part of its
            // elements.
            if (!MessagePacker.matchType(pak.getField().type, (byte) 4))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            // The second count gets its own bounds check before its capacity is reserved.
            int count3 = pak.getInt();
            if (count3 > 10485760 || count3 < 0)
            {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            unsignedUsers.ensureCapacity(count3);
            for (int icount3 = 0; icount3 < count3; icount3++)
            {
                MeetingSignMember elem4 = new MeetingSignMember();
                elem4.unpackData(pak);
                unsignedUsers.add(elem4);
            }
        }
        catch (PackException e)
        {
            // a broken body only replaces a success status
            if (ret == 0)
            {
                // Worked case: status 0 with the second list cut short gives -90006, and
                // signedUsers is still filled.
                return -90006;
            }
            return ret;
        }
        return ret;
    }

    /**
     * Defaults to timeout 10000 and replay true, with results placed in the two caller lists.
     */
    public int getSignedUsers(long meetingId, ArrayList<MeetingSignMember> signedUsers, ArrayList<MeetingSignMember> unsignedUsers)
    {
        return getSignedUsers(meetingId, signedUsers, unsignedUsers, 10000, true);
    }

    /**
     * The remote method name is "getSignedUsers", and the lists are filled by the unpacker.
     */
    public int getSignedUsers(long meetingId, ArrayList<MeetingSignMember> signedUsers, ArrayList<MeetingSignMember> unsignedUsers, final int timeout, final boolean replay)
    {
        byte[] reqData = __packGetSignedUsers(meetingId);
        ResponseNode rspNode = invoke("MeetingInvite", "getSignedUsers", reqData, timeout, replay);
        return __unpackGetSignedUsers(rspNode, signedUsers, unsignedUsers);
    }

    /**
     * Same defaults. GetSignedUsersCallback gives each reply two fresh lists.
     */
    public boolean async_getSignedUsers(long meetingId, GetSignedUsersCallback cb)
    {
        return async_getSignedUsers(meetingId, cb, 10000, true);
    }

    /**
     * The request bytes match the blocking form's.
     */
    public boolean async_getSignedUsers(long meetingId, GetSignedUsersCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packGetSignedUsers(meetingId);
        return asyncCall("MeetingInvite", "getSignedUsers", reqData, cb, timeout, replay);
    }

    /**
     * A tagged long followed by a tagged struct. comment must be non-null, since its size is asked
     * for first.
     */
    public static byte[] __packAddMeetingInviteComment(long meetingId, MeetingComment comment)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 2 arguments
        int packLen = 3;
        packLen += MessagePacker.longSize(meetingId);
        // The struct's own size() is added, and its tag is counted in the starting 3.
        packLen += comment.size();
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 2);

        pak.putByte((byte) 2);
        pak.putLong(meetingId);

        // Tag 6 and then the struct's own packData, as with detail in the create and modify
        // requests.
        pak.putByte((byte) 6);
        comment.packData(pak);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackAddMeetingInviteComment(ResponseNode rsp, LongResult commentId)
    {
        // A transport error leaves commentId untouched.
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
            // One element, the id, must be declared.
            byte eleCnt = pak.getByte();
            if (eleCnt < 1)
            {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }

            // The field must carry tag 2.
            if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            // commentId is set only once the long reads successfully.
            commentId.setValue(pak.getLong());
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
     * Defaults to timeout 10000 and replay true, with the new id placed in commentId.
     */
    public int addMeetingInviteComment(long meetingId, MeetingComment comment, LongResult commentId)
    {
        return addMeetingInviteComment(meetingId, comment, commentId, 10000, true);
    }

    /**
     * The remote method name is "addMeetingInviteComment".
     */
    public int addMeetingInviteComment(long meetingId, MeetingComment comment, LongResult commentId, final int timeout, final boolean replay)
    {
        byte[] reqData = __packAddMeetingInviteComment(meetingId, comment);
        ResponseNode rspNode = invoke("MeetingInvite", "addMeetingInviteComment", reqData, timeout, replay);
        return __unpackAddMeetingInviteComment(rspNode, commentId);
    }

    /**
     * Same defaults; cb later receives the status and the id.
     */
    public boolean async_addMeetingInviteComment(long meetingId, MeetingComment comment, AddMeetingInviteCommentCallback cb)
    {
        return async_addMeetingInviteComment(meetingId, comment, cb, 10000, true);
    }

    /**
     * Packing runs before asyncCall.
     */
    public boolean async_addMeetingInviteComment(long meetingId, MeetingComment comment, AddMeetingInviteCommentCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packAddMeetingInviteComment(meetingId, comment);
        return asyncCall("MeetingInvite", "addMeetingInviteComment", reqData, cb, timeout, replay);
    }

    /**
     * Three values in order, each under tag 2: meetingId and commentId as longs, then size as an
     * int.
     */
    public static byte[] __packGetComments(long meetingId, long commentId, int size)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 3 arguments
        int packLen = 4;
        packLen += MessagePacker.longSize(meetingId);
        packLen += MessagePacker.longSize(commentId);
        // The total is 4 plus two longSize values and one intSize.
        packLen += MessagePacker.intSize(size);
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 3);

        pak.putByte((byte) 2);
        pak.putLong(meetingId);

        pak.putByte((byte) 2);
        pak.putLong(commentId);

        pak.putByte((byte) 2);
        pak.putInt(size);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackGetComments(ResponseNode rsp, ArrayList<MeetingComment> comments, ConnectResult hasMore)
    {
        // A transport error leaves comments and hasMore untouched.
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
            // Two elements, the list and the flag, must be declared.
            byte eleCnt = pak.getByte();
            if (eleCnt < 2)
            {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }

            if (!MessagePacker.matchType(pak.getField().type, (byte) 4))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            // The list count comes first and gets the same 0 to 10485760 bounds check.
            int count1 = pak.getInt();
            if (count1 > 10485760 || count1 < 0)
            {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            // Appends to the caller's list. Reusing a list across calls therefore accumulates
            // elements unless the caller clears it.
            comments.ensureCapacity(count1);
            for (int icount1 = 0; icount1 < count1; icount1++)
            {
                MeetingComment elem2 = new MeetingComment();
                elem2.unpackData(pak);
                comments.add(elem2);
            }

            // The flag field must carry tag 1, and it is read only after every list element has
            // been read.
            if (!MessagePacker.matchType(pak.getField().type, (byte) 1))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            // hasMore is set only when the whole body reads, so any failure leaves it at its
            // previous value.
            hasMore.setValue(pak.getBoolean());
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
     * Defaults to timeout 10000 and replay true.
     */
    public int getComments(long meetingId, long commentId, int size, ArrayList<MeetingComment> comments, ConnectResult hasMore)
    {
        return getComments(meetingId, commentId, size, comments, hasMore, 10000, true);
    }

    /**
     * The remote method name is "getComments". The list and the flag holder are passed through to
     * the unpacker.
     */
    public int getComments(long meetingId, long commentId, int size, ArrayList<MeetingComment> comments, ConnectResult hasMore, final int timeout, final boolean replay)
    {
        byte[] reqData = __packGetComments(meetingId, commentId, size);
        ResponseNode rspNode = invoke("MeetingInvite", "getComments", reqData, timeout, replay);
        return __unpackGetComments(rspNode, comments, hasMore);
    }

    /**
     * Same defaults. GetCommentsCallback hands each reply a fresh list and flag, then passes on
     * the flag's value.
     */
    public boolean async_getComments(long meetingId, long commentId, int size, GetCommentsCallback cb)
    {
        return async_getComments(meetingId, commentId, size, cb, 10000, true);
    }

    /**
     * The request bytes match the blocking form's.
     */
    public boolean async_getComments(long meetingId, long commentId, int size, GetCommentsCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packGetComments(meetingId, commentId, size);
        return asyncCall("MeetingInvite", "getComments", reqData, cb, timeout, replay);
    }

    /**
     * Two tagged longs: meetingId, then commentId.
     */
    public static byte[] __packDelComment(long meetingId, long commentId)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 2 arguments
        int packLen = 3;
        // The total is 3 plus two longSize values.
        packLen += MessagePacker.longSize(meetingId);
        packLen += MessagePacker.longSize(commentId);
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 2);

        pak.putByte((byte) 2);
        pak.putLong(meetingId);

        pak.putByte((byte) 2);
        pak.putLong(commentId);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackDelComment(ResponseNode rsp)
    {
        // Status-only handling.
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
            // Only the status int is read.
            ret = pak.getInt();
        }
        catch (PackException e1)
        {
            return ret;
        }
        return ret;
    }

    /**
     * Defaults to timeout 10000 and replay true.
     */
    public int delComment(long meetingId, long commentId)
    {
        return delComment(meetingId, commentId, 10000, true);
    }

    /**
     * The remote method name is "delComment".
     */
    public int delComment(long meetingId, long commentId, final int timeout, final boolean replay)
    {
        byte[] reqData = __packDelComment(meetingId, commentId);
        ResponseNode rspNode = invoke("MeetingInvite", "delComment", reqData, timeout, replay);
        return __unpackDelComment(rspNode);
    }

    /**
     * Same defaults; DelCommentCallback later receives the status.
     */
    public boolean async_delComment(long meetingId, long commentId, DelCommentCallback cb)
    {
        return async_delComment(meetingId, commentId, cb, 10000, true);
    }

    /**
     * Packing runs before asyncCall.
     */
    public boolean async_delComment(long meetingId, long commentId, DelCommentCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packDelComment(meetingId, commentId);
        return asyncCall("MeetingInvite", "delComment", reqData, cb, timeout, replay);
    }

    /**
     * A tagged long, then a tagged int, with the same layout as the openSignModel request.
     */
    public static byte[] __packSendPrompt(long meetingId, int type)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 2 arguments
        int packLen = 3;
        // The total is 3 plus longSize and intSize.
        packLen += MessagePacker.longSize(meetingId);
        packLen += MessagePacker.intSize(type);
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 2);

        pak.putByte((byte) 2);
        pak.putLong(meetingId);

        pak.putByte((byte) 2);
        pak.putInt(type);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackSendPrompt(ResponseNode rsp)
    {
        // Status-only handling.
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
            // Only the status int is read, and trailing bytes are ignored.
            ret = pak.getInt();
        }
        catch (PackException e1)
        {
            return ret;
        }
        return ret;
    }

    /**
     * Defaults to timeout 10000 and replay true.
     */
    public int sendPrompt(long meetingId, int type)
    {
        return sendPrompt(meetingId, type, 10000, true);
    }

    /**
     * The remote method name is "sendPrompt", and type is passed through unchanged.
     */
    public int sendPrompt(long meetingId, int type, final int timeout, final boolean replay)
    {
        byte[] reqData = __packSendPrompt(meetingId, type);
        ResponseNode rspNode = invoke("MeetingInvite", "sendPrompt", reqData, timeout, replay);
        return __unpackSendPrompt(rspNode);
    }

    /**
     * Same defaults; cb later receives the status.
     */
    public boolean async_sendPrompt(long meetingId, int type, SendPromptCallback cb)
    {
        return async_sendPrompt(meetingId, type, cb, 10000, true);
    }

    /**
     * The request bytes match the blocking form's.
     */
    public boolean async_sendPrompt(long meetingId, int type, SendPromptCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packSendPrompt(meetingId, type);
        return asyncCall("MeetingInvite", "sendPrompt", reqData, cb, timeout, replay);
    }
}
