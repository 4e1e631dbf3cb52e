package com.belrebex.protocol.webstatus;

import com.belrebex.component.aace.client.BaseClient;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.result.ConnectResult;

import java.util.concurrent.locks.ReentrantLock;

/**
 * Client for the "WebStatus" facility.
 * Each call has a static __pack method that builds the request, a static __unpack method that
 * reads the reply, a blocking form that runs both around invoke, and an async form whose reply
 * goes to the given callback instead. Request fields go by position: a count byte, then a type
 * tag and a value for each argument.
 */
public class WebStatusClient extends BaseClient
{
    private static ReentrantLock uniqLock_ = new ReentrantLock();
    private static volatile WebStatusClient uniqInstance = null;

    /**
     * Returns the one shared client and creates it on first use.
     */
    public static WebStatusClient get()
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
                uniqInstance = new WebStatusClient();
            }
        }
        finally
        {
            uniqLock_.unlock();
        }
        return uniqInstance;
    }

    public static byte[] __packGetNotify()
    {
        // a request without arguments carries only a zero field count
        return new byte[]{ 0 };
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackGetNotify(ResponseNode rsp, ConnectResult isNotify)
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
            isNotify.setValue(pak.getBoolean());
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
    public int getNotify(ConnectResult isNotify)
    {
        return getNotify(isNotify, 10000, true);
    }

    public int getNotify(ConnectResult isNotify, final int timeout, final boolean replay)
    {
        byte[] reqData = __packGetNotify();
        ResponseNode rspNode = invoke("WebStatus", "getNotify", reqData, timeout, replay);
        return __unpackGetNotify(rspNode, isNotify);
    }

    public boolean async_getNotify(GetNotifyCallback cb)
    {
        return async_getNotify(cb, 10000, true);
    }

    /**
     * Returns what asyncCall returns. The reply reaches cb, not this method.
     */
    public boolean async_getNotify(GetNotifyCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packGetNotify();
        return asyncCall("WebStatus", "getNotify", reqData, cb, timeout, replay);
    }

    public static byte[] __packKickOut()
    {
        // a request without arguments carries only a zero field count
        return new byte[]{ 0 };
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackKickOut(ResponseNode rsp)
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
    public int kickOut()
    {
        return kickOut(10000, true);
    }

    public int kickOut(final int timeout, final boolean replay)
    {
        byte[] reqData = __packKickOut();
        ResponseNode rspNode = invoke("WebStatus", "kickOut", reqData, timeout, replay);
        return __unpackKickOut(rspNode);
    }

    public boolean async_kickOut(KickOutCallback cb)
    {
        return async_kickOut(cb, 10000, true);
    }

    /**
     * Returns what asyncCall returns. The reply reaches cb, not this method.
     */
    public boolean async_kickOut(KickOutCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packKickOut();
        return asyncCall("WebStatus", "kickOut", reqData, cb, timeout, replay);
    }

    public static byte[] __packSetNotify(boolean isNotify)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 1 arguments
        int packLen = 2;
        packLen += 1;
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 1);

        pak.putByte((byte) 1);
        pak.putBoolean(isNotify);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackSetNotify(ResponseNode rsp)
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
    public int setNotify(boolean isNotify)
    {
        return setNotify(isNotify, 10000, true);
    }

    public int setNotify(boolean isNotify, final int timeout, final boolean replay)
    {
        byte[] reqData = __packSetNotify(isNotify);
        ResponseNode rspNode = invoke("WebStatus", "setNotify", reqData, timeout, replay);
        return __unpackSetNotify(rspNode);
    }

    public boolean async_setNotify(boolean isNotify, SetNotifyCallback cb)
    {
        return async_setNotify(isNotify, cb, 10000, true);
    }

    /**
     * Returns what asyncCall returns. The reply reaches cb, not this method.
     */
    public boolean async_setNotify(boolean isNotify, SetNotifyCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packSetNotify(isNotify);
        return asyncCall("WebStatus", "setNotify", reqData, cb, timeout, replay);
    }
}
