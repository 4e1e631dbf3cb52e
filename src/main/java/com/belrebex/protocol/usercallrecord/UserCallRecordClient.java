/*
 * Lets callers delete call records, fetch the most-contacted users, add a call record and page
 * through the latest records. Each call packs its arguments into a byte array sized ahead of time,
 * then either blocks in invoke and unpacks the reply into caller-owned holders, or hands the bytes
 * to asyncCall so that the callback's __process does the unpacking later. The unpack methods all
 * follow one rule: a nonzero transport code wins, an unreadable status gives -90006, and a bad
 * body turns only a success status into -90006. Callers share one client instance through get().
 */
package com.belrebex.protocol.usercallrecord;

import com.belrebex.component.aace.client.BaseClient;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.model.SyncVersion;
import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.result.ConnectResult;
import com.belrebex.component.aace.result.IntResult;

import com.belrebex.protocol.phonemeeting.CallUser;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Client for the "UserCallRecord" facility.
 * Each call has a static __pack method that builds the request, a static __unpack method that
 * reads the reply, a blocking form that runs both around invoke, and an async form whose reply
 * goes to the given callback instead. Request fields go by position: a count byte, then a type
 * tag and a value for each argument.
 */
public class UserCallRecordClient extends BaseClient
{
    private static ReentrantLock uniqLock_ = new ReentrantLock();
    /**
     * volatile lets the unlocked check in get() see a fully published client without taking the
     * lock.
     */
    private static volatile UserCallRecordClient uniqInstance = null;

    public static UserCallRecordClient get()
    {
        // Once the client exists, this fast path returns it with no locking.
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
                uniqInstance = new UserCallRecordClient();
            }
        }
        finally
        {
            uniqLock_.unlock();
        }
        return uniqInstance;
    }

    /**
     * Elements of seqIds are unboxed as they are sized and written, so a null element throws
     * NullPointerException; a null list is sent differently from an empty one.
     */
    public static byte[] __packDelUserCallRecord(int appCode, ArrayList<Long> seqIds)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 2 arguments
        int packLen = 4;
        packLen += MessagePacker.intSize(appCode);
        if (seqIds == null)
        {
            // A null list is sent as a single zero byte where the count would go, so one byte is
            // reserved for it here.
            packLen += 1;
        }
        else
        {
            packLen += MessagePacker.intSize(seqIds.size());
            for (Long e1 : seqIds)
            {
                packLen += MessagePacker.longSize(e1);
            }
        }
        // The buffer is exactly the summed size, so every write below must match a size added
        // above.
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 2);

        pak.putByte((byte) 2);
        pak.putInt(appCode);

        // The element tag is written once for the whole list; the longs after the count carry no
        // per-element tags.
        pak.putByte((byte) 4);
        pak.putByte((byte) 2);
        if (seqIds == null)
        {
            pak.putByte((byte) 0);
        }
        else
        {
            pak.putInt(seqIds.size());
            for (Long e2 : seqIds)
            {
                pak.putLong(e2);
            }
        }

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackDelUserCallRecord(ResponseNode rsp, IntResult deleteVersion)
    {
        int ret = rsp.getRetcode();
        if (ret != 0)
        {
            return ret;
        }

        MessagePacker pak = new MessagePacker();
        pak.setUnpackBuffer(rsp.getRspdata());

        // This value is preset so that a reply too short to hold a status returns -90006 from the
        // catch below.
        ret = -90006;
        try
        {
            // A nonzero server status does not stop the parse: the body is still read, and that
            // status is what gets returned.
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
            // With no field present, the reply is treated as a length error. Example: status 0
            // followed by a count byte of 0 returns -90006.
            if (eleCnt < 1)
            {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }

            if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            // deleteVersion is set only once the count and tag checks pass; on any failure it
            // keeps the value the caller gave it.
            deleteVersion.setValue(pak.getInt());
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

    public int delUserCallRecord(int appCode, ArrayList<Long> seqIds, IntResult deleteVersion)
    {
        // Every short overload in this file uses a timeout of 10000 and replay true.
        return delUserCallRecord(appCode, seqIds, deleteVersion, 10000, true);
    }

    public int delUserCallRecord(int appCode, ArrayList<Long> seqIds, IntResult deleteVersion, final int timeout, final boolean replay)
    {
        byte[] reqData = __packDelUserCallRecord(appCode, seqIds);
        // The code that invoke returns reaches the unpack step through the node, so transport
        // failures come back from this method as that code.
        ResponseNode rspNode = invoke("UserCallRecord", "delUserCallRecord", reqData, timeout, replay);
        return __unpackDelUserCallRecord(rspNode, deleteVersion);
    }

    public boolean async_delUserCallRecord(int appCode, ArrayList<Long> seqIds, DelUserCallRecordCallback cb)
    {
        return async_delUserCallRecord(appCode, seqIds, cb, 10000, true);
    }

    public boolean async_delUserCallRecord(int appCode, ArrayList<Long> seqIds, DelUserCallRecordCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packDelUserCallRecord(appCode, seqIds);
        // The return value only reports whether the request was handed off. The status arrives
        // later in DelUserCallRecordCallback, which unpacks into a fresh IntResult.
        return asyncCall("UserCallRecord", "delUserCallRecord", reqData, cb, timeout, replay);
    }

    public static byte[] __packGetLastestMostContacts(int appCode)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 1 arguments
        int packLen = 2;
        packLen += MessagePacker.intSize(appCode);
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 1);

        pak.putByte((byte) 2);
        pak.putInt(appCode);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackGetLastestMostContacts(ResponseNode rsp, ArrayList<CallUser> contacts)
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

            // The contacts field must carry the list tag; each element is then read by
            // CallUser.unpackData with no element tag checked here.
            if (!MessagePacker.matchType(pak.getField().type, (byte) 4))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            int count1 = pak.getInt();
            // The count is bounded to 0..10485760 before ensureCapacity, so a corrupt or negative
            // count fails as a length error rather than allocating. Example: a count of -1 with
            // status 0 returns -90006.
            if (count1 > 10485760 || count1 < 0)
            {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            // contacts is appended to, not cleared, so reusing a list across calls accumulates
            // entries.
            contacts.ensureCapacity(count1);
            for (int icount1 = 0; icount1 < count1; icount1++)
            {
                CallUser elem2 = new CallUser();
                elem2.unpackData(pak);
                // Elements added before a failure stay in contacts, so a -90006 result can come
                // with a partly filled list.
                contacts.add(elem2);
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

    public int getLastestMostContacts(int appCode, ArrayList<CallUser> contacts)
    {
        return getLastestMostContacts(appCode, contacts, 10000, true);
    }

    public int getLastestMostContacts(int appCode, ArrayList<CallUser> contacts, final int timeout, final boolean replay)
    {
        byte[] reqData = __packGetLastestMostContacts(appCode);
        ResponseNode rspNode = invoke("UserCallRecord", "getLastestMostContacts", reqData, timeout, replay);
        return __unpackGetLastestMostContacts(rspNode, contacts);
    }

    public boolean async_getLastestMostContacts(int appCode, GetLastestMostContactsCallback cb)
    {
        return async_getLastestMostContacts(appCode, cb, 10000, true);
    }

    public boolean async_getLastestMostContacts(int appCode, GetLastestMostContactsCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packGetLastestMostContacts(appCode);
        return asyncCall("UserCallRecord", "getLastestMostContacts", reqData, cb, timeout, replay);
    }

    public static byte[] __packAddNormalCallRecord(int appCode, UserCallRecord record)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 2 arguments
        int packLen = 3;
        packLen += MessagePacker.intSize(appCode);
        // record is read without a null check, so a null record throws here. Its space comes from
        // record.size(), so packData must write no more than that.
        packLen += record.size();
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 2);

        pak.putByte((byte) 2);
        pak.putInt(appCode);

        // Tag 6 precedes the record, the same tag the other unpackers check before calling a
        // type's unpackData.
        pak.putByte((byte) 6);
        record.packData(pak);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackAddNormalCallRecord(ResponseNode rsp)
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
            // This reply has no body to read: only the status is taken, and any further bytes are
            // ignored.
            ret = pak.getInt();
        }
        catch (PackException e1)
        {
            return ret;
        }
        return ret;
    }

    public int addNormalCallRecord(int appCode, UserCallRecord record)
    {
        return addNormalCallRecord(appCode, record, 10000, true);
    }

    public int addNormalCallRecord(int appCode, UserCallRecord record, final int timeout, final boolean replay)
    {
        byte[] reqData = __packAddNormalCallRecord(appCode, record);
        ResponseNode rspNode = invoke("UserCallRecord", "addNormalCallRecord", reqData, timeout, replay);
        return __unpackAddNormalCallRecord(rspNode);
    }

    public boolean async_addNormalCallRecord(int appCode, UserCallRecord record, AddNormalCallRecordCallback cb)
    {
        return async_addNormalCallRecord(appCode, record, cb, 10000, true);
    }

    /**
     * The status arrives later in AddNormalCallRecordCallback, which unpacks only the status.
     */
    public boolean async_addNormalCallRecord(int appCode, UserCallRecord record, AddNormalCallRecordCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packAddNormalCallRecord(appCode, record);
        return asyncCall("UserCallRecord", "addNormalCallRecord", reqData, cb, timeout, replay);
    }

    public static byte[] __packGetLastestRecord(long seqId, int count, int appCode, boolean isGroup, int deleteVersion)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 5 arguments
        int packLen = 6;
        packLen += MessagePacker.longSize(seqId);
        packLen += MessagePacker.intSize(count);
        packLen += MessagePacker.intSize(appCode);
        // One byte is reserved for isGroup, matching the single putBoolean below.
        packLen += 1;
        packLen += MessagePacker.intSize(deleteVersion);
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 5);

        pak.putByte((byte) 2);
        pak.putLong(seqId);

        pak.putByte((byte) 2);
        pak.putInt(count);

        pak.putByte((byte) 2);
        pak.putInt(appCode);

        pak.putByte((byte) 1);
        pak.putBoolean(isGroup);

        pak.putByte((byte) 2);
        pak.putInt(deleteVersion);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackGetLastestRecord(ResponseNode rsp, ArrayList<UserCallRecord> records, ConnectResult hasMore, ArrayList<Long> deletedSeqIds, SyncVersion syncVersion)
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
            // All four result fields must be present, and they are read in a fixed order: records,
            // hasMore, deletedSeqIds, then syncVersion.
            if (eleCnt < 4)
            {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }

            if (!MessagePacker.matchType(pak.getField().type, (byte) 4))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            // This uses the same 0..10485760 bound as the contacts list; records are appended to
            // the caller's list, which is not cleared first.
            int count1 = pak.getInt();
            if (count1 > 10485760 || count1 < 0)
            {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            records.ensureCapacity(count1);
            for (int icount1 = 0; icount1 < count1; icount1++)
            {
                UserCallRecord elem2 = new UserCallRecord();
                elem2.unpackData(pak);
                records.add(elem2);
            }

            // Each later field checks its own tag. A mismatch stops the parse, and the holders
            // filled earlier keep their new values. Example: a good records list followed by a
            // wrong hasMore tag leaves records filled, and the call returns -90006 if the status
            // was 0.
            if (!MessagePacker.matchType(pak.getField().type, (byte) 1))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            hasMore.setValue(pak.getBoolean());

            if (!MessagePacker.matchType(pak.getField().type, (byte) 4))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            // Deleted ids use their own count and the same bound. The longs are read back to back
            // with no per-element tag, as __packDelUserCallRecord writes them.
            int count3 = pak.getInt();
            if (count3 > 10485760 || count3 < 0)
            {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            deletedSeqIds.ensureCapacity(count3);
            for (int icount3 = 0; icount3 < count3; icount3++)
            {
                long elem4 = pak.getLong();
                deletedSeqIds.add(elem4);
            }

            if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            // syncVersion is the last field, so it is set only when every field before it parsed.
            syncVersion.setVersion(pak.getInt());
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
     * records, hasMore, deletedSeqIds and syncVersion are output holders owned by the caller. The
     * unpack step dereferences them without null checks, so all four must be non-null.
     */
    public int getLastestRecord(long seqId, int count, int appCode, boolean isGroup, int deleteVersion, ArrayList<UserCallRecord> records, ConnectResult hasMore, ArrayList<Long> deletedSeqIds, SyncVersion syncVersion)
    {
        return getLastestRecord(seqId, count, appCode, isGroup, deleteVersion, records, hasMore, deletedSeqIds, syncVersion, 10000, true);
    }

    public int getLastestRecord(long seqId, int count, int appCode, boolean isGroup, int deleteVersion, ArrayList<UserCallRecord> records, ConnectResult hasMore, ArrayList<Long> deletedSeqIds, SyncVersion syncVersion, final int timeout, final boolean replay)
    {
        // Nothing from the previous page is carried over. The caller passes seqId and
        // deleteVersion back in, presumably taken from earlier replies.
        byte[] reqData = __packGetLastestRecord(seqId, count, appCode, isGroup, deleteVersion);
        ResponseNode rspNode = invoke("UserCallRecord", "getLastestRecord", reqData, timeout, replay);
        return __unpackGetLastestRecord(rspNode, records, hasMore, deletedSeqIds, syncVersion);
    }

    public boolean async_getLastestRecord(long seqId, int count, int appCode, boolean isGroup, int deleteVersion, GetLastestRecordCallback cb)
    {
        return async_getLastestRecord(seqId, count, appCode, isGroup, deleteVersion, cb, 10000, true);
    }

    public boolean async_getLastestRecord(long seqId, int count, int appCode, boolean isGroup, int deleteVersion, GetLastestRecordCallback cb, final int timeout, final boolean replay)
    {
        // Only the request is sent here. How the four results reach the caller depends on
        // GetLastestRecordCallback.
        byte[] reqData = __packGetLastestRecord(seqId, count, appCode, isGroup, deleteVersion);
        return asyncCall("UserCallRecord", "getLastestRecord", reqData, cb, timeout, replay);
    }
}
