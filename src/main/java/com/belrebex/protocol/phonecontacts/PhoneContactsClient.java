package com.belrebex.protocol.phonecontacts;

import com.belrebex.component.aace.client.BaseClient;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.component.aace.packer.PackException;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Client for the "PhoneContacts" facility.
 * Each call has a static __pack method that builds the request, a static __unpack method that
 * reads the reply, a blocking form that runs both around invoke, and an async form whose reply
 * goes to the given callback instead. Request fields go by position: a count byte, then a type
 * tag and a value for each argument.
 */
public class PhoneContactsClient extends BaseClient
{
    private static ReentrantLock uniqLock_ = new ReentrantLock();
    private static volatile PhoneContactsClient uniqInstance = null;

    /**
     * Returns the one shared client and creates it on first use.
     */
    public static PhoneContactsClient get()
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
                uniqInstance = new PhoneContactsClient();
            }
        }
        finally
        {
            uniqLock_.unlock();
        }
        return uniqInstance;
    }

    public static byte[] __packSetUserPhoneData(ArrayList<UserPhoneInfo> phoneData)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 1 arguments
        int packLen = 3;
        if (phoneData == null)
        {
            packLen += 1;
        }
        else
        {
            packLen += MessagePacker.intSize(phoneData.size());
            for (UserPhoneInfo e1 : phoneData)
            {
                packLen += e1.size();
            }
        }
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 1);

        pak.putByte((byte) 4);
        pak.putByte((byte) 6);
        if (phoneData == null)
        {
            pak.putByte((byte) 0);
        }
        else
        {
            pak.putInt(phoneData.size());
            for (UserPhoneInfo e2 : phoneData)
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
    public static int __unpackSetUserPhoneData(ResponseNode rsp)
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
    public int setUserPhoneData(ArrayList<UserPhoneInfo> phoneData)
    {
        return setUserPhoneData(phoneData, 10000, true);
    }

    public int setUserPhoneData(ArrayList<UserPhoneInfo> phoneData, final int timeout, final boolean replay)
    {
        byte[] reqData = __packSetUserPhoneData(phoneData);
        ResponseNode rspNode = invoke("PhoneContacts", "setUserPhoneData", reqData, timeout, replay);
        return __unpackSetUserPhoneData(rspNode);
    }

    public boolean async_setUserPhoneData(ArrayList<UserPhoneInfo> phoneData, SetUserPhoneDataCallback cb)
    {
        return async_setUserPhoneData(phoneData, cb, 10000, true);
    }

    /**
     * Returns what asyncCall returns. The reply reaches cb, not this method.
     */
    public boolean async_setUserPhoneData(ArrayList<UserPhoneInfo> phoneData, SetUserPhoneDataCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packSetUserPhoneData(phoneData);
        return asyncCall("PhoneContacts", "setUserPhoneData", reqData, cb, timeout, replay);
    }

    public static byte[] __packGetUserPhoneData()
    {
        // a request without arguments carries only a zero field count
        return new byte[]{ 0 };
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackGetUserPhoneData(ResponseNode rsp, ArrayList<UserPhoneInfo> phoneData)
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
            phoneData.ensureCapacity(count1);
            for (int icount1 = 0; icount1 < count1; icount1++)
            {
                UserPhoneInfo elem2 = new UserPhoneInfo();
                elem2.unpackData(pak);
                phoneData.add(elem2);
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
    public int getUserPhoneData(ArrayList<UserPhoneInfo> phoneData)
    {
        return getUserPhoneData(phoneData, 10000, true);
    }

    public int getUserPhoneData(ArrayList<UserPhoneInfo> phoneData, final int timeout, final boolean replay)
    {
        byte[] reqData = __packGetUserPhoneData();
        ResponseNode rspNode = invoke("PhoneContacts", "getUserPhoneData", reqData, timeout, replay);
        return __unpackGetUserPhoneData(rspNode, phoneData);
    }

    public boolean async_getUserPhoneData(GetUserPhoneDataCallback cb)
    {
        return async_getUserPhoneData(cb, 10000, true);
    }

    /**
     * Returns what asyncCall returns. The reply reaches cb, not this method.
     */
    public boolean async_getUserPhoneData(GetUserPhoneDataCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packGetUserPhoneData();
        return asyncCall("PhoneContacts", "getUserPhoneData", reqData, cb, timeout, replay);
    }

    public static byte[] __packDelUserAllPhoneData()
    {
        // a request without arguments carries only a zero field count
        return new byte[]{ 0 };
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackDelUserAllPhoneData(ResponseNode rsp)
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
    public int delUserAllPhoneData()
    {
        return delUserAllPhoneData(10000, true);
    }

    public int delUserAllPhoneData(final int timeout, final boolean replay)
    {
        byte[] reqData = __packDelUserAllPhoneData();
        ResponseNode rspNode = invoke("PhoneContacts", "delUserAllPhoneData", reqData, timeout, replay);
        return __unpackDelUserAllPhoneData(rspNode);
    }

    public boolean async_delUserAllPhoneData(DelUserAllPhoneDataCallback cb)
    {
        return async_delUserAllPhoneData(cb, 10000, true);
    }

    /**
     * Returns what asyncCall returns. The reply reaches cb, not this method.
     */
    public boolean async_delUserAllPhoneData(DelUserAllPhoneDataCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packDelUserAllPhoneData();
        return asyncCall("PhoneContacts", "delUserAllPhoneData", reqData, cb, timeout, replay);
    }

    public static byte[] __packDelUserPhoneData(ArrayList<Long> indexes)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 1 arguments
        int packLen = 3;
        if (indexes == null)
        {
            packLen += 1;
        }
        else
        {
            packLen += MessagePacker.intSize(indexes.size());
            for (Long e1 : indexes)
            {
                packLen += MessagePacker.longSize(e1);
            }
        }
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 1);

        pak.putByte((byte) 4);
        pak.putByte((byte) 2);
        if (indexes == null)
        {
            pak.putByte((byte) 0);
        }
        else
        {
            pak.putInt(indexes.size());
            for (Long e2 : indexes)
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
    public static int __unpackDelUserPhoneData(ResponseNode rsp)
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
    public int delUserPhoneData(ArrayList<Long> indexes)
    {
        return delUserPhoneData(indexes, 10000, true);
    }

    public int delUserPhoneData(ArrayList<Long> indexes, final int timeout, final boolean replay)
    {
        byte[] reqData = __packDelUserPhoneData(indexes);
        ResponseNode rspNode = invoke("PhoneContacts", "delUserPhoneData", reqData, timeout, replay);
        return __unpackDelUserPhoneData(rspNode);
    }

    public boolean async_delUserPhoneData(ArrayList<Long> indexes, DelUserPhoneDataCallback cb)
    {
        return async_delUserPhoneData(indexes, cb, 10000, true);
    }

    /**
     * Returns what asyncCall returns. The reply reaches cb, not this method.
     */
    public boolean async_delUserPhoneData(ArrayList<Long> indexes, DelUserPhoneDataCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packDelUserPhoneData(indexes);
        return asyncCall("PhoneContacts", "delUserPhoneData", reqData, cb, timeout, replay);
    }
}
