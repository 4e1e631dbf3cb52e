package com.belrebex.protocol.teamsrv;

import com.belrebex.component.aace.client.BaseClient;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.result.LongResult;
import com.belrebex.component.aace.result.StringResult;

import java.util.concurrent.locks.ReentrantLock;

/**
 * Client for the "TeamOrgSrv" facility.
 * Each call has a static __pack method that builds the request, a static __unpack method that
 * reads the reply, a blocking form that runs both around invoke, and an async form whose reply
 * goes to the given callback instead. Request fields go by position: a count byte, then a type
 * tag and a value for each argument.
 */
public class TeamOrgSrvClient extends BaseClient
{
    private static ReentrantLock uniqLock_ = new ReentrantLock();
    private static volatile TeamOrgSrvClient uniqInstance = null;

    /**
     * Returns the one shared client and creates it on first use.
     */
    public static TeamOrgSrvClient get()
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
                uniqInstance = new TeamOrgSrvClient();
            }
        }
        finally
        {
            uniqLock_.unlock();
        }
        return uniqInstance;
    }

    public static byte[] __packCreateTeam(OrgTeamInfo team)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 1 arguments
        int packLen = 2;
        packLen += team.size();
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 1);

        pak.putByte((byte) 6);
        team.packData(pak);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackCreateTeam(ResponseNode rsp, LongResult orgId, StringResult errMsg)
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
            orgId.setValue(pak.getLong());

            if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            errMsg.setValue(pak.getString());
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
    public int createTeam(OrgTeamInfo team, LongResult orgId, StringResult errMsg)
    {
        return createTeam(team, orgId, errMsg, 10000, true);
    }

    public int createTeam(OrgTeamInfo team, LongResult orgId, StringResult errMsg, final int timeout, final boolean replay)
    {
        byte[] reqData = __packCreateTeam(team);
        ResponseNode rspNode = invoke("TeamOrgSrv", "createTeam", reqData, timeout, replay);
        return __unpackCreateTeam(rspNode, orgId, errMsg);
    }

    public boolean async_createTeam(OrgTeamInfo team, CreateTeamCallback cb)
    {
        return async_createTeam(team, cb, 10000, true);
    }

    /**
     * Returns what asyncCall returns. The reply reaches cb, not this method.
     */
    public boolean async_createTeam(OrgTeamInfo team, CreateTeamCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packCreateTeam(team);
        return asyncCall("TeamOrgSrv", "createTeam", reqData, cb, timeout, replay);
    }

    public static byte[] __packCancelTeam(long orgId, String reason)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 2 arguments
        int packLen = 3;
        packLen += MessagePacker.longSize(orgId);
        packLen += MessagePacker.stringSize(reason);
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 2);

        pak.putByte((byte) 2);
        pak.putLong(orgId);

        pak.putByte((byte) 3);
        pak.putString(reason);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackCancelTeam(ResponseNode rsp, StringResult errMsg)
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
            errMsg.setValue(pak.getString());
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
    public int cancelTeam(long orgId, String reason, StringResult errMsg)
    {
        return cancelTeam(orgId, reason, errMsg, 10000, true);
    }

    public int cancelTeam(long orgId, String reason, StringResult errMsg, final int timeout, final boolean replay)
    {
        byte[] reqData = __packCancelTeam(orgId, reason);
        ResponseNode rspNode = invoke("TeamOrgSrv", "cancelTeam", reqData, timeout, replay);
        return __unpackCancelTeam(rspNode, errMsg);
    }

    public boolean async_cancelTeam(long orgId, String reason, CancelTeamCallback cb)
    {
        return async_cancelTeam(orgId, reason, cb, 10000, true);
    }

    /**
     * Returns what asyncCall returns. The reply reaches cb, not this method.
     */
    public boolean async_cancelTeam(long orgId, String reason, CancelTeamCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packCancelTeam(orgId, reason);
        return asyncCall("TeamOrgSrv", "cancelTeam", reqData, cb, timeout, replay);
    }
}
