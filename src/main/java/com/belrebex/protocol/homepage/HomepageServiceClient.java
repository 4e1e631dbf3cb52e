package com.belrebex.protocol.homepage;

import com.belrebex.component.aace.client.BaseClient;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.component.aace.packer.PackException;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Client for the "HomepageService" facility.
 * Each call has a static __pack method that builds the request, a static __unpack method that
 * reads the reply, a blocking form that runs both around invoke, and an async form whose reply
 * goes to the given callback instead. Request fields go by position: a count byte, then a type
 * tag and a value for each argument.
 */
public class HomepageServiceClient extends BaseClient
{
    private static ReentrantLock uniqLock_ = new ReentrantLock();
    private static volatile HomepageServiceClient uniqInstance = null;

    /**
     * Returns the one shared client and creates it on first use.
     */
    public static HomepageServiceClient get()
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
                uniqInstance = new HomepageServiceClient();
            }
        }
        finally
        {
            uniqLock_.unlock();
        }
        return uniqInstance;
    }

    public static byte[] __packDashboard(HRequestVo request)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 1 arguments
        int packLen = 2;
        packLen += request.size();
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 1);

        pak.putByte((byte) 6);
        request.packData(pak);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackDashboard(ResponseNode rsp, Homepage homepage)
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
            if (null == homepage)
            {
                homepage = new Homepage();
            }
            homepage.unpackData(pak);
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
    public int dashboard(HRequestVo request, Homepage homepage)
    {
        return dashboard(request, homepage, 10000, true);
    }

    public int dashboard(HRequestVo request, Homepage homepage, final int timeout, final boolean replay)
    {
        byte[] reqData = __packDashboard(request);
        ResponseNode rspNode = invoke("HomepageService", "dashboard", reqData, timeout, replay);
        return __unpackDashboard(rspNode, homepage);
    }

    public boolean async_dashboard(HRequestVo request, DashboardCallback cb)
    {
        return async_dashboard(request, cb, 10000, true);
    }

    /**
     * Returns what asyncCall returns. The reply reaches cb, not this method.
     */
    public boolean async_dashboard(HRequestVo request, DashboardCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packDashboard(request);
        return asyncCall("HomepageService", "dashboard", reqData, cb, timeout, replay);
    }

    public static byte[] __packSaveDashboard(HRequestVo request, Homepage dashboard)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 2 arguments
        int packLen = 3;
        packLen += request.size();
        packLen += dashboard.size();
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 2);

        pak.putByte((byte) 6);
        request.packData(pak);

        pak.putByte((byte) 6);
        dashboard.packData(pak);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackSaveDashboard(ResponseNode rsp, Homepage homepage)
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
            if (null == homepage)
            {
                homepage = new Homepage();
            }
            homepage.unpackData(pak);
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
    public int saveDashboard(HRequestVo request, Homepage dashboard, Homepage homepage)
    {
        return saveDashboard(request, dashboard, homepage, 10000, true);
    }

    public int saveDashboard(HRequestVo request, Homepage dashboard, Homepage homepage, final int timeout, final boolean replay)
    {
        byte[] reqData = __packSaveDashboard(request, dashboard);
        ResponseNode rspNode = invoke("HomepageService", "saveDashboard", reqData, timeout, replay);
        return __unpackSaveDashboard(rspNode, homepage);
    }

    public boolean async_saveDashboard(HRequestVo request, Homepage dashboard, SaveDashboardCallback cb)
    {
        return async_saveDashboard(request, dashboard, cb, 10000, true);
    }

    /**
     * Returns what asyncCall returns. The reply reaches cb, not this method.
     */
    public boolean async_saveDashboard(HRequestVo request, Homepage dashboard, SaveDashboardCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packSaveDashboard(request, dashboard);
        return asyncCall("HomepageService", "saveDashboard", reqData, cb, timeout, replay);
    }

    public static byte[] __packResetDashboard(HRequestVo request)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 1 arguments
        int packLen = 2;
        packLen += request.size();
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 1);

        pak.putByte((byte) 6);
        request.packData(pak);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackResetDashboard(ResponseNode rsp, Homepage homepage)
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
            if (null == homepage)
            {
                homepage = new Homepage();
            }
            homepage.unpackData(pak);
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
    public int resetDashboard(HRequestVo request, Homepage homepage)
    {
        return resetDashboard(request, homepage, 10000, true);
    }

    public int resetDashboard(HRequestVo request, Homepage homepage, final int timeout, final boolean replay)
    {
        byte[] reqData = __packResetDashboard(request);
        ResponseNode rspNode = invoke("HomepageService", "resetDashboard", reqData, timeout, replay);
        return __unpackResetDashboard(rspNode, homepage);
    }

    public boolean async_resetDashboard(HRequestVo request, ResetDashboardCallback cb)
    {
        return async_resetDashboard(request, cb, 10000, true);
    }

    /**
     * Returns what asyncCall returns. The reply reaches cb, not this method.
     */
    public boolean async_resetDashboard(HRequestVo request, ResetDashboardCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packResetDashboard(request);
        return asyncCall("HomepageService", "resetDashboard", reqData, cb, timeout, replay);
    }

    public static byte[] __packGetAllData(HRequestVo request)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 1 arguments
        int packLen = 2;
        packLen += request.size();
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 1);

        pak.putByte((byte) 6);
        request.packData(pak);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackGetAllData(ResponseNode rsp, ArrayList<DataVo> data)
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
            data.ensureCapacity(count1);
            for (int icount1 = 0; icount1 < count1; icount1++)
            {
                DataVo elem2 = new DataVo();
                elem2.unpackData(pak);
                data.add(elem2);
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
    public int getAllData(HRequestVo request, ArrayList<DataVo> data)
    {
        return getAllData(request, data, 10000, true);
    }

    public int getAllData(HRequestVo request, ArrayList<DataVo> data, final int timeout, final boolean replay)
    {
        byte[] reqData = __packGetAllData(request);
        ResponseNode rspNode = invoke("HomepageService", "getAllData", reqData, timeout, replay);
        return __unpackGetAllData(rspNode, data);
    }

    public boolean async_getAllData(HRequestVo request, GetAllDataCallback cb)
    {
        return async_getAllData(request, cb, 10000, true);
    }

    /**
     * Returns what asyncCall returns. The reply reaches cb, not this method.
     */
    public boolean async_getAllData(HRequestVo request, GetAllDataCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packGetAllData(request);
        return asyncCall("HomepageService", "getAllData", reqData, cb, timeout, replay);
    }

    public static byte[] __packGetShortcutsByType(HRequestVo request)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 1 arguments
        int packLen = 2;
        packLen += request.size();
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 1);

        pak.putByte((byte) 6);
        request.packData(pak);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackGetShortcutsByType(ResponseNode rsp, ArrayList<ShortCutVo> shortCuts)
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
            shortCuts.ensureCapacity(count1);
            for (int icount1 = 0; icount1 < count1; icount1++)
            {
                ShortCutVo elem2 = new ShortCutVo();
                elem2.unpackData(pak);
                shortCuts.add(elem2);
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
    public int getShortcutsByType(HRequestVo request, ArrayList<ShortCutVo> shortCuts)
    {
        return getShortcutsByType(request, shortCuts, 10000, true);
    }

    public int getShortcutsByType(HRequestVo request, ArrayList<ShortCutVo> shortCuts, final int timeout, final boolean replay)
    {
        byte[] reqData = __packGetShortcutsByType(request);
        ResponseNode rspNode = invoke("HomepageService", "getShortcutsByType", reqData, timeout, replay);
        return __unpackGetShortcutsByType(rspNode, shortCuts);
    }

    public boolean async_getShortcutsByType(HRequestVo request, GetShortcutsByTypeCallback cb)
    {
        return async_getShortcutsByType(request, cb, 10000, true);
    }

    /**
     * Returns what asyncCall returns. The reply reaches cb, not this method.
     */
    public boolean async_getShortcutsByType(HRequestVo request, GetShortcutsByTypeCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packGetShortcutsByType(request);
        return asyncCall("HomepageService", "getShortcutsByType", reqData, cb, timeout, replay);
    }

    public static byte[] __packSaveCommonUtils(HRequestVo request, ArrayList<ShortCutVo> commonUtils)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 2 arguments
        int packLen = 4;
        packLen += request.size();
        if (commonUtils == null)
        {
            packLen += 1;
        }
        else
        {
            packLen += MessagePacker.intSize(commonUtils.size());
            for (ShortCutVo e1 : commonUtils)
            {
                packLen += e1.size();
            }
        }
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 2);

        pak.putByte((byte) 6);
        request.packData(pak);

        pak.putByte((byte) 4);
        pak.putByte((byte) 6);
        if (commonUtils == null)
        {
            pak.putByte((byte) 0);
        }
        else
        {
            pak.putInt(commonUtils.size());
            for (ShortCutVo e2 : commonUtils)
            {
                e2.packData(pak);
            }
        }

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackSaveCommonUtils(ResponseNode rsp)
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
    public int saveCommonUtils(HRequestVo request, ArrayList<ShortCutVo> commonUtils)
    {
        return saveCommonUtils(request, commonUtils, 10000, true);
    }

    public int saveCommonUtils(HRequestVo request, ArrayList<ShortCutVo> commonUtils, final int timeout, final boolean replay)
    {
        byte[] reqData = __packSaveCommonUtils(request, commonUtils);
        ResponseNode rspNode = invoke("HomepageService", "saveCommonUtils", reqData, timeout, replay);
        return __unpackSaveCommonUtils(rspNode);
    }

    public boolean async_saveCommonUtils(HRequestVo request, ArrayList<ShortCutVo> commonUtils, SaveCommonUtilsCallback cb)
    {
        return async_saveCommonUtils(request, commonUtils, cb, 10000, true);
    }

    /**
     * Returns what asyncCall returns. The reply reaches cb, not this method.
     */
    public boolean async_saveCommonUtils(HRequestVo request, ArrayList<ShortCutVo> commonUtils, SaveCommonUtilsCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packSaveCommonUtils(request, commonUtils);
        return asyncCall("HomepageService", "saveCommonUtils", reqData, cb, timeout, replay);
    }
}
