package com.belrebex.protocol.traffic;

import com.belrebex.component.aace.client.BaseClient;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.result.LongResult;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Client for the "Traffic" facility.
 * Each call has a static __pack method that builds the request, a static __unpack method that
 * reads the reply, a blocking form that runs both around invoke, and an async form whose reply
 * goes to the given callback instead. Request fields go by position: a count byte, then a type
 * tag and a value for each argument.
 */
public class TrafficClient extends BaseClient
{
    private static ReentrantLock uniqLock_ = new ReentrantLock();
    private static volatile TrafficClient uniqInstance = null;

    /**
     * Returns the one shared client and creates it on first use.
     */
    public static TrafficClient get()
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
                uniqInstance = new TrafficClient();
            }
        }
        finally
        {
            uniqLock_.unlock();
        }
        return uniqInstance;
    }

    public static byte[] __packSendTraffic(String message, int amount, long token, ArrayList<String> mobiles)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 4 arguments
        int packLen = 6;
        packLen += MessagePacker.stringSize(message);
        packLen += MessagePacker.intSize(amount);
        packLen += MessagePacker.longSize(token);
        if (mobiles == null)
        {
            packLen += 1;
        }
        else
        {
            packLen += MessagePacker.intSize(mobiles.size());
            for (String e1 : mobiles)
            {
                packLen += MessagePacker.stringSize(e1);
            }
        }
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 4);

        pak.putByte((byte) 3);
        pak.putString(message);

        pak.putByte((byte) 2);
        pak.putInt(amount);

        pak.putByte((byte) 2);
        pak.putLong(token);

        pak.putByte((byte) 4);
        pak.putByte((byte) 3);
        if (mobiles == null)
        {
            pak.putByte((byte) 0);
        }
        else
        {
            pak.putInt(mobiles.size());
            for (String e2 : mobiles)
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
    public static int __unpackSendTraffic(ResponseNode rsp, LongResult giveDetailId)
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
            giveDetailId.setValue(pak.getLong());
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
    public int sendTraffic(String message, int amount, long token, ArrayList<String> mobiles, LongResult giveDetailId)
    {
        return sendTraffic(message, amount, token, mobiles, giveDetailId, 10000, true);
    }

    public int sendTraffic(String message, int amount, long token, ArrayList<String> mobiles, LongResult giveDetailId, final int timeout, final boolean replay)
    {
        byte[] reqData = __packSendTraffic(message, amount, token, mobiles);
        ResponseNode rspNode = invoke("Traffic", "sendTraffic", reqData, timeout, replay);
        return __unpackSendTraffic(rspNode, giveDetailId);
    }

    public boolean async_sendTraffic(String message, int amount, long token, ArrayList<String> mobiles, SendTrafficCallback cb)
    {
        return async_sendTraffic(message, amount, token, mobiles, cb, 10000, true);
    }

    /**
     * Returns what asyncCall returns. The reply reaches cb, not this method.
     */
    public boolean async_sendTraffic(String message, int amount, long token, ArrayList<String> mobiles, SendTrafficCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packSendTraffic(message, amount, token, mobiles);
        return asyncCall("Traffic", "sendTraffic", reqData, cb, timeout, replay);
    }

    public static byte[] __packCheckTrafficExpired(long giveDetailId)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 1 arguments
        int packLen = 2;
        packLen += MessagePacker.longSize(giveDetailId);
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 1);

        pak.putByte((byte) 2);
        pak.putLong(giveDetailId);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackCheckTrafficExpired(ResponseNode rsp, GiveDetail detail)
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
            if (null == detail)
            {
                detail = new GiveDetail();
            }
            detail.unpackData(pak);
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
    public int checkTrafficExpired(long giveDetailId, GiveDetail detail)
    {
        return checkTrafficExpired(giveDetailId, detail, 10000, true);
    }

    public int checkTrafficExpired(long giveDetailId, GiveDetail detail, final int timeout, final boolean replay)
    {
        byte[] reqData = __packCheckTrafficExpired(giveDetailId);
        ResponseNode rspNode = invoke("Traffic", "checkTrafficExpired", reqData, timeout, replay);
        return __unpackCheckTrafficExpired(rspNode, detail);
    }

    public boolean async_checkTrafficExpired(long giveDetailId, CheckTrafficExpiredCallback cb)
    {
        return async_checkTrafficExpired(giveDetailId, cb, 10000, true);
    }

    /**
     * Returns what asyncCall returns. The reply reaches cb, not this method.
     */
    public boolean async_checkTrafficExpired(long giveDetailId, CheckTrafficExpiredCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packCheckTrafficExpired(giveDetailId);
        return asyncCall("Traffic", "checkTrafficExpired", reqData, cb, timeout, replay);
    }

    public static byte[] __packGiveTraffic(long giveDetailId, int activateType)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 2 arguments
        int packLen = 3;
        packLen += MessagePacker.longSize(giveDetailId);
        packLen += MessagePacker.intSize(activateType);
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 2);

        pak.putByte((byte) 2);
        pak.putLong(giveDetailId);

        pak.putByte((byte) 2);
        pak.putInt(activateType);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackGiveTraffic(ResponseNode rsp)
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
    public int giveTraffic(long giveDetailId, int activateType)
    {
        return giveTraffic(giveDetailId, activateType, 10000, true);
    }

    public int giveTraffic(long giveDetailId, int activateType, final int timeout, final boolean replay)
    {
        byte[] reqData = __packGiveTraffic(giveDetailId, activateType);
        ResponseNode rspNode = invoke("Traffic", "giveTraffic", reqData, timeout, replay);
        return __unpackGiveTraffic(rspNode);
    }

    public boolean async_giveTraffic(long giveDetailId, int activateType, GiveTrafficCallback cb)
    {
        return async_giveTraffic(giveDetailId, activateType, cb, 10000, true);
    }

    /**
     * Returns what asyncCall returns. The reply reaches cb, not this method.
     */
    public boolean async_giveTraffic(long giveDetailId, int activateType, GiveTrafficCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packGiveTraffic(giveDetailId, activateType);
        return asyncCall("Traffic", "giveTraffic", reqData, cb, timeout, replay);
    }
}
