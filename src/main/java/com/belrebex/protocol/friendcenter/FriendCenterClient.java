package com.belrebex.protocol.friendcenter;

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
 * Client for the "FriendCenter" facility.
 * Each call has a static __pack method that builds the request, a static __unpack method that
 * reads the reply, a blocking form that runs both around invoke, and an async form whose reply
 * goes to the given callback instead. Request fields go by position: a count byte, then a type
 * tag and a value for each argument.
 */
public class FriendCenterClient extends BaseClient
{
    private static ReentrantLock uniqLock_ = new ReentrantLock();
    private static volatile FriendCenterClient uniqInstance = null;

    /**
     * Returns the one shared client and creates it on first use.
     */
    public static FriendCenterClient get()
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
                uniqInstance = new FriendCenterClient();
            }
        }
        finally
        {
            uniqLock_.unlock();
        }
        return uniqInstance;
    }

    public static byte[] __packSearchMobile(String mobile)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 1 arguments
        int packLen = 2;
        packLen += MessagePacker.stringSize(mobile);
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 1);

        pak.putByte((byte) 3);
        pak.putString(mobile);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackSearchMobile(ResponseNode rsp, StringResult uid, StringResult name)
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

            if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            uid.setValue(pak.getString());

            if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            name.setValue(pak.getString());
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
    public int searchMobile(String mobile, StringResult uid, StringResult name)
    {
        return searchMobile(mobile, uid, name, 10000, true);
    }

    public int searchMobile(String mobile, StringResult uid, StringResult name, final int timeout, final boolean replay)
    {
        byte[] reqData = __packSearchMobile(mobile);
        ResponseNode rspNode = invoke("FriendCenter", "searchMobile", reqData, timeout, replay);
        return __unpackSearchMobile(rspNode, uid, name);
    }

    public boolean async_searchMobile(String mobile, SearchMobileCallback cb)
    {
        return async_searchMobile(mobile, cb, 10000, true);
    }

    /**
     * Returns what asyncCall returns. The reply reaches cb, not this method.
     */
    public boolean async_searchMobile(String mobile, SearchMobileCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packSearchMobile(mobile);
        return asyncCall("FriendCenter", "searchMobile", reqData, cb, timeout, replay);
    }

    public static byte[] __packGetFriendData(long version)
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
    public static int __unpackGetFriendData(ResponseNode rsp, ArrayList<FriendInfo> addList, ArrayList<UnfiendInfo> delList, LongResult dataVersion, ConnectResult isAll)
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
            if (eleCnt < 4)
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
            addList.ensureCapacity(count1);
            for (int icount1 = 0; icount1 < count1; icount1++)
            {
                FriendInfo elem2 = new FriendInfo();
                elem2.unpackData(pak);
                addList.add(elem2);
            }

            if (!MessagePacker.matchType(pak.getField().type, (byte) 4))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            int count3 = pak.getInt();
            if (count3 > 10485760 || count3 < 0)
            {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            delList.ensureCapacity(count3);
            for (int icount3 = 0; icount3 < count3; icount3++)
            {
                UnfiendInfo elem4 = new UnfiendInfo();
                elem4.unpackData(pak);
                delList.add(elem4);
            }

            if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            dataVersion.setValue(pak.getLong());

            if (!MessagePacker.matchType(pak.getField().type, (byte) 1))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            isAll.setValue(pak.getBoolean());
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
    public int getFriendData(long version, ArrayList<FriendInfo> addList, ArrayList<UnfiendInfo> delList, LongResult dataVersion, ConnectResult isAll)
    {
        return getFriendData(version, addList, delList, dataVersion, isAll, 10000, true);
    }

    public int getFriendData(long version, ArrayList<FriendInfo> addList, ArrayList<UnfiendInfo> delList, LongResult dataVersion, ConnectResult isAll, final int timeout, final boolean replay)
    {
        byte[] reqData = __packGetFriendData(version);
        ResponseNode rspNode = invoke("FriendCenter", "getFriendData", reqData, timeout, replay);
        return __unpackGetFriendData(rspNode, addList, delList, dataVersion, isAll);
    }

    public boolean async_getFriendData(long version, GetFriendDataCallback cb)
    {
        return async_getFriendData(version, cb, 10000, true);
    }

    /**
     * Returns what asyncCall returns. The reply reaches cb, not this method.
     */
    public boolean async_getFriendData(long version, GetFriendDataCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packGetFriendData(version);
        return asyncCall("FriendCenter", "getFriendData", reqData, cb, timeout, replay);
    }

    public static byte[] __packRemoveFriend(String uid)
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
    public static int __unpackRemoveFriend(ResponseNode rsp, LongResult dataVersion)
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
            dataVersion.setValue(pak.getLong());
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
    public int removeFriend(String uid, LongResult dataVersion)
    {
        return removeFriend(uid, dataVersion, 10000, true);
    }

    public int removeFriend(String uid, LongResult dataVersion, final int timeout, final boolean replay)
    {
        byte[] reqData = __packRemoveFriend(uid);
        ResponseNode rspNode = invoke("FriendCenter", "removeFriend", reqData, timeout, replay);
        return __unpackRemoveFriend(rspNode, dataVersion);
    }

    public boolean async_removeFriend(String uid, RemoveFriendCallback cb)
    {
        return async_removeFriend(uid, cb, 10000, true);
    }

    /**
     * Returns what asyncCall returns. The reply reaches cb, not this method.
     */
    public boolean async_removeFriend(String uid, RemoveFriendCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packRemoveFriend(uid);
        return asyncCall("FriendCenter", "removeFriend", reqData, cb, timeout, replay);
    }

    public static byte[] __packAcceptFriend(String uid, String name, String mobile)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 3 arguments
        int packLen = 4;
        packLen += MessagePacker.stringSize(uid);
        packLen += MessagePacker.stringSize(name);
        packLen += MessagePacker.stringSize(mobile);
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 3);

        pak.putByte((byte) 3);
        pak.putString(uid);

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
    public static int __unpackAcceptFriend(ResponseNode rsp, LongResult dataVersion)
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
            dataVersion.setValue(pak.getLong());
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
    public int acceptFriend(String uid, String name, String mobile, LongResult dataVersion)
    {
        return acceptFriend(uid, name, mobile, dataVersion, 10000, true);
    }

    public int acceptFriend(String uid, String name, String mobile, LongResult dataVersion, final int timeout, final boolean replay)
    {
        byte[] reqData = __packAcceptFriend(uid, name, mobile);
        ResponseNode rspNode = invoke("FriendCenter", "acceptFriend", reqData, timeout, replay);
        return __unpackAcceptFriend(rspNode, dataVersion);
    }

    public boolean async_acceptFriend(String uid, String name, String mobile, AcceptFriendCallback cb)
    {
        return async_acceptFriend(uid, name, mobile, cb, 10000, true);
    }

    /**
     * Returns what asyncCall returns. The reply reaches cb, not this method.
     */
    public boolean async_acceptFriend(String uid, String name, String mobile, AcceptFriendCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packAcceptFriend(uid, name, mobile);
        return asyncCall("FriendCenter", "acceptFriend", reqData, cb, timeout, replay);
    }

    public static byte[] __packDelRequestData(String uid)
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
    public static int __unpackDelRequestData(ResponseNode rsp)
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
    public int delRequestData(String uid)
    {
        return delRequestData(uid, 10000, true);
    }

    public int delRequestData(String uid, final int timeout, final boolean replay)
    {
        byte[] reqData = __packDelRequestData(uid);
        ResponseNode rspNode = invoke("FriendCenter", "delRequestData", reqData, timeout, replay);
        return __unpackDelRequestData(rspNode);
    }

    public boolean async_delRequestData(String uid, DelRequestDataCallback cb)
    {
        return async_delRequestData(uid, cb, 10000, true);
    }

    /**
     * Returns what asyncCall returns. The reply reaches cb, not this method.
     */
    public boolean async_delRequestData(String uid, DelRequestDataCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packDelRequestData(uid);
        return asyncCall("FriendCenter", "delRequestData", reqData, cb, timeout, replay);
    }

    public static byte[] __packAddFriend(String uid, String remarkName, String name, String mobile, String sourceInfo, String remark)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 6 arguments
        int packLen = 7;
        packLen += MessagePacker.stringSize(uid);
        packLen += MessagePacker.stringSize(remarkName);
        packLen += MessagePacker.stringSize(name);
        packLen += MessagePacker.stringSize(mobile);
        packLen += MessagePacker.stringSize(sourceInfo);
        packLen += MessagePacker.stringSize(remark);
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 6);

        pak.putByte((byte) 3);
        pak.putString(uid);

        pak.putByte((byte) 3);
        pak.putString(remarkName);

        pak.putByte((byte) 3);
        pak.putString(name);

        pak.putByte((byte) 3);
        pak.putString(mobile);

        pak.putByte((byte) 3);
        pak.putString(sourceInfo);

        pak.putByte((byte) 3);
        pak.putString(remark);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackAddFriend(ResponseNode rsp)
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
    public int addFriend(String uid, String remarkName, String name, String mobile, String sourceInfo, String remark)
    {
        return addFriend(uid, remarkName, name, mobile, sourceInfo, remark, 10000, true);
    }

    public int addFriend(String uid, String remarkName, String name, String mobile, String sourceInfo, String remark, final int timeout, final boolean replay)
    {
        byte[] reqData = __packAddFriend(uid, remarkName, name, mobile, sourceInfo, remark);
        ResponseNode rspNode = invoke("FriendCenter", "addFriend", reqData, timeout, replay);
        return __unpackAddFriend(rspNode);
    }

    public boolean async_addFriend(String uid, String remarkName, String name, String mobile, String sourceInfo, String remark, AddFriendCallback cb)
    {
        return async_addFriend(uid, remarkName, name, mobile, sourceInfo, remark, cb, 10000, true);
    }

    /**
     * Returns what asyncCall returns. The reply reaches cb, not this method.
     */
    public boolean async_addFriend(String uid, String remarkName, String name, String mobile, String sourceInfo, String remark, AddFriendCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packAddFriend(uid, remarkName, name, mobile, sourceInfo, remark);
        return asyncCall("FriendCenter", "addFriend", reqData, cb, timeout, replay);
    }

    public static byte[] __packGetUserName(String uid)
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
    public static int __unpackGetUserName(ResponseNode rsp, StringResult name)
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

            if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            name.setValue(pak.getString());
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
    public int getUserName(String uid, StringResult name)
    {
        return getUserName(uid, name, 10000, true);
    }

    public int getUserName(String uid, StringResult name, final int timeout, final boolean replay)
    {
        byte[] reqData = __packGetUserName(uid);
        ResponseNode rspNode = invoke("FriendCenter", "getUserName", reqData, timeout, replay);
        return __unpackGetUserName(rspNode, name);
    }

    public boolean async_getUserName(String uid, GetUserNameCallback cb)
    {
        return async_getUserName(uid, cb, 10000, true);
    }

    /**
     * Returns what asyncCall returns. The reply reaches cb, not this method.
     */
    public boolean async_getUserName(String uid, GetUserNameCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packGetUserName(uid);
        return asyncCall("FriendCenter", "getUserName", reqData, cb, timeout, replay);
    }

    public static byte[] __packIsMobileRegister(String mobile)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 1 arguments
        int packLen = 2;
        packLen += MessagePacker.stringSize(mobile);
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 1);

        pak.putByte((byte) 3);
        pak.putString(mobile);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackIsMobileRegister(ResponseNode rsp, ConnectResult isRegister)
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

            if (!MessagePacker.matchType(pak.getField().type, (byte) 1))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            isRegister.setValue(pak.getBoolean());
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
    public int isMobileRegister(String mobile, ConnectResult isRegister)
    {
        return isMobileRegister(mobile, isRegister, 10000, true);
    }

    public int isMobileRegister(String mobile, ConnectResult isRegister, final int timeout, final boolean replay)
    {
        byte[] reqData = __packIsMobileRegister(mobile);
        ResponseNode rspNode = invoke("FriendCenter", "isMobileRegister", reqData, timeout, replay);
        return __unpackIsMobileRegister(rspNode, isRegister);
    }

    public boolean async_isMobileRegister(String mobile, IsMobileRegisterCallback cb)
    {
        return async_isMobileRegister(mobile, cb, 10000, true);
    }

    /**
     * Returns what asyncCall returns. The reply reaches cb, not this method.
     */
    public boolean async_isMobileRegister(String mobile, IsMobileRegisterCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packIsMobileRegister(mobile);
        return asyncCall("FriendCenter", "isMobileRegister", reqData, cb, timeout, replay);
    }
}
