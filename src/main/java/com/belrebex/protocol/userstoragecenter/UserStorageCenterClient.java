package com.belrebex.protocol.userstoragecenter;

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
 * Client for the "UserStorageCenter" facility.
 * Each call has a static __pack method that builds the request, a static __unpack method that
 * reads the reply, a blocking form that runs both around invoke, and an async form whose reply
 * goes to the given callback instead. Request fields go by position: a count byte, then a type
 * tag and a value for each argument.
 */
public class UserStorageCenterClient extends BaseClient
{
    private static ReentrantLock uniqLock_ = new ReentrantLock();
    private static volatile UserStorageCenterClient uniqInstance = null;

    /**
     * Returns the one shared client and creates it on first use.
     */
    public static UserStorageCenterClient get()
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
                uniqInstance = new UserStorageCenterClient();
            }
        }
        finally
        {
            uniqLock_.unlock();
        }
        return uniqInstance;
    }

    public static byte[] __packCheckUserMobile(ArrayList<Long> orgIds, String checkAuthId, String mobile, String sendName, String partnerId, String dealFlag)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 6 arguments
        int packLen = 8;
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
        packLen += MessagePacker.stringSize(checkAuthId);
        packLen += MessagePacker.stringSize(mobile);
        packLen += MessagePacker.stringSize(sendName);
        packLen += MessagePacker.stringSize(partnerId);
        packLen += MessagePacker.stringSize(dealFlag);
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 6);

        pak.putByte((byte) 4);
        pak.putByte((byte) 2);
        if (orgIds == null)
        {
            pak.putByte((byte) 0);
        }
        else
        {
            pak.putInt(orgIds.size());
            for (Long e2 : orgIds)
            {
                pak.putLong(e2);
            }
        }

        pak.putByte((byte) 3);
        pak.putString(checkAuthId);

        pak.putByte((byte) 3);
        pak.putString(mobile);

        pak.putByte((byte) 3);
        pak.putString(sendName);

        pak.putByte((byte) 3);
        pak.putString(partnerId);

        pak.putByte((byte) 3);
        pak.putString(dealFlag);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackCheckUserMobile(ResponseNode rsp)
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

    /**
     * Uses the defaults of timeout 10000 and replay true, both passed to invoke.
     */
    public int checkUserMobile(ArrayList<Long> orgIds, String checkAuthId, String mobile, String sendName, String partnerId, String dealFlag)
    {
        return checkUserMobile(orgIds, checkAuthId, mobile, sendName, partnerId, dealFlag, 10000, true);
    }

    public int checkUserMobile(ArrayList<Long> orgIds, String checkAuthId, String mobile, String sendName, String partnerId, String dealFlag, final int timeout, final boolean replay)
    {
        byte[] reqData = __packCheckUserMobile(orgIds, checkAuthId, mobile, sendName, partnerId, dealFlag);
        ResponseNode rspNode = invoke("UserStorageCenter", "checkUserMobile", reqData, timeout, replay);
        return __unpackCheckUserMobile(rspNode);
    }

    public boolean async_checkUserMobile(ArrayList<Long> orgIds, String checkAuthId, String mobile, String sendName, String partnerId, String dealFlag, CheckUserMobileCallback cb)
    {
        return async_checkUserMobile(orgIds, checkAuthId, mobile, sendName, partnerId, dealFlag, cb, 10000, true);
    }

    /**
     * Returns what asyncCall returns. The reply reaches cb, not this method.
     */
    public boolean async_checkUserMobile(ArrayList<Long> orgIds, String checkAuthId, String mobile, String sendName, String partnerId, String dealFlag, CheckUserMobileCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packCheckUserMobile(orgIds, checkAuthId, mobile, sendName, partnerId, dealFlag);
        return asyncCall("UserStorageCenter", "checkUserMobile", reqData, cb, timeout, replay);
    }

    public static byte[] __packGetUserAttention(long version)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 1 arguments
        int packLen = 2;
        packLen += MessagePacker.longSize(version);
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 1);

        pak.putByte((byte) 2);
        pak.putLong(version);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackGetUserAttention(ResponseNode rsp, LongResult newVersion, ArrayList<StorageUser> users)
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
            if (eleCnt < 2)
            {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }

            if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            newVersion.setValue(pak.getLong());

            if (!MessagePacker.matchType(pak.getField().type, (byte) 4))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            int count1 = pak.getInt();
            if (count1 > 10485760 || count1 < 0)
            {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            users.ensureCapacity(count1);
            for (int icount1 = 0; icount1 < count1; icount1++)
            {
                StorageUser elem2 = new StorageUser();
                elem2.unpackData(pak);
                users.add(elem2);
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
     * Uses the defaults of timeout 10000 and replay true, both passed to invoke.
     */
    public int getUserAttention(long version, LongResult newVersion, ArrayList<StorageUser> users)
    {
        return getUserAttention(version, newVersion, users, 10000, true);
    }

    public int getUserAttention(long version, LongResult newVersion, ArrayList<StorageUser> users, final int timeout, final boolean replay)
    {
        byte[] reqData = __packGetUserAttention(version);
        ResponseNode rspNode = invoke("UserStorageCenter", "getUserAttention", reqData, timeout, replay);
        return __unpackGetUserAttention(rspNode, newVersion, users);
    }

    public boolean async_getUserAttention(long version, GetUserAttentionCallback cb)
    {
        return async_getUserAttention(version, cb, 10000, true);
    }

    /**
     * Returns what asyncCall returns. The reply reaches cb, not this method.
     */
    public boolean async_getUserAttention(long version, GetUserAttentionCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packGetUserAttention(version);
        return asyncCall("UserStorageCenter", "getUserAttention", reqData, cb, timeout, replay);
    }

    public static byte[] __packAddUserAttention(String uid, String name)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 2 arguments
        int packLen = 3;
        packLen += MessagePacker.stringSize(uid);
        packLen += MessagePacker.stringSize(name);
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 2);

        pak.putByte((byte) 3);
        pak.putString(uid);

        pak.putByte((byte) 3);
        pak.putString(name);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackAddUserAttention(ResponseNode rsp, ConnectResult succ, LongResult version)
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
            if (eleCnt < 2)
            {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }

            if (!MessagePacker.matchType(pak.getField().type, (byte) 1))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            succ.setValue(pak.getBoolean());

            if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            version.setValue(pak.getLong());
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
     * Uses the defaults of timeout 10000 and replay true, both passed to invoke.
     */
    public int addUserAttention(String uid, String name, ConnectResult succ, LongResult version)
    {
        return addUserAttention(uid, name, succ, version, 10000, true);
    }

    public int addUserAttention(String uid, String name, ConnectResult succ, LongResult version, final int timeout, final boolean replay)
    {
        byte[] reqData = __packAddUserAttention(uid, name);
        ResponseNode rspNode = invoke("UserStorageCenter", "addUserAttention", reqData, timeout, replay);
        return __unpackAddUserAttention(rspNode, succ, version);
    }

    public boolean async_addUserAttention(String uid, String name, AddUserAttentionCallback cb)
    {
        return async_addUserAttention(uid, name, cb, 10000, true);
    }

    /**
     * Returns what asyncCall returns. The reply reaches cb, not this method.
     */
    public boolean async_addUserAttention(String uid, String name, AddUserAttentionCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packAddUserAttention(uid, name);
        return asyncCall("UserStorageCenter", "addUserAttention", reqData, cb, timeout, replay);
    }

    public static byte[] __packAddUserAttentionBatch(TreeMap<String, String> users)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 1 arguments
        int packLen = 4;
        if (users == null)
        {
            packLen += 1;
        }
        else
        {
            packLen += MessagePacker.intSize(users.size());
            for (Map.Entry<String, String> entry1 : users.entrySet())
            {
                packLen += MessagePacker.stringSize(entry1.getKey());
                packLen += MessagePacker.stringSize(entry1.getValue());
            }
        }
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 1);

        pak.putByte((byte) 5);
        pak.putByte((byte) 3);
        pak.putByte((byte) 3);
        if (users == null)
        {
            pak.putByte((byte) 0);
        }
        else
        {
            pak.putInt(users.size());
            for (Map.Entry<String, String> entry2 : users.entrySet())
            {
                pak.putString(entry2.getKey());
                pak.putString(entry2.getValue());
            }
        }

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackAddUserAttentionBatch(ResponseNode rsp, ConnectResult succ, LongResult version)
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
            if (eleCnt < 2)
            {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }

            if (!MessagePacker.matchType(pak.getField().type, (byte) 1))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            succ.setValue(pak.getBoolean());

            if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            version.setValue(pak.getLong());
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
     * Uses the defaults of timeout 10000 and replay true, both passed to invoke.
     */
    public int addUserAttentionBatch(TreeMap<String, String> users, ConnectResult succ, LongResult version)
    {
        return addUserAttentionBatch(users, succ, version, 10000, true);
    }

    public int addUserAttentionBatch(TreeMap<String, String> users, ConnectResult succ, LongResult version, final int timeout, final boolean replay)
    {
        byte[] reqData = __packAddUserAttentionBatch(users);
        ResponseNode rspNode = invoke("UserStorageCenter", "addUserAttentionBatch", reqData, timeout, replay);
        return __unpackAddUserAttentionBatch(rspNode, succ, version);
    }

    public boolean async_addUserAttentionBatch(TreeMap<String, String> users, AddUserAttentionBatchCallback cb)
    {
        return async_addUserAttentionBatch(users, cb, 10000, true);
    }

    /**
     * Returns what asyncCall returns. The reply reaches cb, not this method.
     */
    public boolean async_addUserAttentionBatch(TreeMap<String, String> users, AddUserAttentionBatchCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packAddUserAttentionBatch(users);
        return asyncCall("UserStorageCenter", "addUserAttentionBatch", reqData, cb, timeout, replay);
    }

    public static byte[] __packDelUserAttention(String uid)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 1 arguments
        int packLen = 2;
        packLen += MessagePacker.stringSize(uid);
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 1);

        pak.putByte((byte) 3);
        pak.putString(uid);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackDelUserAttention(ResponseNode rsp, LongResult version)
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

            if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            version.setValue(pak.getLong());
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
     * Uses the defaults of timeout 10000 and replay true, both passed to invoke.
     */
    public int delUserAttention(String uid, LongResult version)
    {
        return delUserAttention(uid, version, 10000, true);
    }

    public int delUserAttention(String uid, LongResult version, final int timeout, final boolean replay)
    {
        byte[] reqData = __packDelUserAttention(uid);
        ResponseNode rspNode = invoke("UserStorageCenter", "delUserAttention", reqData, timeout, replay);
        return __unpackDelUserAttention(rspNode, version);
    }

    public boolean async_delUserAttention(String uid, DelUserAttentionCallback cb)
    {
        return async_delUserAttention(uid, cb, 10000, true);
    }

    /**
     * Returns what asyncCall returns. The reply reaches cb, not this method.
     */
    public boolean async_delUserAttention(String uid, DelUserAttentionCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packDelUserAttention(uid);
        return asyncCall("UserStorageCenter", "delUserAttention", reqData, cb, timeout, replay);
    }

    public static byte[] __packGetOrgContactDesc(long orgId, long version)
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
    public static int __unpackGetOrgContactDesc(ResponseNode rsp, TreeMap<String, String> contactDesc, LongResult newVersion)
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
            if (eleCnt < 2)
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
            for (int icount1 = 0; icount1 < count1; icount1++)
            {
                String key2 = pak.getString();
                String value3 = pak.getString();
                contactDesc.put(key2, value3);
            }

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

    /**
     * Uses the defaults of timeout 10000 and replay true, both passed to invoke.
     */
    public int getOrgContactDesc(long orgId, long version, TreeMap<String, String> contactDesc, LongResult newVersion)
    {
        return getOrgContactDesc(orgId, version, contactDesc, newVersion, 10000, true);
    }

    public int getOrgContactDesc(long orgId, long version, TreeMap<String, String> contactDesc, LongResult newVersion, final int timeout, final boolean replay)
    {
        byte[] reqData = __packGetOrgContactDesc(orgId, version);
        ResponseNode rspNode = invoke("UserStorageCenter", "getOrgContactDesc", reqData, timeout, replay);
        return __unpackGetOrgContactDesc(rspNode, contactDesc, newVersion);
    }

    public boolean async_getOrgContactDesc(long orgId, long version, GetOrgContactDescCallback cb)
    {
        return async_getOrgContactDesc(orgId, version, cb, 10000, true);
    }

    /**
     * Returns what asyncCall returns. The reply reaches cb, not this method.
     */
    public boolean async_getOrgContactDesc(long orgId, long version, GetOrgContactDescCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packGetOrgContactDesc(orgId, version);
        return asyncCall("UserStorageCenter", "getOrgContactDesc", reqData, cb, timeout, replay);
    }

    public static byte[] __packSetOrgContactDesc(long orgId, String uid, String desc)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 3 arguments
        int packLen = 4;
        packLen += MessagePacker.longSize(orgId);
        packLen += MessagePacker.stringSize(uid);
        packLen += MessagePacker.stringSize(desc);
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 3);

        pak.putByte((byte) 2);
        pak.putLong(orgId);

        pak.putByte((byte) 3);
        pak.putString(uid);

        pak.putByte((byte) 3);
        pak.putString(desc);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackSetOrgContactDesc(ResponseNode rsp, LongResult version)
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

            if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            version.setValue(pak.getLong());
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
     * Uses the defaults of timeout 10000 and replay true, both passed to invoke.
     */
    public int setOrgContactDesc(long orgId, String uid, String desc, LongResult version)
    {
        return setOrgContactDesc(orgId, uid, desc, version, 10000, true);
    }

    public int setOrgContactDesc(long orgId, String uid, String desc, LongResult version, final int timeout, final boolean replay)
    {
        byte[] reqData = __packSetOrgContactDesc(orgId, uid, desc);
        ResponseNode rspNode = invoke("UserStorageCenter", "setOrgContactDesc", reqData, timeout, replay);
        return __unpackSetOrgContactDesc(rspNode, version);
    }

    public boolean async_setOrgContactDesc(long orgId, String uid, String desc, SetOrgContactDescCallback cb)
    {
        return async_setOrgContactDesc(orgId, uid, desc, cb, 10000, true);
    }

    /**
     * Returns what asyncCall returns. The reply reaches cb, not this method.
     */
    public boolean async_setOrgContactDesc(long orgId, String uid, String desc, SetOrgContactDescCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packSetOrgContactDesc(orgId, uid, desc);
        return asyncCall("UserStorageCenter", "setOrgContactDesc", reqData, cb, timeout, replay);
    }

    public static byte[] __packDelOrgContactDesc(long orgId)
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
    public static int __unpackDelOrgContactDesc(ResponseNode rsp, LongResult version)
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

            if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            version.setValue(pak.getLong());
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
     * Uses the defaults of timeout 10000 and replay true, both passed to invoke.
     */
    public int delOrgContactDesc(long orgId, LongResult version)
    {
        return delOrgContactDesc(orgId, version, 10000, true);
    }

    public int delOrgContactDesc(long orgId, LongResult version, final int timeout, final boolean replay)
    {
        byte[] reqData = __packDelOrgContactDesc(orgId);
        ResponseNode rspNode = invoke("UserStorageCenter", "delOrgContactDesc", reqData, timeout, replay);
        return __unpackDelOrgContactDesc(rspNode, version);
    }

    public boolean async_delOrgContactDesc(long orgId, DelOrgContactDescCallback cb)
    {
        return async_delOrgContactDesc(orgId, cb, 10000, true);
    }

    /**
     * Returns what asyncCall returns. The reply reaches cb, not this method.
     */
    public boolean async_delOrgContactDesc(long orgId, DelOrgContactDescCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packDelOrgContactDesc(orgId);
        return asyncCall("UserStorageCenter", "delOrgContactDesc", reqData, cb, timeout, replay);
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackRemoveOrgContactDesc(ResponseNode rsp, LongResult version)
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

            if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            version.setValue(pak.getLong());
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
}
