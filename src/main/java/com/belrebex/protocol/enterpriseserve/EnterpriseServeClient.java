package com.belrebex.protocol.enterpriseserve;

import com.belrebex.component.aace.client.BaseClient;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.component.aace.packer.PackException;

import java.util.concurrent.locks.ReentrantLock;

/**
 * Client for the "EnterpriseServe" facility.
 * Each call has a static __pack method that builds the request, a static __unpack method that
 * reads the reply, a blocking form that runs both around invoke, and an async form whose reply
 * goes to the given callback instead. Request fields go by position: a count byte, then a type
 * tag and a value for each argument.
 */
public class EnterpriseServeClient extends BaseClient
{
    private static ReentrantLock uniqLock_ = new ReentrantLock();
    private static volatile EnterpriseServeClient uniqInstance = null;

    /**
     * Returns the one shared client and creates it on first use.
     */
    public static EnterpriseServeClient get()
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
                uniqInstance = new EnterpriseServeClient();
            }
        }
        finally
        {
            uniqLock_.unlock();
        }
        return uniqInstance;
    }

    public static byte[] __packServerList(EntServerParam param)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 1 arguments
        int packLen = 2;
        packLen += param.size();
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 1);

        pak.putByte((byte) 6);
        param.packData(pak);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackServerList(ResponseNode rsp, EntServerInfo serverInfo)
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

            if (!MessagePacker.matchType(pak.getField().type, (byte) 6))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            if (null == serverInfo)
            {
                serverInfo = new EntServerInfo();
            }
            serverInfo.unpackData(pak);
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
    public int serverList(EntServerParam param, EntServerInfo serverInfo)
    {
        return serverList(param, serverInfo, 10000, true);
    }

    public int serverList(EntServerParam param, EntServerInfo serverInfo, final int timeout, final boolean replay)
    {
        byte[] reqData = __packServerList(param);
        ResponseNode rspNode = invoke("EnterpriseServe", "serverList", reqData, timeout, replay);
        return __unpackServerList(rspNode, serverInfo);
    }

    public boolean async_serverList(EntServerParam param, ServerListCallback cb)
    {
        return async_serverList(param, cb, 10000, true);
    }

    /**
     * Returns what asyncCall returns. The reply reaches cb, not this method.
     */
    public boolean async_serverList(EntServerParam param, ServerListCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packServerList(param);
        return asyncCall("EnterpriseServe", "serverList", reqData, cb, timeout, replay);
    }
}
