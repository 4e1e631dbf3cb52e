package com.belrebex.protocol.workingTrack;

import com.belrebex.component.aace.client.BaseClient;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.result.LongResult;

import java.util.concurrent.locks.ReentrantLock;

/**
 * Client for the "WorkingTrackService" facility.
 * Each call has a static __pack method that builds the request, a static __unpack method that
 * reads the reply, a blocking form that runs both around invoke, and an async form whose reply
 * goes to the given callback instead. Request fields go by position: a count byte, then a type
 * tag and a value for each argument.
 */
public class WorkingTrackServiceClient extends BaseClient
{
    private static ReentrantLock uniqLock_ = new ReentrantLock();
    private static volatile WorkingTrackServiceClient uniqInstance = null;

    /**
     * Returns the one shared client and creates it on first use.
     */
    public static WorkingTrackServiceClient get()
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
                uniqInstance = new WorkingTrackServiceClient();
            }
        }
        finally
        {
            uniqLock_.unlock();
        }
        return uniqInstance;
    }

    public static byte[] __packTrackDetails(long recordId)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 1 arguments
        int packLen = 2;
        packLen += MessagePacker.longSize(recordId);
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 1);

        pak.putByte((byte) 2);
        pak.putLong(recordId);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackTrackDetails(ResponseNode rsp, ContrailInfo info)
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
            if (null == info)
            {
                info = new ContrailInfo();
            }
            info.unpackData(pak);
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
    public int trackDetails(long recordId, ContrailInfo info)
    {
        return trackDetails(recordId, info, 10000, true);
    }

    public int trackDetails(long recordId, ContrailInfo info, final int timeout, final boolean replay)
    {
        byte[] reqData = __packTrackDetails(recordId);
        ResponseNode rspNode = invoke("WorkingTrackService", "trackDetails", reqData, timeout, replay);
        return __unpackTrackDetails(rspNode, info);
    }

    public boolean async_trackDetails(long recordId, TrackDetailsCallback cb)
    {
        return async_trackDetails(recordId, cb, 10000, true);
    }

    /**
     * Returns what asyncCall returns. The reply reaches cb, not this method.
     */
    public boolean async_trackDetails(long recordId, TrackDetailsCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packTrackDetails(recordId);
        return asyncCall("WorkingTrackService", "trackDetails", reqData, cb, timeout, replay);
    }

    public static byte[] __packFindShareTrackList(ContrailParam param)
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
    public static int __unpackFindShareTrackList(ResponseNode rsp, ContrailInfoList list)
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
            if (null == list)
            {
                list = new ContrailInfoList();
            }
            list.unpackData(pak);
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
    public int findShareTrackList(ContrailParam param, ContrailInfoList list)
    {
        return findShareTrackList(param, list, 10000, true);
    }

    public int findShareTrackList(ContrailParam param, ContrailInfoList list, final int timeout, final boolean replay)
    {
        byte[] reqData = __packFindShareTrackList(param);
        ResponseNode rspNode = invoke("WorkingTrackService", "findShareTrackList", reqData, timeout, replay);
        return __unpackFindShareTrackList(rspNode, list);
    }

    public boolean async_findShareTrackList(ContrailParam param, FindShareTrackListCallback cb)
    {
        return async_findShareTrackList(param, cb, 10000, true);
    }

    /**
     * Returns what asyncCall returns. The reply reaches cb, not this method.
     */
    public boolean async_findShareTrackList(ContrailParam param, FindShareTrackListCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packFindShareTrackList(param);
        return asyncCall("WorkingTrackService", "findShareTrackList", reqData, cb, timeout, replay);
    }

    public static byte[] __packTrackUpload(ContrailInfo info)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 1 arguments
        int packLen = 2;
        packLen += info.size();
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 1);

        pak.putByte((byte) 6);
        info.packData(pak);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackTrackUpload(ResponseNode rsp, LongResult recordId)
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
            recordId.setValue(pak.getLong());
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
    public int trackUpload(ContrailInfo info, LongResult recordId)
    {
        return trackUpload(info, recordId, 10000, true);
    }

    public int trackUpload(ContrailInfo info, LongResult recordId, final int timeout, final boolean replay)
    {
        byte[] reqData = __packTrackUpload(info);
        ResponseNode rspNode = invoke("WorkingTrackService", "trackUpload", reqData, timeout, replay);
        return __unpackTrackUpload(rspNode, recordId);
    }

    public boolean async_trackUpload(ContrailInfo info, TrackUploadCallback cb)
    {
        return async_trackUpload(info, cb, 10000, true);
    }

    /**
     * Returns what asyncCall returns. The reply reaches cb, not this method.
     */
    public boolean async_trackUpload(ContrailInfo info, TrackUploadCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packTrackUpload(info);
        return asyncCall("WorkingTrackService", "trackUpload", reqData, cb, timeout, replay);
    }

    public static byte[] __packFindMyTrackList(ContrailParam param)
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
    public static int __unpackFindMyTrackList(ResponseNode rsp, ContrailInfoList list)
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
            if (null == list)
            {
                list = new ContrailInfoList();
            }
            list.unpackData(pak);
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
    public int findMyTrackList(ContrailParam param, ContrailInfoList list)
    {
        return findMyTrackList(param, list, 10000, true);
    }

    public int findMyTrackList(ContrailParam param, ContrailInfoList list, final int timeout, final boolean replay)
    {
        byte[] reqData = __packFindMyTrackList(param);
        ResponseNode rspNode = invoke("WorkingTrackService", "findMyTrackList", reqData, timeout, replay);
        return __unpackFindMyTrackList(rspNode, list);
    }

    public boolean async_findMyTrackList(ContrailParam param, FindMyTrackListCallback cb)
    {
        return async_findMyTrackList(param, cb, 10000, true);
    }

    /**
     * Returns what asyncCall returns. The reply reaches cb, not this method.
     */
    public boolean async_findMyTrackList(ContrailParam param, FindMyTrackListCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packFindMyTrackList(param);
        return asyncCall("WorkingTrackService", "findMyTrackList", reqData, cb, timeout, replay);
    }
}
