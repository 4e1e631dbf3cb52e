/*
 * Turns org-admin calls into position-tagged byte requests for the "ClientOrgAdmin" facility and
 * decodes the replies into a status code plus, for the info query, a map the caller supplies. Each
 * pack method first adds up the exact byte length, then allocates one array of that size and
 * writes into it in the same order, so the sizing sums and the write sequence must change
 * together. Blocking forms pass the decoded reply straight back; async forms hand the same bytes
 * to asyncCall, and the matching callback class runs the static unpack method when the reply
 * arrives. The one lazily created instance is the only shared state.
 */
package com.belrebex.protocol.orgadmin;

import com.belrebex.component.aace.client.BaseClient;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.component.aace.packer.PackException;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Client for the "ClientOrgAdmin" facility.
 * Each call has a static __pack method that builds the request, a static __unpack method that
 * reads the reply, a blocking form that runs both around invoke, and an async form whose reply
 * goes to the given callback instead. Request fields go by position: a count byte, then a type
 * tag and a value for each argument.
 */
public class ClientOrgAdminClient extends BaseClient
{
    /**
     * Guards only the first creation of the instance; later calls to get never take it.
     */
    private static ReentrantLock uniqLock_ = new ReentrantLock();
    /**
     * Volatile so a thread that sees the field set outside the lock also sees a fully built
     * client.
     */
    private static volatile ClientOrgAdminClient uniqInstance = null;

    public static ClientOrgAdminClient get()
    {
        // Fast path without locking once the instance exists.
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
                uniqInstance = new ClientOrgAdminClient();
            }
        }
        finally
        {
            uniqLock_.unlock();
        }
        return uniqInstance;
    }

    public static byte[] __packAddOrgAdmin(long orgId, AdminCacheInfo admin, boolean isCheckPrivilege)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 3 arguments
        int packLen = 4;
        packLen += MessagePacker.longSize(orgId);
        // admin must be non-null, since its size and packData are called directly.
        packLen += admin.size();
        // One byte reserved for the boolean value of isCheckPrivilege.
        packLen += 1;
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 3);

        pak.putByte((byte) 2);
        pak.putLong(orgId);

        pak.putByte((byte) 6);
        admin.packData(pak);

        pak.putByte((byte) 1);
        pak.putBoolean(isCheckPrivilege);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackAddOrgAdmin(ResponseNode rsp)
    {
        int ret = rsp.getRetcode();
        if (ret != 0)
        {
            return ret;
        }

        MessagePacker pak = new MessagePacker();
        pak.setUnpackBuffer(rsp.getRspdata());

        // Preset so that a reply body too short to hold the status int yields -90006 instead of an
        // exception.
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

    public int addOrgAdmin(long orgId, AdminCacheInfo admin, boolean isCheckPrivilege)
    {
        // Fills in the default timeout of 10000 and replay enabled.
        return addOrgAdmin(orgId, admin, isCheckPrivilege, 10000, true);
    }

    public int addOrgAdmin(long orgId, AdminCacheInfo admin, boolean isCheckPrivilege, final int timeout, final boolean replay)
    {
        byte[] reqData = __packAddOrgAdmin(orgId, admin, isCheckPrivilege);
        // Blocks until invoke returns a node; its transport code and body are both judged by the
        // unpack step.
        ResponseNode rspNode = invoke("ClientOrgAdmin", "addOrgAdmin", reqData, timeout, replay);
        return __unpackAddOrgAdmin(rspNode);
    }

    public boolean async_addOrgAdmin(long orgId, AdminCacheInfo admin, boolean isCheckPrivilege, AddOrgAdminCallback cb)
    {
        // Uses the same defaults as the blocking form; the boolean is whatever asyncCall reports
        // for queuing the request, not the server status.
        return async_addOrgAdmin(orgId, admin, isCheckPrivilege, cb, 10000, true);
    }

    public boolean async_addOrgAdmin(long orgId, AdminCacheInfo admin, boolean isCheckPrivilege, AddOrgAdminCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packAddOrgAdmin(orgId, admin, isCheckPrivilege);
        return asyncCall("ClientOrgAdmin", "addOrgAdmin", reqData, cb, timeout, replay);
    }

    public static byte[] __packGetOrgAdminInfo(ArrayList<Long> orgIds, boolean withDepartment)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 2 arguments
        int packLen = 4;
        // A null list is encoded as a single zero byte where the count would go.
        if (orgIds == null)
        {
            packLen += 1;
        }
        else
        {
            packLen += MessagePacker.intSize(orgIds.size());
            for (Long e1 : orgIds)
            {
                packLen += MessagePacker.longSize(e1);
            }
        }
        // One byte reserved for the boolean value of withDepartment.
        packLen += 1;
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 2);

        pak.putByte((byte) 4);
        // Element tag of the list; it is the fourth byte counted in the starting length of 4,
        // besides the count byte and the two argument tags.
        pak.putByte((byte) 2);
        if (orgIds == null)
        {
            pak.putByte((byte) 0);
        }
        else
        {
            // The count goes before the elements, so a reader knows how many longs to take.
            pak.putInt(orgIds.size());
            for (Long e2 : orgIds)
            {
                pak.putLong(e2);
            }
        }

        pak.putByte((byte) 1);
        pak.putBoolean(withDepartment);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackGetOrgAdminInfo(ResponseNode rsp, TreeMap<Long, ArrayList<AdminCacheInfo>> admins)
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
            // The body must hold at least one field, the map.
            byte eleCnt = pak.getByte();
            if (eleCnt < 1)
            {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }

            if (!MessagePacker.matchType(pak.getField().type, (byte) 5))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            // Counts above 10485760 or below zero are rejected before any allocation, so a corrupt
            // count cannot trigger a huge ensureCapacity.
            int count1 = pak.getInt();
            if (count1 > 10485760 || count1 < 0)
            {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            for (int icount1 = 0; icount1 < count1; icount1++)
            {
                // Keys are read as bare longs with no tag byte of their own; only the value is
                // preceded by a tag.
                long key2 = pak.getLong();
                if (!MessagePacker.matchType(pak.getByte(), (byte) 6))
                {
                    throw new PackException(5, "PACK_TYPEMATCH_ERROR");
                }
                ArrayList<AdminCacheInfo> value3 = new ArrayList<AdminCacheInfo>();
                int count4 = pak.getInt();
                if (count4 > 10485760 || count4 < 0)
                {
                    throw new PackException(3, "PACK_LENGTH_ERROR");
                }
                // Capacity is reserved up front; count4 has already passed the range check.
                value3.ensureCapacity(count4);
                for (int icount4 = 0; icount4 < count4; icount4++)
                {
                    AdminCacheInfo elem5 = new AdminCacheInfo();
                    elem5.unpackData(pak);
                    value3.add(elem5);
                }
                // A repeated key replaces the earlier list. Entries put before a later failure
                // stay in the map, so after an error the map may be partly filled.
                admins.put(key2, value3);
            }
        }
        catch (PackException e)
        {
            // a broken body only replaces a success status
            if (ret == 0)
            {
                // For example, status 0 with a truncated map gives -90006, while status 7 with the
                // same body gives 7.
                return -90006;
            }
            return ret;
        }
        return ret;
    }

    public int getOrgAdminInfo(ArrayList<Long> orgIds, boolean withDepartment, TreeMap<Long, ArrayList<AdminCacheInfo>> admins)
    {
        // admins is filled in place and not cleared first, so entries from an earlier use remain
        // unless a reply key overwrites them.
        return getOrgAdminInfo(orgIds, withDepartment, admins, 10000, true);
    }

    public int getOrgAdminInfo(ArrayList<Long> orgIds, boolean withDepartment, TreeMap<Long, ArrayList<AdminCacheInfo>> admins, final int timeout, final boolean replay)
    {
        // The same request bytes serve the blocking and async forms, so either path sends
        // identical data.
        byte[] reqData = __packGetOrgAdminInfo(orgIds, withDepartment);
        ResponseNode rspNode = invoke("ClientOrgAdmin", "getOrgAdminInfo", reqData, timeout, replay);
        return __unpackGetOrgAdminInfo(rspNode, admins);
    }

    public boolean async_getOrgAdminInfo(ArrayList<Long> orgIds, boolean withDepartment, GetOrgAdminInfoCallback cb)
    {
        return async_getOrgAdminInfo(orgIds, withDepartment, cb, 10000, true);
    }

    /**
     * The callback builds its own fresh map per reply, so async callers never share the map passed
     * to a blocking call.
     */
    public boolean async_getOrgAdminInfo(ArrayList<Long> orgIds, boolean withDepartment, GetOrgAdminInfoCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packGetOrgAdminInfo(orgIds, withDepartment);
        return asyncCall("ClientOrgAdmin", "getOrgAdminInfo", reqData, cb, timeout, replay);
    }

    public static byte[] __packDelOrgAdminRole(long orgId, ArrayList<String> uids, int role)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 3 arguments
        int packLen = 5;
        packLen += MessagePacker.longSize(orgId);
        // As with orgIds, null uids are written as one zero byte; an empty list instead goes
        // through putInt with a zero count.
        if (uids == null)
        {
            packLen += 1;
        }
        else
        {
            packLen += MessagePacker.intSize(uids.size());
            for (String e1 : uids)
            {
                // Each uid is sized by stringSize, which must match what putString writes for it,
                // or the buffer length will be off.
                packLen += MessagePacker.stringSize(e1);
            }
        }
        // Sized from the actual role value, matching what putInt writes at the end.
        packLen += MessagePacker.intSize(role);
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 3);

        pak.putByte((byte) 2);
        pak.putLong(orgId);

        pak.putByte((byte) 4);
        // Element tag of the list, the same one used for string arguments.
        pak.putByte((byte) 3);
        if (uids == null)
        {
            pak.putByte((byte) 0);
        }
        else
        {
            pak.putInt(uids.size());
            for (String e2 : uids)
            {
                pak.putString(e2);
            }
        }

        pak.putByte((byte) 2);
        pak.putInt(role);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackDelOrgAdminRole(ResponseNode rsp)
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
            // Only the status int is read; any further bytes in the reply are ignored.
            ret = pak.getInt();
        }
        catch (PackException e1)
        {
            return ret;
        }
        return ret;
    }

    public int delOrgAdminRole(long orgId, ArrayList<String> uids, int role)
    {
        // Default timeout 10000 and replay enabled, as for the other calls.
        return delOrgAdminRole(orgId, uids, role, 10000, true);
    }

    public int delOrgAdminRole(long orgId, ArrayList<String> uids, int role, final int timeout, final boolean replay)
    {
        byte[] reqData = __packDelOrgAdminRole(orgId, uids, role);
        ResponseNode rspNode = invoke("ClientOrgAdmin", "delOrgAdminRole", reqData, timeout, replay);
        // Returns the transport code, the server status, or -90006 when the status cannot be read.
        return __unpackDelOrgAdminRole(rspNode);
    }

    public boolean async_delOrgAdminRole(long orgId, ArrayList<String> uids, int role, DelOrgAdminRoleCallback cb)
    {
        return async_delOrgAdminRole(orgId, uids, role, cb, 10000, true);
    }

    public boolean async_delOrgAdminRole(long orgId, ArrayList<String> uids, int role, DelOrgAdminRoleCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packDelOrgAdminRole(orgId, uids, role);
        // The reply reaches DelOrgAdminRoleCallback, whose __process decodes it with
        // __unpackDelOrgAdminRole.
        return asyncCall("ClientOrgAdmin", "delOrgAdminRole", reqData, cb, timeout, replay);
    }
}
