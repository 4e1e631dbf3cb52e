package com.belrebex.protocol.accountleft;

import com.belrebex.component.aace.client.BaseClient;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.result.IntResult;

import java.util.concurrent.locks.ReentrantLock;

/**
 * Client for the "AccountLeft" facility.
 * Each call has a static __pack method that builds the request, a static __unpack method that
 * reads the reply, a blocking form that runs both around invoke, and an async form whose reply
 * goes to the given callback instead. Request fields go by position: a count byte, then a type
 * tag and a value for each argument.
 */
public class AccountLeftClient extends BaseClient
{
    private static ReentrantLock uniqLock_ = new ReentrantLock();
    private static volatile AccountLeftClient uniqInstance = null;

    /**
     * Returns the one shared client and creates it on first use.
     */
    public static AccountLeftClient get()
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
                uniqInstance = new AccountLeftClient();
            }
        }
        finally
        {
            uniqLock_.unlock();
        }
        return uniqInstance;
    }

    public static byte[] __packGetUserLeftCount()
    {
        // a request without arguments carries only a zero field count
        return new byte[]{ 0 };
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackGetUserLeftCount(ResponseNode rsp, IntResult bindLeftCount, IntResult unbindLeftCount)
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
            bindLeftCount.setValue(pak.getInt());

            if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            unbindLeftCount.setValue(pak.getInt());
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
    public int getUserLeftCount(IntResult bindLeftCount, IntResult unbindLeftCount)
    {
        return getUserLeftCount(bindLeftCount, unbindLeftCount, 10000, true);
    }

    public int getUserLeftCount(IntResult bindLeftCount, IntResult unbindLeftCount, final int timeout, final boolean replay)
    {
        byte[] reqData = __packGetUserLeftCount();
        ResponseNode rspNode = invoke("AccountLeft", "getUserLeftCount", reqData, timeout, replay);
        return __unpackGetUserLeftCount(rspNode, bindLeftCount, unbindLeftCount);
    }

    public boolean async_getUserLeftCount(GetUserLeftCountCallback cb)
    {
        return async_getUserLeftCount(cb, 10000, true);
    }

    /**
     * Returns what asyncCall returns. The reply reaches cb, not this method.
     */
    public boolean async_getUserLeftCount(GetUserLeftCountCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packGetUserLeftCount();
        return asyncCall("AccountLeft", "getUserLeftCount", reqData, cb, timeout, replay);
    }
}
