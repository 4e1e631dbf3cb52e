package com.belrebex.pedometer.protocol;

import com.belrebex.component.aace.client.BaseClient;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.result.LongResult;
import com.belrebex.component.aace.result.StringResult;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Client for the "Step" facility.
 * Each call has a static __pack method that builds the request, a static __unpack method that
 * reads the reply, a blocking form that runs both around invoke, and an async form whose reply
 * goes to the given callback instead. Request fields go by position: a count byte, then a type
 * tag and a value for each argument.
 */
public class StepClient extends BaseClient
{
    private static ReentrantLock uniqLock_ = new ReentrantLock();
    private static volatile StepClient uniqInstance = null;

    /**
     * Returns the one shared client and creates it on first use.
     */
    public static StepClient get()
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
                uniqInstance = new StepClient();
            }
        }
        finally
        {
            uniqLock_.unlock();
        }
        return uniqInstance;
    }

    public static byte[] __packUploadStepByTime(StepInfo stepInfo, ClientInfo clientInfo)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 2 arguments
        int packLen = 3;
        packLen += stepInfo.size();
        packLen += clientInfo.size();
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 2);

        pak.putByte((byte) 6);
        stepInfo.packData(pak);

        pak.putByte((byte) 6);
        clientInfo.packData(pak);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackUploadStepByTime(ResponseNode rsp)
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
    public int uploadStepByTime(StepInfo stepInfo, ClientInfo clientInfo)
    {
        return uploadStepByTime(stepInfo, clientInfo, 10000, true);
    }

    public int uploadStepByTime(StepInfo stepInfo, ClientInfo clientInfo, final int timeout, final boolean replay)
    {
        byte[] reqData = __packUploadStepByTime(stepInfo, clientInfo);
        ResponseNode rspNode = invoke("Step", "uploadStepByTime", reqData, timeout, replay);
        return __unpackUploadStepByTime(rspNode);
    }

    public boolean async_uploadStepByTime(StepInfo stepInfo, ClientInfo clientInfo, UploadStepByTimeCallback cb)
    {
        return async_uploadStepByTime(stepInfo, clientInfo, cb, 10000, true);
    }

    /**
     * Returns what asyncCall returns. The reply reaches cb, not this method.
     */
    public boolean async_uploadStepByTime(StepInfo stepInfo, ClientInfo clientInfo, UploadStepByTimeCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packUploadStepByTime(stepInfo, clientInfo);
        return asyncCall("Step", "uploadStepByTime", reqData, cb, timeout, replay);
    }

    public static byte[] __packGetLeaderboard(LeaderboardParam param)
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
    public static int __unpackGetLeaderboard(ResponseNode rsp, StepDataList stepDataList, Result result)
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

            if (!MessagePacker.matchType(pak.getField().type, (byte) 6))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            if (null == stepDataList)
            {
                stepDataList = new StepDataList();
            }
            stepDataList.unpackData(pak);

            if (!MessagePacker.matchType(pak.getField().type, (byte) 6))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            if (null == result)
            {
                result = new Result();
            }
            result.unpackData(pak);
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
    public int getLeaderboard(LeaderboardParam param, StepDataList stepDataList, Result result)
    {
        return getLeaderboard(param, stepDataList, result, 10000, true);
    }

    public int getLeaderboard(LeaderboardParam param, StepDataList stepDataList, Result result, final int timeout, final boolean replay)
    {
        byte[] reqData = __packGetLeaderboard(param);
        ResponseNode rspNode = invoke("Step", "getLeaderboard", reqData, timeout, replay);
        return __unpackGetLeaderboard(rspNode, stepDataList, result);
    }

    public boolean async_getLeaderboard(LeaderboardParam param, GetLeaderboardCallback cb)
    {
        return async_getLeaderboard(param, cb, 10000, true);
    }

    /**
     * Returns what asyncCall returns. The reply reaches cb, not this method.
     */
    public boolean async_getLeaderboard(LeaderboardParam param, GetLeaderboardCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packGetLeaderboard(param);
        return asyncCall("Step", "getLeaderboard", reqData, cb, timeout, replay);
    }

    public static byte[] __packPraiseOtherUser(StepPraiseTo praiseTo)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 1 arguments
        int packLen = 2;
        packLen += praiseTo.size();
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 1);

        pak.putByte((byte) 6);
        praiseTo.packData(pak);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackPraiseOtherUser(ResponseNode rsp, Result result)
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
            if (null == result)
            {
                result = new Result();
            }
            result.unpackData(pak);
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
    public int praiseOtherUser(StepPraiseTo praiseTo, Result result)
    {
        return praiseOtherUser(praiseTo, result, 10000, true);
    }

    public int praiseOtherUser(StepPraiseTo praiseTo, Result result, final int timeout, final boolean replay)
    {
        byte[] reqData = __packPraiseOtherUser(praiseTo);
        ResponseNode rspNode = invoke("Step", "praiseOtherUser", reqData, timeout, replay);
        return __unpackPraiseOtherUser(rspNode, result);
    }

    public boolean async_praiseOtherUser(StepPraiseTo praiseTo, PraiseOtherUserCallback cb)
    {
        return async_praiseOtherUser(praiseTo, cb, 10000, true);
    }

    /**
     * Returns what asyncCall returns. The reply reaches cb, not this method.
     */
    public boolean async_praiseOtherUser(StepPraiseTo praiseTo, PraiseOtherUserCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packPraiseOtherUser(praiseTo);
        return asyncCall("Step", "praiseOtherUser", reqData, cb, timeout, replay);
    }

    public static byte[] __packGetPraiseMeList(StepPraiseUser param)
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
    public static int __unpackGetPraiseMeList(ResponseNode rsp, ArrayList<StepPraiseMe> praises, Result result)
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

            if (!MessagePacker.matchType(pak.getField().type, (byte) 4))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            int count1 = pak.getInt();
            if (count1 > 10485760 || count1 < 0)
            {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            praises.ensureCapacity(count1);
            for (int icount1 = 0; icount1 < count1; icount1++)
            {
                StepPraiseMe elem2 = new StepPraiseMe();
                elem2.unpackData(pak);
                praises.add(elem2);
            }

            if (!MessagePacker.matchType(pak.getField().type, (byte) 6))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            if (null == result)
            {
                result = new Result();
            }
            result.unpackData(pak);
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
    public int getPraiseMeList(StepPraiseUser param, ArrayList<StepPraiseMe> praises, Result result)
    {
        return getPraiseMeList(param, praises, result, 10000, true);
    }

    public int getPraiseMeList(StepPraiseUser param, ArrayList<StepPraiseMe> praises, Result result, final int timeout, final boolean replay)
    {
        byte[] reqData = __packGetPraiseMeList(param);
        ResponseNode rspNode = invoke("Step", "getPraiseMeList", reqData, timeout, replay);
        return __unpackGetPraiseMeList(rspNode, praises, result);
    }

    public boolean async_getPraiseMeList(StepPraiseUser param, GetPraiseMeListCallback cb)
    {
        return async_getPraiseMeList(param, cb, 10000, true);
    }

    /**
     * Returns what asyncCall returns. The reply reaches cb, not this method.
     */
    public boolean async_getPraiseMeList(StepPraiseUser param, GetPraiseMeListCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packGetPraiseMeList(param);
        return asyncCall("Step", "getPraiseMeList", reqData, cb, timeout, replay);
    }

    public static byte[] __packGetShareStepUrl(ShareParam param)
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
    public static int __unpackGetShareStepUrl(ResponseNode rsp, StringResult url, Result result)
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

            if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            url.setValue(pak.getString());

            if (!MessagePacker.matchType(pak.getField().type, (byte) 6))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            if (null == result)
            {
                result = new Result();
            }
            result.unpackData(pak);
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
    public int getShareStepUrl(ShareParam param, StringResult url, Result result)
    {
        return getShareStepUrl(param, url, result, 10000, true);
    }

    public int getShareStepUrl(ShareParam param, StringResult url, Result result, final int timeout, final boolean replay)
    {
        byte[] reqData = __packGetShareStepUrl(param);
        ResponseNode rspNode = invoke("Step", "getShareStepUrl", reqData, timeout, replay);
        return __unpackGetShareStepUrl(rspNode, url, result);
    }

    public boolean async_getShareStepUrl(ShareParam param, GetShareStepUrlCallback cb)
    {
        return async_getShareStepUrl(param, cb, 10000, true);
    }

    /**
     * Returns what asyncCall returns. The reply reaches cb, not this method.
     */
    public boolean async_getShareStepUrl(ShareParam param, GetShareStepUrlCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packGetShareStepUrl(param);
        return asyncCall("Step", "getShareStepUrl", reqData, cb, timeout, replay);
    }

    public static byte[] __packGetUserStepTarget()
    {
        // a request without arguments carries only a zero field count
        return new byte[]{ 0 };
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackGetUserStepTarget(ResponseNode rsp, LongResult stepTarget, Result result)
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
            stepTarget.setValue(pak.getLong());

            if (!MessagePacker.matchType(pak.getField().type, (byte) 6))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            if (null == result)
            {
                result = new Result();
            }
            result.unpackData(pak);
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
    public int getUserStepTarget(LongResult stepTarget, Result result)
    {
        return getUserStepTarget(stepTarget, result, 10000, true);
    }

    public int getUserStepTarget(LongResult stepTarget, Result result, final int timeout, final boolean replay)
    {
        byte[] reqData = __packGetUserStepTarget();
        ResponseNode rspNode = invoke("Step", "getUserStepTarget", reqData, timeout, replay);
        return __unpackGetUserStepTarget(rspNode, stepTarget, result);
    }

    public boolean async_getUserStepTarget(GetUserStepTargetCallback cb)
    {
        return async_getUserStepTarget(cb, 10000, true);
    }

    /**
     * Returns what asyncCall returns. The reply reaches cb, not this method.
     */
    public boolean async_getUserStepTarget(GetUserStepTargetCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packGetUserStepTarget();
        return asyncCall("Step", "getUserStepTarget", reqData, cb, timeout, replay);
    }

    public static byte[] __packSetUserStepTarget(int stepTarget)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 1 arguments
        int packLen = 2;
        packLen += MessagePacker.intSize(stepTarget);
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 1);

        pak.putByte((byte) 2);
        pak.putInt(stepTarget);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackSetUserStepTarget(ResponseNode rsp, Result result)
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
            if (null == result)
            {
                result = new Result();
            }
            result.unpackData(pak);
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
    public int setUserStepTarget(int stepTarget, Result result)
    {
        return setUserStepTarget(stepTarget, result, 10000, true);
    }

    public int setUserStepTarget(int stepTarget, Result result, final int timeout, final boolean replay)
    {
        byte[] reqData = __packSetUserStepTarget(stepTarget);
        ResponseNode rspNode = invoke("Step", "setUserStepTarget", reqData, timeout, replay);
        return __unpackSetUserStepTarget(rspNode, result);
    }

    public boolean async_setUserStepTarget(int stepTarget, SetUserStepTargetCallback cb)
    {
        return async_setUserStepTarget(stepTarget, cb, 10000, true);
    }

    /**
     * Returns what asyncCall returns. The reply reaches cb, not this method.
     */
    public boolean async_setUserStepTarget(int stepTarget, SetUserStepTargetCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packSetUserStepTarget(stepTarget);
        return asyncCall("Step", "setUserStepTarget", reqData, cb, timeout, replay);
    }

    public static byte[] __packGetDailyDataList(StepDailyDataParam param)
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
    public static int __unpackGetDailyDataList(ResponseNode rsp, ArrayList<DayData> dayDatas, Result result)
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

            if (!MessagePacker.matchType(pak.getField().type, (byte) 4))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            int count1 = pak.getInt();
            if (count1 > 10485760 || count1 < 0)
            {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            dayDatas.ensureCapacity(count1);
            for (int icount1 = 0; icount1 < count1; icount1++)
            {
                DayData elem2 = new DayData();
                elem2.unpackData(pak);
                dayDatas.add(elem2);
            }

            if (!MessagePacker.matchType(pak.getField().type, (byte) 6))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            if (null == result)
            {
                result = new Result();
            }
            result.unpackData(pak);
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
    public int getDailyDataList(StepDailyDataParam param, ArrayList<DayData> dayDatas, Result result)
    {
        return getDailyDataList(param, dayDatas, result, 10000, true);
    }

    public int getDailyDataList(StepDailyDataParam param, ArrayList<DayData> dayDatas, Result result, final int timeout, final boolean replay)
    {
        byte[] reqData = __packGetDailyDataList(param);
        ResponseNode rspNode = invoke("Step", "getDailyDataList", reqData, timeout, replay);
        return __unpackGetDailyDataList(rspNode, dayDatas, result);
    }

    public boolean async_getDailyDataList(StepDailyDataParam param, GetDailyDataListCallback cb)
    {
        return async_getDailyDataList(param, cb, 10000, true);
    }

    /**
     * Returns what asyncCall returns. The reply reaches cb, not this method.
     */
    public boolean async_getDailyDataList(StepDailyDataParam param, GetDailyDataListCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packGetDailyDataList(param);
        return asyncCall("Step", "getDailyDataList", reqData, cb, timeout, replay);
    }

    public static byte[] __packGetUserInfo()
    {
        // a request without arguments carries only a zero field count
        return new byte[]{ 0 };
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackGetUserInfo(ResponseNode rsp, StepUserInfo userInfo, Result result)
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

            if (!MessagePacker.matchType(pak.getField().type, (byte) 6))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            if (null == userInfo)
            {
                userInfo = new StepUserInfo();
            }
            userInfo.unpackData(pak);

            if (!MessagePacker.matchType(pak.getField().type, (byte) 6))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            if (null == result)
            {
                result = new Result();
            }
            result.unpackData(pak);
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
    public int getUserInfo(StepUserInfo userInfo, Result result)
    {
        return getUserInfo(userInfo, result, 10000, true);
    }

    public int getUserInfo(StepUserInfo userInfo, Result result, final int timeout, final boolean replay)
    {
        byte[] reqData = __packGetUserInfo();
        ResponseNode rspNode = invoke("Step", "getUserInfo", reqData, timeout, replay);
        return __unpackGetUserInfo(rspNode, userInfo, result);
    }

    public boolean async_getUserInfo(GetUserInfoCallback cb)
    {
        return async_getUserInfo(cb, 10000, true);
    }

    /**
     * Returns what asyncCall returns. The reply reaches cb, not this method.
     */
    public boolean async_getUserInfo(GetUserInfoCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packGetUserInfo();
        return asyncCall("Step", "getUserInfo", reqData, cb, timeout, replay);
    }
}
