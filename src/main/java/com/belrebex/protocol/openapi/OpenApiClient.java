package com.belrebex.protocol.openapi;

import com.belrebex.component.aace.client.BaseClient;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.component.aace.packer.PackException;

import java.util.concurrent.locks.ReentrantLock;

/**
 * Client for the "OpenApi" facility.
 * Each call has a static __pack method that builds the request, a static __unpack method that
 * reads the reply, a blocking form that runs both around invoke, and an async form whose reply
 * goes to the given callback instead. Request fields go by position: a count byte, then a type
 * tag and a value for each argument.
 */
public class OpenApiClient extends BaseClient
{
    private static ReentrantLock uniqLock_ = new ReentrantLock();
    private static volatile OpenApiClient uniqInstance = null;

    /**
     * Returns the one shared client and creates it on first use.
     */
    public static OpenApiClient get()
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
                uniqInstance = new OpenApiClient();
            }
        }
        finally
        {
            uniqLock_.unlock();
        }
        return uniqInstance;
    }

    public static byte[] __packCheckJsapiSignature(String signature, long orgId, int appId, long timestamp, String nonce, String url)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 6 arguments
        int packLen = 7;
        packLen += MessagePacker.stringSize(signature);
        packLen += MessagePacker.longSize(orgId);
        packLen += MessagePacker.intSize(appId);
        packLen += MessagePacker.longSize(timestamp);
        packLen += MessagePacker.stringSize(nonce);
        packLen += MessagePacker.stringSize(url);
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 6);

        pak.putByte((byte) 3);
        pak.putString(signature);

        pak.putByte((byte) 2);
        pak.putLong(orgId);

        pak.putByte((byte) 2);
        pak.putInt(appId);

        pak.putByte((byte) 2);
        pak.putLong(timestamp);

        pak.putByte((byte) 3);
        pak.putString(nonce);

        pak.putByte((byte) 3);
        pak.putString(url);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackCheckJsapiSignature(ResponseNode rsp)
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
    public int checkJsapiSignature(String signature, long orgId, int appId, long timestamp, String nonce, String url)
    {
        return checkJsapiSignature(signature, orgId, appId, timestamp, nonce, url, 10000, true);
    }

    public int checkJsapiSignature(String signature, long orgId, int appId, long timestamp, String nonce, String url, final int timeout, final boolean replay)
    {
        byte[] reqData = __packCheckJsapiSignature(signature, orgId, appId, timestamp, nonce, url);
        ResponseNode rspNode = invoke("OpenApi", "checkJsapiSignature", reqData, timeout, replay);
        return __unpackCheckJsapiSignature(rspNode);
    }

    public boolean async_checkJsapiSignature(String signature, long orgId, int appId, long timestamp, String nonce, String url, CheckJsapiSignatureCallback cb)
    {
        return async_checkJsapiSignature(signature, orgId, appId, timestamp, nonce, url, cb, 10000, true);
    }

    /**
     * Returns what asyncCall returns. The reply reaches cb, not this method.
     */
    public boolean async_checkJsapiSignature(String signature, long orgId, int appId, long timestamp, String nonce, String url, CheckJsapiSignatureCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packCheckJsapiSignature(signature, orgId, appId, timestamp, nonce, url);
        return asyncCall("OpenApi", "checkJsapiSignature", reqData, cb, timeout, replay);
    }
}
