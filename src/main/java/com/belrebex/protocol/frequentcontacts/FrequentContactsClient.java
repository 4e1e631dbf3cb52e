package com.belrebex.protocol.frequentcontacts;

import com.belrebex.component.aace.client.BaseClient;
import com.belrebex.component.aace.model.MutableInteger;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.component.aace.packer.PackException;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Client for the "FrequentContacts" facility.
 * Each call has a static __pack method that builds the request, a static __unpack method that
 * reads the reply, a blocking form that runs both around invoke, and an async form whose reply
 * goes to the given callback instead. Request fields go by position: a count byte, then a type
 * tag and a value for each argument.
 */
public class FrequentContactsClient extends BaseClient
{
    private static ReentrantLock uniqLock_ = new ReentrantLock();
    private static volatile FrequentContactsClient uniqInstance = null;

    /**
     * Returns the one shared client and creates it on first use.
     */
    public static FrequentContactsClient get()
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
                uniqInstance = new FrequentContactsClient();
            }
        }
        finally
        {
            uniqLock_.unlock();
        }
        return uniqInstance;
    }

    public static byte[] __packAddFrequentContacts(ArrayList<String> uids)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 1 arguments
        int packLen = 3;
        if (uids == null)
        {
            packLen += 1;
        }
        else
        {
            packLen += MessagePacker.intSize(uids.size());
            for (String e1 : uids)
            {
                packLen += MessagePacker.stringSize(e1);
            }
        }
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 1);

        pak.putByte((byte) 4);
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

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackAddFrequentContacts(ResponseNode rsp)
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
    public int addFrequentContacts(ArrayList<String> uids)
    {
        return addFrequentContacts(uids, 10000, true);
    }

    public int addFrequentContacts(ArrayList<String> uids, final int timeout, final boolean replay)
    {
        byte[] reqData = __packAddFrequentContacts(uids);
        ResponseNode rspNode = invoke("FrequentContacts", "addFrequentContacts", reqData, timeout, replay);
        return __unpackAddFrequentContacts(rspNode);
    }

    public boolean async_addFrequentContacts(ArrayList<String> uids, AddFrequentContactsCallback cb)
    {
        return async_addFrequentContacts(uids, cb, 10000, true);
    }

    /**
     * Returns what asyncCall returns. The reply reaches cb, not this method.
     */
    public boolean async_addFrequentContacts(ArrayList<String> uids, AddFrequentContactsCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packAddFrequentContacts(uids);
        return asyncCall("FrequentContacts", "addFrequentContacts", reqData, cb, timeout, replay);
    }

    public static byte[] __packDelFrequentContacts(String uid)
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
    public static int __unpackDelFrequentContacts(ResponseNode rsp)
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
    public int delFrequentContacts(String uid)
    {
        return delFrequentContacts(uid, 10000, true);
    }

    public int delFrequentContacts(String uid, final int timeout, final boolean replay)
    {
        byte[] reqData = __packDelFrequentContacts(uid);
        ResponseNode rspNode = invoke("FrequentContacts", "delFrequentContacts", reqData, timeout, replay);
        return __unpackDelFrequentContacts(rspNode);
    }

    public boolean async_delFrequentContacts(String uid, DelFrequentContactsCallback cb)
    {
        return async_delFrequentContacts(uid, cb, 10000, true);
    }

    /**
     * Returns what asyncCall returns. The reply reaches cb, not this method.
     */
    public boolean async_delFrequentContacts(String uid, DelFrequentContactsCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packDelFrequentContacts(uid);
        return asyncCall("FrequentContacts", "delFrequentContacts", reqData, cb, timeout, replay);
    }

    public static byte[] __packGetFrequentContacts(int localVersion)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 1 arguments
        int packLen = 2;
        packLen += MessagePacker.intSize(localVersion);
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 1);

        pak.putByte((byte) 2);
        pak.putInt(localVersion);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackGetFrequentContacts(ResponseNode rsp, MutableInteger version, ArrayList<String> uids)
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
            version.setValue(pak.getInt());

            if (!MessagePacker.matchType(pak.getField().type, (byte) 4))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            int count1 = pak.getInt();
            if (count1 > 10485760 || count1 < 0)
            {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            uids.ensureCapacity(count1);
            for (int icount1 = 0; icount1 < count1; icount1++)
            {
                String elem2 = pak.getString();
                uids.add(elem2);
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
    public int getFrequentContacts(int localVersion, MutableInteger version, ArrayList<String> uids)
    {
        return getFrequentContacts(localVersion, version, uids, 10000, true);
    }

    public int getFrequentContacts(int localVersion, MutableInteger version, ArrayList<String> uids, final int timeout, final boolean replay)
    {
        byte[] reqData = __packGetFrequentContacts(localVersion);
        ResponseNode rspNode = invoke("FrequentContacts", "getFrequentContacts", reqData, timeout, replay);
        return __unpackGetFrequentContacts(rspNode, version, uids);
    }

    public boolean async_getFrequentContacts(int localVersion, GetFrequentContactsCallback cb)
    {
        return async_getFrequentContacts(localVersion, cb, 10000, true);
    }

    /**
     * Returns what asyncCall returns. The reply reaches cb, not this method.
     */
    public boolean async_getFrequentContacts(int localVersion, GetFrequentContactsCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packGetFrequentContacts(localVersion);
        return asyncCall("FrequentContacts", "getFrequentContacts", reqData, cb, timeout, replay);
    }
}
