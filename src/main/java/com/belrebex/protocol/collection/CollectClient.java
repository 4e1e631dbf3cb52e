package com.belrebex.protocol.collection;

import com.belrebex.component.aace.client.BaseClient;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.result.ConnectResult;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Client for the "Collect" facility.
 * Each call has a static __pack method that builds the request, a static __unpack method that
 * reads the reply, a blocking form that runs both around invoke, and an async form whose reply
 * goes to the given callback instead. Request fields go by position: a count byte, then a type
 * tag and a value for each argument.
 */
public class CollectClient extends BaseClient
{
    private static ReentrantLock uniqLock_ = new ReentrantLock();
    private static volatile CollectClient uniqInstance = null;

    /**
     * Returns the one shared client and creates it on first use.
     */
    public static CollectClient get()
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
                uniqInstance = new CollectClient();
            }
        }
        finally
        {
            uniqLock_.unlock();
        }
        return uniqInstance;
    }

    public static byte[] __packGetData(long page, long pageSize)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 2 arguments
        int packLen = 3;
        packLen += MessagePacker.longSize(page);
        packLen += MessagePacker.longSize(pageSize);
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 2);

        pak.putByte((byte) 2);
        pak.putLong(page);

        pak.putByte((byte) 2);
        pak.putLong(pageSize);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackGetData(ResponseNode rsp, ArrayList<CollectInfo> infos, ConnectResult isEnd)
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

            if (!MessagePacker.matchType(pak.getField().type, (byte) 4))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            int count1 = pak.getInt();
            if (count1 > 10485760 || count1 < 0)
            {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            infos.ensureCapacity(count1);
            for (int icount1 = 0; icount1 < count1; icount1++)
            {
                CollectInfo elem2 = new CollectInfo();
                elem2.unpackData(pak);
                infos.add(elem2);
            }

            if (!MessagePacker.matchType(pak.getField().type, (byte) 1))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            isEnd.setValue(pak.getBoolean());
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
    public int getData(long page, long pageSize, ArrayList<CollectInfo> infos, ConnectResult isEnd)
    {
        return getData(page, pageSize, infos, isEnd, 10000, true);
    }

    public int getData(long page, long pageSize, ArrayList<CollectInfo> infos, ConnectResult isEnd, final int timeout, final boolean replay)
    {
        byte[] reqData = __packGetData(page, pageSize);
        ResponseNode rspNode = invoke("Collect", "getData", reqData, timeout, replay);
        return __unpackGetData(rspNode, infos, isEnd);
    }

    public boolean async_getData(long page, long pageSize, GetDataCallback cb)
    {
        return async_getData(page, pageSize, cb, 10000, true);
    }

    /**
     * Returns what asyncCall returns. The reply reaches cb, not this method.
     */
    public boolean async_getData(long page, long pageSize, GetDataCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packGetData(page, pageSize);
        return asyncCall("Collect", "getData", reqData, cb, timeout, replay);
    }

    public static byte[] __packAddInfo(CollectInfo info)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 1 arguments
        int packLen = 2;
        packLen += info.size();
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 1);

        pak.putByte((byte) 6);
        info.packData(pak);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackAddInfo(ResponseNode rsp)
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
    public int addInfo(CollectInfo info)
    {
        return addInfo(info, 10000, true);
    }

    public int addInfo(CollectInfo info, final int timeout, final boolean replay)
    {
        byte[] reqData = __packAddInfo(info);
        ResponseNode rspNode = invoke("Collect", "addInfo", reqData, timeout, replay);
        return __unpackAddInfo(rspNode);
    }

    public boolean async_addInfo(CollectInfo info, AddInfoCallback cb)
    {
        return async_addInfo(info, cb, 10000, true);
    }

    /**
     * Returns what asyncCall returns. The reply reaches cb, not this method.
     */
    public boolean async_addInfo(CollectInfo info, AddInfoCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packAddInfo(info);
        return asyncCall("Collect", "addInfo", reqData, cb, timeout, replay);
    }

    public static byte[] __packDelInfo(String uid)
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
    public static int __unpackDelInfo(ResponseNode rsp)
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
    public int delInfo(String uid)
    {
        return delInfo(uid, 10000, true);
    }

    public int delInfo(String uid, final int timeout, final boolean replay)
    {
        byte[] reqData = __packDelInfo(uid);
        ResponseNode rspNode = invoke("Collect", "delInfo", reqData, timeout, replay);
        return __unpackDelInfo(rspNode);
    }

    public boolean async_delInfo(String uid, DelInfoCallback cb)
    {
        return async_delInfo(uid, cb, 10000, true);
    }

    /**
     * Returns what asyncCall returns. The reply reaches cb, not this method.
     */
    public boolean async_delInfo(String uid, DelInfoCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packDelInfo(uid);
        return asyncCall("Collect", "delInfo", reqData, cb, timeout, replay);
    }
}
