package com.belrebex.core.net.service;

import com.belrebex.component.aace.client.BaseClient;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.model.ServiceListResponse;
import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.component.aace.packer.PackException;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Client for the "Service" facility.
 * Each call has a static __pack method that builds the request, a static __unpack method that
 * reads the reply, a blocking form that runs both around invoke, and an async form whose reply
 * goes to the given callback instead. Request fields go by position: a count byte, then a type
 * tag and a value for each argument.
 */
public class ServiceClient extends BaseClient
{
    private static ReentrantLock uniqLock_ = new ReentrantLock();
    private static volatile ServiceClient uniqInstance = null;

    /**
     * Returns the one shared client and creates it on first use.
     */
    public static ServiceClient getInstance()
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
                uniqInstance = new ServiceClient();
            }
        }
        finally
        {
            uniqLock_.unlock();
        }
        return uniqInstance;
    }

    public static byte[] __packFetchServiceList(int version)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 1 arguments
        int packLen = 2;
        packLen += MessagePacker.intSize(version);
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 1);

        pak.putByte((byte) 2);
        pak.putInt(version);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackFetchServiceList(ResponseNode rsp, ServiceListResponse serviceList, ArrayList<ServiceInfo> services)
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
            serviceList.setVersion(pak.getInt());

            if (!MessagePacker.matchType(pak.getField().type, (byte) 4))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            int count1 = pak.getInt();
            if (count1 > 10485760 || count1 < 0)
            {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            services.ensureCapacity(count1);
            for (int icount1 = 0; icount1 < count1; icount1++)
            {
                ServiceInfo elem2 = new ServiceInfo();
                elem2.unpackData(pak);
                services.add(elem2);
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
    public int fetchServiceList(int version, ServiceListResponse serviceList, ArrayList<ServiceInfo> services)
    {
        return fetchServiceList(version, serviceList, services, 10000, true);
    }

    public int fetchServiceList(int version, ServiceListResponse serviceList, ArrayList<ServiceInfo> services, final int timeout, final boolean replay)
    {
        byte[] reqData = __packFetchServiceList(version);
        ResponseNode rspNode = invoke("Service", "fetchServiceList", reqData, timeout, replay);
        return __unpackFetchServiceList(rspNode, serviceList, services);
    }

    public boolean async_fetchServiceList(int version, FetchServiceListCallback cb)
    {
        return async_fetchServiceList(version, cb, 10000, true);
    }

    /**
     * Returns what asyncCall returns. The reply reaches cb, not this method.
     */
    public boolean async_fetchServiceList(int version, FetchServiceListCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packFetchServiceList(version);
        return asyncCall("Service", "fetchServiceList", reqData, cb, timeout, replay);
    }
}
