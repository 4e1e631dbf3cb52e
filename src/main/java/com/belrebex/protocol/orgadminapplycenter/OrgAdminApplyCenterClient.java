package com.belrebex.protocol.orgadminapplycenter;

import com.belrebex.component.aace.client.BaseClient;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.result.ConnectResult;

import java.util.concurrent.locks.ReentrantLock;

/**
 * Client for the "OrgAdminApplyCenter" facility.
 * Each call has a static __pack method that builds the request, a static __unpack method that
 * reads the reply, a blocking form that runs both around invoke, and an async form whose reply
 * goes to the given callback instead. Request fields go by position: a count byte, then a type
 * tag and a value for each argument.
 */
public class OrgAdminApplyCenterClient extends BaseClient
{
    private static ReentrantLock uniqLock_ = new ReentrantLock();
    private static volatile OrgAdminApplyCenterClient uniqInstance = null;

    /**
     * Returns the one shared client and creates it on first use.
     */
    public static OrgAdminApplyCenterClient get()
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
                uniqInstance = new OrgAdminApplyCenterClient();
            }
        }
        finally
        {
            uniqLock_.unlock();
        }
        return uniqInstance;
    }

    public static byte[] __packApply(long orgId, String uid, OAApplyUserInfo info)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 3 arguments
        int packLen = 4;
        packLen += MessagePacker.longSize(orgId);
        packLen += MessagePacker.stringSize(uid);
        packLen += info.size();
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 3);

        pak.putByte((byte) 2);
        pak.putLong(orgId);

        pak.putByte((byte) 3);
        pak.putString(uid);

        pak.putByte((byte) 6);
        info.packData(pak);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackApply(ResponseNode rsp, ConnectResult isExist)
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

            if (!MessagePacker.matchType(pak.getField().type, (byte) 1))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            isExist.setValue(pak.getBoolean());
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
    public int apply(long orgId, String uid, OAApplyUserInfo info, ConnectResult isExist)
    {
        return apply(orgId, uid, info, isExist, 10000, true);
    }

    public int apply(long orgId, String uid, OAApplyUserInfo info, ConnectResult isExist, final int timeout, final boolean replay)
    {
        byte[] reqData = __packApply(orgId, uid, info);
        ResponseNode rspNode = invoke("OrgAdminApplyCenter", "apply", reqData, timeout, replay);
        return __unpackApply(rspNode, isExist);
    }

    public boolean async_apply(long orgId, String uid, OAApplyUserInfo info, ApplyCallback cb)
    {
        return async_apply(orgId, uid, info, cb, 10000, true);
    }

    /**
     * Returns what asyncCall returns. The reply reaches cb, not this method.
     */
    public boolean async_apply(long orgId, String uid, OAApplyUserInfo info, ApplyCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packApply(orgId, uid, info);
        return asyncCall("OrgAdminApplyCenter", "apply", reqData, cb, timeout, replay);
    }

    public static byte[] __packRecommond(String operator, OAApplyUserInfo info, long orgId, String appMobile, OAApplyUserInfo applyUser)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 5 arguments
        int packLen = 6;
        packLen += MessagePacker.stringSize(operator);
        packLen += info.size();
        packLen += MessagePacker.longSize(orgId);
        packLen += MessagePacker.stringSize(appMobile);
        packLen += applyUser.size();
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 5);

        pak.putByte((byte) 3);
        pak.putString(operator);

        pak.putByte((byte) 6);
        info.packData(pak);

        pak.putByte((byte) 2);
        pak.putLong(orgId);

        pak.putByte((byte) 3);
        pak.putString(appMobile);

        pak.putByte((byte) 6);
        applyUser.packData(pak);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackRecommond(ResponseNode rsp, ConnectResult isExist)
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

            if (!MessagePacker.matchType(pak.getField().type, (byte) 1))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            isExist.setValue(pak.getBoolean());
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
    public int recommond(String operator, OAApplyUserInfo info, long orgId, String appMobile, OAApplyUserInfo applyUser, ConnectResult isExist)
    {
        return recommond(operator, info, orgId, appMobile, applyUser, isExist, 10000, true);
    }

    public int recommond(String operator, OAApplyUserInfo info, long orgId, String appMobile, OAApplyUserInfo applyUser, ConnectResult isExist, final int timeout, final boolean replay)
    {
        byte[] reqData = __packRecommond(operator, info, orgId, appMobile, applyUser);
        ResponseNode rspNode = invoke("OrgAdminApplyCenter", "recommond", reqData, timeout, replay);
        return __unpackRecommond(rspNode, isExist);
    }

    public boolean async_recommond(String operator, OAApplyUserInfo info, long orgId, String appMobile, OAApplyUserInfo applyUser, RecommondCallback cb)
    {
        return async_recommond(operator, info, orgId, appMobile, applyUser, cb, 10000, true);
    }

    /**
     * Returns what asyncCall returns. The reply reaches cb, not this method.
     */
    public boolean async_recommond(String operator, OAApplyUserInfo info, long orgId, String appMobile, OAApplyUserInfo applyUser, RecommondCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packRecommond(operator, info, orgId, appMobile, applyUser);
        return asyncCall("OrgAdminApplyCenter", "recommond", reqData, cb, timeout, replay);
    }

    public static byte[] __packApplyDepartHead(long orgId, String uid, OAApplyUserInfo info, long deptId)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 4 arguments
        int packLen = 5;
        packLen += MessagePacker.longSize(orgId);
        packLen += MessagePacker.stringSize(uid);
        packLen += info.size();
        packLen += MessagePacker.longSize(deptId);
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 4);

        pak.putByte((byte) 2);
        pak.putLong(orgId);

        pak.putByte((byte) 3);
        pak.putString(uid);

        pak.putByte((byte) 6);
        info.packData(pak);

        pak.putByte((byte) 2);
        pak.putLong(deptId);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackApplyDepartHead(ResponseNode rsp, ConnectResult isExist)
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

            if (!MessagePacker.matchType(pak.getField().type, (byte) 1))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            isExist.setValue(pak.getBoolean());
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
    public int applyDepartHead(long orgId, String uid, OAApplyUserInfo info, long deptId, ConnectResult isExist)
    {
        return applyDepartHead(orgId, uid, info, deptId, isExist, 10000, true);
    }

    public int applyDepartHead(long orgId, String uid, OAApplyUserInfo info, long deptId, ConnectResult isExist, final int timeout, final boolean replay)
    {
        byte[] reqData = __packApplyDepartHead(orgId, uid, info, deptId);
        ResponseNode rspNode = invoke("OrgAdminApplyCenter", "applyDepartHead", reqData, timeout, replay);
        return __unpackApplyDepartHead(rspNode, isExist);
    }

    public boolean async_applyDepartHead(long orgId, String uid, OAApplyUserInfo info, long deptId, ApplyDepartHeadCallback cb)
    {
        return async_applyDepartHead(orgId, uid, info, deptId, cb, 10000, true);
    }

    /**
     * Returns what asyncCall returns. The reply reaches cb, not this method.
     */
    public boolean async_applyDepartHead(long orgId, String uid, OAApplyUserInfo info, long deptId, ApplyDepartHeadCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packApplyDepartHead(orgId, uid, info, deptId);
        return asyncCall("OrgAdminApplyCenter", "applyDepartHead", reqData, cb, timeout, replay);
    }

    public static byte[] __packRecommondDepartHead(String operator, OAApplyUserInfo info, long orgId, String appMobile, OAApplyUserInfo applyUser, long deptId)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 6 arguments
        int packLen = 7;
        packLen += MessagePacker.stringSize(operator);
        packLen += info.size();
        packLen += MessagePacker.longSize(orgId);
        packLen += MessagePacker.stringSize(appMobile);
        packLen += applyUser.size();
        packLen += MessagePacker.longSize(deptId);
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 6);

        pak.putByte((byte) 3);
        pak.putString(operator);

        pak.putByte((byte) 6);
        info.packData(pak);

        pak.putByte((byte) 2);
        pak.putLong(orgId);

        pak.putByte((byte) 3);
        pak.putString(appMobile);

        pak.putByte((byte) 6);
        applyUser.packData(pak);

        pak.putByte((byte) 2);
        pak.putLong(deptId);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackRecommondDepartHead(ResponseNode rsp, ConnectResult isExist)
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

            if (!MessagePacker.matchType(pak.getField().type, (byte) 1))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            isExist.setValue(pak.getBoolean());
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
    public int recommondDepartHead(String operator, OAApplyUserInfo info, long orgId, String appMobile, OAApplyUserInfo applyUser, long deptId, ConnectResult isExist)
    {
        return recommondDepartHead(operator, info, orgId, appMobile, applyUser, deptId, isExist, 10000, true);
    }

    public int recommondDepartHead(String operator, OAApplyUserInfo info, long orgId, String appMobile, OAApplyUserInfo applyUser, long deptId, ConnectResult isExist, final int timeout, final boolean replay)
    {
        byte[] reqData = __packRecommondDepartHead(operator, info, orgId, appMobile, applyUser, deptId);
        ResponseNode rspNode = invoke("OrgAdminApplyCenter", "recommondDepartHead", reqData, timeout, replay);
        return __unpackRecommondDepartHead(rspNode, isExist);
    }

    public boolean async_recommondDepartHead(String operator, OAApplyUserInfo info, long orgId, String appMobile, OAApplyUserInfo applyUser, long deptId, RecommondDepartHeadCallback cb)
    {
        return async_recommondDepartHead(operator, info, orgId, appMobile, applyUser, deptId, cb, 10000, true);
    }

    /**
     * Returns what asyncCall returns. The reply reaches cb, not this method.
     */
    public boolean async_recommondDepartHead(String operator, OAApplyUserInfo info, long orgId, String appMobile, OAApplyUserInfo applyUser, long deptId, RecommondDepartHeadCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packRecommondDepartHead(operator, info, orgId, appMobile, applyUser, deptId);
        return asyncCall("OrgAdminApplyCenter", "recommondDepartHead", reqData, cb, timeout, replay);
    }
}
