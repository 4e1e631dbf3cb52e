package com.belrebex.protocol.clientsms;

import com.belrebex.component.aace.client.BaseClient;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.result.IntResult;
import com.belrebex.component.aace.result.StringResult;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Client for the "ClientSms" facility.
 * Each call has a static __pack method that builds the request, a static __unpack method that
 * reads the reply, a blocking form that runs both around invoke, and an async form whose reply
 * goes to the given callback instead. Request fields go by position: a count byte, then a type
 * tag and a value for each argument.
 */
public class ClientSmsClient extends BaseClient
{
    private static ReentrantLock uniqLock_ = new ReentrantLock();
    private static volatile ClientSmsClient uniqInstance = null;

    /**
     * Returns the one shared client and creates it on first use.
     */
    public static ClientSmsClient get()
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
                uniqInstance = new ClientSmsClient();
            }
        }
        finally
        {
            uniqLock_.unlock();
        }
        return uniqInstance;
    }

    public static byte[] __packSendActiveSmsByOrgId(long orgId, int appCode)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 2 arguments
        int packLen = 3;
        packLen += MessagePacker.longSize(orgId);
        packLen += MessagePacker.intSize(appCode);
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 2);

        pak.putByte((byte) 2);
        pak.putLong(orgId);

        pak.putByte((byte) 2);
        pak.putInt(appCode);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackSendActiveSmsByOrgId(ResponseNode rsp)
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
    public int sendActiveSmsByOrgId(long orgId, int appCode)
    {
        return sendActiveSmsByOrgId(orgId, appCode, 10000, true);
    }

    public int sendActiveSmsByOrgId(long orgId, int appCode, final int timeout, final boolean replay)
    {
        byte[] reqData = __packSendActiveSmsByOrgId(orgId, appCode);
        ResponseNode rspNode = invoke("ClientSms", "sendActiveSmsByOrgId", reqData, timeout, replay);
        return __unpackSendActiveSmsByOrgId(rspNode);
    }

    public boolean async_sendActiveSmsByOrgId(long orgId, int appCode, SendActiveSmsByOrgIdCallback cb)
    {
        return async_sendActiveSmsByOrgId(orgId, appCode, cb, 10000, true);
    }

    /**
     * Returns what asyncCall returns. The reply reaches cb, not this method.
     */
    public boolean async_sendActiveSmsByOrgId(long orgId, int appCode, SendActiveSmsByOrgIdCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packSendActiveSmsByOrgId(orgId, appCode);
        return asyncCall("ClientSms", "sendActiveSmsByOrgId", reqData, cb, timeout, replay);
    }

    public static byte[] __packSendActiveSmsByMobile(String mobile, long orgId, int appCode)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 3 arguments
        int packLen = 4;
        packLen += MessagePacker.stringSize(mobile);
        packLen += MessagePacker.longSize(orgId);
        packLen += MessagePacker.intSize(appCode);
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 3);

        pak.putByte((byte) 3);
        pak.putString(mobile);

        pak.putByte((byte) 2);
        pak.putLong(orgId);

        pak.putByte((byte) 2);
        pak.putInt(appCode);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackSendActiveSmsByMobile(ResponseNode rsp)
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
    public int sendActiveSmsByMobile(String mobile, long orgId, int appCode)
    {
        return sendActiveSmsByMobile(mobile, orgId, appCode, 10000, true);
    }

    public int sendActiveSmsByMobile(String mobile, long orgId, int appCode, final int timeout, final boolean replay)
    {
        byte[] reqData = __packSendActiveSmsByMobile(mobile, orgId, appCode);
        ResponseNode rspNode = invoke("ClientSms", "sendActiveSmsByMobile", reqData, timeout, replay);
        return __unpackSendActiveSmsByMobile(rspNode);
    }

    public boolean async_sendActiveSmsByMobile(String mobile, long orgId, int appCode, SendActiveSmsByMobileCallback cb)
    {
        return async_sendActiveSmsByMobile(mobile, orgId, appCode, cb, 10000, true);
    }

    /**
     * Returns what asyncCall returns. The reply reaches cb, not this method.
     */
    public boolean async_sendActiveSmsByMobile(String mobile, long orgId, int appCode, SendActiveSmsByMobileCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packSendActiveSmsByMobile(mobile, orgId, appCode);
        return asyncCall("ClientSms", "sendActiveSmsByMobile", reqData, cb, timeout, replay);
    }

    public static byte[] __packSendInstallSms(long orgId, String mobile, ArrayList<String> receivers, String message)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 4 arguments
        int packLen = 6;
        packLen += MessagePacker.longSize(orgId);
        packLen += MessagePacker.stringSize(mobile);
        if (receivers == null)
        {
            packLen += 1;
        }
        else
        {
            packLen += MessagePacker.intSize(receivers.size());
            for (String e1 : receivers)
            {
                packLen += MessagePacker.stringSize(e1);
            }
        }
        packLen += MessagePacker.stringSize(message);
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 4);

        pak.putByte((byte) 2);
        pak.putLong(orgId);

        pak.putByte((byte) 3);
        pak.putString(mobile);

        pak.putByte((byte) 4);
        pak.putByte((byte) 3);
        if (receivers == null)
        {
            pak.putByte((byte) 0);
        }
        else
        {
            pak.putInt(receivers.size());
            for (String e2 : receivers)
            {
                pak.putString(e2);
            }
        }

        pak.putByte((byte) 3);
        pak.putString(message);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackSendInstallSms(ResponseNode rsp)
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
    public int sendInstallSms(long orgId, String mobile, ArrayList<String> receivers, String message)
    {
        return sendInstallSms(orgId, mobile, receivers, message, 10000, true);
    }

    public int sendInstallSms(long orgId, String mobile, ArrayList<String> receivers, String message, final int timeout, final boolean replay)
    {
        byte[] reqData = __packSendInstallSms(orgId, mobile, receivers, message);
        ResponseNode rspNode = invoke("ClientSms", "sendInstallSms", reqData, timeout, replay);
        return __unpackSendInstallSms(rspNode);
    }

    public boolean async_sendInstallSms(long orgId, String mobile, ArrayList<String> receivers, String message, SendInstallSmsCallback cb)
    {
        return async_sendInstallSms(orgId, mobile, receivers, message, cb, 10000, true);
    }

    /**
     * Returns what asyncCall returns. The reply reaches cb, not this method.
     */
    public boolean async_sendInstallSms(long orgId, String mobile, ArrayList<String> receivers, String message, SendInstallSmsCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packSendInstallSms(orgId, mobile, receivers, message);
        return asyncCall("ClientSms", "sendInstallSms", reqData, cb, timeout, replay);
    }

    public static byte[] __packGetInstallSmsContent(int appCode, String orgId)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 2 arguments
        int packLen = 3;
        packLen += MessagePacker.intSize(appCode);
        packLen += MessagePacker.stringSize(orgId);
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 2);

        pak.putByte((byte) 2);
        pak.putInt(appCode);

        pak.putByte((byte) 3);
        pak.putString(orgId);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackGetInstallSmsContent(ResponseNode rsp, StringResult smsContent)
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
            smsContent.setValue(pak.getString());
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
    public int getInstallSmsContent(int appCode, String orgId, StringResult smsContent)
    {
        return getInstallSmsContent(appCode, orgId, smsContent, 10000, true);
    }

    public int getInstallSmsContent(int appCode, String orgId, StringResult smsContent, final int timeout, final boolean replay)
    {
        byte[] reqData = __packGetInstallSmsContent(appCode, orgId);
        ResponseNode rspNode = invoke("ClientSms", "getInstallSmsContent", reqData, timeout, replay);
        return __unpackGetInstallSmsContent(rspNode, smsContent);
    }

    public boolean async_getInstallSmsContent(int appCode, String orgId, GetInstallSmsContentCallback cb)
    {
        return async_getInstallSmsContent(appCode, orgId, cb, 10000, true);
    }

    /**
     * Returns what asyncCall returns. The reply reaches cb, not this method.
     */
    public boolean async_getInstallSmsContent(int appCode, String orgId, GetInstallSmsContentCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packGetInstallSmsContent(appCode, orgId);
        return asyncCall("ClientSms", "getInstallSmsContent", reqData, cb, timeout, replay);
    }

    public static byte[] __packGetSmsLeft(String mobile)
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
    public static int __unpackGetSmsLeft(ResponseNode rsp, IntResult total, IntResult left)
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
            total.setValue(pak.getInt());

            if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            left.setValue(pak.getInt());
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
    public int getSmsLeft(String mobile, IntResult total, IntResult left)
    {
        return getSmsLeft(mobile, total, left, 10000, true);
    }

    public int getSmsLeft(String mobile, IntResult total, IntResult left, final int timeout, final boolean replay)
    {
        byte[] reqData = __packGetSmsLeft(mobile);
        ResponseNode rspNode = invoke("ClientSms", "getSmsLeft", reqData, timeout, replay);
        return __unpackGetSmsLeft(rspNode, total, left);
    }

    public boolean async_getSmsLeft(String mobile, GetSmsLeftCallback cb)
    {
        return async_getSmsLeft(mobile, cb, 10000, true);
    }

    /**
     * Returns what asyncCall returns. The reply reaches cb, not this method.
     */
    public boolean async_getSmsLeft(String mobile, GetSmsLeftCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packGetSmsLeft(mobile);
        return asyncCall("ClientSms", "getSmsLeft", reqData, cb, timeout, replay);
    }
}
