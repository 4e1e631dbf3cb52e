/*
 * Builds GroupChat requests as exactly sized byte arrays and reads the replies into result holders
 * and lists that the caller supplies. For each call, the blocking form runs __pack, invoke and
 * __unpack in turn and returns the status. The async form sends the same bytes through asyncCall,
 * and the matching callback later reads the reply with the same static __unpack method. A status
 * comes from two places: the transport code on the ResponseNode, and then the server status at the
 * head of the reply body. All callers share one instance, which get() creates lazily under a lock.
 */
package com.belrebex.protocol.groupchat;

import com.belrebex.component.aace.client.BaseClient;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.result.ConnectResult;
import com.belrebex.component.aace.result.IntResult;
import com.belrebex.component.aace.result.LongResult;

import com.belrebex.protocol.groupstruct.AckGroupMsg;
import com.belrebex.protocol.groupstruct.GroupInfo;
import com.belrebex.protocol.groupstruct.GroupMsgInfo;
import com.belrebex.protocol.groupstruct.GroupUser;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Client for the "GroupChat" facility.
 * Each call has a static __pack method that builds the request, a static __unpack method that
 * reads the reply, a blocking form that runs both around invoke, and an async form whose reply
 * goes to the given callback instead. Request fields go by position: a count byte, then a type
 * tag and a value for each argument.
 */
public class GroupChatClient extends BaseClient
{
    /**
     * Guards only the creation step in get(); once the instance exists, callers read the volatile
     * field and never take this lock.
     */
    private static ReentrantLock uniqLock_ = new ReentrantLock();
    /**
     * Volatile, so a thread that reads a non-null value also sees every write the constructor
     * made; without it the unlocked fast path in get() could hand out a partly built client.
     */
    private static volatile GroupChatClient uniqInstance = null;

    /**
     * Double-checked lazy creation: an unlocked read first, then a locked recheck and create;
     * every caller gets the same client for the life of the class.
     */
    public static GroupChatClient get()
    {
        // Fast path: after the first successful creation, every later call returns here without
        // locking.
        if (uniqInstance != null)
        {
            return uniqInstance;
        }

        // Unlocked in finally, so if the constructor throws, the lock is still released and the
        // exception reaches the caller before the return below.
        uniqLock_.lock();
        try
        {
            // checked again under the lock, so racing first callers create only one client
            if (uniqInstance == null)
            {
                uniqInstance = new GroupChatClient();
            }
        }
        finally
        {
            uniqLock_.unlock();
        }
        // Read again after the unlock; reaching this line means this thread or another one has
        // stored a non-null instance.
        return uniqInstance;
    }

    /**
     * Request layout: the count byte 5, then for each argument in order a tag byte and its value;
     * the server reads the arguments by position, so the order of the puts is part of the
     * protocol.
     */
    public static byte[] __packSendMsg(long groupId, int type, byte[] msg, boolean needBack, boolean isBida)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 5 arguments
        int packLen = 6;
        // The size is summed first so the buffer fits exactly: 6 tag-and-count bytes plus
        // longSize(groupId), intSize(type) and bytesSize(msg), plus 1 byte for each of the two
        // booleans.
        packLen += MessagePacker.longSize(groupId);
        packLen += MessagePacker.intSize(type);
        packLen += MessagePacker.bytesSize(msg);
        packLen += 1;
        packLen += 1;
        // The buffer has no spare room, so adding or reordering an argument means changing the
        // size sum, the count byte and the puts together.
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        // The count must equal the number of tag-and-value pairs that follow; here there are 5.
        pak.putByte((byte) 5);

        // Tag 2 comes before both the long groupId and the int type below; the reply side checks
        // the same tag before getLong and getInt.
        pak.putByte((byte) 2);
        pak.putLong(groupId);

        pak.putByte((byte) 2);
        pak.putInt(type);

        // Tag 3 comes before the raw byte payload here, just as it comes before strings elsewhere
        // in this class.
        pak.putByte((byte) 3);
        pak.putBytes(msg);

        // Tag 1 comes before each boolean; the size sum above reserves 1 byte for each value.
        pak.putByte((byte) 1);
        pak.putBoolean(needBack);

        pak.putByte((byte) 1);
        pak.putBoolean(isBida);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackSendMsg(ResponseNode rsp, LongResult msgId, LongResult sendTime)
    {
        // A nonzero transport code ends the unpack at once, so the body is not read and msgId and
        // sendTime keep whatever values they held.
        int ret = rsp.getRetcode();
        if (ret != 0)
        {
            return ret;
        }

        MessagePacker pak = new MessagePacker();
        pak.setUnpackBuffer(rsp.getRspdata());

        // Set before the read so that a reply too short to hold the status int returns -90006 from
        // the catch below.
        ret = -90006;
        try
        {
            // The first int of the body is the server status; it can be nonzero and the fields
            // that follow are still parsed.
            ret = pak.getInt();
        }
        catch (PackException e1)
        {
            return ret;
        }

        // the body is read whatever status the server returned
        try
        {
            // Only a lower bound is checked: fewer than 2 fields fails, and a larger count is
            // accepted, with only the first two fields read.
            byte eleCnt = pak.getByte();
            if (eleCnt < 2)
            {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }

            if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            // msgId is written before sendTime's tag is checked, so a reply that breaks at
            // sendTime leaves msgId set and sendTime unchanged.
            msgId.setValue(pak.getLong());

            if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            sendTime.setValue(pak.getLong());
        }
        catch (PackException e)
        {
            // a broken body only replaces a success status
            if (ret == 0)
            {
                // Example: status 0 with a missing sendTime returns -90006, while status 5 with
                // the same break returns 5.
                return -90006;
            }
            return ret;
        }
        return ret;
    }

    /**
     * Uses the defaults 10000 for timeout and true for replay, which every short form in this
     * class also uses.
     */
    public int sendMsg(long groupId, int type, byte[] msg, boolean needBack, boolean isBida, LongResult msgId, LongResult sendTime)
    {
        return sendMsg(groupId, type, msg, needBack, isBida, msgId, sendTime, 10000, true);
    }

    /**
     * msgId and sendTime are written only when the transport code is 0 and the status int could be
     * read; they must not be null when that happens, because setValue is called on them directly.
     */
    public int sendMsg(long groupId, int type, byte[] msg, boolean needBack, boolean isBida, LongResult msgId, LongResult sendTime, final int timeout, final boolean replay)
    {
        byte[] reqData = __packSendMsg(groupId, type, msg, needBack, isBida);
        ResponseNode rspNode = invoke("GroupChat", "sendMsg", reqData, timeout, replay);
        return __unpackSendMsg(rspNode, msgId, sendTime);
    }

    public boolean async_sendMsg(long groupId, int type, byte[] msg, boolean needBack, boolean isBida, SendMsgCallback cb)
    {
        return async_sendMsg(groupId, type, msg, needBack, isBida, cb, 10000, true);
    }

    /**
     * The reply values are not returned here; SendMsgCallback gets them later. The boolean is
     * whatever asyncCall returns.
     */
    public boolean async_sendMsg(long groupId, int type, byte[] msg, boolean needBack, boolean isBida, SendMsgCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packSendMsg(groupId, type, msg, needBack, isBida);
        return asyncCall("GroupChat", "sendMsg", reqData, cb, timeout, replay);
    }

    /**
     * Sends a version and a type; the reply's newVersion holds the version the server reports with
     * the group list.
     */
    public static byte[] __packGetJoinedGroups(long version, int type)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 2 arguments
        int packLen = 3;
        packLen += MessagePacker.longSize(version);
        packLen += MessagePacker.intSize(type);
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        // Two arguments, each a tag 2 followed by a long and then an int, giving 3 + longSize +
        // intSize bytes in all.
        pak.putByte((byte) 2);

        pak.putByte((byte) 2);
        pak.putLong(version);

        pak.putByte((byte) 2);
        pak.putInt(type);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackGetJoinedGroups(ResponseNode rsp, ConnectResult res, ArrayList<GroupInfo> groups, LongResult newVersion)
    {
        // The reply body holds, in order: a boolean, a list of GroupInfo records and a long.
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
            if (eleCnt < 3)
            {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }

            // res is set first, so a break later in the body leaves res filled but the list or
            // newVersion incomplete.
            if (!MessagePacker.matchType(pak.getField().type, (byte) 1))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            res.setValue(pak.getBoolean());

            // Tag 4 marks a list; after it comes an int element count and the element records.
            if (!MessagePacker.matchType(pak.getField().type, (byte) 4))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            int count1 = pak.getInt();
            // A negative count, or one above 10485760, is rejected before ensureCapacity, so a bad
            // count cannot trigger a huge allocation.
            if (count1 > 10485760 || count1 < 0)
            {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            // The list is not cleared first: parsed groups are added after any elements the caller
            // left in it, so reuse a list only after emptying it.
            groups.ensureCapacity(count1);
            for (int icount1 = 0; icount1 < count1; icount1++)
            {
                GroupInfo elem2 = new GroupInfo();
                // Each element reads its own fields from the shared packer, and newVersion is read
                // from wherever the last element leaves the cursor; a failure inside one element
                // leaves the earlier groups in the list.
                elem2.unpackData(pak);
                groups.add(elem2);
            }

            // newVersion comes only after the whole list, so any element that fails to parse means
            // newVersion is not updated.
            if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            newVersion.setValue(pak.getLong());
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

    public int getJoinedGroups(long version, int type, ConnectResult res, ArrayList<GroupInfo> groups, LongResult newVersion)
    {
        return getJoinedGroups(version, type, res, groups, newVersion, 10000, true);
    }

    /**
     * groups is appended to and not replaced; res, groups and newVersion must all be non-null once
     * the transport code is 0.
     */
    public int getJoinedGroups(long version, int type, ConnectResult res, ArrayList<GroupInfo> groups, LongResult newVersion, final int timeout, final boolean replay)
    {
        byte[] reqData = __packGetJoinedGroups(version, type);
        ResponseNode rspNode = invoke("GroupChat", "getJoinedGroups", reqData, timeout, replay);
        return __unpackGetJoinedGroups(rspNode, res, groups, newVersion);
    }

    public boolean async_getJoinedGroups(long version, int type, GetJoinedGroupsCallback cb)
    {
        return async_getJoinedGroups(version, type, cb, 10000, true);
    }

    /**
     * GetJoinedGroupsCallback reads the same reply through the static unpack method, using holders
     * it creates itself.
     */
    public boolean async_getJoinedGroups(long version, int type, GetJoinedGroupsCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packGetJoinedGroups(version, type);
        return asyncCall("GroupChat", "getJoinedGroups", reqData, cb, timeout, replay);
    }

    /**
     * Four arguments: the group id as a long, followed by three strings in the fixed order
     * userName, code, inviterName.
     */
    public static byte[] __packJoinGroup(long groupId, String userName, String code, String inviterName)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 4 arguments
        int packLen = 5;
        packLen += MessagePacker.longSize(groupId);
        packLen += MessagePacker.stringSize(userName);
        packLen += MessagePacker.stringSize(code);
        packLen += MessagePacker.stringSize(inviterName);
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 4);

        pak.putByte((byte) 2);
        pak.putLong(groupId);

        pak.putByte((byte) 3);
        pak.putString(userName);

        pak.putByte((byte) 3);
        pak.putString(code);

        pak.putByte((byte) 3);
        pak.putString(inviterName);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackJoinGroup(ResponseNode rsp)
    {
        // The reply for this call carries only the status int; any bytes after it are never read.
        int ret = rsp.getRetcode();
        if (ret != 0)
        {
            return ret;
        }

        MessagePacker pak = new MessagePacker();
        pak.setUnpackBuffer(rsp.getRspdata());

        // The only failure this method itself can give beyond the transport code is -90006, when
        // the status int cannot be read.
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

    public int joinGroup(long groupId, String userName, String code, String inviterName)
    {
        return joinGroup(groupId, userName, code, inviterName, 10000, true);
    }

    /**
     * The return value is the only result of this call; there is no output holder to fill.
     */
    public int joinGroup(long groupId, String userName, String code, String inviterName, final int timeout, final boolean replay)
    {
        byte[] reqData = __packJoinGroup(groupId, userName, code, inviterName);
        ResponseNode rspNode = invoke("GroupChat", "joinGroup", reqData, timeout, replay);
        return __unpackJoinGroup(rspNode);
    }

    public boolean async_joinGroup(long groupId, String userName, String code, String inviterName, JoinGroupCallback cb)
    {
        return async_joinGroup(groupId, userName, code, inviterName, cb, 10000, true);
    }

    public boolean async_joinGroup(long groupId, String userName, String code, String inviterName, JoinGroupCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packJoinGroup(groupId, userName, code, inviterName);
        return asyncCall("GroupChat", "joinGroup", reqData, cb, timeout, replay);
    }

    /**
     * Mixed argument kinds: a long, two strings, then an int; memberCount uses tag 2, the same tag
     * as the long groupId.
     */
    public static byte[] __packGetGroupBaseInfo(long groupId, String creatorId, String groupToken, int memberCount)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 4 arguments
        int packLen = 5;
        packLen += MessagePacker.longSize(groupId);
        packLen += MessagePacker.stringSize(creatorId);
        packLen += MessagePacker.stringSize(groupToken);
        packLen += MessagePacker.intSize(memberCount);
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 4);

        pak.putByte((byte) 2);
        pak.putLong(groupId);

        pak.putByte((byte) 3);
        pak.putString(creatorId);

        pak.putByte((byte) 3);
        pak.putString(groupToken);

        pak.putByte((byte) 2);
        pak.putInt(memberCount);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackGetGroupBaseInfo(ResponseNode rsp, GroupInfo info)
    {
        // The reply is the status and then a single nested GroupInfo record.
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

            // Tag 6 marks a nested record, the same tag written after tag 4 when this class packs
            // a list of records.
            if (!MessagePacker.matchType(pak.getField().type, (byte) 6))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            // If info is null, the record is read into a local object that the caller never sees,
            // so the status is then the only result.
            if (null == info)
            {
                info = new GroupInfo();
            }
            // The record parses itself; if it throws part way through, the fields it already set
            // stay set in the caller's object.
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

    public int getGroupBaseInfo(long groupId, String creatorId, String groupToken, int memberCount, GroupInfo info)
    {
        return getGroupBaseInfo(groupId, creatorId, groupToken, memberCount, info, 10000, true);
    }

    /**
     * info is filled in place, so the caller keeps its own reference and reads the fields after
     * the call returns.
     */
    public int getGroupBaseInfo(long groupId, String creatorId, String groupToken, int memberCount, GroupInfo info, final int timeout, final boolean replay)
    {
        byte[] reqData = __packGetGroupBaseInfo(groupId, creatorId, groupToken, memberCount);
        ResponseNode rspNode = invoke("GroupChat", "getGroupBaseInfo", reqData, timeout, replay);
        return __unpackGetGroupBaseInfo(rspNode, info);
    }

    public boolean async_getGroupBaseInfo(long groupId, String creatorId, String groupToken, int memberCount, GetGroupBaseInfoCallback cb)
    {
        return async_getGroupBaseInfo(groupId, creatorId, groupToken, memberCount, cb, 10000, true);
    }

    public boolean async_getGroupBaseInfo(long groupId, String creatorId, String groupToken, int memberCount, GetGroupBaseInfoCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packGetGroupBaseInfo(groupId, creatorId, groupToken, memberCount);
        return asyncCall("GroupChat", "getGroupBaseInfo", reqData, cb, timeout, replay);
    }

    /**
     * Three arguments: groupId and startMsgId as longs, then count as an int, all tagged 2.
     */
    public static byte[] __packGetMsgByDesc(long groupId, long startMsgId, int count)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 3 arguments
        int packLen = 4;
        packLen += MessagePacker.longSize(groupId);
        packLen += MessagePacker.longSize(startMsgId);
        packLen += MessagePacker.intSize(count);
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 3);

        pak.putByte((byte) 2);
        pak.putLong(groupId);

        pak.putByte((byte) 2);
        pak.putLong(startMsgId);

        pak.putByte((byte) 2);
        pak.putInt(count);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackGetMsgByDesc(ResponseNode rsp, ArrayList<GroupMsgInfo> msgs, ConnectResult hasMore)
    {
        // The reply body is a list of GroupMsgInfo records followed by the hasMore boolean.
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
            // At least 2 fields are required; extra fields after hasMore are not read.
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
            // Same bounds as the other lists: the count must be between 0 and 10485760 inclusive,
            // or the reply counts as broken.
            if (count1 > 10485760 || count1 < 0)
            {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            // Like getJoinedGroups, messages are appended to msgs, so any elements the caller left
            // in it stay in front of them.
            msgs.ensureCapacity(count1);
            for (int icount1 = 0; icount1 < count1; icount1++)
            {
                GroupMsgInfo elem2 = new GroupMsgInfo();
                elem2.unpackData(pak);
                msgs.add(elem2);
            }

            // hasMore is read only after all the messages; a failure within the list leaves it at
            // its previous value.
            if (!MessagePacker.matchType(pak.getField().type, (byte) 1))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            hasMore.setValue(pak.getBoolean());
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

    public int getMsgByDesc(long groupId, long startMsgId, int count, ArrayList<GroupMsgInfo> msgs, ConnectResult hasMore)
    {
        return getMsgByDesc(groupId, startMsgId, count, msgs, hasMore, 10000, true);
    }

    /**
     * msgs and hasMore are written only when the transport code is 0, and both must then be
     * non-null.
     */
    public int getMsgByDesc(long groupId, long startMsgId, int count, ArrayList<GroupMsgInfo> msgs, ConnectResult hasMore, final int timeout, final boolean replay)
    {
        byte[] reqData = __packGetMsgByDesc(groupId, startMsgId, count);
        ResponseNode rspNode = invoke("GroupChat", "getMsgByDesc", reqData, timeout, replay);
        return __unpackGetMsgByDesc(rspNode, msgs, hasMore);
    }

    public boolean async_getMsgByDesc(long groupId, long startMsgId, int count, GetMsgByDescCallback cb)
    {
        return async_getMsgByDesc(groupId, startMsgId, count, cb, 10000, true);
    }

    /**
     * The callback receives a fresh list and holder for each reply, so replies never share output
     * objects.
     */
    public boolean async_getMsgByDesc(long groupId, long startMsgId, int count, GetMsgByDescCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packGetMsgByDesc(groupId, startMsgId, count);
        return asyncCall("GroupChat", "getMsgByDesc", reqData, cb, timeout, replay);
    }

    /**
     * A list argument writes two tags, 4 for the list and 6 for its records, so the leading 3 is
     * the count byte plus those two tags.
     */
    public static byte[] __packAckReadMsg(ArrayList<AckGroupMsg> acks)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 1 arguments
        int packLen = 3;
        // Null is allowed: it costs 1 byte here and is written as a single 0 byte below, instead
        // of an int count.
        if (acks == null)
        {
            packLen += 1;
        }
        else
        {
            // A non-null list costs intSize of its length plus each element's own size(); an empty
            // list adds only intSize(0).
            packLen += MessagePacker.intSize(acks.size());
            // Each element's size() must equal what its packData writes, or the puts below will
            // not fill the buffer exactly.
            for (AckGroupMsg e1 : acks)
            {
                packLen += e1.size();
            }
        }
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        // The count byte is 1 because the list is a single argument, even though it writes two tag
        // bytes.
        pak.putByte((byte) 1);

        pak.putByte((byte) 4);
        // The record tag is written once for the whole list, not before each element.
        pak.putByte((byte) 6);
        if (acks == null)
        {
            // The null branch of the size sum (1 byte) matches this single byte; the two branches
            // must stay in step.
            pak.putByte((byte) 0);
        }
        else
        {
            pak.putInt(acks.size());
            // Loops over the same list that was sized above, so the list must not change between
            // the two loops.
            for (AckGroupMsg e2 : acks)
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
    public static int __unpackAckReadMsg(ResponseNode rsp, ArrayList<Long> msgIds)
    {
        // The reply is the status and then a list of plain longs.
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
            // Count bounds as elsewhere: a negative count, or one above 10485760, fails before any
            // element is read.
            int count1 = pak.getInt();
            if (count1 > 10485760 || count1 < 0)
            {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            msgIds.ensureCapacity(count1);
            for (int icount1 = 0; icount1 < count1; icount1++)
            {
                // The elements carry no tags of their own: each is a bare long read in sequence
                // and boxed into msgIds.
                long elem2 = pak.getLong();
                msgIds.add(elem2);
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

    public int ackReadMsg(ArrayList<AckGroupMsg> acks, ArrayList<Long> msgIds)
    {
        return ackReadMsg(acks, msgIds, 10000, true);
    }

    /**
     * acks may be null and is sent as an empty list; msgIds gains the ids from the reply after any
     * it already held.
     */
    public int ackReadMsg(ArrayList<AckGroupMsg> acks, ArrayList<Long> msgIds, final int timeout, final boolean replay)
    {
        byte[] reqData = __packAckReadMsg(acks);
        ResponseNode rspNode = invoke("GroupChat", "ackReadMsg", reqData, timeout, replay);
        return __unpackAckReadMsg(rspNode, msgIds);
    }

    public boolean async_ackReadMsg(ArrayList<AckGroupMsg> acks, AckReadMsgCallback cb)
    {
        return async_ackReadMsg(acks, cb, 10000, true);
    }

    public boolean async_ackReadMsg(ArrayList<AckGroupMsg> acks, AckReadMsgCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packAckReadMsg(acks);
        return asyncCall("GroupChat", "ackReadMsg", reqData, cb, timeout, replay);
    }

    /**
     * A long and a boolean: 3 tag-and-count bytes plus longSize(groupId) plus 1 byte for mask.
     */
    public static byte[] __packSetBackMask(long groupId, boolean mask)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 2 arguments
        int packLen = 3;
        packLen += MessagePacker.longSize(groupId);
        packLen += 1;
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 2);

        pak.putByte((byte) 2);
        pak.putLong(groupId);

        pak.putByte((byte) 1);
        pak.putBoolean(mask);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackSetBackMask(ResponseNode rsp)
    {
        // Only the status is read; the call has no output values.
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

    public int setBackMask(long groupId, boolean mask)
    {
        return setBackMask(groupId, mask, 10000, true);
    }

    /**
     * Returns the transport code, the server status, or -90006 when the status cannot be read.
     */
    public int setBackMask(long groupId, boolean mask, final int timeout, final boolean replay)
    {
        byte[] reqData = __packSetBackMask(groupId, mask);
        ResponseNode rspNode = invoke("GroupChat", "setBackMask", reqData, timeout, replay);
        return __unpackSetBackMask(rspNode);
    }

    public boolean async_setBackMask(long groupId, boolean mask, SetBackMaskCallback cb)
    {
        return async_setBackMask(groupId, mask, cb, 10000, true);
    }

    public boolean async_setBackMask(long groupId, boolean mask, SetBackMaskCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packSetBackMask(groupId, mask);
        return asyncCall("GroupChat", "setBackMask", reqData, cb, timeout, replay);
    }

    /**
     * The list comes first here, so its element count and records sit before groupName and
     * isSecurity on the wire.
     */
    public static byte[] __packCreateGroup(ArrayList<GroupUser> members, String groupName, boolean isSecurity)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 3 arguments (a list has two)
        int packLen = 5;
        if (members == null)
        {
            // A null members list is sized as 1 byte, to match the single 0 byte written for it
            // below.
            packLen += 1;
        }
        else
        {
            packLen += MessagePacker.intSize(members.size());
            for (GroupUser e1 : members)
            {
                packLen += e1.size();
            }
        }
        packLen += MessagePacker.stringSize(groupName);
        // The 1 byte reserved for isSecurity.
        packLen += 1;
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        // Three arguments in the count, though five tag bytes are written, because the list has
        // two.
        pak.putByte((byte) 3);

        pak.putByte((byte) 4);
        pak.putByte((byte) 6);
        if (members == null)
        {
            pak.putByte((byte) 0);
        }
        else
        {
            pak.putInt(members.size());
            // Walks the same list as the sizing loop; if an element's size() is smaller than what
            // it writes, the buffer runs out at this point.
            for (GroupUser e1 : members)
            {
                e1.packData(pak);
            }
        }

        // groupName is written only after every member, so the server reaches it only once it has
        // read the whole list.
        pak.putByte((byte) 3);
        pak.putString(groupName);

        pak.putByte((byte) 1);
        pak.putBoolean(isSecurity);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackCreateGroup(ResponseNode rsp, LongResult groupId)
    {
        // The reply is the status and then the new group's id as a long.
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
            // groupId is set only if the long could be read; a failed parse with status 0 leaves
            // it unchanged and returns -90006.
            groupId.setValue(pak.getLong());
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

    public int createGroup(ArrayList<GroupUser> members, String groupName, boolean isSecurity, LongResult groupId)
    {
        return createGroup(members, groupName, isSecurity, groupId, 10000, true);
    }

    /**
     * groupId must be non-null when the transport code is 0; the list and name are packed before
     * any network call.
     */
    public int createGroup(ArrayList<GroupUser> members, String groupName, boolean isSecurity, LongResult groupId, final int timeout, final boolean replay)
    {
        byte[] reqData = __packCreateGroup(members, groupName, isSecurity);
        ResponseNode rspNode = invoke("GroupChat", "createGroup", reqData, timeout, replay);
        return __unpackCreateGroup(rspNode, groupId);
    }

    public boolean async_createGroup(ArrayList<GroupUser> members, String groupName, boolean isSecurity, CreateGroupCallback cb)
    {
        return async_createGroup(members, groupName, isSecurity, cb, 10000, true);
    }

    public boolean async_createGroup(ArrayList<GroupUser> members, String groupName, boolean isSecurity, CreateGroupCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packCreateGroup(members, groupName, isSecurity);
        return asyncCall("GroupChat", "createGroup", reqData, cb, timeout, replay);
    }

    /**
     * One long argument: 2 bytes for the count and tag, plus longSize(groupId).
     */
    public static byte[] __packGetGroupMembers(long groupId)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 1 arguments
        int packLen = 2;
        packLen += MessagePacker.longSize(groupId);
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 1);

        pak.putByte((byte) 2);
        pak.putLong(groupId);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackGetGroupMembers(ResponseNode rsp, ArrayList<GroupUser> members)
    {
        // The reply is the status and then a list of GroupUser records.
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
            // members is appended to and not cleared, so a reused list keeps its old entries in
            // front of the new ones.
            members.ensureCapacity(count1);
            for (int icount1 = 0; icount1 < count1; icount1++)
            {
                GroupUser elem2 = new GroupUser();
                // Each member parses itself from the shared packer; one broken member ends the
                // loop, and those already added stay in the list.
                elem2.unpackData(pak);
                members.add(elem2);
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

    public int getGroupMembers(long groupId, ArrayList<GroupUser> members)
    {
        return getGroupMembers(groupId, members, 10000, true);
    }

    /**
     * The list is filled in place, and only when the transport code is 0 and the status int could
     * be read.
     */
    public int getGroupMembers(long groupId, ArrayList<GroupUser> members, final int timeout, final boolean replay)
    {
        byte[] reqData = __packGetGroupMembers(groupId);
        ResponseNode rspNode = invoke("GroupChat", "getGroupMembers", reqData, timeout, replay);
        return __unpackGetGroupMembers(rspNode, members);
    }

    public boolean async_getGroupMembers(long groupId, GetGroupMembersCallback cb)
    {
        return async_getGroupMembers(groupId, cb, 10000, true);
    }

    public boolean async_getGroupMembers(long groupId, GetGroupMembersCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packGetGroupMembers(groupId);
        return asyncCall("GroupChat", "getGroupMembers", reqData, cb, timeout, replay);
    }

    /**
     * Two longs, groupId and then msgId; their order on the wire must not be swapped.
     */
    public static byte[] __packGetMsgUnreadMembers(long groupId, long msgId)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 2 arguments
        int packLen = 3;
        packLen += MessagePacker.longSize(groupId);
        packLen += MessagePacker.longSize(msgId);
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 2);

        pak.putByte((byte) 2);
        pak.putLong(groupId);

        pak.putByte((byte) 2);
        pak.putLong(msgId);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackGetMsgUnreadMembers(ResponseNode rsp, ArrayList<GroupUser> members, IntResult smsSent)
    {
        // The reply is the status, a list of GroupUser records and then an int.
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
            // Only a lower bound of 2 fields; the int after the list is required, and anything
            // beyond it is ignored.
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
            // As in getGroupMembers, parsed users are added after any the caller left in the list.
            members.ensureCapacity(count1);
            for (int icount1 = 0; icount1 < count1; icount1++)
            {
                GroupUser elem2 = new GroupUser();
                elem2.unpackData(pak);
                members.add(elem2);
            }

            // Tag 2 is checked before the int here as well; smsSent is written only after the full
            // list has parsed.
            if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            smsSent.setValue(pak.getInt());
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

    public int getMsgUnreadMembers(long groupId, long msgId, ArrayList<GroupUser> members, IntResult smsSent)
    {
        return getMsgUnreadMembers(groupId, msgId, members, smsSent, 10000, true);
    }

    /**
     * members and smsSent must be non-null when written; with a nonzero transport code neither one
     * is touched.
     */
    public int getMsgUnreadMembers(long groupId, long msgId, ArrayList<GroupUser> members, IntResult smsSent, final int timeout, final boolean replay)
    {
        byte[] reqData = __packGetMsgUnreadMembers(groupId, msgId);
        ResponseNode rspNode = invoke("GroupChat", "getMsgUnreadMembers", reqData, timeout, replay);
        return __unpackGetMsgUnreadMembers(rspNode, members, smsSent);
    }

    public boolean async_getMsgUnreadMembers(long groupId, long msgId, GetMsgUnreadMembersCallback cb)
    {
        return async_getMsgUnreadMembers(groupId, msgId, cb, 10000, true);
    }

    public boolean async_getMsgUnreadMembers(long groupId, long msgId, GetMsgUnreadMembersCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packGetMsgUnreadMembers(groupId, msgId);
        return asyncCall("GroupChat", "getMsgUnreadMembers", reqData, cb, timeout, replay);
    }

    /**
     * The same single-long request layout as getGroupMembers and destroyGroup; only the method
     * name passed to invoke differs.
     */
    public static byte[] __packQuitGroup(long groupId)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 1 arguments
        int packLen = 2;
        packLen += MessagePacker.longSize(groupId);
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 1);

        pak.putByte((byte) 2);
        pak.putLong(groupId);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackQuitGroup(ResponseNode rsp)
    {
        // Status only; a body that holds nothing beyond the status int is enough for this call.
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

    public int quitGroup(long groupId)
    {
        return quitGroup(groupId, 10000, true);
    }

    /**
     * The result is the status alone; nonzero values come from the transport or from the server.
     */
    public int quitGroup(long groupId, final int timeout, final boolean replay)
    {
        byte[] reqData = __packQuitGroup(groupId);
        ResponseNode rspNode = invoke("GroupChat", "quitGroup", reqData, timeout, replay);
        return __unpackQuitGroup(rspNode);
    }

    public boolean async_quitGroup(long groupId, QuitGroupCallback cb)
    {
        return async_quitGroup(groupId, cb, 10000, true);
    }

    public boolean async_quitGroup(long groupId, QuitGroupCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packQuitGroup(groupId);
        return asyncCall("GroupChat", "quitGroup", reqData, cb, timeout, replay);
    }

    /**
     * The request bytes are the same as quitGroup's for the same id; the server tells the two
     * calls apart by the method name.
     */
    public static byte[] __packDestroyGroup(long groupId)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 1 arguments
        int packLen = 2;
        packLen += MessagePacker.longSize(groupId);
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 1);

        pak.putByte((byte) 2);
        pak.putLong(groupId);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackDestroyGroup(ResponseNode rsp)
    {
        // Reads only the leading status int and ignores any trailing bytes.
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

    public int destroyGroup(long groupId)
    {
        return destroyGroup(groupId, 10000, true);
    }

    public int destroyGroup(long groupId, final int timeout, final boolean replay)
    {
        byte[] reqData = __packDestroyGroup(groupId);
        ResponseNode rspNode = invoke("GroupChat", "destroyGroup", reqData, timeout, replay);
        return __unpackDestroyGroup(rspNode);
    }

    public boolean async_destroyGroup(long groupId, DestroyGroupCallback cb)
    {
        return async_destroyGroup(groupId, cb, 10000, true);
    }

    public boolean async_destroyGroup(long groupId, DestroyGroupCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packDestroyGroup(groupId);
        return asyncCall("GroupChat", "destroyGroup", reqData, cb, timeout, replay);
    }

    /**
     * A long and then a string: 3 tag-and-count bytes plus longSize plus stringSize(groupName).
     */
    public static byte[] __packModifyGroupName(long groupId, String groupName)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 2 arguments
        int packLen = 3;
        packLen += MessagePacker.longSize(groupId);
        packLen += MessagePacker.stringSize(groupName);
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 2);

        pak.putByte((byte) 2);
        pak.putLong(groupId);

        pak.putByte((byte) 3);
        pak.putString(groupName);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackModifyGroupName(ResponseNode rsp)
    {
        // Status only; the new name is not sent back in the reply.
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

    public int modifyGroupName(long groupId, String groupName)
    {
        return modifyGroupName(groupId, groupName, 10000, true);
    }

    public int modifyGroupName(long groupId, String groupName, final int timeout, final boolean replay)
    {
        byte[] reqData = __packModifyGroupName(groupId, groupName);
        ResponseNode rspNode = invoke("GroupChat", "modifyGroupName", reqData, timeout, replay);
        return __unpackModifyGroupName(rspNode);
    }

    public boolean async_modifyGroupName(long groupId, String groupName, ModifyGroupNameCallback cb)
    {
        return async_modifyGroupName(groupId, groupName, cb, 10000, true);
    }

    public boolean async_modifyGroupName(long groupId, String groupName, ModifyGroupNameCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packModifyGroupName(groupId, groupName);
        return asyncCall("GroupChat", "modifyGroupName", reqData, cb, timeout, replay);
    }

    /**
     * Same layout as modifyGroupName, with notice taking the place of the name string.
     */
    public static byte[] __packModifyGroupNotice(long groupId, String notice)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 2 arguments
        int packLen = 3;
        packLen += MessagePacker.longSize(groupId);
        packLen += MessagePacker.stringSize(notice);
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 2);

        pak.putByte((byte) 2);
        pak.putLong(groupId);

        pak.putByte((byte) 3);
        pak.putString(notice);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackModifyGroupNotice(ResponseNode rsp)
    {
        // Status only, read the same way as the other calls that return no values.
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

    public int modifyGroupNotice(long groupId, String notice)
    {
        return modifyGroupNotice(groupId, notice, 10000, true);
    }

    public int modifyGroupNotice(long groupId, String notice, final int timeout, final boolean replay)
    {
        byte[] reqData = __packModifyGroupNotice(groupId, notice);
        ResponseNode rspNode = invoke("GroupChat", "modifyGroupNotice", reqData, timeout, replay);
        return __unpackModifyGroupNotice(rspNode);
    }

    public boolean async_modifyGroupNotice(long groupId, String notice, ModifyGroupNoticeCallback cb)
    {
        return async_modifyGroupNotice(groupId, notice, cb, 10000, true);
    }

    public boolean async_modifyGroupNotice(long groupId, String notice, ModifyGroupNoticeCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packModifyGroupNotice(groupId, notice);
        return asyncCall("GroupChat", "modifyGroupNotice", reqData, cb, timeout, replay);
    }

    /**
     * Two longs, orgId and then departmentId, each tagged 2.
     */
    public static byte[] __packCreateDepartmentGroup(long orgId, long departmentId)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 2 arguments
        int packLen = 3;
        packLen += MessagePacker.longSize(orgId);
        packLen += MessagePacker.longSize(departmentId);
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 2);

        pak.putByte((byte) 2);
        pak.putLong(orgId);

        pak.putByte((byte) 2);
        pak.putLong(departmentId);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackCreateDepartmentGroup(ResponseNode rsp, LongResult groupId)
    {
        // Unlike the create and destroy calls that only return a status, this reply also carries a
        // long id after the status.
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
            // The id is read with getLong after a tag 2 check; if that fails with status 0, the
            // result is -90006 and groupId is unchanged.
            groupId.setValue(pak.getLong());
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

    public int createDepartmentGroup(long orgId, long departmentId, LongResult groupId)
    {
        return createDepartmentGroup(orgId, departmentId, groupId, 10000, true);
    }

    /**
     * groupId must be non-null once the transport code is 0.
     */
    public int createDepartmentGroup(long orgId, long departmentId, LongResult groupId, final int timeout, final boolean replay)
    {
        byte[] reqData = __packCreateDepartmentGroup(orgId, departmentId);
        ResponseNode rspNode = invoke("GroupChat", "createDepartmentGroup", reqData, timeout, replay);
        return __unpackCreateDepartmentGroup(rspNode, groupId);
    }

    public boolean async_createDepartmentGroup(long orgId, long departmentId, CreateDepartmentGroupCallback cb)
    {
        return async_createDepartmentGroup(orgId, departmentId, cb, 10000, true);
    }

    public boolean async_createDepartmentGroup(long orgId, long departmentId, CreateDepartmentGroupCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packCreateDepartmentGroup(orgId, departmentId);
        return asyncCall("GroupChat", "createDepartmentGroup", reqData, cb, timeout, replay);
    }

    /**
     * The same argument layout as createDepartmentGroup; only the method name sent to invoke tells
     * them apart.
     */
    public static byte[] __packDestroyDepartmentGroup(long orgId, long departmentId)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 2 arguments
        int packLen = 3;
        packLen += MessagePacker.longSize(orgId);
        packLen += MessagePacker.longSize(departmentId);
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 2);

        pak.putByte((byte) 2);
        pak.putLong(orgId);

        pak.putByte((byte) 2);
        pak.putLong(departmentId);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackDestroyDepartmentGroup(ResponseNode rsp, LongResult groupId)
    {
        // The reply is the status and then a long group id, read the same way as in the create
        // call.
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
            // If the body is cut short before this long, a status of 0 becomes -90006 and a
            // nonzero status is returned as it is.
            groupId.setValue(pak.getLong());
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

    public int destroyDepartmentGroup(long orgId, long departmentId, LongResult groupId)
    {
        return destroyDepartmentGroup(orgId, departmentId, groupId, 10000, true);
    }

    /**
     * The reply's group id goes into groupId; with a nonzero transport code it keeps its old
     * value.
     */
    public int destroyDepartmentGroup(long orgId, long departmentId, LongResult groupId, final int timeout, final boolean replay)
    {
        byte[] reqData = __packDestroyDepartmentGroup(orgId, departmentId);
        ResponseNode rspNode = invoke("GroupChat", "destroyDepartmentGroup", reqData, timeout, replay);
        return __unpackDestroyDepartmentGroup(rspNode, groupId);
    }

    public boolean async_destroyDepartmentGroup(long orgId, long departmentId, DestroyDepartmentGroupCallback cb)
    {
        return async_destroyDepartmentGroup(orgId, departmentId, cb, 10000, true);
    }

    public boolean async_destroyDepartmentGroup(long orgId, long departmentId, DestroyDepartmentGroupCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packDestroyDepartmentGroup(orgId, departmentId);
        return asyncCall("GroupChat", "destroyDepartmentGroup", reqData, cb, timeout, replay);
    }

    /**
     * Unlike the other calls, this one leads with a string: cid, then type as an int, then two
     * strings.
     */
    public static byte[] __packReportChat(String cid, int type, String answer, String text)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 4 arguments
        int packLen = 5;
        packLen += MessagePacker.stringSize(cid);
        packLen += MessagePacker.intSize(type);
        packLen += MessagePacker.stringSize(answer);
        packLen += MessagePacker.stringSize(text);
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 4);

        pak.putByte((byte) 3);
        pak.putString(cid);

        pak.putByte((byte) 2);
        pak.putInt(type);

        pak.putByte((byte) 3);
        pak.putString(answer);

        pak.putByte((byte) 3);
        pak.putString(text);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackReportChat(ResponseNode rsp)
    {
        // Status only; nothing in the reply after the status is read.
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

    public int reportChat(String cid, int type, String answer, String text)
    {
        return reportChat(cid, type, answer, text, 10000, true);
    }

    public int reportChat(String cid, int type, String answer, String text, final int timeout, final boolean replay)
    {
        byte[] reqData = __packReportChat(cid, type, answer, text);
        ResponseNode rspNode = invoke("GroupChat", "reportChat", reqData, timeout, replay);
        return __unpackReportChat(rspNode);
    }

    public boolean async_reportChat(String cid, int type, String answer, String text, ReportChatCallback cb)
    {
        return async_reportChat(cid, type, answer, text, cb, 10000, true);
    }

    public boolean async_reportChat(String cid, int type, String answer, String text, ReportChatCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packReportChat(cid, type, answer, text);
        return asyncCall("GroupChat", "reportChat", reqData, cb, timeout, replay);
    }

    /**
     * A long and then a list: the count byte, the long's tag and the two list tags give 4.
     */
    public static byte[] __packAddMembers(long groupId, ArrayList<GroupUser> members)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 2 arguments (a list has two)
        int packLen = 4;
        packLen += MessagePacker.longSize(groupId);
        if (members == null)
        {
            // A null list is sized as 1 byte, for the single 0 written in its place.
            packLen += 1;
        }
        else
        {
            packLen += MessagePacker.intSize(members.size());
            for (GroupUser e1 : members)
            {
                packLen += e1.size();
            }
        }
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        // The count is 2, one for each argument, although four tag bytes follow.
        pak.putByte((byte) 2);

        pak.putByte((byte) 2);
        pak.putLong(groupId);

        pak.putByte((byte) 4);
        // Tag 4 then tag 6 start the list; after them come the int count and the records with no
        // tag of their own.
        pak.putByte((byte) 6);
        if (members == null)
        {
            pak.putByte((byte) 0);
        }
        else
        {
            pak.putInt(members.size());
            // Must walk the list in the same state as the sizing loop so the buffer is filled
            // exactly.
            for (GroupUser e1 : members)
            {
                e1.packData(pak);
            }
        }

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackAddMembers(ResponseNode rsp)
    {
        // Status only; members that were added are not echoed back.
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

    public int addMembers(long groupId, ArrayList<GroupUser> members)
    {
        return addMembers(groupId, members, 10000, true);
    }

    public int addMembers(long groupId, ArrayList<GroupUser> members, final int timeout, final boolean replay)
    {
        byte[] reqData = __packAddMembers(groupId, members);
        ResponseNode rspNode = invoke("GroupChat", "addMembers", reqData, timeout, replay);
        return __unpackAddMembers(rspNode);
    }

    public boolean async_addMembers(long groupId, ArrayList<GroupUser> members, AddMembersCallback cb)
    {
        return async_addMembers(groupId, members, cb, 10000, true);
    }

    public boolean async_addMembers(long groupId, ArrayList<GroupUser> members, AddMembersCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packAddMembers(groupId, members);
        return asyncCall("GroupChat", "addMembers", reqData, cb, timeout, replay);
    }

    /**
     * A long and two strings; userId comes before userName and both are tagged 3.
     */
    public static byte[] __packRemoveMember(long groupId, String userId, String userName)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 3 arguments
        int packLen = 4;
        packLen += MessagePacker.longSize(groupId);
        packLen += MessagePacker.stringSize(userId);
        packLen += MessagePacker.stringSize(userName);
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 3);

        pak.putByte((byte) 2);
        pak.putLong(groupId);

        pak.putByte((byte) 3);
        pak.putString(userId);

        pak.putByte((byte) 3);
        pak.putString(userName);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackRemoveMember(ResponseNode rsp)
    {
        // Reads only the status int; a reply too short to hold it gives -90006.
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

    public int removeMember(long groupId, String userId, String userName)
    {
        return removeMember(groupId, userId, userName, 10000, true);
    }

    public int removeMember(long groupId, String userId, String userName, final int timeout, final boolean replay)
    {
        byte[] reqData = __packRemoveMember(groupId, userId, userName);
        ResponseNode rspNode = invoke("GroupChat", "removeMember", reqData, timeout, replay);
        return __unpackRemoveMember(rspNode);
    }

    public boolean async_removeMember(long groupId, String userId, String userName, RemoveMemberCallback cb)
    {
        return async_removeMember(groupId, userId, userName, cb, 10000, true);
    }

    public boolean async_removeMember(long groupId, String userId, String userName, RemoveMemberCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packRemoveMember(groupId, userId, userName);
        return asyncCall("GroupChat", "removeMember", reqData, cb, timeout, replay);
    }

    /**
     * The request bytes match removeMember's for the same arguments; only the method name sent to
     * invoke differs.
     */
    public static byte[] __packTransferGroup(long groupId, String userId, String userName)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 3 arguments
        int packLen = 4;
        packLen += MessagePacker.longSize(groupId);
        packLen += MessagePacker.stringSize(userId);
        packLen += MessagePacker.stringSize(userName);
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 3);

        pak.putByte((byte) 2);
        pak.putLong(groupId);

        pak.putByte((byte) 3);
        pak.putString(userId);

        pak.putByte((byte) 3);
        pak.putString(userName);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackTransferGroup(ResponseNode rsp)
    {
        // Status only, read the same way as in removeMember.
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

    public int transferGroup(long groupId, String userId, String userName)
    {
        return transferGroup(groupId, userId, userName, 10000, true);
    }

    public int transferGroup(long groupId, String userId, String userName, final int timeout, final boolean replay)
    {
        byte[] reqData = __packTransferGroup(groupId, userId, userName);
        ResponseNode rspNode = invoke("GroupChat", "transferGroup", reqData, timeout, replay);
        return __unpackTransferGroup(rspNode);
    }

    public boolean async_transferGroup(long groupId, String userId, String userName, TransferGroupCallback cb)
    {
        return async_transferGroup(groupId, userId, userName, cb, 10000, true);
    }

    /**
     * The status goes to TransferGroupCallback; this method returns only what asyncCall returns.
     */
    public boolean async_transferGroup(long groupId, String userId, String userName, TransferGroupCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packTransferGroup(groupId, userId, userName);
        return asyncCall("GroupChat", "transferGroup", reqData, cb, timeout, replay);
    }
}
