package com.belrebex.protocol.ibeacon;

import com.belrebex.component.aace.client.BaseClient;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.result.IntResult;
import com.belrebex.component.aace.result.StringResult;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Client for the "SignInIBeacon" facility.
 * Each call has a static __pack method that builds the request, a static __unpack method that
 * reads the reply, a blocking form that runs both around invoke, and an async form whose reply
 * goes to the given callback instead. Request fields go by position: a count byte, then a type
 * tag and a value for each argument.
 */
public class SignInIBeaconClient extends BaseClient
{
    private static ReentrantLock uniqLock_ = new ReentrantLock();
    private static volatile SignInIBeaconClient uniqInstance = null;

    /**
     * Returns the one shared client and creates it on first use.
     */
    public static SignInIBeaconClient get()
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
                uniqInstance = new SignInIBeaconClient();
            }
        }
        finally
        {
            uniqLock_.unlock();
        }
        return uniqInstance;
    }

    public static byte[] __packVerifyDevice(long orgId, ArrayList<String> deviceIds)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 2 arguments
        int packLen = 4;
        packLen += MessagePacker.longSize(orgId);
        if (deviceIds == null)
        {
            packLen += 1;
        }
        else
        {
            packLen += MessagePacker.intSize(deviceIds.size());
            for (String e1 : deviceIds)
            {
                packLen += MessagePacker.stringSize(e1);
            }
        }
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 2);

        pak.putByte((byte) 2);
        pak.putLong(orgId);

        pak.putByte((byte) 4);
        pak.putByte((byte) 3);
        if (deviceIds == null)
        {
            pak.putByte((byte) 0);
        }
        else
        {
            pak.putInt(deviceIds.size());
            for (String e2 : deviceIds)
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
    public static int __unpackVerifyDevice(ResponseNode rsp, ArrayList<String> iBeaconIds)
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
            iBeaconIds.ensureCapacity(count1);
            for (int icount1 = 0; icount1 < count1; icount1++)
            {
                String elem2 = pak.getString();
                iBeaconIds.add(elem2);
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
    public int verifyDevice(long orgId, ArrayList<String> deviceIds, ArrayList<String> iBeaconIds)
    {
        return verifyDevice(orgId, deviceIds, iBeaconIds, 10000, true);
    }

    public int verifyDevice(long orgId, ArrayList<String> deviceIds, ArrayList<String> iBeaconIds, final int timeout, final boolean replay)
    {
        byte[] reqData = __packVerifyDevice(orgId, deviceIds);
        ResponseNode rspNode = invoke("SignInIBeacon", "verifyDevice", reqData, timeout, replay);
        return __unpackVerifyDevice(rspNode, iBeaconIds);
    }

    public boolean async_verifyDevice(long orgId, ArrayList<String> deviceIds, VerifyDeviceCallback cb)
    {
        return async_verifyDevice(orgId, deviceIds, cb, 10000, true);
    }

    /**
     * Returns what asyncCall returns. The reply reaches cb, not this method.
     */
    public boolean async_verifyDevice(long orgId, ArrayList<String> deviceIds, VerifyDeviceCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packVerifyDevice(orgId, deviceIds);
        return asyncCall("SignInIBeacon", "verifyDevice", reqData, cb, timeout, replay);
    }

    public static byte[] __packGenIBeaconId(long orgId, String macId)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 2 arguments
        int packLen = 3;
        packLen += MessagePacker.longSize(orgId);
        packLen += MessagePacker.stringSize(macId);
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 2);

        pak.putByte((byte) 2);
        pak.putLong(orgId);

        pak.putByte((byte) 3);
        pak.putString(macId);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackGenIBeaconId(ResponseNode rsp, StringResult iBeaconId)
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
            iBeaconId.setValue(pak.getString());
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
    public int genIBeaconId(long orgId, String macId, StringResult iBeaconId)
    {
        return genIBeaconId(orgId, macId, iBeaconId, 10000, true);
    }

    public int genIBeaconId(long orgId, String macId, StringResult iBeaconId, final int timeout, final boolean replay)
    {
        byte[] reqData = __packGenIBeaconId(orgId, macId);
        ResponseNode rspNode = invoke("SignInIBeacon", "genIBeaconId", reqData, timeout, replay);
        return __unpackGenIBeaconId(rspNode, iBeaconId);
    }

    public boolean async_genIBeaconId(long orgId, String macId, GenIBeaconIdCallback cb)
    {
        return async_genIBeaconId(orgId, macId, cb, 10000, true);
    }

    /**
     * Returns what asyncCall returns. The reply reaches cb, not this method.
     */
    public boolean async_genIBeaconId(long orgId, String macId, GenIBeaconIdCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packGenIBeaconId(orgId, macId);
        return asyncCall("SignInIBeacon", "genIBeaconId", reqData, cb, timeout, replay);
    }

    public static byte[] __packSaveDevice(long orgId, IBeacon device)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 2 arguments
        int packLen = 3;
        packLen += MessagePacker.longSize(orgId);
        packLen += device.size();
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 2);

        pak.putByte((byte) 2);
        pak.putLong(orgId);

        pak.putByte((byte) 6);
        device.packData(pak);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackSaveDevice(ResponseNode rsp)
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
    public int saveDevice(long orgId, IBeacon device)
    {
        return saveDevice(orgId, device, 10000, true);
    }

    public int saveDevice(long orgId, IBeacon device, final int timeout, final boolean replay)
    {
        byte[] reqData = __packSaveDevice(orgId, device);
        ResponseNode rspNode = invoke("SignInIBeacon", "saveDevice", reqData, timeout, replay);
        return __unpackSaveDevice(rspNode);
    }

    public boolean async_saveDevice(long orgId, IBeacon device, SaveDeviceCallback cb)
    {
        return async_saveDevice(orgId, device, cb, 10000, true);
    }

    /**
     * Returns what asyncCall returns. The reply reaches cb, not this method.
     */
    public boolean async_saveDevice(long orgId, IBeacon device, SaveDeviceCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packSaveDevice(orgId, device);
        return asyncCall("SignInIBeacon", "saveDevice", reqData, cb, timeout, replay);
    }

    public static byte[] __packGetDevice(long orgId, long id)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 2 arguments
        int packLen = 3;
        packLen += MessagePacker.longSize(orgId);
        packLen += MessagePacker.longSize(id);
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 2);

        pak.putByte((byte) 2);
        pak.putLong(orgId);

        pak.putByte((byte) 2);
        pak.putLong(id);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackGetDevice(ResponseNode rsp, IBeacon device)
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
            if (null == device)
            {
                device = new IBeacon();
            }
            device.unpackData(pak);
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
    public int getDevice(long orgId, long id, IBeacon device)
    {
        return getDevice(orgId, id, device, 10000, true);
    }

    public int getDevice(long orgId, long id, IBeacon device, final int timeout, final boolean replay)
    {
        byte[] reqData = __packGetDevice(orgId, id);
        ResponseNode rspNode = invoke("SignInIBeacon", "getDevice", reqData, timeout, replay);
        return __unpackGetDevice(rspNode, device);
    }

    public boolean async_getDevice(long orgId, long id, GetDeviceCallback cb)
    {
        return async_getDevice(orgId, id, cb, 10000, true);
    }

    /**
     * Returns what asyncCall returns. The reply reaches cb, not this method.
     */
    public boolean async_getDevice(long orgId, long id, GetDeviceCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packGetDevice(orgId, id);
        return asyncCall("SignInIBeacon", "getDevice", reqData, cb, timeout, replay);
    }

    public static byte[] __packGetIBeaconIds(long orgId)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 1 arguments
        int packLen = 2;
        packLen += MessagePacker.longSize(orgId);
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 1);

        pak.putByte((byte) 2);
        pak.putLong(orgId);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackGetIBeaconIds(ResponseNode rsp, ArrayList<String> iBeaconIds)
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
            iBeaconIds.ensureCapacity(count1);
            for (int icount1 = 0; icount1 < count1; icount1++)
            {
                String elem2 = pak.getString();
                iBeaconIds.add(elem2);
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
    public int getIBeaconIds(long orgId, ArrayList<String> iBeaconIds)
    {
        return getIBeaconIds(orgId, iBeaconIds, 10000, true);
    }

    public int getIBeaconIds(long orgId, ArrayList<String> iBeaconIds, final int timeout, final boolean replay)
    {
        byte[] reqData = __packGetIBeaconIds(orgId);
        ResponseNode rspNode = invoke("SignInIBeacon", "getIBeaconIds", reqData, timeout, replay);
        return __unpackGetIBeaconIds(rspNode, iBeaconIds);
    }

    public boolean async_getIBeaconIds(long orgId, GetIBeaconIdsCallback cb)
    {
        return async_getIBeaconIds(orgId, cb, 10000, true);
    }

    /**
     * Returns what asyncCall returns. The reply reaches cb, not this method.
     */
    public boolean async_getIBeaconIds(long orgId, GetIBeaconIdsCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packGetIBeaconIds(orgId);
        return asyncCall("SignInIBeacon", "getIBeaconIds", reqData, cb, timeout, replay);
    }

    public static byte[] __packSignIn(long orgId, String iBeaconId, String apId, int rssi)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 4 arguments
        int packLen = 5;
        packLen += MessagePacker.longSize(orgId);
        packLen += MessagePacker.stringSize(iBeaconId);
        packLen += MessagePacker.stringSize(apId);
        packLen += MessagePacker.intSize(rssi);
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 4);

        pak.putByte((byte) 2);
        pak.putLong(orgId);

        pak.putByte((byte) 3);
        pak.putString(iBeaconId);

        pak.putByte((byte) 3);
        pak.putString(apId);

        pak.putByte((byte) 2);
        pak.putInt(rssi);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackSignIn(ResponseNode rsp, IntResult signResult)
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
            signResult.setValue(pak.getInt());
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
    public int signIn(long orgId, String iBeaconId, String apId, int rssi, IntResult signResult)
    {
        return signIn(orgId, iBeaconId, apId, rssi, signResult, 10000, true);
    }

    public int signIn(long orgId, String iBeaconId, String apId, int rssi, IntResult signResult, final int timeout, final boolean replay)
    {
        byte[] reqData = __packSignIn(orgId, iBeaconId, apId, rssi);
        ResponseNode rspNode = invoke("SignInIBeacon", "signIn", reqData, timeout, replay);
        return __unpackSignIn(rspNode, signResult);
    }

    public boolean async_signIn(long orgId, String iBeaconId, String apId, int rssi, SignInCallback cb)
    {
        return async_signIn(orgId, iBeaconId, apId, rssi, cb, 10000, true);
    }

    /**
     * Returns what asyncCall returns. The reply reaches cb, not this method.
     */
    public boolean async_signIn(long orgId, String iBeaconId, String apId, int rssi, SignInCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packSignIn(orgId, iBeaconId, apId, rssi);
        return asyncCall("SignInIBeacon", "signIn", reqData, cb, timeout, replay);
    }
}
