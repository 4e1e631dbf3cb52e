package com.belrebex.protocol.teamremind;

import com.belrebex.component.aace.client.BaseClient;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.result.LongResult;

import java.util.concurrent.locks.ReentrantLock;

/**
 * Client for the "TeamRemind" facility.
 * Each call has a static __pack method that builds the request, a static __unpack method that
 * reads the reply, a blocking form that runs both around invoke, and an async form whose reply
 * goes to the given callback instead. Request fields go by position: a count byte, then a type
 * tag and a value for each argument.
 */
public class TeamRemindClient extends BaseClient
{
    private static ReentrantLock uniqLock_ = new ReentrantLock();
    private static volatile TeamRemindClient uniqInstance = null;

    /**
     * Returns the one shared client and creates it on first use.
     */
    public static TeamRemindClient get()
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
                uniqInstance = new TeamRemindClient();
            }
        }
        finally
        {
            uniqLock_.unlock();
        }
        return uniqInstance;
    }

    public static byte[] __packCreateTeamRemind(String userName, long orgId, int appCode, TeamRemindDetail detail)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 4 arguments
        int packLen = 5;
        packLen += MessagePacker.stringSize(userName);
        packLen += MessagePacker.longSize(orgId);
        packLen += MessagePacker.intSize(appCode);
        packLen += detail.size();
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 4);

        pak.putByte((byte) 3);
        pak.putString(userName);

        pak.putByte((byte) 2);
        pak.putLong(orgId);

        pak.putByte((byte) 2);
        pak.putInt(appCode);

        pak.putByte((byte) 6);
        detail.packData(pak);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackCreateTeamRemind(ResponseNode rsp, LongResult remindId)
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
            remindId.setValue(pak.getLong());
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
    public int createTeamRemind(String userName, long orgId, int appCode, TeamRemindDetail detail, LongResult remindId)
    {
        return createTeamRemind(userName, orgId, appCode, detail, remindId, 10000, true);
    }

    public int createTeamRemind(String userName, long orgId, int appCode, TeamRemindDetail detail, LongResult remindId, final int timeout, final boolean replay)
    {
        byte[] reqData = __packCreateTeamRemind(userName, orgId, appCode, detail);
        ResponseNode rspNode = invoke("TeamRemind", "createTeamRemind", reqData, timeout, replay);
        return __unpackCreateTeamRemind(rspNode, remindId);
    }

    public boolean async_createTeamRemind(String userName, long orgId, int appCode, TeamRemindDetail detail, CreateTeamRemindCallback cb)
    {
        return async_createTeamRemind(userName, orgId, appCode, detail, cb, 10000, true);
    }

    /**
     * Returns what asyncCall returns. The reply reaches cb, not this method.
     */
    public boolean async_createTeamRemind(String userName, long orgId, int appCode, TeamRemindDetail detail, CreateTeamRemindCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packCreateTeamRemind(userName, orgId, appCode, detail);
        return asyncCall("TeamRemind", "createTeamRemind", reqData, cb, timeout, replay);
    }

    public static byte[] __packOpenRemind(long remindId)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 1 arguments
        int packLen = 2;
        packLen += MessagePacker.longSize(remindId);
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 1);

        pak.putByte((byte) 2);
        pak.putLong(remindId);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackOpenRemind(ResponseNode rsp)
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
    public int openRemind(long remindId)
    {
        return openRemind(remindId, 10000, true);
    }

    public int openRemind(long remindId, final int timeout, final boolean replay)
    {
        byte[] reqData = __packOpenRemind(remindId);
        ResponseNode rspNode = invoke("TeamRemind", "openRemind", reqData, timeout, replay);
        return __unpackOpenRemind(rspNode);
    }

    public boolean async_openRemind(long remindId, OpenRemindCallback cb)
    {
        return async_openRemind(remindId, cb, 10000, true);
    }

    /**
     * Returns what asyncCall returns. The reply reaches cb, not this method.
     */
    public boolean async_openRemind(long remindId, OpenRemindCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packOpenRemind(remindId);
        return asyncCall("TeamRemind", "openRemind", reqData, cb, timeout, replay);
    }

    public static byte[] __packCloseRemind(long remindId)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 1 arguments
        int packLen = 2;
        packLen += MessagePacker.longSize(remindId);
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 1);

        pak.putByte((byte) 2);
        pak.putLong(remindId);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackCloseRemind(ResponseNode rsp)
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
    public int closeRemind(long remindId)
    {
        return closeRemind(remindId, 10000, true);
    }

    public int closeRemind(long remindId, final int timeout, final boolean replay)
    {
        byte[] reqData = __packCloseRemind(remindId);
        ResponseNode rspNode = invoke("TeamRemind", "closeRemind", reqData, timeout, replay);
        return __unpackCloseRemind(rspNode);
    }

    public boolean async_closeRemind(long remindId, CloseRemindCallback cb)
    {
        return async_closeRemind(remindId, cb, 10000, true);
    }

    /**
     * Returns what asyncCall returns. The reply reaches cb, not this method.
     */
    public boolean async_closeRemind(long remindId, CloseRemindCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packCloseRemind(remindId);
        return asyncCall("TeamRemind", "closeRemind", reqData, cb, timeout, replay);
    }

    public static byte[] __packCancelTeamRemind(long remindId)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 1 arguments
        int packLen = 2;
        packLen += MessagePacker.longSize(remindId);
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 1);

        pak.putByte((byte) 2);
        pak.putLong(remindId);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackCancelTeamRemind(ResponseNode rsp)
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
    public int cancelTeamRemind(long remindId)
    {
        return cancelTeamRemind(remindId, 10000, true);
    }

    public int cancelTeamRemind(long remindId, final int timeout, final boolean replay)
    {
        byte[] reqData = __packCancelTeamRemind(remindId);
        ResponseNode rspNode = invoke("TeamRemind", "cancelTeamRemind", reqData, timeout, replay);
        return __unpackCancelTeamRemind(rspNode);
    }

    public boolean async_cancelTeamRemind(long remindId, CancelTeamRemindCallback cb)
    {
        return async_cancelTeamRemind(remindId, cb, 10000, true);
    }

    /**
     * Returns what asyncCall returns. The reply reaches cb, not this method.
     */
    public boolean async_cancelTeamRemind(long remindId, CancelTeamRemindCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packCancelTeamRemind(remindId);
        return asyncCall("TeamRemind", "cancelTeamRemind", reqData, cb, timeout, replay);
    }

    public static byte[] __packDelTeamRemind(long remindId)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 1 arguments
        int packLen = 2;
        packLen += MessagePacker.longSize(remindId);
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 1);

        pak.putByte((byte) 2);
        pak.putLong(remindId);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackDelTeamRemind(ResponseNode rsp)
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
    public int delTeamRemind(long remindId)
    {
        return delTeamRemind(remindId, 10000, true);
    }

    public int delTeamRemind(long remindId, final int timeout, final boolean replay)
    {
        byte[] reqData = __packDelTeamRemind(remindId);
        ResponseNode rspNode = invoke("TeamRemind", "delTeamRemind", reqData, timeout, replay);
        return __unpackDelTeamRemind(rspNode);
    }

    public boolean async_delTeamRemind(long remindId, DelTeamRemindCallback cb)
    {
        return async_delTeamRemind(remindId, cb, 10000, true);
    }

    /**
     * Returns what asyncCall returns. The reply reaches cb, not this method.
     */
    public boolean async_delTeamRemind(long remindId, DelTeamRemindCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packDelTeamRemind(remindId);
        return asyncCall("TeamRemind", "delTeamRemind", reqData, cb, timeout, replay);
    }

    public static byte[] __packGetTeamRemindDetail(long remindId)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 1 arguments
        int packLen = 2;
        packLen += MessagePacker.longSize(remindId);
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 1);

        pak.putByte((byte) 2);
        pak.putLong(remindId);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackGetTeamRemindDetail(ResponseNode rsp, TeamRemindInfo info)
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
                info = new TeamRemindInfo();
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
    public int getTeamRemindDetail(long remindId, TeamRemindInfo info)
    {
        return getTeamRemindDetail(remindId, info, 10000, true);
    }

    public int getTeamRemindDetail(long remindId, TeamRemindInfo info, final int timeout, final boolean replay)
    {
        byte[] reqData = __packGetTeamRemindDetail(remindId);
        ResponseNode rspNode = invoke("TeamRemind", "getTeamRemindDetail", reqData, timeout, replay);
        return __unpackGetTeamRemindDetail(rspNode, info);
    }

    public boolean async_getTeamRemindDetail(long remindId, GetTeamRemindDetailCallback cb)
    {
        return async_getTeamRemindDetail(remindId, cb, 10000, true);
    }

    /**
     * Returns what asyncCall returns. The reply reaches cb, not this method.
     */
    public boolean async_getTeamRemindDetail(long remindId, GetTeamRemindDetailCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packGetTeamRemindDetail(remindId);
        return asyncCall("TeamRemind", "getTeamRemindDetail", reqData, cb, timeout, replay);
    }

    public static byte[] __packModTeamRemindDetail(long remindId, TeamRemindDetail detail, boolean needNotice)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 3 arguments
        int packLen = 4;
        packLen += MessagePacker.longSize(remindId);
        packLen += detail.size();
        packLen += 1;
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 3);

        pak.putByte((byte) 2);
        pak.putLong(remindId);

        pak.putByte((byte) 6);
        detail.packData(pak);

        pak.putByte((byte) 1);
        pak.putBoolean(needNotice);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackModTeamRemindDetail(ResponseNode rsp)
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
    public int modTeamRemindDetail(long remindId, TeamRemindDetail detail, boolean needNotice)
    {
        return modTeamRemindDetail(remindId, detail, needNotice, 10000, true);
    }

    public int modTeamRemindDetail(long remindId, TeamRemindDetail detail, boolean needNotice, final int timeout, final boolean replay)
    {
        byte[] reqData = __packModTeamRemindDetail(remindId, detail, needNotice);
        ResponseNode rspNode = invoke("TeamRemind", "modTeamRemindDetail", reqData, timeout, replay);
        return __unpackModTeamRemindDetail(rspNode);
    }

    public boolean async_modTeamRemindDetail(long remindId, TeamRemindDetail detail, boolean needNotice, ModTeamRemindDetailCallback cb)
    {
        return async_modTeamRemindDetail(remindId, detail, needNotice, cb, 10000, true);
    }

    /**
     * Returns what asyncCall returns. The reply reaches cb, not this method.
     */
    public boolean async_modTeamRemindDetail(long remindId, TeamRemindDetail detail, boolean needNotice, ModTeamRemindDetailCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packModTeamRemindDetail(remindId, detail, needNotice);
        return asyncCall("TeamRemind", "modTeamRemindDetail", reqData, cb, timeout, replay);
    }
}
