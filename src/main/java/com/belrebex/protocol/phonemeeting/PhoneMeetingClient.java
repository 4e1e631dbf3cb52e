/*
 * Turns phone meeting operations into request byte arrays, sends them under the "PhoneMeeting"
 * facility name through the inherited invoke or asyncCall, and decodes each reply into an int
 * status plus holders the caller supplies. For every operation the static pack method first adds
 * up the exact byte length, allocates that array once, and then writes a field count and tagged
 * values in argument order. The static unpack method reads the status int and then the tagged
 * reply fields in the same positional way. Blocking forms run pack, invoke and unpack in turn on
 * the calling thread. Async forms pack on the caller's thread and leave unpacking to the matching
 * callback class, which creates fresh holders for each reply. The only shared state is the lazily
 * created instance behind get().
 */
package com.belrebex.protocol.phonemeeting;

import com.belrebex.component.aace.client.BaseClient;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.result.IntResult;
import com.belrebex.component.aace.result.StringResult;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Client for the "PhoneMeeting" facility.
 * Each call has a static __pack method that builds the request, a static __unpack method that
 * reads the reply, a blocking form that runs both around invoke, and an async form whose reply
 * goes to the given callback instead. Request fields go by position: a count byte, then a type
 * tag and a value for each argument.
 */
public class PhoneMeetingClient extends BaseClient
{
    /**
     * Guards only the first creation in get(); once the instance is set, callers return on the
     * unlocked fast path and never take this lock.
     */
    private static ReentrantLock uniqLock_ = new ReentrantLock();
    /**
     * Volatile, so a thread that takes the unlocked fast path in get() sees a fully constructed
     * client and not a reference published before its constructor finished. It stays null until
     * the first get().
     */
    private static volatile PhoneMeetingClient uniqInstance = null;

    /**
     * Returns the one shared client and creates it on first use with double-checked locking: an
     * unlocked read first, then a second read and the creation under uniqLock_.
     */
    public static PhoneMeetingClient get()
    {
        if (uniqInstance != null)
        {
            return uniqInstance;
        }

        uniqLock_.lock();
        try
        {
            // checked again under the lock, so racing first callers create only one client
            if (uniqInstance == null)
            {
                uniqInstance = new PhoneMeetingClient();
            }
        }
        finally
        {
            // Released in finally, so a constructor that throws does not leave the lock held and
            // block every later first-time caller.
            uniqLock_.unlock();
        }
        return uniqInstance;
    }

    /**
     * Packs five arguments in order: orgId as a long, host as a nested record, members as a list
     * of records, then serverType and meetingType as ints. host has its size() and packData()
     * called directly, so it needs a value; members may be null.
     */
    public static byte[] __packCreateMeeting(long orgId, CallUser host, ArrayList<CallUser> members, int serverType, int meetingType)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 5 arguments
        int packLen = 7;
        // The base above is seven: one count byte, five argument tags, and the element tag that
        // follows the list tag. Each term from here adds only value bytes, computed by the same
        // packer helpers that do the writing below.
        packLen += MessagePacker.longSize(orgId);
        packLen += host.size();
        // A null list counts as one byte, which matches the single zero byte written for it below
        // in place of a count and elements. An empty list takes the other branch and costs
        // intSize(0).
        if (members == null)
        {
            packLen += 1;
        }
        else
        {
            packLen += MessagePacker.intSize(members.size());
            for (CallUser e1 : members)
            {
                // Each member's size() already includes its own field count byte and tags, because
                // CallUser.packData writes them inside the record.
                packLen += e1.size();
            }
        }
        packLen += MessagePacker.intSize(serverType);
        packLen += MessagePacker.intSize(meetingType);
        // The array is allocated at the summed length and the packer writes straight into it.
        // Every put below needs its matching size term above, so adding an argument means changing
        // the base, the size sum, the count byte and the writes together.
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        // A receiver reads this many tagged fields, in the order they are written here.
        pak.putByte((byte) 5);

        pak.putByte((byte) 2);
        pak.putLong(orgId);

        // Tag 6 comes before a nested record. host.packData then writes its own count byte
        // followed by its three tagged string fields.
        pak.putByte((byte) 6);
        host.packData(pak);

        // A list is written as tag 4 and then an element tag, here 6 for records, followed by
        // either the element count and the elements or a lone zero byte when the list is null.
        pak.putByte((byte) 4);
        pak.putByte((byte) 6);
        if (members == null)
        {
            pak.putByte((byte) 0);
        }
        else
        {
            pak.putInt(members.size());
            for (CallUser e2 : members)
            {
                e2.packData(pak);
            }
        }

        // Tag 2 is written before these int values and also before the long orgId above.
        pak.putByte((byte) 2);
        pak.putInt(serverType);

        pak.putByte((byte) 2);
        pak.putInt(meetingType);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackCreateMeeting(ResponseNode rsp, StringResult meetingId, ArrayList<String> urls)
    {
        // A transport failure returns before the body is touched, so meetingId and urls keep
        // whatever the caller put in them.
        int ret = rsp.getRetcode();
        if (ret != 0)
        {
            return ret;
        }

        MessagePacker pak = new MessagePacker();
        pak.setUnpackBuffer(rsp.getRspdata());

        // Preset so that if getInt throws, for example on a body too short to hold the status, the
        // call returns -90006 and not 0.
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
            // At least two fields are required, the meeting id and the url list. A higher count
            // passes this check, but nothing is read past the list.
            if (eleCnt < 2)
            {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }

            if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            // meetingId is filled before the list is read. If the list then fails to decode, the
            // caller sees a set meetingId next to a partly filled urls.
            meetingId.setValue(pak.getString());

            if (!MessagePacker.matchType(pak.getField().type, (byte) 4))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            int count1 = pak.getInt();
            // Negative counts and counts above 10485760 are rejected before ensureCapacity, so a
            // corrupt count cannot make the list reserve a huge backing array; the reply is then
            // handled as a broken body.
            if (count1 > 10485760 || count1 < 0)
            {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            urls.ensureCapacity(count1);
            for (int icount1 = 0; icount1 < count1; icount1++)
            {
                // Strings are appended to urls, which is never cleared, so a list reused across
                // blocking calls collects entries from each. A failure partway through the loop
                // leaves the strings already read in place.
                String elem2 = pak.getString();
                urls.add(elem2);
            }
        }
        catch (PackException e)
        {
            // a broken body only replaces a success status
            if (ret == 0)
            {
                // For example, status 0 with a count of 3 but only two strings: the third
                // getString throws and the call returns -90006. Status 7 with the same body
                // returns 7.
                return -90006;
            }
            return ret;
        }
        return ret;
    }

    /**
     * Short blocking form. It passes 10000 as timeout and true as replay, the same defaults every
     * short form in this class uses.
     */
    public int createMeeting(long orgId, CallUser host, ArrayList<CallUser> members, int serverType, int meetingType, StringResult meetingId, ArrayList<String> urls)
    {
        return createMeeting(orgId, host, members, serverType, meetingType, meetingId, urls, 10000, true);
    }

    /**
     * Runs entirely on the calling thread: it packs, waits in invoke for the reply, then unpacks
     * into the caller's meetingId and urls, which are the only way those values come back.
     */
    public int createMeeting(long orgId, CallUser host, ArrayList<CallUser> members, int serverType, int meetingType, StringResult meetingId, ArrayList<String> urls, final int timeout, final boolean replay)
    {
        byte[] reqData = __packCreateMeeting(orgId, host, members, serverType, meetingType);
        ResponseNode rspNode = invoke("PhoneMeeting", "createMeeting", reqData, timeout, replay);
        return __unpackCreateMeeting(rspNode, meetingId, urls);
    }

    /**
     * The async form takes no output holders. CreateMeetingCallback creates fresh ones for each
     * reply and passes their values to process.
     */
    public boolean async_createMeeting(long orgId, CallUser host, ArrayList<CallUser> members, int serverType, int meetingType, CreateMeetingCallback cb)
    {
        return async_createMeeting(orgId, host, members, serverType, meetingType, cb, 10000, true);
    }

    public boolean async_createMeeting(long orgId, CallUser host, ArrayList<CallUser> members, int serverType, int meetingType, CreateMeetingCallback cb, final int timeout, final boolean replay)
    {
        // Packing runs here on the caller's thread before asyncCall, so an exception thrown while
        // packing reaches the caller and the callback is never handed over. The boolean returned
        // is whatever asyncCall reports.
        byte[] reqData = __packCreateMeeting(orgId, host, members, serverType, meetingType);
        return asyncCall("PhoneMeeting", "createMeeting", reqData, cb, timeout, replay);
    }

    public static byte[] __packCloseMeeting(long orgId, String meetingId)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 2 arguments
        int packLen = 3;
        // The base of 3 is the count byte and two argument tags. There is no list, so there is no
        // element tag.
        packLen += MessagePacker.longSize(orgId);
        packLen += MessagePacker.stringSize(meetingId);
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 2);

        pak.putByte((byte) 2);
        pak.putLong(orgId);

        pak.putByte((byte) 3);
        pak.putString(meetingId);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackCloseMeeting(ResponseNode rsp)
    {
        int ret = rsp.getRetcode();
        if (ret != 0)
        {
            return ret;
        }

        // Only the status int is read. Anything that follows it in the body is ignored, so extra
        // reply fields do not change the result.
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

    public int closeMeeting(long orgId, String meetingId)
    {
        return closeMeeting(orgId, meetingId, 10000, true);
    }

    public int closeMeeting(long orgId, String meetingId, final int timeout, final boolean replay)
    {
        byte[] reqData = __packCloseMeeting(orgId, meetingId);
        ResponseNode rspNode = invoke("PhoneMeeting", "closeMeeting", reqData, timeout, replay);
        return __unpackCloseMeeting(rspNode);
    }

    public boolean async_closeMeeting(long orgId, String meetingId, CloseMeetingCallback cb)
    {
        return async_closeMeeting(orgId, meetingId, cb, 10000, true);
    }

    public boolean async_closeMeeting(long orgId, String meetingId, CloseMeetingCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packCloseMeeting(orgId, meetingId);
        return asyncCall("PhoneMeeting", "closeMeeting", reqData, cb, timeout, replay);
    }

    public static byte[] __packAddPeople(long orgId, String meetingId, ArrayList<CallUser> members)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 3 arguments
        int packLen = 5;
        // The base of 5 is the count byte, three argument tags, and the element tag for the
        // members list.
        packLen += MessagePacker.longSize(orgId);
        packLen += MessagePacker.stringSize(meetingId);
        if (members == null)
        {
            packLen += 1;
        }
        else
        {
            packLen += MessagePacker.intSize(members.size());
            for (CallUser e1 : members)
            {
                packLen += e1.size();
            }
        }
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 3);

        pak.putByte((byte) 2);
        pak.putLong(orgId);

        pak.putByte((byte) 3);
        pak.putString(meetingId);

        pak.putByte((byte) 4);
        pak.putByte((byte) 6);
        // A null members list is written as one zero byte. An empty list goes through putInt(0),
        // and the size sum counts the two cases separately.
        if (members == null)
        {
            pak.putByte((byte) 0);
        }
        else
        {
            pak.putInt(members.size());
            for (CallUser e2 : members)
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
    public static int __unpackAddPeople(ResponseNode rsp, ArrayList<String> fails)
    {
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
            // One field is expected: the string list that is copied into fails. A count of zero is
            // valid and leaves fails as it was.
            if (eleCnt < 1)
            {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }

            if (!MessagePacker.matchType(pak.getField().type, (byte) 4))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            int count1 = pak.getInt();
            if (count1 > 10485760 || count1 < 0)
            {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            // Runs only after the bound check, so ensureCapacity never sees a negative or
            // oversized count.
            fails.ensureCapacity(count1);
            for (int icount1 = 0; icount1 < count1; icount1++)
            {
                String elem2 = pak.getString();
                fails.add(elem2);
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
     * fails is appended to in place and never cleared, so pass an empty list to see only this
     * reply's entries.
     */
    public int addPeople(long orgId, String meetingId, ArrayList<CallUser> members, ArrayList<String> fails)
    {
        return addPeople(orgId, meetingId, members, fails, 10000, true);
    }

    public int addPeople(long orgId, String meetingId, ArrayList<CallUser> members, ArrayList<String> fails, final int timeout, final boolean replay)
    {
        byte[] reqData = __packAddPeople(orgId, meetingId, members);
        ResponseNode rspNode = invoke("PhoneMeeting", "addPeople", reqData, timeout, replay);
        return __unpackAddPeople(rspNode, fails);
    }

    public boolean async_addPeople(long orgId, String meetingId, ArrayList<CallUser> members, AddPeopleCallback cb)
    {
        return async_addPeople(orgId, meetingId, members, cb, 10000, true);
    }

    public boolean async_addPeople(long orgId, String meetingId, ArrayList<CallUser> members, AddPeopleCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packAddPeople(orgId, meetingId, members);
        return asyncCall("PhoneMeeting", "addPeople", reqData, cb, timeout, replay);
    }

    public static byte[] __packDelPeople(long orgId, String meetingId, String name, String mobile)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 4 arguments
        int packLen = 5;
        // All four arguments are scalars, so the base of 5 is just the count byte plus four tags,
        // with no element tag.
        packLen += MessagePacker.longSize(orgId);
        packLen += MessagePacker.stringSize(meetingId);
        packLen += MessagePacker.stringSize(name);
        packLen += MessagePacker.stringSize(mobile);
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 4);

        pak.putByte((byte) 2);
        pak.putLong(orgId);

        pak.putByte((byte) 3);
        pak.putString(meetingId);

        pak.putByte((byte) 3);
        pak.putString(name);

        pak.putByte((byte) 3);
        pak.putString(mobile);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackDelPeople(ResponseNode rsp)
    {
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
            // The status is returned as read, zero or not. The operation has no other reply value.
            ret = pak.getInt();
        }
        catch (PackException e1)
        {
            return ret;
        }
        return ret;
    }

    public int delPeople(long orgId, String meetingId, String name, String mobile)
    {
        return delPeople(orgId, meetingId, name, mobile, 10000, true);
    }

    public int delPeople(long orgId, String meetingId, String name, String mobile, final int timeout, final boolean replay)
    {
        byte[] reqData = __packDelPeople(orgId, meetingId, name, mobile);
        ResponseNode rspNode = invoke("PhoneMeeting", "delPeople", reqData, timeout, replay);
        return __unpackDelPeople(rspNode);
    }

    public boolean async_delPeople(long orgId, String meetingId, String name, String mobile, DelPeopleCallback cb)
    {
        return async_delPeople(orgId, meetingId, name, mobile, cb, 10000, true);
    }

    public boolean async_delPeople(long orgId, String meetingId, String name, String mobile, DelPeopleCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packDelPeople(orgId, meetingId, name, mobile);
        return asyncCall("PhoneMeeting", "delPeople", reqData, cb, timeout, replay);
    }

    public static byte[] __packMute(long orgId, String meetingId, ArrayList<String> names, ArrayList<String> uids)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 4 arguments
        int packLen = 7;
        // The base of 7 is the count byte, four argument tags, and one element tag for each of the
        // two lists. For example, with names null and uids holding two ids, names costs one byte
        // and uids costs intSize(2) plus both string sizes.
        packLen += MessagePacker.longSize(orgId);
        packLen += MessagePacker.stringSize(meetingId);
        if (names == null)
        {
            packLen += 1;
        }
        else
        {
            packLen += MessagePacker.intSize(names.size());
            for (String e1 : names)
            {
                packLen += MessagePacker.stringSize(e1);
            }
        }
        if (uids == null)
        {
            packLen += 1;
        }
        else
        {
            packLen += MessagePacker.intSize(uids.size());
            for (String e2 : uids)
            {
                packLen += MessagePacker.stringSize(e2);
            }
        }
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 4);

        pak.putByte((byte) 2);
        pak.putLong(orgId);

        pak.putByte((byte) 3);
        pak.putString(meetingId);

        // names is written before uids, both with element tag 3, the same tag used before
        // meetingId. Each list is null or counted on its own.
        pak.putByte((byte) 4);
        pak.putByte((byte) 3);
        if (names == null)
        {
            pak.putByte((byte) 0);
        }
        else
        {
            pak.putInt(names.size());
            for (String e3 : names)
            {
                pak.putString(e3);
            }
        }

        pak.putByte((byte) 4);
        pak.putByte((byte) 3);
        if (uids == null)
        {
            pak.putByte((byte) 0);
        }
        else
        {
            pak.putInt(uids.size());
            for (String e4 : uids)
            {
                pak.putString(e4);
            }
        }

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackMute(ResponseNode rsp, ArrayList<String> fails)
    {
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
            // The reply carries one list. One getString is read per counted element, and each
            // string is appended to fails.
            byte eleCnt = pak.getByte();
            if (eleCnt < 1)
            {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }

            if (!MessagePacker.matchType(pak.getField().type, (byte) 4))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            int count1 = pak.getInt();
            if (count1 > 10485760 || count1 < 0)
            {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            fails.ensureCapacity(count1);
            for (int icount1 = 0; icount1 < count1; icount1++)
            {
                String elem2 = pak.getString();
                fails.add(elem2);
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
     * names and uids are sent as given and either may be null. The status is returned and fails is
     * filled in place.
     */
    public int mute(long orgId, String meetingId, ArrayList<String> names, ArrayList<String> uids, ArrayList<String> fails)
    {
        return mute(orgId, meetingId, names, uids, fails, 10000, true);
    }

    public int mute(long orgId, String meetingId, ArrayList<String> names, ArrayList<String> uids, ArrayList<String> fails, final int timeout, final boolean replay)
    {
        byte[] reqData = __packMute(orgId, meetingId, names, uids);
        ResponseNode rspNode = invoke("PhoneMeeting", "mute", reqData, timeout, replay);
        return __unpackMute(rspNode, fails);
    }

    public boolean async_mute(long orgId, String meetingId, ArrayList<String> names, ArrayList<String> uids, MuteCallback cb)
    {
        return async_mute(orgId, meetingId, names, uids, cb, 10000, true);
    }

    public boolean async_mute(long orgId, String meetingId, ArrayList<String> names, ArrayList<String> uids, MuteCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packMute(orgId, meetingId, names, uids);
        return asyncCall("PhoneMeeting", "mute", reqData, cb, timeout, replay);
    }

    public static byte[] __packCancelMute(long orgId, String meetingId, ArrayList<String> names, ArrayList<String> uids)
    {
        // Same byte layout as __packMute, field for field. Only the method name given to invoke or
        // asyncCall tells the two operations apart, because the packed bytes carry no operation
        // name.
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 4 arguments
        int packLen = 7;
        packLen += MessagePacker.longSize(orgId);
        packLen += MessagePacker.stringSize(meetingId);
        if (names == null)
        {
            packLen += 1;
        }
        else
        {
            packLen += MessagePacker.intSize(names.size());
            for (String e1 : names)
            {
                packLen += MessagePacker.stringSize(e1);
            }
        }
        if (uids == null)
        {
            packLen += 1;
        }
        else
        {
            packLen += MessagePacker.intSize(uids.size());
            for (String e2 : uids)
            {
                packLen += MessagePacker.stringSize(e2);
            }
        }
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 4);

        pak.putByte((byte) 2);
        pak.putLong(orgId);

        pak.putByte((byte) 3);
        pak.putString(meetingId);

        pak.putByte((byte) 4);
        pak.putByte((byte) 3);
        if (names == null)
        {
            pak.putByte((byte) 0);
        }
        else
        {
            pak.putInt(names.size());
            for (String e3 : names)
            {
                pak.putString(e3);
            }
        }

        pak.putByte((byte) 4);
        pak.putByte((byte) 3);
        if (uids == null)
        {
            pak.putByte((byte) 0);
        }
        else
        {
            pak.putInt(uids.size());
            for (String e4 : uids)
            {
                pak.putString(e4);
            }
        }

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackCancelMute(ResponseNode rsp, ArrayList<String> fails)
    {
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
            int count1 = pak.getInt();
            if (count1 > 10485760 || count1 < 0)
            {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            // Same bound check and append-without-clearing behaviour as __unpackMute, so a reused
            // fails list collects entries from earlier calls.
            fails.ensureCapacity(count1);
            for (int icount1 = 0; icount1 < count1; icount1++)
            {
                String elem2 = pak.getString();
                fails.add(elem2);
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

    public int cancelMute(long orgId, String meetingId, ArrayList<String> names, ArrayList<String> uids, ArrayList<String> fails)
    {
        return cancelMute(orgId, meetingId, names, uids, fails, 10000, true);
    }

    public int cancelMute(long orgId, String meetingId, ArrayList<String> names, ArrayList<String> uids, ArrayList<String> fails, final int timeout, final boolean replay)
    {
        byte[] reqData = __packCancelMute(orgId, meetingId, names, uids);
        ResponseNode rspNode = invoke("PhoneMeeting", "cancelMute", reqData, timeout, replay);
        return __unpackCancelMute(rspNode, fails);
    }

    public boolean async_cancelMute(long orgId, String meetingId, ArrayList<String> names, ArrayList<String> uids, CancelMuteCallback cb)
    {
        return async_cancelMute(orgId, meetingId, names, uids, cb, 10000, true);
    }

    public boolean async_cancelMute(long orgId, String meetingId, ArrayList<String> names, ArrayList<String> uids, CancelMuteCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packCancelMute(orgId, meetingId, names, uids);
        return asyncCall("PhoneMeeting", "cancelMute", reqData, cb, timeout, replay);
    }

    /**
     * host and guest are both packed as nested records with tag 6. Their size() and packData() are
     * called directly, so both need values. The base of 5 is the count byte and four tags, with no
     * list.
     */
    public static byte[] __packNewBusinessCall(long orgId, CallUser host, CallUser guest, int serverType)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 4 arguments
        int packLen = 5;
        packLen += MessagePacker.longSize(orgId);
        packLen += host.size();
        packLen += guest.size();
        packLen += MessagePacker.intSize(serverType);
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 4);

        pak.putByte((byte) 2);
        pak.putLong(orgId);

        pak.putByte((byte) 6);
        host.packData(pak);

        pak.putByte((byte) 6);
        guest.packData(pak);

        pak.putByte((byte) 2);
        pak.putInt(serverType);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackNewBusinessCall(ResponseNode rsp, StringResult url)
    {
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
            // The first field must carry the string tag and becomes url. setValue runs only after
            // getString succeeds, so on a broken body url keeps the value it had before.
            if (eleCnt < 1)
            {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }

            if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            url.setValue(pak.getString());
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
     * The result comes back only through url.setValue, so the caller reads it from the same
     * StringResult after the call returns.
     */
    public int newBusinessCall(long orgId, CallUser host, CallUser guest, int serverType, StringResult url)
    {
        return newBusinessCall(orgId, host, guest, serverType, url, 10000, true);
    }

    public int newBusinessCall(long orgId, CallUser host, CallUser guest, int serverType, StringResult url, final int timeout, final boolean replay)
    {
        byte[] reqData = __packNewBusinessCall(orgId, host, guest, serverType);
        ResponseNode rspNode = invoke("PhoneMeeting", "newBusinessCall", reqData, timeout, replay);
        return __unpackNewBusinessCall(rspNode, url);
    }

    public boolean async_newBusinessCall(long orgId, CallUser host, CallUser guest, int serverType, NewBusinessCallCallback cb)
    {
        return async_newBusinessCall(orgId, host, guest, serverType, cb, 10000, true);
    }

    public boolean async_newBusinessCall(long orgId, CallUser host, CallUser guest, int serverType, NewBusinessCallCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packNewBusinessCall(orgId, host, guest, serverType);
        return asyncCall("PhoneMeeting", "newBusinessCall", reqData, cb, timeout, replay);
    }

    public static byte[] __packFinishBusinessCall(long orgId, String meetingId, int userType)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 3 arguments
        int packLen = 4;
        // The base of 4 is the count byte plus three tags. userType is written last, as an int
        // with tag 2.
        packLen += MessagePacker.longSize(orgId);
        packLen += MessagePacker.stringSize(meetingId);
        packLen += MessagePacker.intSize(userType);
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 3);

        pak.putByte((byte) 2);
        pak.putLong(orgId);

        pak.putByte((byte) 3);
        pak.putString(meetingId);

        pak.putByte((byte) 2);
        pak.putInt(userType);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackFinishBusinessCall(ResponseNode rsp)
    {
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

    public int finishBusinessCall(long orgId, String meetingId, int userType)
    {
        return finishBusinessCall(orgId, meetingId, userType, 10000, true);
    }

    public int finishBusinessCall(long orgId, String meetingId, int userType, final int timeout, final boolean replay)
    {
        byte[] reqData = __packFinishBusinessCall(orgId, meetingId, userType);
        ResponseNode rspNode = invoke("PhoneMeeting", "finishBusinessCall", reqData, timeout, replay);
        return __unpackFinishBusinessCall(rspNode);
    }

    public boolean async_finishBusinessCall(long orgId, String meetingId, int userType, FinishBusinessCallCallback cb)
    {
        return async_finishBusinessCall(orgId, meetingId, userType, cb, 10000, true);
    }

    public boolean async_finishBusinessCall(long orgId, String meetingId, int userType, FinishBusinessCallCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packFinishBusinessCall(orgId, meetingId, userType);
        return asyncCall("PhoneMeeting", "finishBusinessCall", reqData, cb, timeout, replay);
    }

    /**
     * Unlike every other request in this class, this one carries no orgId. Its single string
     * argument gives a base of 2: the count byte and one tag.
     */
    public static byte[] __packGetMeeetingStatus(String meetingId)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 1 arguments
        int packLen = 2;
        packLen += MessagePacker.stringSize(meetingId);
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 1);

        pak.putByte((byte) 3);
        pak.putString(meetingId);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackGetMeeetingStatus(ResponseNode rsp, IntResult count)
    {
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
            // One field is expected; it must carry tag 2 and is read with getInt into count. If
            // the server status is nonzero and the body is empty, that status is returned and
            // count stays as the caller left it.
            if (eleCnt < 1)
            {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }

            if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            count.setValue(pak.getInt());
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

    public int getMeeetingStatus(String meetingId, IntResult count)
    {
        return getMeeetingStatus(meetingId, count, 10000, true);
    }

    /**
     * count is an output holder that is written only through setValue in the unpack step.
     */
    public int getMeeetingStatus(String meetingId, IntResult count, final int timeout, final boolean replay)
    {
        byte[] reqData = __packGetMeeetingStatus(meetingId);
        ResponseNode rspNode = invoke("PhoneMeeting", "getMeeetingStatus", reqData, timeout, replay);
        return __unpackGetMeeetingStatus(rspNode, count);
    }

    public boolean async_getMeeetingStatus(String meetingId, GetMeeetingStatusCallback cb)
    {
        return async_getMeeetingStatus(meetingId, cb, 10000, true);
    }

    public boolean async_getMeeetingStatus(String meetingId, GetMeeetingStatusCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packGetMeeetingStatus(meetingId);
        return asyncCall("PhoneMeeting", "getMeeetingStatus", reqData, cb, timeout, replay);
    }

    /**
     * Five scalar arguments in the order orgId, meetingId, name, role, uid. role is the only int
     * and sits between two strings, so reordering the arguments changes what a receiver reads by
     * position. The base of 6 is the count byte and five tags.
     */
    public static byte[] __packSetUserRole(long orgId, String meetingId, String name, int role, String uid)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 5 arguments
        int packLen = 6;
        packLen += MessagePacker.longSize(orgId);
        packLen += MessagePacker.stringSize(meetingId);
        packLen += MessagePacker.stringSize(name);
        packLen += MessagePacker.intSize(role);
        packLen += MessagePacker.stringSize(uid);
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 5);

        pak.putByte((byte) 2);
        pak.putLong(orgId);

        pak.putByte((byte) 3);
        pak.putString(meetingId);

        pak.putByte((byte) 3);
        pak.putString(name);

        pak.putByte((byte) 2);
        pak.putInt(role);

        pak.putByte((byte) 3);
        pak.putString(uid);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackSetUserRole(ResponseNode rsp)
    {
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
            // Only the status int is read; this operation returns no other value.
            ret = pak.getInt();
        }
        catch (PackException e1)
        {
            return ret;
        }
        return ret;
    }

    public int setUserRole(long orgId, String meetingId, String name, int role, String uid)
    {
        return setUserRole(orgId, meetingId, name, role, uid, 10000, true);
    }

    public int setUserRole(long orgId, String meetingId, String name, int role, String uid, final int timeout, final boolean replay)
    {
        byte[] reqData = __packSetUserRole(orgId, meetingId, name, role, uid);
        ResponseNode rspNode = invoke("PhoneMeeting", "setUserRole", reqData, timeout, replay);
        return __unpackSetUserRole(rspNode);
    }

    public boolean async_setUserRole(long orgId, String meetingId, String name, int role, String uid, SetUserRoleCallback cb)
    {
        return async_setUserRole(orgId, meetingId, name, role, uid, cb, 10000, true);
    }

    public boolean async_setUserRole(long orgId, String meetingId, String name, int role, String uid, SetUserRoleCallback cb, final int timeout, final boolean replay)
    {
        // The callback goes to asyncCall unchanged, and nothing unpacks the reply here. The
        // request bytes are the same ones the blocking form sends.
        byte[] reqData = __packSetUserRole(orgId, meetingId, name, role, uid);
        return asyncCall("PhoneMeeting", "setUserRole", reqData, cb, timeout, replay);
    }
}
