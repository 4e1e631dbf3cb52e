package com.belrebex.protocol.publicemail;

import com.belrebex.component.aace.client.BaseClient;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.result.ConnectResult;
import com.belrebex.component.aace.result.StringResult;

import java.util.concurrent.locks.ReentrantLock;

/**
 * Client for the "PublicEmail" facility.
 * Each call has a static __pack method that builds the request, a static __unpack method that
 * reads the reply, a blocking form that runs both around invoke, and an async form whose reply
 * goes to the given callback instead. Request fields go by position: a count byte, then a type
 * tag and a value for each argument.
 */
public class PublicEmailClient extends BaseClient
{
    private static ReentrantLock uniqLock_ = new ReentrantLock();
    private static volatile PublicEmailClient uniqInstance = null;

    /**
     * Returns the one shared client and creates it on first use.
     */
    public static PublicEmailClient get()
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
                uniqInstance = new PublicEmailClient();
            }
        }
        finally
        {
            uniqLock_.unlock();
        }
        return uniqInstance;
    }

    public static byte[] __packGetValue(String key)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 1 arguments
        int packLen = 2;
        packLen += MessagePacker.stringSize(key);
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 1);

        pak.putByte((byte) 3);
        pak.putString(key);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackGetValue(ResponseNode rsp, StringResult value, ConnectResult isUser)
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
            value.setValue(pak.getString());

            if (!MessagePacker.matchType(pak.getField().type, (byte) 1))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            isUser.setValue(pak.getBoolean());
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
    public int getValue(String key, StringResult value, ConnectResult isUser)
    {
        return getValue(key, value, isUser, 10000, true);
    }

    public int getValue(String key, StringResult value, ConnectResult isUser, final int timeout, final boolean replay)
    {
        byte[] reqData = __packGetValue(key);
        ResponseNode rspNode = invoke("PublicEmail", "getValue", reqData, timeout, replay);
        return __unpackGetValue(rspNode, value, isUser);
    }

    public boolean async_getValue(String key, GetValueCallback cb)
    {
        return async_getValue(key, cb, 10000, true);
    }

    /**
     * Returns what asyncCall returns. The reply reaches cb, not this method.
     */
    public boolean async_getValue(String key, GetValueCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packGetValue(key);
        return asyncCall("PublicEmail", "getValue", reqData, cb, timeout, replay);
    }

    public static byte[] __packSetValue(String key, String value)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 2 arguments
        int packLen = 3;
        packLen += MessagePacker.stringSize(key);
        packLen += MessagePacker.stringSize(value);
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 2);

        pak.putByte((byte) 3);
        pak.putString(key);

        pak.putByte((byte) 3);
        pak.putString(value);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackSetValue(ResponseNode rsp)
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
    public int setValue(String key, String value)
    {
        return setValue(key, value, 10000, true);
    }

    public int setValue(String key, String value, final int timeout, final boolean replay)
    {
        byte[] reqData = __packSetValue(key, value);
        ResponseNode rspNode = invoke("PublicEmail", "setValue", reqData, timeout, replay);
        return __unpackSetValue(rspNode);
    }

    public boolean async_setValue(String key, String value, SetValueCallback cb)
    {
        return async_setValue(key, value, cb, 10000, true);
    }

    /**
     * Returns what asyncCall returns. The reply reaches cb, not this method.
     */
    public boolean async_setValue(String key, String value, SetValueCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packSetValue(key, value);
        return asyncCall("PublicEmail", "setValue", reqData, cb, timeout, replay);
    }
}
