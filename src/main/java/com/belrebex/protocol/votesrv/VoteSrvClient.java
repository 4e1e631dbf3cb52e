package com.belrebex.protocol.votesrv;

import com.belrebex.component.aace.client.BaseClient;
import com.belrebex.component.aace.model.MutableLong;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.component.aace.packer.PackException;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Client for the "VoteSrv" facility.
 * Each call has a static __pack method that builds the request, a static __unpack method that
 * reads the reply, a blocking form that runs both around invoke, and an async form whose reply
 * goes to the given callback instead. Request fields go by position: a count byte, then a type
 * tag and a value for each argument.
 */
public class VoteSrvClient extends BaseClient
{
    private static ReentrantLock uniqLock_ = new ReentrantLock();
    private static volatile VoteSrvClient uniqInstance = null;

    /**
     * Returns the one shared client and creates it on first use.
     */
    public static VoteSrvClient get()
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
                uniqInstance = new VoteSrvClient();
            }
        }
        finally
        {
            uniqLock_.unlock();
        }
        return uniqInstance;
    }

    public static byte[] __packGetVoteList(int type, int count)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 2 arguments
        int packLen = 3;
        packLen += MessagePacker.intSize(type);
        packLen += MessagePacker.intSize(count);
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 2);

        pak.putByte((byte) 2);
        pak.putInt(type);

        pak.putByte((byte) 2);
        pak.putInt(count);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackGetVoteList(ResponseNode rsp, ArrayList<VoteOutline> votes)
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
            votes.ensureCapacity(count1);
            for (int icount1 = 0; icount1 < count1; icount1++)
            {
                VoteOutline elem2 = new VoteOutline();
                elem2.unpackData(pak);
                votes.add(elem2);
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
    public int getVoteList(int type, int count, ArrayList<VoteOutline> votes)
    {
        return getVoteList(type, count, votes, 10000, true);
    }

    public int getVoteList(int type, int count, ArrayList<VoteOutline> votes, final int timeout, final boolean replay)
    {
        byte[] reqData = __packGetVoteList(type, count);
        ResponseNode rspNode = invoke("VoteSrv", "getVoteList", reqData, timeout, replay);
        return __unpackGetVoteList(rspNode, votes);
    }

    public boolean async_getVoteList(int type, int count, GetVoteListCallback cb)
    {
        return async_getVoteList(type, count, cb, 10000, true);
    }

    /**
     * Returns what asyncCall returns. The reply reaches cb, not this method.
     */
    public boolean async_getVoteList(int type, int count, GetVoteListCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packGetVoteList(type, count);
        return asyncCall("VoteSrv", "getVoteList", reqData, cb, timeout, replay);
    }

    public static byte[] __packCreateNewVote(long orgId, int appCode, VoteBasicInfo info)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 3 arguments
        int packLen = 4;
        packLen += MessagePacker.longSize(orgId);
        packLen += MessagePacker.intSize(appCode);
        packLen += info.size();
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 3);

        pak.putByte((byte) 2);
        pak.putLong(orgId);

        pak.putByte((byte) 2);
        pak.putInt(appCode);

        pak.putByte((byte) 6);
        info.packData(pak);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackCreateNewVote(ResponseNode rsp, MutableLong voteId, MutableLong createTime)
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
            voteId.setValue(pak.getLong());

            if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            createTime.setValue(pak.getLong());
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
    public int createNewVote(long orgId, int appCode, VoteBasicInfo info, MutableLong voteId, MutableLong createTime)
    {
        return createNewVote(orgId, appCode, info, voteId, createTime, 10000, true);
    }

    public int createNewVote(long orgId, int appCode, VoteBasicInfo info, MutableLong voteId, MutableLong createTime, final int timeout, final boolean replay)
    {
        byte[] reqData = __packCreateNewVote(orgId, appCode, info);
        ResponseNode rspNode = invoke("VoteSrv", "createNewVote", reqData, timeout, replay);
        return __unpackCreateNewVote(rspNode, voteId, createTime);
    }

    public boolean async_createNewVote(long orgId, int appCode, VoteBasicInfo info, CreateNewVoteCallback cb)
    {
        return async_createNewVote(orgId, appCode, info, cb, 10000, true);
    }

    /**
     * Returns what asyncCall returns. The reply reaches cb, not this method.
     */
    public boolean async_createNewVote(long orgId, int appCode, VoteBasicInfo info, CreateNewVoteCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packCreateNewVote(orgId, appCode, info);
        return asyncCall("VoteSrv", "createNewVote", reqData, cb, timeout, replay);
    }

    public static byte[] __packDeleteVoteByCreator(long voteId)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 1 arguments
        int packLen = 2;
        packLen += MessagePacker.longSize(voteId);
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 1);

        pak.putByte((byte) 2);
        pak.putLong(voteId);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackDeleteVoteByCreator(ResponseNode rsp)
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
    public int deleteVoteByCreator(long voteId)
    {
        return deleteVoteByCreator(voteId, 10000, true);
    }

    public int deleteVoteByCreator(long voteId, final int timeout, final boolean replay)
    {
        byte[] reqData = __packDeleteVoteByCreator(voteId);
        ResponseNode rspNode = invoke("VoteSrv", "deleteVoteByCreator", reqData, timeout, replay);
        return __unpackDeleteVoteByCreator(rspNode);
    }

    public boolean async_deleteVoteByCreator(long voteId, DeleteVoteByCreatorCallback cb)
    {
        return async_deleteVoteByCreator(voteId, cb, 10000, true);
    }

    /**
     * Returns what asyncCall returns. The reply reaches cb, not this method.
     */
    public boolean async_deleteVoteByCreator(long voteId, DeleteVoteByCreatorCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packDeleteVoteByCreator(voteId);
        return asyncCall("VoteSrv", "deleteVoteByCreator", reqData, cb, timeout, replay);
    }

    public static byte[] __packDeleteVoteByAtt(long voteId)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 1 arguments
        int packLen = 2;
        packLen += MessagePacker.longSize(voteId);
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 1);

        pak.putByte((byte) 2);
        pak.putLong(voteId);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackDeleteVoteByAtt(ResponseNode rsp)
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
    public int deleteVoteByAtt(long voteId)
    {
        return deleteVoteByAtt(voteId, 10000, true);
    }

    public int deleteVoteByAtt(long voteId, final int timeout, final boolean replay)
    {
        byte[] reqData = __packDeleteVoteByAtt(voteId);
        ResponseNode rspNode = invoke("VoteSrv", "deleteVoteByAtt", reqData, timeout, replay);
        return __unpackDeleteVoteByAtt(rspNode);
    }

    public boolean async_deleteVoteByAtt(long voteId, DeleteVoteByAttCallback cb)
    {
        return async_deleteVoteByAtt(voteId, cb, 10000, true);
    }

    /**
     * Returns what asyncCall returns. The reply reaches cb, not this method.
     */
    public boolean async_deleteVoteByAtt(long voteId, DeleteVoteByAttCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packDeleteVoteByAtt(voteId);
        return asyncCall("VoteSrv", "deleteVoteByAtt", reqData, cb, timeout, replay);
    }

    public static byte[] __packGetVoteInfo(long voteId)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 1 arguments
        int packLen = 2;
        packLen += MessagePacker.longSize(voteId);
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 1);

        pak.putByte((byte) 2);
        pak.putLong(voteId);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackGetVoteInfo(ResponseNode rsp, VoteDetail detail)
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
                detail = new VoteDetail();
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
    public int getVoteInfo(long voteId, VoteDetail detail)
    {
        return getVoteInfo(voteId, detail, 10000, true);
    }

    public int getVoteInfo(long voteId, VoteDetail detail, final int timeout, final boolean replay)
    {
        byte[] reqData = __packGetVoteInfo(voteId);
        ResponseNode rspNode = invoke("VoteSrv", "getVoteInfo", reqData, timeout, replay);
        return __unpackGetVoteInfo(rspNode, detail);
    }

    public boolean async_getVoteInfo(long voteId, GetVoteInfoCallback cb)
    {
        return async_getVoteInfo(voteId, cb, 10000, true);
    }

    /**
     * Returns what asyncCall returns. The reply reaches cb, not this method.
     */
    public boolean async_getVoteInfo(long voteId, GetVoteInfoCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packGetVoteInfo(voteId);
        return asyncCall("VoteSrv", "getVoteInfo", reqData, cb, timeout, replay);
    }

    public static byte[] __packGetSingleOptResult(long voteId, int option)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 2 arguments
        int packLen = 3;
        packLen += MessagePacker.longSize(voteId);
        packLen += MessagePacker.intSize(option);
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 2);

        pak.putByte((byte) 2);
        pak.putLong(voteId);

        pak.putByte((byte) 2);
        pak.putInt(option);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackGetSingleOptResult(ResponseNode rsp, ArrayList<VoteUser> users)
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
            users.ensureCapacity(count1);
            for (int icount1 = 0; icount1 < count1; icount1++)
            {
                VoteUser elem2 = new VoteUser();
                elem2.unpackData(pak);
                users.add(elem2);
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
    public int getSingleOptResult(long voteId, int option, ArrayList<VoteUser> users)
    {
        return getSingleOptResult(voteId, option, users, 10000, true);
    }

    public int getSingleOptResult(long voteId, int option, ArrayList<VoteUser> users, final int timeout, final boolean replay)
    {
        byte[] reqData = __packGetSingleOptResult(voteId, option);
        ResponseNode rspNode = invoke("VoteSrv", "getSingleOptResult", reqData, timeout, replay);
        return __unpackGetSingleOptResult(rspNode, users);
    }

    public boolean async_getSingleOptResult(long voteId, int option, GetSingleOptResultCallback cb)
    {
        return async_getSingleOptResult(voteId, option, cb, 10000, true);
    }

    /**
     * Returns what asyncCall returns. The reply reaches cb, not this method.
     */
    public boolean async_getSingleOptResult(long voteId, int option, GetSingleOptResultCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packGetSingleOptResult(voteId, option);
        return asyncCall("VoteSrv", "getSingleOptResult", reqData, cb, timeout, replay);
    }

    public static byte[] __packGetTheAttendersByAtt(long voteId)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 1 arguments
        int packLen = 2;
        packLen += MessagePacker.longSize(voteId);
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 1);

        pak.putByte((byte) 2);
        pak.putLong(voteId);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackGetTheAttendersByAtt(ResponseNode rsp, ArrayList<VoteUser> users)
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
            users.ensureCapacity(count1);
            for (int icount1 = 0; icount1 < count1; icount1++)
            {
                VoteUser elem2 = new VoteUser();
                elem2.unpackData(pak);
                users.add(elem2);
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
    public int getTheAttendersByAtt(long voteId, ArrayList<VoteUser> users)
    {
        return getTheAttendersByAtt(voteId, users, 10000, true);
    }

    public int getTheAttendersByAtt(long voteId, ArrayList<VoteUser> users, final int timeout, final boolean replay)
    {
        byte[] reqData = __packGetTheAttendersByAtt(voteId);
        ResponseNode rspNode = invoke("VoteSrv", "getTheAttendersByAtt", reqData, timeout, replay);
        return __unpackGetTheAttendersByAtt(rspNode, users);
    }

    public boolean async_getTheAttendersByAtt(long voteId, GetTheAttendersByAttCallback cb)
    {
        return async_getTheAttendersByAtt(voteId, cb, 10000, true);
    }

    /**
     * Returns what asyncCall returns. The reply reaches cb, not this method.
     */
    public boolean async_getTheAttendersByAtt(long voteId, GetTheAttendersByAttCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packGetTheAttendersByAtt(voteId);
        return asyncCall("VoteSrv", "getTheAttendersByAtt", reqData, cb, timeout, replay);
    }

    public static byte[] __packGetTheAttendersByCreator(long voteId)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 1 arguments
        int packLen = 2;
        packLen += MessagePacker.longSize(voteId);
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 1);

        pak.putByte((byte) 2);
        pak.putLong(voteId);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackGetTheAttendersByCreator(ResponseNode rsp, ArrayList<VoteUser> votedUsers, ArrayList<VoteUser> notVotedUsers)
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
            votedUsers.ensureCapacity(count1);
            for (int icount1 = 0; icount1 < count1; icount1++)
            {
                VoteUser elem2 = new VoteUser();
                elem2.unpackData(pak);
                votedUsers.add(elem2);
            }

            if (!MessagePacker.matchType(pak.getField().type, (byte) 4))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            int count3 = pak.getInt();
            if (count3 > 10485760 || count3 < 0)
            {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            notVotedUsers.ensureCapacity(count3);
            for (int icount3 = 0; icount3 < count3; icount3++)
            {
                VoteUser elem4 = new VoteUser();
                elem4.unpackData(pak);
                notVotedUsers.add(elem4);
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
    public int getTheAttendersByCreator(long voteId, ArrayList<VoteUser> votedUsers, ArrayList<VoteUser> notVotedUsers)
    {
        return getTheAttendersByCreator(voteId, votedUsers, notVotedUsers, 10000, true);
    }

    public int getTheAttendersByCreator(long voteId, ArrayList<VoteUser> votedUsers, ArrayList<VoteUser> notVotedUsers, final int timeout, final boolean replay)
    {
        byte[] reqData = __packGetTheAttendersByCreator(voteId);
        ResponseNode rspNode = invoke("VoteSrv", "getTheAttendersByCreator", reqData, timeout, replay);
        return __unpackGetTheAttendersByCreator(rspNode, votedUsers, notVotedUsers);
    }

    public boolean async_getTheAttendersByCreator(long voteId, GetTheAttendersByCreatorCallback cb)
    {
        return async_getTheAttendersByCreator(voteId, cb, 10000, true);
    }

    /**
     * Returns what asyncCall returns. The reply reaches cb, not this method.
     */
    public boolean async_getTheAttendersByCreator(long voteId, GetTheAttendersByCreatorCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packGetTheAttendersByCreator(voteId);
        return asyncCall("VoteSrv", "getTheAttendersByCreator", reqData, cb, timeout, replay);
    }

    public static byte[] __packMakeASelection(long voteId, ArrayList<Integer> options)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 2 arguments
        int packLen = 4;
        packLen += MessagePacker.longSize(voteId);
        if (options == null)
        {
            packLen += 1;
        }
        else
        {
            packLen += MessagePacker.intSize(options.size());
            for (Integer e1 : options)
            {
                packLen += MessagePacker.intSize(e1);
            }
        }
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 2);

        pak.putByte((byte) 2);
        pak.putLong(voteId);

        pak.putByte((byte) 4);
        pak.putByte((byte) 2);
        if (options == null)
        {
            pak.putByte((byte) 0);
        }
        else
        {
            pak.putInt(options.size());
            for (Integer e2 : options)
            {
                pak.putInt(e2);
            }
        }

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackMakeASelection(ResponseNode rsp)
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
    public int makeASelection(long voteId, ArrayList<Integer> options)
    {
        return makeASelection(voteId, options, 10000, true);
    }

    public int makeASelection(long voteId, ArrayList<Integer> options, final int timeout, final boolean replay)
    {
        byte[] reqData = __packMakeASelection(voteId, options);
        ResponseNode rspNode = invoke("VoteSrv", "makeASelection", reqData, timeout, replay);
        return __unpackMakeASelection(rspNode);
    }

    public boolean async_makeASelection(long voteId, ArrayList<Integer> options, MakeASelectionCallback cb)
    {
        return async_makeASelection(voteId, options, cb, 10000, true);
    }

    /**
     * Returns what asyncCall returns. The reply reaches cb, not this method.
     */
    public boolean async_makeASelection(long voteId, ArrayList<Integer> options, MakeASelectionCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packMakeASelection(voteId, options);
        return asyncCall("VoteSrv", "makeASelection", reqData, cb, timeout, replay);
    }
}
