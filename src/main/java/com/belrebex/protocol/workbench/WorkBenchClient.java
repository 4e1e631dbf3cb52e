/*
 * Client for the reminder and workbench calls of the "WorkBench" facility, shared process-wide
 * through get(). For each call, the arguments are packed into a byte array sized up front, then
 * sent under the facility and method name through BaseClient's invoke or asyncCall. The reply is
 * decoded into the status that is returned and into the result holders the caller passed in. The
 * static pack and unpack methods keep no state, so the callback classes reuse the same unpack
 * methods on asynchronous replies. Each request array is allocated at exactly the summed length,
 * so every size term must match what the following puts write.
 */
package com.belrebex.protocol.workbench;

import com.belrebex.component.aace.client.BaseClient;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.result.LongResult;

import com.belrebex.protocol.remindstruct.ContentDetail;
import com.belrebex.protocol.remindstruct.CreateUser;
import com.belrebex.protocol.remindstruct.PersonalRemind;
import com.belrebex.protocol.remindstruct.Version;
import com.belrebex.protocol.remindstruct.WorkBenchDetail;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Client for the "WorkBench" facility.
 * Each call has a static __pack method that builds the request, a static __unpack method that
 * reads the reply, a blocking form that runs both around invoke, and an async form whose reply
 * goes to the given callback instead. Request fields go by position: a count byte, then a type
 * tag and a value for each argument.
 */
public class WorkBenchClient extends BaseClient
{
    /**
     * Used only while the first client is created; after that, get() returns through the unlocked
     * check.
     */
    private static ReentrantLock uniqLock_ = new ReentrantLock();
    /**
     * volatile makes a client built under the lock fully visible to callers that take the unlocked
     * check in get().
     */
    private static volatile WorkBenchClient uniqInstance = null;

    /**
     * Returns the one shared client, created lazily on first use; every later call returns the
     * same object, so whatever state BaseClient keeps is shared by all callers.
     */
    public static WorkBenchClient get()
    {
        if (uniqInstance != null)
        {
            return uniqInstance;
        }

        uniqLock_.lock();
        // The unlock sits in finally, so a constructor that throws still releases the lock for the
        // next caller.
        try
        {
            // checked again under the lock, so racing first callers create only one client
            if (uniqInstance == null)
            {
                uniqInstance = new WorkBenchClient();
            }
        }
        finally
        {
            uniqLock_.unlock();
        }
        return uniqInstance;
    }

    /**
     * Arguments go out in the order creator, remind, orgId, appCode, and the server reads them by
     * position. A null creator or remind throws NullPointerException at its size() call, before
     * anything is packed.
     */
    public static byte[] __packCreatePersonalRemind(CreateUser creator, PersonalRemind remind, long orgId, int appCode)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 4 arguments
        int packLen = 5;
        // Each record's size() must equal the bytes its packData writes, because the array is
        // allocated at the summed length before any put.
        packLen += creator.size();
        packLen += remind.size();
        packLen += MessagePacker.longSize(orgId);
        packLen += MessagePacker.intSize(appCode);
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 4);

        // Tag 6 precedes each record written by packData, and tag 2 precedes both the long and the
        // int; the replies are checked against the same tags.
        pak.putByte((byte) 6);
        creator.packData(pak);

        pak.putByte((byte) 6);
        remind.packData(pak);

        pak.putByte((byte) 2);
        pak.putLong(orgId);

        pak.putByte((byte) 2);
        pak.putInt(appCode);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackCreatePersonalRemind(ResponseNode rsp, LongResult remindId)
    {
        int ret = rsp.getRetcode();
        if (ret != 0)
        {
            return ret;
        }

        MessagePacker pak = new MessagePacker();
        pak.setUnpackBuffer(rsp.getRspdata());

        // Presetting -90006 makes a reply too short to hold even the status int return that value
        // from the catch below.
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
            // A count below 1 means the reply lacks remindId; only the first field is read.
            byte eleCnt = pak.getByte();
            if (eleCnt < 1)
            {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }

            if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            // remindId is set only when the body reads without error; on any failure it keeps its
            // earlier value.
            remindId.setValue(pak.getLong());
        }
        catch (PackException e)
        {
            // a broken body only replaces a success status
            if (ret == 0)
            {
                // Example: status 0 with a truncated body returns -90006, while status 5 with the
                // same body returns 5, and remindId is unchanged in both cases.
                return -90006;
            }
            return ret;
        }
        return ret;
    }

    public int createPersonalRemind(CreateUser creator, PersonalRemind remind, long orgId, int appCode, LongResult remindId)
    {
        // The short overloads here and below pass timeout 10000 and replay true.
        return createPersonalRemind(creator, remind, orgId, appCode, remindId, 10000, true);
    }

    public int createPersonalRemind(CreateUser creator, PersonalRemind remind, long orgId, int appCode, LongResult remindId, final int timeout, final boolean replay)
    {
        byte[] reqData = __packCreatePersonalRemind(creator, remind, orgId, appCode);
        // Any nonzero retcode on the returned node is passed straight back by the unpack step,
        // before the body is looked at.
        ResponseNode rspNode = invoke("WorkBench", "createPersonalRemind", reqData, timeout, replay);
        return __unpackCreatePersonalRemind(rspNode, remindId);
    }

    public boolean async_createPersonalRemind(CreateUser creator, PersonalRemind remind, long orgId, int appCode, CreatePersonalRemindCallback cb)
    {
        return async_createPersonalRemind(creator, remind, orgId, appCode, cb, 10000, true);
    }

    /**
     * Returns whatever asyncCall reports for sending the request; the reply goes to cb, which
     * unpacks into new holders rather than into any the caller owns.
     */
    public boolean async_createPersonalRemind(CreateUser creator, PersonalRemind remind, long orgId, int appCode, CreatePersonalRemindCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packCreatePersonalRemind(creator, remind, orgId, appCode);
        return asyncCall("WorkBench", "createPersonalRemind", reqData, cb, timeout, replay);
    }

    /**
     * The request holds one argument, the remind id, tagged 2.
     */
    public static byte[] __packGetPersonalRemind(long remindId)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 1 arguments
        int packLen = 2;
        packLen += MessagePacker.longSize(remindId);
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 1);

        pak.putByte((byte) 2);
        pak.putLong(remindId);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackGetPersonalRemind(ResponseNode rsp, PersonalRemind remind, CreateUser creator)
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
            // The reply carries remind first and creator second, the reverse of the order in which
            // createPersonalRemind sends them.
            byte eleCnt = pak.getByte();
            if (eleCnt < 2)
            {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }

            if (!MessagePacker.matchType(pak.getField().type, (byte) 6))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            // A null holder gets a local object so that the bytes of remind are still consumed and
            // creator can be read after them; values read into that local object don't reach the
            // caller.
            if (null == remind)
            {
                remind = new PersonalRemind();
            }
            remind.unpackData(pak);

            if (!MessagePacker.matchType(pak.getField().type, (byte) 6))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            if (null == creator)
            {
                creator = new CreateUser();
            }
            // If creator fails after remind unpacked, remind stays filled while the call returns
            // -90006, or the server's nonzero status.
            creator.unpackData(pak);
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

    public int getPersonalRemind(long remindId, PersonalRemind remind, CreateUser creator)
    {
        // remind and creator are the caller's objects and are filled in place from the reply.
        return getPersonalRemind(remindId, remind, creator, 10000, true);
    }

    public int getPersonalRemind(long remindId, PersonalRemind remind, CreateUser creator, final int timeout, final boolean replay)
    {
        byte[] reqData = __packGetPersonalRemind(remindId);
        ResponseNode rspNode = invoke("WorkBench", "getPersonalRemind", reqData, timeout, replay);
        return __unpackGetPersonalRemind(rspNode, remind, creator);
    }

    public boolean async_getPersonalRemind(long remindId, GetPersonalRemindCallback cb)
    {
        return async_getPersonalRemind(remindId, cb, 10000, true);
    }

    public boolean async_getPersonalRemind(long remindId, GetPersonalRemindCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packGetPersonalRemind(remindId);
        return asyncCall("WorkBench", "getPersonalRemind", reqData, cb, timeout, replay);
    }

    /**
     * Sends remindId followed by the full remind record, tagged 2 and 6; the reply returns a
     * separate id, read into newRemindId.
     */
    public static byte[] __packEditPersonalRemind(long remindId, PersonalRemind remind)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 2 arguments
        int packLen = 3;
        packLen += MessagePacker.longSize(remindId);
        packLen += remind.size();
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 2);

        pak.putByte((byte) 2);
        pak.putLong(remindId);

        pak.putByte((byte) 6);
        remind.packData(pak);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackEditPersonalRemind(ResponseNode rsp, LongResult newRemindId)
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
            // As in the create reply, one long tagged 2 is required, and newRemindId is left
            // unchanged on any read failure.
            if (eleCnt < 1)
            {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }

            if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            newRemindId.setValue(pak.getLong());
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

    public int editPersonalRemind(long remindId, PersonalRemind remind, LongResult newRemindId)
    {
        return editPersonalRemind(remindId, remind, newRemindId, 10000, true);
    }

    public int editPersonalRemind(long remindId, PersonalRemind remind, LongResult newRemindId, final int timeout, final boolean replay)
    {
        byte[] reqData = __packEditPersonalRemind(remindId, remind);
        ResponseNode rspNode = invoke("WorkBench", "editPersonalRemind", reqData, timeout, replay);
        return __unpackEditPersonalRemind(rspNode, newRemindId);
    }

    public boolean async_editPersonalRemind(long remindId, PersonalRemind remind, EditPersonalRemindCallback cb)
    {
        return async_editPersonalRemind(remindId, remind, cb, 10000, true);
    }

    public boolean async_editPersonalRemind(long remindId, PersonalRemind remind, EditPersonalRemindCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packEditPersonalRemind(remindId, remind);
        return asyncCall("WorkBench", "editPersonalRemind", reqData, cb, timeout, replay);
    }

    /**
     * orgId goes first and remindId second; both carry tag 2, so swapping the arguments still
     * packs and sends without any error.
     */
    public static byte[] __packDelPersonalRemind(long orgId, long remindId)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 2 arguments
        int packLen = 3;
        packLen += MessagePacker.longSize(orgId);
        packLen += MessagePacker.longSize(remindId);
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 2);

        pak.putByte((byte) 2);
        pak.putLong(orgId);

        pak.putByte((byte) 2);
        pak.putLong(remindId);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackDelPersonalRemind(ResponseNode rsp)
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
        // Only the status int is read, so a nonzero server status reaches the caller as it is, and
        // any bytes after it are ignored.
        return ret;
    }

    public int delPersonalRemind(long orgId, long remindId)
    {
        return delPersonalRemind(orgId, remindId, 10000, true);
    }

    public int delPersonalRemind(long orgId, long remindId, final int timeout, final boolean replay)
    {
        byte[] reqData = __packDelPersonalRemind(orgId, remindId);
        ResponseNode rspNode = invoke("WorkBench", "delPersonalRemind", reqData, timeout, replay);
        return __unpackDelPersonalRemind(rspNode);
    }

    public boolean async_delPersonalRemind(long orgId, long remindId, DelPersonalRemindCallback cb)
    {
        return async_delPersonalRemind(orgId, remindId, cb, 10000, true);
    }

    public boolean async_delPersonalRemind(long orgId, long remindId, DelPersonalRemindCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packDelPersonalRemind(orgId, remindId);
        return asyncCall("WorkBench", "delPersonalRemind", reqData, cb, timeout, replay);
    }

    /**
     * Sends dayVersions as one map argument: tag 5, then its key tag and value tag, then the entry
     * count and each key and value in the TreeMap's ascending key order.
     */
    public static byte[] __packGetWorkBenchList(TreeMap<Long, Integer> dayVersions)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 1 arguments
        int packLen = 4;
        // The base of 4 covers the count byte, the map tag and the key and value tags. A null map
        // adds 1 for the single zero byte written in place of the count.
        if (dayVersions == null)
        {
            packLen += 1;
        }
        else
        {
            packLen += MessagePacker.intSize(dayVersions.size());
            // The sizing loop and the writing loop walk the same TreeMap, so the summed size
            // matches the bytes written as long as the map isn't changed in between. Example: one
            // entry adds intSize(1), longSize of its key and intSize of its value to the base of
            // 4.
            for (Map.Entry<Long, Integer> entry1 : dayVersions.entrySet())
            {
                packLen += MessagePacker.longSize(entry1.getKey());
                packLen += MessagePacker.intSize(entry1.getValue());
            }
        }
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 1);

        pak.putByte((byte) 5);
        pak.putByte((byte) 2);
        pak.putByte((byte) 2);
        // Null and empty maps differ on the wire: null writes one zero byte, while an empty map
        // writes an int count of zero.
        if (dayVersions == null)
        {
            pak.putByte((byte) 0);
        }
        else
        {
            pak.putInt(dayVersions.size());
            for (Map.Entry<Long, Integer> entry2 : dayVersions.entrySet())
            {
                pak.putLong(entry2.getKey());
                pak.putInt(entry2.getValue());
            }
        }

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackGetWorkBenchList(ResponseNode rsp, TreeMap<Long, ArrayList<WorkBenchDetail>> workbenches, ArrayList<ContentDetail> schedules, TreeMap<Long, Version> versions, ArrayList<ContentDetail> contents)
    {
        // All four output collections must be non-null. A null one throws NullPointerException on
        // first use, which the PackException catch below doesn't handle.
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
            // Four fields come back in order: workbenches, schedules, versions, contents. A count
            // below four fails before any collection is touched.
            byte eleCnt = pak.getByte();
            if (eleCnt < 4)
            {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }

            // workbenches arrives as a map: its tag and an int entry count, then for each entry a
            // bare long key, one byte that must match tag 6, and an int-counted list of
            // WorkBenchDetail records.
            if (!MessagePacker.matchType(pak.getField().type, (byte) 5))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            int count1 = pak.getInt();
            // Every count is checked against 0 through 10485760 before its loop or ensureCapacity
            // runs, so a negative or larger count fails as PACK_LENGTH_ERROR and nothing is
            // preallocated for it.
            if (count1 > 10485760 || count1 < 0)
            {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            for (int icount1 = 0; icount1 < count1; icount1++)
            {
                long key2 = pak.getLong();
                if (!MessagePacker.matchType(pak.getByte(), (byte) 6))
                {
                    throw new PackException(5, "PACK_TYPEMATCH_ERROR");
                }
                ArrayList<WorkBenchDetail> value3 = new ArrayList<WorkBenchDetail>();
                int count4 = pak.getInt();
                if (count4 > 10485760 || count4 < 0)
                {
                    throw new PackException(3, "PACK_LENGTH_ERROR");
                }
                value3.ensureCapacity(count4);
                for (int icount4 = 0; icount4 < count4; icount4++)
                {
                    WorkBenchDetail elem5 = new WorkBenchDetail();
                    elem5.unpackData(pak);
                    value3.add(elem5);
                }
                // put replaces the list of a repeated key, and none of the passed maps or lists is
                // cleared first, so entries from an earlier call stay unless the caller empties
                // them.
                workbenches.put(key2, value3);
            }

            if (!MessagePacker.matchType(pak.getField().type, (byte) 4))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            int count6 = pak.getInt();
            if (count6 > 10485760 || count6 < 0)
            {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            // ensureCapacity only presizes; the new elements are appended after whatever schedules
            // already holds.
            schedules.ensureCapacity(count6);
            for (int icount6 = 0; icount6 < count6; icount6++)
            {
                ContentDetail elem7 = new ContentDetail();
                elem7.unpackData(pak);
                schedules.add(elem7);
            }

            if (!MessagePacker.matchType(pak.getField().type, (byte) 5))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            int count8 = pak.getInt();
            if (count8 > 10485760 || count8 < 0)
            {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            for (int icount8 = 0; icount8 < count8; icount8++)
            {
                // Each versions entry is a bare long key followed directly by the Version record,
                // with no per-entry tag check of the kind workbenches has.
                long key9 = pak.getLong();
                Version value10 = new Version();
                value10.unpackData(pak);
                versions.put(key9, value10);
            }

            if (!MessagePacker.matchType(pak.getField().type, (byte) 4))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            int count11 = pak.getInt();
            if (count11 > 10485760 || count11 < 0)
            {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            // contents is filled like schedules, appended to in reply order.
            contents.ensureCapacity(count11);
            for (int icount11 = 0; icount11 < count11; icount11++)
            {
                ContentDetail elem12 = new ContentDetail();
                elem12.unpackData(pak);
                contents.add(elem12);
            }
        }
        catch (PackException e)
        {
            // a broken body only replaces a success status
            if (ret == 0)
            {
                // A failure partway through leaves in place what was already read. For example, if
                // contents fails, workbenches, schedules and versions stay filled while the call
                // returns -90006 for a success status.
                return -90006;
            }
            return ret;
        }
        return ret;
    }

    public int getWorkBenchList(TreeMap<Long, Integer> dayVersions, TreeMap<Long, ArrayList<WorkBenchDetail>> workbenches, ArrayList<ContentDetail> schedules, TreeMap<Long, Version> versions, ArrayList<ContentDetail> contents)
    {
        // dayVersions goes into the request; the other four collections receive the reply.
        return getWorkBenchList(dayVersions, workbenches, schedules, versions, contents, 10000, true);
    }

    public int getWorkBenchList(TreeMap<Long, Integer> dayVersions, TreeMap<Long, ArrayList<WorkBenchDetail>> workbenches, ArrayList<ContentDetail> schedules, TreeMap<Long, Version> versions, ArrayList<ContentDetail> contents, final int timeout, final boolean replay)
    {
        byte[] reqData = __packGetWorkBenchList(dayVersions);
        ResponseNode rspNode = invoke("WorkBench", "getWorkBenchList", reqData, timeout, replay);
        return __unpackGetWorkBenchList(rspNode, workbenches, schedules, versions, contents);
    }

    public boolean async_getWorkBenchList(TreeMap<Long, Integer> dayVersions, GetWorkBenchListCallback cb)
    {
        // No output collections are passed here, because the reply goes to cb.
        return async_getWorkBenchList(dayVersions, cb, 10000, true);
    }

    public boolean async_getWorkBenchList(TreeMap<Long, Integer> dayVersions, GetWorkBenchListCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packGetWorkBenchList(dayVersions);
        return asyncCall("WorkBench", "getWorkBenchList", reqData, cb, timeout, replay);
    }

    /**
     * No packer is needed, since the whole request is a fixed literal array.
     */
    public static byte[] __packClearAllWorkBench()
    {
        // a request without arguments carries only a zero field count
        return new byte[]{ 0 };
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackClearAllWorkBench(ResponseNode rsp)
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
        // The reply carries only the status, so there are no outputs to fill.
        return ret;
    }

    public int clearAllWorkBench()
    {
        return clearAllWorkBench(10000, true);
    }

    public int clearAllWorkBench(final int timeout, final boolean replay)
    {
        byte[] reqData = __packClearAllWorkBench();
        ResponseNode rspNode = invoke("WorkBench", "clearAllWorkBench", reqData, timeout, replay);
        return __unpackClearAllWorkBench(rspNode);
    }

    public boolean async_clearAllWorkBench(ClearAllWorkBenchCallback cb)
    {
        return async_clearAllWorkBench(cb, 10000, true);
    }

    public boolean async_clearAllWorkBench(ClearAllWorkBenchCallback cb, final int timeout, final boolean replay)
    {
        // The reply's status reaches ClearAllWorkBenchCallback.process through the same unpack
        // method the blocking form uses.
        byte[] reqData = __packClearAllWorkBench();
        return asyncCall("WorkBench", "clearAllWorkBench", reqData, cb, timeout, replay);
    }
}
