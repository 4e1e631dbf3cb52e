/*
 * Builds request bytes for the server-side "Contacts" calls, sends them through the BaseClient
 * transport, and decodes the replies into output holders the caller supplies. Every call takes the
 * same path: a static __pack method sizes a byte array exactly and fills it, invoke or asyncCall
 * sends it under "Contacts" and the method name, and the matching static __unpack method turns the
 * ResponseNode into an int status plus filled outputs. The async forms do no unpacking themselves;
 * the callback they are given runs the same __unpack method when the reply arrives. A shared
 * client comes from get(), created lazily under a lock.
 */
package com.belrebex.protocol.contacts;

import com.belrebex.component.aace.client.BaseClient;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.result.ConnectResult;
import com.belrebex.component.aace.result.LongResult;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Client for the "Contacts" facility.
 * Each call has a static __pack method that builds the request, a static __unpack method that
 * reads the reply, a blocking form that runs both around invoke, and an async form whose reply
 * goes to the given callback instead. Request fields go by position: a count byte, then a type
 * tag and a value for each argument.
 */
public class ContactsClient extends BaseClient
{
    /**
     * Guards only the first creation of the shared client in get(); later calls never take it once
     * uniqInstance is set.
     */
    private static ReentrantLock uniqLock_ = new ReentrantLock();
    /**
     * Volatile so that the unlocked read at the top of get() sees either null or a fully
     * constructed client, never a half-built one.
     */
    private static volatile ContactsClient uniqInstance = null;

    /**
     * Returns the shared client, creating it on the first call. The implicit constructor stays
     * callable, so this is the shared instance and not necessarily the only one.
     */
    public static ContactsClient get()
    {
        // Fast path: once the client exists no locking is needed, because the field is volatile
        // and is never reset to null here.
        if (uniqInstance != null)
        {
            return uniqInstance;
        }

        // Lock then unlock in finally, so an exception thrown by the constructor still releases
        // the lock for the next caller.
        uniqLock_.lock();
        try
        {
            // checked again under the lock, so racing first callers create only one client
            if (uniqInstance == null)
            {
                uniqInstance = new ContactsClient();
            }
        }
        finally
        {
            uniqLock_.unlock();
        }
        return uniqInstance;
    }

    /**
     * Sizes the buffer first and then writes into it, so both passes must cover the same fields in
     * the same order. For 2 arguments the fixed 3 bytes are the count byte and one tag per
     * argument; longSize and stringSize add the value bytes as MessagePacker encodes them.
     */
    public static byte[] __packModifyUserEmail(long uid, String email)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 2 arguments
        int packLen = 3;
        packLen += MessagePacker.longSize(uid);
        packLen += MessagePacker.stringSize(email);
        // The array is exactly packLen long and is returned as-is, so any write here that the
        // sizing above did not count would overrun it.
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        // The first byte is the argument count, 2 here, which the server reads before the tagged
        // values.
        pak.putByte((byte) 2);

        // Tag 2 comes before the long uid and tag 3 before the string email; the server matches
        // arguments by position, so swapping these pairs changes the meaning of the request.
        pak.putByte((byte) 2);
        pak.putLong(uid);

        pak.putByte((byte) 3);
        pak.putString(email);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackModifyUserEmail(ResponseNode rsp)
    {
        // A nonzero code from the transport means no server reply was read, and it is handed back
        // untouched.
        int ret = rsp.getRetcode();
        if (ret != 0)
        {
            return ret;
        }

        MessagePacker pak = new MessagePacker();
        pak.setUnpackBuffer(rsp.getRspdata());

        // Preset so that a reply too short to hold even the 4-byte status returns -90006 rather
        // than 0.
        ret = -90006;
        try
        {
            // This call has no outputs, so the server status read here is the whole result; any
            // bytes after it are ignored.
            ret = pak.getInt();
        }
        catch (PackException e1)
        {
            return ret;
        }
        return ret;
    }

    /**
     * Uses timeout 10000 and replay true; both go unchanged to BaseClient.invoke, which gives them
     * their meaning.
     */
    public int modifyUserEmail(long uid, String email)
    {
        return modifyUserEmail(uid, email, 10000, true);
    }

    public int modifyUserEmail(long uid, String email, final int timeout, final boolean replay)
    {
        byte[] reqData = __packModifyUserEmail(uid, email);
        // Blocks in invoke until the transport yields a ResponseNode; the service and method
        // strings must match the server's names exactly.
        ResponseNode rspNode = invoke("Contacts", "modifyUserEmail", reqData, timeout, replay);
        return __unpackModifyUserEmail(rspNode);
    }

    /**
     * Returns whatever asyncCall reports; the status of the call itself arrives later through the
     * callback's process.
     */
    public boolean async_modifyUserEmail(long uid, String email, ModifyUserEmailCallback cb)
    {
        return async_modifyUserEmail(uid, email, cb, 10000, true);
    }

    /**
     * The request is packed before handing off, so later changes to the arguments do not affect
     * what is sent.
     */
    public boolean async_modifyUserEmail(long uid, String email, ModifyUserEmailCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packModifyUserEmail(uid, email);
        return asyncCall("Contacts", "modifyUserEmail", reqData, cb, timeout, replay);
    }

    /**
     * Packs two longs and a list of longs. The fixed 5 bytes are the count byte, 3 argument tags
     * and the element-type tag that follows the list tag.
     */
    public static byte[] __packNeedOrgDepartments(long orgId, long version, ArrayList<Long> departmentIds)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 3 arguments
        int packLen = 5;
        packLen += MessagePacker.longSize(orgId);
        packLen += MessagePacker.longSize(version);
        // A null list costs 1 byte, the single zero byte written below, while an empty list costs
        // intSize(0) for its count; the two cases are encoded differently.
        if (departmentIds == null)
        {
            packLen += 1;
        }
        else
        {
            packLen += MessagePacker.intSize(departmentIds.size());
            for (Long e1 : departmentIds)
            {
                // Each element is unboxed here, so a null entry in departmentIds throws
                // NullPointerException before anything is sent.
                packLen += MessagePacker.longSize(e1);
            }
        }
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 3);

        pak.putByte((byte) 2);
        pak.putLong(orgId);

        pak.putByte((byte) 2);
        pak.putLong(version);

        // A list is written as tag 4, then the element tag (2, as for the longs above), then the
        // count and the elements.
        pak.putByte((byte) 4);
        pak.putByte((byte) 2);
        if (departmentIds == null)
        {
            // The null case writes a bare zero byte where a non-null list writes its count with
            // putInt.
            pak.putByte((byte) 0);
        }
        else
        {
            // The list must not change between the sizing loop and this loop, or the bytes written
            // will not match the array length.
            pak.putInt(departmentIds.size());
            for (Long e2 : departmentIds)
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
    public static int __unpackNeedOrgDepartments(ResponseNode rsp, LongResult newVersion)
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
            // The reply's field count must be at least the number this call reads, 1 here; extra
            // trailing fields are accepted and left unread.
            byte eleCnt = pak.getByte();
            if (eleCnt < 1)
            {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }

            // Each field's type tag is checked before its value is read, so a reply whose fields
            // are out of order fails here with a type-match error instead of being misread.
            if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            // newVersion is set only when the whole body reads cleanly; on a body error it keeps
            // whatever value it had.
            newVersion.setValue(pak.getLong());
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
     * Blocking form with timeout 10000 and replay true; newVersion is filled in place as well as
     * the status being returned.
     */
    public int needOrgDepartments(long orgId, long version, ArrayList<Long> departmentIds, LongResult newVersion)
    {
        return needOrgDepartments(orgId, version, departmentIds, newVersion, 10000, true);
    }

    public int needOrgDepartments(long orgId, long version, ArrayList<Long> departmentIds, LongResult newVersion, final int timeout, final boolean replay)
    {
        byte[] reqData = __packNeedOrgDepartments(orgId, version, departmentIds);
        ResponseNode rspNode = invoke("Contacts", "needOrgDepartments", reqData, timeout, replay);
        return __unpackNeedOrgDepartments(rspNode, newVersion);
    }

    public boolean async_needOrgDepartments(long orgId, long version, ArrayList<Long> departmentIds, NeedOrgDepartmentsCallback cb)
    {
        return async_needOrgDepartments(orgId, version, departmentIds, cb, 10000, true);
    }

    public boolean async_needOrgDepartments(long orgId, long version, ArrayList<Long> departmentIds, NeedOrgDepartmentsCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packNeedOrgDepartments(orgId, version, departmentIds);
        return asyncCall("Contacts", "needOrgDepartments", reqData, cb, timeout, replay);
    }

    /**
     * Packs a string then a long; for these 2 arguments the fixed 3 bytes are the count byte and
     * the two tags.
     */
    public static byte[] __packGetDepts(String mobile, long orgId)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 2 arguments
        int packLen = 3;
        packLen += MessagePacker.stringSize(mobile);
        packLen += MessagePacker.longSize(orgId);
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 2);

        pak.putByte((byte) 3);
        pak.putString(mobile);

        pak.putByte((byte) 2);
        pak.putLong(orgId);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackGetDepts(ResponseNode rsp, ArrayList<DepartmentVo> departments, LongResult newVersion)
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
            // At least 2 fields are needed: the department list and the version.
            byte eleCnt = pak.getByte();
            if (eleCnt < 2)
            {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }

            if (!MessagePacker.matchType(pak.getField().type, (byte) 4))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            // A count outside 0 to 10485760 is rejected before any allocation, so a corrupt count
            // cannot make ensureCapacity reserve a huge array.
            int count1 = pak.getInt();
            if (count1 > 10485760 || count1 < 0)
            {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            // Results are appended to the caller's list; anything already in it stays, so pass an
            // empty list to get only this reply's departments.
            departments.ensureCapacity(count1);
            for (int icount1 = 0; icount1 < count1; icount1++)
            {
                DepartmentVo elem2 = new DepartmentVo();
                // Each element reads its own fields from the same packer, advancing it; if one
                // fails partway, the elements added before it remain in the list.
                elem2.unpackData(pak);
                departments.add(elem2);
            }

            // The version field follows the list and is read only after every element has been
            // unpacked.
            if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            newVersion.setValue(pak.getLong());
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

    public int getDepts(String mobile, long orgId, ArrayList<DepartmentVo> departments, LongResult newVersion)
    {
        return getDepts(mobile, orgId, departments, newVersion, 10000, true);
    }

    public int getDepts(String mobile, long orgId, ArrayList<DepartmentVo> departments, LongResult newVersion, final int timeout, final boolean replay)
    {
        byte[] reqData = __packGetDepts(mobile, orgId);
        ResponseNode rspNode = invoke("Contacts", "getDepts", reqData, timeout, replay);
        return __unpackGetDepts(rspNode, departments, newVersion);
    }

    public boolean async_getDepts(String mobile, long orgId, GetDeptsCallback cb)
    {
        return async_getDepts(mobile, orgId, cb, 10000, true);
    }

    public boolean async_getDepts(String mobile, long orgId, GetDeptsCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packGetDepts(mobile, orgId);
        return asyncCall("Contacts", "getDepts", reqData, cb, timeout, replay);
    }

    /**
     * One long argument, so the fixed bytes are 2: the count byte and one tag.
     */
    public static byte[] __packGetOrgInfo(long orgId)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 1 arguments
        int packLen = 2;
        packLen += MessagePacker.longSize(orgId);
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 1);

        pak.putByte((byte) 2);
        pak.putLong(orgId);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackGetOrgInfo(ResponseNode rsp, OrgVo orgInfo)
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

            // Tag 6 precedes a struct value, which the OrgVo reads for itself.
            if (!MessagePacker.matchType(pak.getField().type, (byte) 6))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            // A null orgInfo is replaced by a local object so the struct is still read and its
            // errors still affect the returned status; that object never reaches the caller.
            if (null == orgInfo)
            {
                orgInfo = new OrgVo();
            }
            // With a non-null orgInfo its fields are overwritten in place, and a failure partway
            // can leave it partly updated.
            orgInfo.unpackData(pak);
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

    public int getOrgInfo(long orgId, OrgVo orgInfo)
    {
        return getOrgInfo(orgId, orgInfo, 10000, true);
    }

    public int getOrgInfo(long orgId, OrgVo orgInfo, final int timeout, final boolean replay)
    {
        byte[] reqData = __packGetOrgInfo(orgId);
        ResponseNode rspNode = invoke("Contacts", "getOrgInfo", reqData, timeout, replay);
        return __unpackGetOrgInfo(rspNode, orgInfo);
    }

    public boolean async_getOrgInfo(long orgId, GetOrgInfoCallback cb)
    {
        return async_getOrgInfo(orgId, cb, 10000, true);
    }

    public boolean async_getOrgInfo(long orgId, GetOrgInfoCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packGetOrgInfo(orgId);
        return asyncCall("Contacts", "getOrgInfo", reqData, cb, timeout, replay);
    }

    /**
     * Packs a string, a map of long to long, and an int. The fixed 6 bytes are the count byte, 3
     * argument tags and the key and value tags that follow the map tag.
     */
    public static byte[] __packCheckNew(String mobile, TreeMap<Long, Long> orgVersions, int appCode)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 3 arguments
        int packLen = 6;
        packLen += MessagePacker.stringSize(mobile);
        // As with lists, a null map costs 1 byte and an empty one costs intSize(0) for its count.
        if (orgVersions == null)
        {
            packLen += 1;
        }
        else
        {
            packLen += MessagePacker.intSize(orgVersions.size());
            // Iterates in ascending key order, which is TreeMap's order, so the same map always
            // produces the same bytes.
            for (Map.Entry<Long, Long> entry1 : orgVersions.entrySet())
            {
                // Keys and values are unboxed, so a null value in orgVersions throws
                // NullPointerException here.
                packLen += MessagePacker.longSize(entry1.getKey());
                packLen += MessagePacker.longSize(entry1.getValue());
            }
        }
        packLen += MessagePacker.intSize(appCode);
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 3);

        pak.putByte((byte) 3);
        pak.putString(mobile);

        // A map is written as tag 5, then the key tag and the value tag (both 2), then the count
        // and the key-value pairs.
        pak.putByte((byte) 5);
        pak.putByte((byte) 2);
        pak.putByte((byte) 2);
        if (orgVersions == null)
        {
            pak.putByte((byte) 0);
        }
        else
        {
            // The map must not change between the sizing pass and this write pass, or the bytes
            // written will not match the array length.
            pak.putInt(orgVersions.size());
            for (Map.Entry<Long, Long> entry2 : orgVersions.entrySet())
            {
                pak.putLong(entry2.getKey());
                pak.putLong(entry2.getValue());
            }
        }

        // appCode goes last, with the same tag 2 used for the longs.
        pak.putByte((byte) 2);
        pak.putInt(appCode);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackCheckNew(ResponseNode rsp, TreeMap<Long, Integer> changedFlags, TreeMap<Long, Long> newVersions, TreeMap<Long, Long> userVersions, TreeMap<Long, OrgConfVo> orgConfs)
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
            // Four map fields must be present, in this order: changedFlags, newVersions,
            // userVersions and orgConfs.
            if (eleCnt < 4)
            {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }

            if (!MessagePacker.matchType(pak.getField().type, (byte) 5))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            int count1 = pak.getInt();
            if (count1 > 10485760 || count1 < 0)
            {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            // In this map each key is a long and each value an int, while the next two maps carry
            // long values; the read widths must match exactly or every later field is misaligned.
            for (int icount1 = 0; icount1 < count1; icount1++)
            {
                long key2 = pak.getLong();
                int value3 = pak.getInt();
                // put overwrites, so if a key appears twice the later value wins; entries already
                // in the caller's map stay unless a reply key replaces them.
                changedFlags.put(key2, value3);
            }

            if (!MessagePacker.matchType(pak.getField().type, (byte) 5))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            int count4 = pak.getInt();
            if (count4 > 10485760 || count4 < 0)
            {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            // Same bounds and layout as the first map, but with long values.
            for (int icount4 = 0; icount4 < count4; icount4++)
            {
                long key5 = pak.getLong();
                long value6 = pak.getLong();
                newVersions.put(key5, value6);
            }

            if (!MessagePacker.matchType(pak.getField().type, (byte) 5))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            int count7 = pak.getInt();
            if (count7 > 10485760 || count7 < 0)
            {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            for (int icount7 = 0; icount7 < count7; icount7++)
            {
                long key8 = pak.getLong();
                long value9 = pak.getLong();
                userVersions.put(key8, value9);
            }

            if (!MessagePacker.matchType(pak.getField().type, (byte) 5))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            int count10 = pak.getInt();
            if (count10 > 10485760 || count10 < 0)
            {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            // Each value is a fresh OrgConfVo that reads itself from the packer right after its
            // long key.
            for (int icount10 = 0; icount10 < count10; icount10++)
            {
                long key11 = pak.getLong();
                OrgConfVo value12 = new OrgConfVo();
                value12.unpackData(pak);
                // A failure in a later map leaves the earlier maps filled, and the failed map
                // keeps the entries put before the error.
                orgConfs.put(key11, value12);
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

    public int checkNew(String mobile, TreeMap<Long, Long> orgVersions, int appCode, TreeMap<Long, Integer> changedFlags, TreeMap<Long, Long> newVersions, TreeMap<Long, Long> userVersions, TreeMap<Long, OrgConfVo> orgConfs)
    {
        return checkNew(mobile, orgVersions, appCode, changedFlags, newVersions, userVersions, orgConfs, 10000, true);
    }

    /**
     * All four output maps are filled in place; the status tells whether their contents came from
     * a complete reply.
     */
    public int checkNew(String mobile, TreeMap<Long, Long> orgVersions, int appCode, TreeMap<Long, Integer> changedFlags, TreeMap<Long, Long> newVersions, TreeMap<Long, Long> userVersions, TreeMap<Long, OrgConfVo> orgConfs, final int timeout, final boolean replay)
    {
        byte[] reqData = __packCheckNew(mobile, orgVersions, appCode);
        ResponseNode rspNode = invoke("Contacts", "checkNew", reqData, timeout, replay);
        return __unpackCheckNew(rspNode, changedFlags, newVersions, userVersions, orgConfs);
    }

    public boolean async_checkNew(String mobile, TreeMap<Long, Long> orgVersions, int appCode, CheckNewCallback cb)
    {
        return async_checkNew(mobile, orgVersions, appCode, cb, 10000, true);
    }

    public boolean async_checkNew(String mobile, TreeMap<Long, Long> orgVersions, int appCode, CheckNewCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packCheckNew(mobile, orgVersions, appCode);
        return asyncCall("Contacts", "checkNew", reqData, cb, timeout, replay);
    }

    /**
     * The version argument is an int here, although the version in the reply is read as a long.
     */
    public static byte[] __packCheckUserFrequentOrgDepartment(int version)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 1 arguments
        int packLen = 2;
        packLen += MessagePacker.intSize(version);
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 1);

        pak.putByte((byte) 2);
        // Written with tag 2 and putInt, matching the intSize counted above.
        pak.putInt(version);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackCheckUserFrequentOrgDepartment(ResponseNode rsp, ArrayList<UserOrgDepartment> departments, LongResult newVersion)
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
            // Two fields are expected: the department list and the new version.
            if (eleCnt < 2)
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
            // Appends to the caller's list in reply order without clearing it first.
            departments.ensureCapacity(count1);
            for (int icount1 = 0; icount1 < count1; icount1++)
            {
                UserOrgDepartment elem2 = new UserOrgDepartment();
                elem2.unpackData(pak);
                departments.add(elem2);
            }

            if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            // Set only after every department has been read successfully.
            newVersion.setValue(pak.getLong());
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

    public int checkUserFrequentOrgDepartment(int version, ArrayList<UserOrgDepartment> departments, LongResult newVersion)
    {
        return checkUserFrequentOrgDepartment(version, departments, newVersion, 10000, true);
    }

    public int checkUserFrequentOrgDepartment(int version, ArrayList<UserOrgDepartment> departments, LongResult newVersion, final int timeout, final boolean replay)
    {
        byte[] reqData = __packCheckUserFrequentOrgDepartment(version);
        ResponseNode rspNode = invoke("Contacts", "checkUserFrequentOrgDepartment", reqData, timeout, replay);
        return __unpackCheckUserFrequentOrgDepartment(rspNode, departments, newVersion);
    }

    public boolean async_checkUserFrequentOrgDepartment(int version, CheckUserFrequentOrgDepartmentCallback cb)
    {
        return async_checkUserFrequentOrgDepartment(version, cb, 10000, true);
    }

    public boolean async_checkUserFrequentOrgDepartment(int version, CheckUserFrequentOrgDepartmentCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packCheckUserFrequentOrgDepartment(version);
        return asyncCall("Contacts", "checkUserFrequentOrgDepartment", reqData, cb, timeout, replay);
    }

    /**
     * Packs a struct and an int; the struct's size() supplies its byte count, so it must agree
     * with what its packData writes.
     */
    public static byte[] __packSetUserFrequentOrgDepartment(UserOrgDepartment department, int version)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 2 arguments
        int packLen = 3;
        packLen += department.size();
        packLen += MessagePacker.intSize(version);
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 2);

        // Tag 6 marks a struct, whose fields the department writes itself.
        pak.putByte((byte) 6);
        department.packData(pak);

        pak.putByte((byte) 2);
        pak.putInt(version);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackSetUserFrequentOrgDepartment(ResponseNode rsp, LongResult newVersion, ConnectResult res)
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
            // Two fields: the new version, then the boolean result.
            if (eleCnt < 2)
            {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }

            if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            // newVersion is set before res is read, so if the boolean field is missing or mistyped
            // newVersion is already updated while the status becomes -90006.
            newVersion.setValue(pak.getLong());

            if (!MessagePacker.matchType(pak.getField().type, (byte) 1))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            // res receives the boolean from the reply and is left as it was if an earlier field
            // fails.
            res.setValue(pak.getBoolean());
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

    public int setUserFrequentOrgDepartment(UserOrgDepartment department, int version, LongResult newVersion, ConnectResult res)
    {
        return setUserFrequentOrgDepartment(department, version, newVersion, res, 10000, true);
    }

    public int setUserFrequentOrgDepartment(UserOrgDepartment department, int version, LongResult newVersion, ConnectResult res, final int timeout, final boolean replay)
    {
        byte[] reqData = __packSetUserFrequentOrgDepartment(department, version);
        ResponseNode rspNode = invoke("Contacts", "setUserFrequentOrgDepartment", reqData, timeout, replay);
        return __unpackSetUserFrequentOrgDepartment(rspNode, newVersion, res);
    }

    public boolean async_setUserFrequentOrgDepartment(UserOrgDepartment department, int version, SetUserFrequentOrgDepartmentCallback cb)
    {
        return async_setUserFrequentOrgDepartment(department, version, cb, 10000, true);
    }

    public boolean async_setUserFrequentOrgDepartment(UserOrgDepartment department, int version, SetUserFrequentOrgDepartmentCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packSetUserFrequentOrgDepartment(department, version);
        return asyncCall("Contacts", "setUserFrequentOrgDepartment", reqData, cb, timeout, replay);
    }

    /**
     * Five arguments, so the fixed bytes are 6: the count byte and five tags, all written in the
     * order of the parameters.
     */
    public static byte[] __packGetUsersSegment(String mobile, long orgId, int start, int count, long departmentId)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 5 arguments
        int packLen = 6;
        packLen += MessagePacker.stringSize(mobile);
        packLen += MessagePacker.longSize(orgId);
        packLen += MessagePacker.intSize(start);
        packLen += MessagePacker.intSize(count);
        packLen += MessagePacker.longSize(departmentId);
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 5);

        pak.putByte((byte) 3);
        pak.putString(mobile);

        pak.putByte((byte) 2);
        pak.putLong(orgId);

        pak.putByte((byte) 2);
        // start and count are ints, sized and written with the int methods, while orgId and
        // departmentId are longs; both kinds use tag 2.
        pak.putInt(start);

        pak.putByte((byte) 2);
        pak.putInt(count);

        pak.putByte((byte) 2);
        pak.putLong(departmentId);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackGetUsersSegment(ResponseNode rsp, ArrayList<User> users, ConnectResult error)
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
            // Two fields: the list of users and a boolean.
            byte eleCnt = pak.getByte();
            if (eleCnt < 2)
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
            // Appends users in reply order to the caller's list; a failure partway leaves those
            // already read in the list.
            users.ensureCapacity(count1);
            for (int icount1 = 0; icount1 < count1; icount1++)
            {
                User elem2 = new User();
                elem2.unpackData(pak);
                users.add(elem2);
            }

            if (!MessagePacker.matchType(pak.getField().type, (byte) 1))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            // The boolean is stored in the error holder only when the user list before it has been
            // read in full.
            error.setValue(pak.getBoolean());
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

    public int getUsersSegment(String mobile, long orgId, int start, int count, long departmentId, ArrayList<User> users, ConnectResult error)
    {
        return getUsersSegment(mobile, orgId, start, count, departmentId, users, error, 10000, true);
    }

    public int getUsersSegment(String mobile, long orgId, int start, int count, long departmentId, ArrayList<User> users, ConnectResult error, final int timeout, final boolean replay)
    {
        byte[] reqData = __packGetUsersSegment(mobile, orgId, start, count, departmentId);
        ResponseNode rspNode = invoke("Contacts", "getUsersSegment", reqData, timeout, replay);
        return __unpackGetUsersSegment(rspNode, users, error);
    }

    public boolean async_getUsersSegment(String mobile, long orgId, int start, int count, long departmentId, GetUsersSegmentCallback cb)
    {
        return async_getUsersSegment(mobile, orgId, start, count, departmentId, cb, 10000, true);
    }

    public boolean async_getUsersSegment(String mobile, long orgId, int start, int count, long departmentId, GetUsersSegmentCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packGetUsersSegment(mobile, orgId, start, count, departmentId);
        return asyncCall("Contacts", "getUsersSegment", reqData, cb, timeout, replay);
    }

    /**
     * Two long arguments, so the fixed bytes are 3.
     */
    public static byte[] __packGetOrgActiveUser(long orgId, long version)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 2 arguments
        int packLen = 3;
        packLen += MessagePacker.longSize(orgId);
        packLen += MessagePacker.longSize(version);
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 2);

        pak.putByte((byte) 2);
        pak.putLong(orgId);

        pak.putByte((byte) 2);
        pak.putLong(version);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackGetOrgActiveUser(ResponseNode rsp, ArrayList<String> userIds, LongResult newVersion)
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
            // Two fields: the list of user ids, then the new version.
            byte eleCnt = pak.getByte();
            if (eleCnt < 2)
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
            userIds.ensureCapacity(count1);
            for (int icount1 = 0; icount1 < count1; icount1++)
            {
                // Each id is a string read straight from the packer, with no per-element type tag,
                // because the list's element tag is not read here.
                String elem2 = pak.getString();
                userIds.add(elem2);
            }

            if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            // Set only if the id list was read in full.
            newVersion.setValue(pak.getLong());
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

    public int getOrgActiveUser(long orgId, long version, ArrayList<String> userIds, LongResult newVersion)
    {
        return getOrgActiveUser(orgId, version, userIds, newVersion, 10000, true);
    }

    /**
     * userIds is appended to and newVersion is set in place; the returned status tells whether
     * both came from a complete reply.
     */
    public int getOrgActiveUser(long orgId, long version, ArrayList<String> userIds, LongResult newVersion, final int timeout, final boolean replay)
    {
        byte[] reqData = __packGetOrgActiveUser(orgId, version);
        ResponseNode rspNode = invoke("Contacts", "getOrgActiveUser", reqData, timeout, replay);
        return __unpackGetOrgActiveUser(rspNode, userIds, newVersion);
    }

    public boolean async_getOrgActiveUser(long orgId, long version, GetOrgActiveUserCallback cb)
    {
        return async_getOrgActiveUser(orgId, version, cb, 10000, true);
    }

    /**
     * Packs now and hands off; GetOrgActiveUserCallback is handed the reply when it arrives.
     */
    public boolean async_getOrgActiveUser(long orgId, long version, GetOrgActiveUserCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packGetOrgActiveUser(orgId, version);
        return asyncCall("Contacts", "getOrgActiveUser", reqData, cb, timeout, replay);
    }
}
