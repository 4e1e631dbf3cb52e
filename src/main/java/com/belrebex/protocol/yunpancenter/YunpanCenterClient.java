/*
 * Sends requests to the "YunpanCenter" service through BaseClient and turns each reply into an int
 * status plus values written into holders or lists the caller supplies. Every call takes the same
 * path: a static __pack method encodes the arguments into a byte array sized in advance, invoke or
 * asyncCall sends it under the service name and the call's method name, and a static __unpack
 * method reads the ResponseNode. The blocking forms return that status directly. The async forms
 * return asyncCall's boolean, and the matching callback class later calls the same __unpack method
 * on fresh objects. A single shared client is created lazily by get.
 */
package com.belrebex.protocol.yunpancenter;

import com.belrebex.component.aace.client.BaseClient;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.result.LongResult;
import com.belrebex.component.aace.result.StringResult;

import com.belrebex.protocol.yunpanstruct.YPDirInfo;
import com.belrebex.protocol.yunpanstruct.YPFileBaseInfo;
import com.belrebex.protocol.yunpanstruct.YPFileInfo;
import com.belrebex.protocol.yunpanstruct.YPShareUserInfo;
import com.belrebex.protocol.yunpanstruct.YPUploadInfo;
import com.belrebex.protocol.yunpanstruct.YPUserShareFromInfo;
import com.belrebex.protocol.yunpanstruct.YPUserShareToInfo;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Client for the "YunpanCenter" facility.
 * Each call has a static __pack method that builds the request, a static __unpack method that
 * reads the reply, a blocking form that runs both around invoke, and an async form whose reply
 * goes to the given callback instead. Request fields go by position: a count byte, then a type
 * tag and a value for each argument.
 */
public class YunpanCenterClient extends BaseClient
{
    /**
     * Guards only the creation step in get; once the instance exists, callers return before ever
     * touching the lock.
     */
    private static ReentrantLock uniqLock_ = new ReentrantLock();
    /**
     * Declared volatile so a thread that finds it non-null without taking the lock also sees the
     * client fully constructed.
     */
    private static volatile YunpanCenterClient uniqInstance = null;

    /**
     * Returns the one shared client and creates it on first use. The unlocked test is the fast
     * path after creation. Threads that race on the very first call queue on uniqLock_, and only
     * the first of them to get in constructs the client.
     */
    public static YunpanCenterClient get()
    {
        if (uniqInstance != null)
        {
            return uniqInstance;
        }

        // Taking the lock is needed only while uniqInstance may still be null; every later call
        // returns at the first test.
        uniqLock_.lock();
        try
        {
            // checked again under the lock, so racing first callers create only one client
            if (uniqInstance == null)
            {
                uniqInstance = new YunpanCenterClient();
            }
        }
        finally
        {
            // Released in finally, so a constructor that throws doesn't leave the lock held and
            // block every later caller of get.
            uniqLock_.unlock();
        }
        // Read after the lock is released; it holds whichever client was stored under the lock,
        // whether this thread built it or another thread got there first.
        return uniqInstance;
    }

    /**
     * Encodes orgId, dirId and isThirdParty as three tagged fields in exactly this order. Nothing
     * but position tells the fields apart, so reordering the puts, or the parameters they come
     * from, changes what the server receives.
     */
    public static byte[] __packGetDirData(long orgId, long dirId, boolean isThirdParty)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 3 arguments
        int packLen = 4;
        // longSize is passed the value itself, so the length is worked out per value. For example,
        // if each id took 3 bytes, packLen would be 4 + 3 + 3 + 1 = 11.
        packLen += MessagePacker.longSize(orgId);
        packLen += MessagePacker.longSize(dirId);
        // One byte is budgeted for the boolean value that putBoolean writes at the end.
        packLen += 1;
        // The array is allocated at exactly the summed length and is the value returned. Every put
        // below has to be counted in packLen, so adding or removing an argument means changing the
        // count byte, the base length and the sum together.
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        // The field count, which has to equal the number of tagged fields that follow, three here.
        pak.putByte((byte) 3);

        // In these requests tag 2 precedes every long, tag 1 every boolean, tag 3 every string,
        // tag 4 a list and tag 6 a struct.
        pak.putByte((byte) 2);
        pak.putLong(orgId);

        pak.putByte((byte) 2);
        pak.putLong(dirId);

        pak.putByte((byte) 1);
        pak.putBoolean(isThirdParty);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackGetDirData(ResponseNode rsp, ArrayList<YPDirInfo> dirs, ArrayList<YPFileInfo> files)
    {
        // With a nonzero retcode, dirs and files are returned exactly as the caller passed them
        // in.
        int ret = rsp.getRetcode();
        if (ret != 0)
        {
            return ret;
        }

        // A new packer reads the reply from its first byte; the server status has to come first.
        MessagePacker pak = new MessagePacker();
        pak.setUnpackBuffer(rsp.getRspdata());

        // Preset before the read so that a reply too short to hold the status makes the method
        // return -90006.
        ret = -90006;
        try
        {
            // From here on, ret is the server's own status, which may be nonzero; it is what the
            // method returns unless the body check below replaces a zero.
            ret = pak.getInt();
        }
        catch (PackException e1)
        {
            return ret;
        }

        // the body is read whatever status the server returned
        try
        {
            // The reply's declared field count. Fewer than the two lists expected fails, while a
            // larger count is accepted and any extra fields are left unread.
            byte eleCnt = pak.getByte();
            if (eleCnt < 2)
            {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }

            // Each list field must carry the list tag 4 before its element count is read. Any
            // other tag stops unpacking with a type-match error.
            if (!MessagePacker.matchType(pak.getField().type, (byte) 4))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            int count1 = pak.getInt();
            // A negative count, or one above 10485760, fails here, before ensureCapacity reserves
            // room for it, so a corrupt count can't drive a huge allocation.
            if (count1 > 10485760 || count1 < 0)
            {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            // Elements are appended and the list is never cleared. A list passed in non-empty
            // keeps its old entries ahead of the new ones.
            dirs.ensureCapacity(count1);
            for (int icount1 = 0; icount1 < count1; icount1++)
            {
                YPDirInfo elem2 = new YPDirInfo();
                // Each element reads its own fields from the shared packer and leaves it
                // positioned at the next element or field, so the elements have to be read
                // strictly in order.
                elem2.unpackData(pak);
                // An element is added only after its read completes. If a later element fails, the
                // ones already added stay in the list, so a caller seeing -90006 may still find
                // part of the data.
                dirs.add(elem2);
            }

            // The file list follows the directory list in the same format. It is reached only if
            // every directory element was read.
            if (!MessagePacker.matchType(pak.getField().type, (byte) 4))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            // Checked against the same bounds as the first count; an element count of 0 is valid
            // and leaves files unchanged.
            int count3 = pak.getInt();
            if (count3 > 10485760 || count3 < 0)
            {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            files.ensureCapacity(count3);
            for (int icount3 = 0; icount3 < count3; icount3++)
            {
                YPFileInfo elem4 = new YPFileInfo();
                elem4.unpackData(pak);
                files.add(elem4);
            }
        }
        catch (PackException e)
        {
            // a broken body only replaces a success status
            if (ret == 0)
            {
                // Example: a status of 0 with a truncated file list returns -90006, while a status
                // of 5 with the same body still returns 5.
                return -90006;
            }
            return ret;
        }
        return ret;
    }

    /**
     * Short form: passes 10000 as the timeout and true as replay to the full form.
     */
    public int getDirData(long orgId, long dirId, boolean isThirdParty, ArrayList<YPDirInfo> dirs, ArrayList<YPFileInfo> files)
    {
        return getDirData(orgId, dirId, isThirdParty, dirs, files, 10000, true);
    }

    public int getDirData(long orgId, long dirId, boolean isThirdParty, ArrayList<YPDirInfo> dirs, ArrayList<YPFileInfo> files, final int timeout, final boolean replay)
    {
        byte[] reqData = __packGetDirData(orgId, dirId, isThirdParty);
        // The string pair names the remote service and method; the method name must match the
        // server's entry for this request layout.
        ResponseNode rspNode = invoke("YunpanCenter", "getDirData", reqData, timeout, replay);
        // The reply is unpacked straight into the caller's lists, so the same lists can be read as
        // soon as this returns.
        return __unpackGetDirData(rspNode, dirs, files);
    }

    /**
     * Short async form with the same defaults, 10000 and true.
     */
    public boolean async_getDirData(long orgId, long dirId, boolean isThirdParty, GetDirDataCallback cb)
    {
        return async_getDirData(orgId, dirId, isThirdParty, cb, 10000, true);
    }

    public boolean async_getDirData(long orgId, long dirId, boolean isThirdParty, GetDirDataCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packGetDirData(orgId, dirId, isThirdParty);
        // The reply is not read here. GetDirDataCallback later unpacks it into new lists of its
        // own, so nothing passed to this method is filled.
        return asyncCall("YunpanCenter", "getDirData", reqData, cb, timeout, replay);
    }

    /**
     * Returns a new array on each call, so a caller can keep or change it without touching another
     * request.
     */
    public static byte[] __packGetPublicData()
    {
        // a request without arguments carries only a zero field count
        return new byte[]{ 0 };
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackGetPublicData(ResponseNode rsp, ArrayList<YPFileInfo> files)
    {
        // A nonzero retcode leaves files untouched and is returned as is.
        int ret = rsp.getRetcode();
        if (ret != 0)
        {
            return ret;
        }

        MessagePacker pak = new MessagePacker();
        pak.setUnpackBuffer(rsp.getRspdata());

        // Preset so that a reply without a readable status returns -90006.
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
            // Only one list is expected, so a declared count of at least 1 is enough.
            byte eleCnt = pak.getByte();
            if (eleCnt < 1)
            {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }

            // The single field must carry the list tag 4 before its count.
            if (!MessagePacker.matchType(pak.getField().type, (byte) 4))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            int count1 = pak.getInt();
            // The same bounds as in the other list replies: negative or above 10485760 fails
            // before any space is reserved.
            if (count1 > 10485760 || count1 < 0)
            {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            // Appends to whatever files already holds; a count of 0 adds nothing and still
            // succeeds.
            files.ensureCapacity(count1);
            for (int icount1 = 0; icount1 < count1; icount1++)
            {
                YPFileInfo elem2 = new YPFileInfo();
                // Each YPFileInfo consumes its own fields from the packer, so a failure inside one
                // element stops the loop with earlier elements already in files.
                elem2.unpackData(pak);
                files.add(elem2);
            }
        }
        catch (PackException e)
        {
            // a broken body only replaces a success status
            if (ret == 0)
            {
                // A zero status with an unreadable list becomes -90006; a nonzero server status
                // wins over the body error.
                return -90006;
            }
            return ret;
        }
        return ret;
    }

    /**
     * Passes 10000 and true as timeout and replay.
     */
    public int getPublicData(ArrayList<YPFileInfo> files)
    {
        return getPublicData(files, 10000, true);
    }

    public int getPublicData(ArrayList<YPFileInfo> files, final int timeout, final boolean replay)
    {
        byte[] reqData = __packGetPublicData();
        // Sent with the one-byte request from __packGetPublicData, since this call takes no
        // arguments.
        ResponseNode rspNode = invoke("YunpanCenter", "getPublicData", reqData, timeout, replay);
        return __unpackGetPublicData(rspNode, files);
    }

    public boolean async_getPublicData(GetPublicDataCallback cb)
    {
        return async_getPublicData(cb, 10000, true);
    }

    /**
     * The callback receives its own list from GetPublicDataCallback; no list is passed in here.
     */
    public boolean async_getPublicData(GetPublicDataCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packGetPublicData();
        return asyncCall("YunpanCenter", "getPublicData", reqData, cb, timeout, replay);
    }

    /**
     * Same zero-count body as getPublicData; only the method name sent with it differs.
     */
    public static byte[] __packGetUserShare()
    {
        // a request without arguments carries only a zero field count
        return new byte[]{ 0 };
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackGetUserShare(ResponseNode rsp, ArrayList<YPUserShareToInfo> toList, ArrayList<YPUserShareFromInfo> fromList)
    {
        // On a nonzero retcode both lists come back exactly as passed.
        int ret = rsp.getRetcode();
        if (ret != 0)
        {
            return ret;
        }

        MessagePacker pak = new MessagePacker();
        pak.setUnpackBuffer(rsp.getRspdata());

        // Preset for a reply whose status can't be read.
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
            // Two list fields are expected, toList first, so the declared count must be at least
            // 2.
            byte eleCnt = pak.getByte();
            if (eleCnt < 2)
            {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }

            // The first field, the to-list, has to carry the list tag 4.
            if (!MessagePacker.matchType(pak.getField().type, (byte) 4))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            // Rejects negative counts and counts above 10485760 before toList reserves space.
            int count1 = pak.getInt();
            if (count1 > 10485760 || count1 < 0)
            {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            // Appends without clearing, so reused lists accumulate entries across calls.
            toList.ensureCapacity(count1);
            for (int icount1 = 0; icount1 < count1; icount1++)
            {
                YPUserShareToInfo elem2 = new YPUserShareToInfo();
                // Each element reads its own fields from the packer in place, so the order of
                // elements is the order on the wire.
                elem2.unpackData(pak);
                toList.add(elem2);
            }

            // The from-list follows only after every to-list element was read; a failure in the
            // first list leaves fromList untouched.
            if (!MessagePacker.matchType(pak.getField().type, (byte) 4))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            int count3 = pak.getInt();
            if (count3 > 10485760 || count3 < 0)
            {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            // The same append rule holds for fromList.
            fromList.ensureCapacity(count3);
            for (int icount3 = 0; icount3 < count3; icount3++)
            {
                YPUserShareFromInfo elem4 = new YPUserShareFromInfo();
                elem4.unpackData(pak);
                fromList.add(elem4);
            }
        }
        catch (PackException e)
        {
            // a broken body only replaces a success status
            if (ret == 0)
            {
                // Example: status 0 and a from-list cut short return -90006, with toList already
                // filled and fromList partly filled.
                return -90006;
            }
            return ret;
        }
        return ret;
    }

    /**
     * Default timeout 10000 and replay true.
     */
    public int getUserShare(ArrayList<YPUserShareToInfo> toList, ArrayList<YPUserShareFromInfo> fromList)
    {
        return getUserShare(toList, fromList, 10000, true);
    }

    public int getUserShare(ArrayList<YPUserShareToInfo> toList, ArrayList<YPUserShareFromInfo> fromList, final int timeout, final boolean replay)
    {
        byte[] reqData = __packGetUserShare();
        ResponseNode rspNode = invoke("YunpanCenter", "getUserShare", reqData, timeout, replay);
        // Both lists are filled in place from the reply.
        return __unpackGetUserShare(rspNode, toList, fromList);
    }

    public boolean async_getUserShare(GetUserShareCallback cb)
    {
        return async_getUserShare(cb, 10000, true);
    }

    /**
     * GetUserShareCallback builds its own two lists for each reply.
     */
    public boolean async_getUserShare(GetUserShareCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packGetUserShare();
        return asyncCall("YunpanCenter", "getUserShare", reqData, cb, timeout, replay);
    }

    /**
     * Encodes four fields in order: orgId, dirId, parentId, then isThirdParty. The two leading
     * longs and the parent id share tag 2, so swapping dirId and parentId would go unnoticed by
     * any tag check.
     */
    public static byte[] __packMoveDir(long orgId, long dirId, long parentId, boolean isThirdParty)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 4 arguments
        int packLen = 5;
        // Each long is sized by its own value; the string and struct arguments of other calls are
        // sized the same way with stringSize and size().
        packLen += MessagePacker.longSize(orgId);
        packLen += MessagePacker.longSize(dirId);
        packLen += MessagePacker.longSize(parentId);
        // The trailing boolean is budgeted one byte.
        packLen += 1;
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        // Four fields follow, matching the base length of 5 (this byte plus four tags).
        pak.putByte((byte) 4);

        pak.putByte((byte) 2);
        pak.putLong(orgId);

        pak.putByte((byte) 2);
        pak.putLong(dirId);

        pak.putByte((byte) 2);
        pak.putLong(parentId);

        pak.putByte((byte) 1);
        pak.putBoolean(isThirdParty);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackMoveDir(ResponseNode rsp, StringResult parentName)
    {
        // A nonzero retcode returns before parentName is touched.
        int ret = rsp.getRetcode();
        if (ret != 0)
        {
            return ret;
        }

        MessagePacker pak = new MessagePacker();
        pak.setUnpackBuffer(rsp.getRspdata());

        // Preset for a reply that ends before the status.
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
            // A single string field is expected.
            byte eleCnt = pak.getByte();
            if (eleCnt < 1)
            {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }

            // The field must carry the string tag 3; only then is the string read.
            if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            // parentName is set only after both the count and tag checks pass, so on any body
            // error it keeps the value it had before the call.
            parentName.setValue(pak.getString());
        }
        catch (PackException e)
        {
            // a broken body only replaces a success status
            if (ret == 0)
            {
                // A body error replaces only a zero status.
                return -90006;
            }
            return ret;
        }
        return ret;
    }

    /**
     * Passes 10000 and true as the defaults.
     */
    public int moveDir(long orgId, long dirId, long parentId, boolean isThirdParty, StringResult parentName)
    {
        return moveDir(orgId, dirId, parentId, isThirdParty, parentName, 10000, true);
    }

    public int moveDir(long orgId, long dirId, long parentId, boolean isThirdParty, StringResult parentName, final int timeout, final boolean replay)
    {
        byte[] reqData = __packMoveDir(orgId, dirId, parentId, isThirdParty);
        // The name sent must be "moveDir", matching the field layout packed above.
        ResponseNode rspNode = invoke("YunpanCenter", "moveDir", reqData, timeout, replay);
        // parentName is filled in place from the reply.
        return __unpackMoveDir(rspNode, parentName);
    }

    public boolean async_moveDir(long orgId, long dirId, long parentId, boolean isThirdParty, MoveDirCallback cb)
    {
        return async_moveDir(orgId, dirId, parentId, isThirdParty, cb, 10000, true);
    }

    /**
     * MoveDirCallback reads the name into a new StringResult for each reply.
     */
    public boolean async_moveDir(long orgId, long dirId, long parentId, boolean isThirdParty, MoveDirCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packMoveDir(orgId, dirId, parentId, isThirdParty);
        return asyncCall("YunpanCenter", "moveDir", reqData, cb, timeout, replay);
    }

    /**
     * Same layout as __packMoveDir, with fileId in the second position instead of dirId.
     */
    public static byte[] __packMoveFile(long orgId, long fileId, long parentId, boolean isThirdParty)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 4 arguments
        int packLen = 5;
        packLen += MessagePacker.longSize(orgId);
        packLen += MessagePacker.longSize(fileId);
        packLen += MessagePacker.longSize(parentId);
        // One byte for isThirdParty.
        packLen += 1;
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 4);

        pak.putByte((byte) 2);
        pak.putLong(orgId);

        pak.putByte((byte) 2);
        pak.putLong(fileId);

        pak.putByte((byte) 2);
        pak.putLong(parentId);

        pak.putByte((byte) 1);
        pak.putBoolean(isThirdParty);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackMoveFile(ResponseNode rsp, StringResult parentName)
    {
        // Returns the transport code unchanged and leaves parentName alone.
        int ret = rsp.getRetcode();
        if (ret != 0)
        {
            return ret;
        }

        MessagePacker pak = new MessagePacker();
        pak.setUnpackBuffer(rsp.getRspdata());

        // Preset for an unreadable status.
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
            // One string field is expected in the reply.
            byte eleCnt = pak.getByte();
            if (eleCnt < 1)
            {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }

            // A non-string tag here yields a type-match error and, with a zero status, -90006.
            if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            // Written only after the checks, so parentName is either fully set or unchanged.
            parentName.setValue(pak.getString());
        }
        catch (PackException e)
        {
            // a broken body only replaces a success status
            if (ret == 0)
            {
                // Only a zero status is replaced.
                return -90006;
            }
            return ret;
        }
        return ret;
    }

    /**
     * Default timeout and replay as in every short form.
     */
    public int moveFile(long orgId, long fileId, long parentId, boolean isThirdParty, StringResult parentName)
    {
        return moveFile(orgId, fileId, parentId, isThirdParty, parentName, 10000, true);
    }

    public int moveFile(long orgId, long fileId, long parentId, boolean isThirdParty, StringResult parentName, final int timeout, final boolean replay)
    {
        byte[] reqData = __packMoveFile(orgId, fileId, parentId, isThirdParty);
        // Sent as method "moveFile" on the same service.
        ResponseNode rspNode = invoke("YunpanCenter", "moveFile", reqData, timeout, replay);
        return __unpackMoveFile(rspNode, parentName);
    }

    public boolean async_moveFile(long orgId, long fileId, long parentId, boolean isThirdParty, MoveFileCallback cb)
    {
        return async_moveFile(orgId, fileId, parentId, isThirdParty, cb, 10000, true);
    }

    /**
     * MoveFileCallback unpacks into its own holder per reply.
     */
    public boolean async_moveFile(long orgId, long fileId, long parentId, boolean isThirdParty, MoveFileCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packMoveFile(orgId, fileId, parentId, isThirdParty);
        return asyncCall("YunpanCenter", "moveFile", reqData, cb, timeout, replay);
    }

    /**
     * Five fields in order: orgId, toOrgId, fromOrgId, fromUserId, fileId. There is no boolean, so
     * the length ends with the last long and nothing extra is added.
     */
    public static byte[] __packCollectOtherShare(long orgId, long toOrgId, long fromOrgId, String fromUserId, long fileId)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 5 arguments
        int packLen = 6;
        packLen += MessagePacker.longSize(orgId);
        packLen += MessagePacker.longSize(toOrgId);
        packLen += MessagePacker.longSize(fromOrgId);
        // stringSize is given the string itself, so the budget grows with fromUserId.
        packLen += MessagePacker.stringSize(fromUserId);
        packLen += MessagePacker.longSize(fileId);
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        // Five fields follow.
        pak.putByte((byte) 5);

        pak.putByte((byte) 2);
        pak.putLong(orgId);

        pak.putByte((byte) 2);
        pak.putLong(toOrgId);

        pak.putByte((byte) 2);
        pak.putLong(fromOrgId);

        // Tag 3 marks the string field.
        pak.putByte((byte) 3);
        pak.putString(fromUserId);

        pak.putByte((byte) 2);
        pak.putLong(fileId);

        // The returned array holds exactly the five tagged fields after the count byte.
        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackCollectOtherShare(ResponseNode rsp, YPFileInfo savedFile)
    {
        // A nonzero retcode returns with savedFile untouched.
        int ret = rsp.getRetcode();
        if (ret != 0)
        {
            return ret;
        }

        MessagePacker pak = new MessagePacker();
        pak.setUnpackBuffer(rsp.getRspdata());

        // Preset so that a reply too short for the status returns -90006.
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
            // The reply holds one struct field.
            byte eleCnt = pak.getByte();
            if (eleCnt < 1)
            {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }

            // The field must carry the struct tag 6.
            if (!MessagePacker.matchType(pak.getField().type, (byte) 6))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            // With a null argument the field is still read, into a new local object, so the status
            // comes out the same as for a non-null one; that object stays inside this method.
            if (null == savedFile)
            {
                savedFile = new YPFileInfo();
            }
            // Reads the struct's fields in place into the given object. On a failure part-way
            // through, the object may already hold some of the new values.
            savedFile.unpackData(pak);
        }
        catch (PackException e)
        {
            // a broken body only replaces a success status
            if (ret == 0)
            {
                // A zero status with an unreadable struct becomes -90006.
                return -90006;
            }
            return ret;
        }
        return ret;
    }

    /**
     * Defaults 10000 and true.
     */
    public int collectOtherShare(long orgId, long toOrgId, long fromOrgId, String fromUserId, long fileId, YPFileInfo savedFile)
    {
        return collectOtherShare(orgId, toOrgId, fromOrgId, fromUserId, fileId, savedFile, 10000, true);
    }

    public int collectOtherShare(long orgId, long toOrgId, long fromOrgId, String fromUserId, long fileId, YPFileInfo savedFile, final int timeout, final boolean replay)
    {
        byte[] reqData = __packCollectOtherShare(orgId, toOrgId, fromOrgId, fromUserId, fileId);
        ResponseNode rspNode = invoke("YunpanCenter", "collectOtherShare", reqData, timeout, replay);
        // savedFile is filled in place from the reply.
        return __unpackCollectOtherShare(rspNode, savedFile);
    }

    public boolean async_collectOtherShare(long orgId, long toOrgId, long fromOrgId, String fromUserId, long fileId, CollectOtherShareCallback cb)
    {
        return async_collectOtherShare(orgId, toOrgId, fromOrgId, fromUserId, fileId, cb, 10000, true);
    }

    /**
     * CollectOtherShareCallback passes a new YPFileInfo to the unpack for each reply.
     */
    public boolean async_collectOtherShare(long orgId, long toOrgId, long fromOrgId, String fromUserId, long fileId, CollectOtherShareCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packCollectOtherShare(orgId, toOrgId, fromOrgId, fromUserId, fileId);
        return asyncCall("YunpanCenter", "collectOtherShare", reqData, cb, timeout, replay);
    }

    /**
     * Encodes orgId, dirId, toOrgId and isThirdParty, in that order.
     */
    public static byte[] __packCollectDir(long orgId, long dirId, long toOrgId, boolean isThirdParty)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 4 arguments
        int packLen = 5;
        packLen += MessagePacker.longSize(orgId);
        packLen += MessagePacker.longSize(dirId);
        packLen += MessagePacker.longSize(toOrgId);
        // Budget for the trailing boolean.
        packLen += 1;
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        // The count of four fields matches the base length of 5.
        pak.putByte((byte) 4);

        pak.putByte((byte) 2);
        pak.putLong(orgId);

        pak.putByte((byte) 2);
        pak.putLong(dirId);

        pak.putByte((byte) 2);
        pak.putLong(toOrgId);

        pak.putByte((byte) 1);
        pak.putBoolean(isThirdParty);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackCollectDir(ResponseNode rsp, ArrayList<YPDirInfo> dirs, ArrayList<YPFileInfo> files)
    {
        // A nonzero retcode leaves both lists as passed.
        int ret = rsp.getRetcode();
        if (ret != 0)
        {
            return ret;
        }

        MessagePacker pak = new MessagePacker();
        pak.setUnpackBuffer(rsp.getRspdata());

        // Preset for an unreadable status.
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
            // The reply has the same shape as getDirData's: a directory list, then a file list.
            byte eleCnt = pak.getByte();
            if (eleCnt < 2)
            {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }

            // The first list must carry tag 4.
            if (!MessagePacker.matchType(pak.getField().type, (byte) 4))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            int count1 = pak.getInt();
            // Bounds the count before ensureCapacity: negative or above 10485760 fails.
            if (count1 > 10485760 || count1 < 0)
            {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            // Appends, so entries from earlier calls on the same list stay ahead of the new ones.
            dirs.ensureCapacity(count1);
            for (int icount1 = 0; icount1 < count1; icount1++)
            {
                YPDirInfo elem2 = new YPDirInfo();
                elem2.unpackData(pak);
                // Each completed element is kept even if a later read fails.
                dirs.add(elem2);
            }

            // The file list is read only after the whole directory list.
            if (!MessagePacker.matchType(pak.getField().type, (byte) 4))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            int count3 = pak.getInt();
            // The same bounds check for the second count.
            if (count3 > 10485760 || count3 < 0)
            {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            // Appends to files in the same way.
            files.ensureCapacity(count3);
            for (int icount3 = 0; icount3 < count3; icount3++)
            {
                YPFileInfo elem4 = new YPFileInfo();
                elem4.unpackData(pak);
                files.add(elem4);
            }
        }
        catch (PackException e)
        {
            // a broken body only replaces a success status
            if (ret == 0)
            {
                // Only a zero status is replaced with -90006.
                return -90006;
            }
            return ret;
        }
        return ret;
    }

    /**
     * Default timeout and replay.
     */
    public int collectDir(long orgId, long dirId, long toOrgId, boolean isThirdParty, ArrayList<YPDirInfo> dirs, ArrayList<YPFileInfo> files)
    {
        return collectDir(orgId, dirId, toOrgId, isThirdParty, dirs, files, 10000, true);
    }

    public int collectDir(long orgId, long dirId, long toOrgId, boolean isThirdParty, ArrayList<YPDirInfo> dirs, ArrayList<YPFileInfo> files, final int timeout, final boolean replay)
    {
        byte[] reqData = __packCollectDir(orgId, dirId, toOrgId, isThirdParty);
        ResponseNode rspNode = invoke("YunpanCenter", "collectDir", reqData, timeout, replay);
        // Fills the caller's lists in place.
        return __unpackCollectDir(rspNode, dirs, files);
    }

    public boolean async_collectDir(long orgId, long dirId, long toOrgId, boolean isThirdParty, CollectDirCallback cb)
    {
        return async_collectDir(orgId, dirId, toOrgId, isThirdParty, cb, 10000, true);
    }

    /**
     * CollectDirCallback supplies its own empty lists for each reply.
     */
    public boolean async_collectDir(long orgId, long dirId, long toOrgId, boolean isThirdParty, CollectDirCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packCollectDir(orgId, dirId, toOrgId, isThirdParty);
        return asyncCall("YunpanCenter", "collectDir", reqData, cb, timeout, replay);
    }

    /**
     * Encodes orgId, fileId, toOrgId and isThirdParty; the same layout as __packCollectDir with a
     * file id in place of the directory id.
     */
    public static byte[] __packCollectFile(long orgId, long fileId, long toOrgId, boolean isThirdParty)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 4 arguments
        int packLen = 5;
        packLen += MessagePacker.longSize(orgId);
        packLen += MessagePacker.longSize(fileId);
        packLen += MessagePacker.longSize(toOrgId);
        // One byte for the boolean.
        packLen += 1;
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        // Four fields follow.
        pak.putByte((byte) 4);

        pak.putByte((byte) 2);
        pak.putLong(orgId);

        pak.putByte((byte) 2);
        pak.putLong(fileId);

        pak.putByte((byte) 2);
        pak.putLong(toOrgId);

        pak.putByte((byte) 1);
        pak.putBoolean(isThirdParty);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackCollectFile(ResponseNode rsp, YPFileInfo savedFile)
    {
        // A nonzero retcode leaves savedFile untouched.
        int ret = rsp.getRetcode();
        if (ret != 0)
        {
            return ret;
        }

        MessagePacker pak = new MessagePacker();
        pak.setUnpackBuffer(rsp.getRspdata());

        // Preset for an unreadable status.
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
            // One struct field is expected.
            byte eleCnt = pak.getByte();
            if (eleCnt < 1)
            {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }

            // The struct tag 6 is required before the struct is read.
            if (!MessagePacker.matchType(pak.getField().type, (byte) 6))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            // A null savedFile still lets the struct be consumed, into a local object the caller
            // never sees.
            if (null == savedFile)
            {
                savedFile = new YPFileInfo();
            }
            // Unpacks field by field into savedFile, so a failure can leave it partly updated.
            savedFile.unpackData(pak);
        }
        catch (PackException e)
        {
            // a broken body only replaces a success status
            if (ret == 0)
            {
                // Replaces only a zero status.
                return -90006;
            }
            return ret;
        }
        return ret;
    }

    /**
     * Passes the defaults 10000 and true.
     */
    public int collectFile(long orgId, long fileId, long toOrgId, boolean isThirdParty, YPFileInfo savedFile)
    {
        return collectFile(orgId, fileId, toOrgId, isThirdParty, savedFile, 10000, true);
    }

    public int collectFile(long orgId, long fileId, long toOrgId, boolean isThirdParty, YPFileInfo savedFile, final int timeout, final boolean replay)
    {
        byte[] reqData = __packCollectFile(orgId, fileId, toOrgId, isThirdParty);
        ResponseNode rspNode = invoke("YunpanCenter", "collectFile", reqData, timeout, replay);
        // savedFile is filled in place.
        return __unpackCollectFile(rspNode, savedFile);
    }

    public boolean async_collectFile(long orgId, long fileId, long toOrgId, boolean isThirdParty, CollectFileCallback cb)
    {
        return async_collectFile(orgId, fileId, toOrgId, isThirdParty, cb, 10000, true);
    }

    /**
     * CollectFileCallback unpacks into a new YPFileInfo for each reply.
     */
    public boolean async_collectFile(long orgId, long fileId, long toOrgId, boolean isThirdParty, CollectFileCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packCollectFile(orgId, fileId, toOrgId, isThirdParty);
        return asyncCall("YunpanCenter", "collectFile", reqData, cb, timeout, replay);
    }

    /**
     * Encodes orgId, dirName, parentId and isThirdParty. The string sits between two longs, so its
     * position, not just its tag, has to match the server's reading order.
     */
    public static byte[] __packAddDir(long orgId, String dirName, long parentId, boolean isThirdParty)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 4 arguments
        int packLen = 5;
        packLen += MessagePacker.longSize(orgId);
        // The string is sized from its own content.
        packLen += MessagePacker.stringSize(dirName);
        packLen += MessagePacker.longSize(parentId);
        // One byte for isThirdParty.
        packLen += 1;
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        // Four fields follow.
        pak.putByte((byte) 4);

        pak.putByte((byte) 2);
        pak.putLong(orgId);

        pak.putByte((byte) 3);
        pak.putString(dirName);

        pak.putByte((byte) 2);
        pak.putLong(parentId);

        pak.putByte((byte) 1);
        pak.putBoolean(isThirdParty);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackAddDir(ResponseNode rsp, LongResult dirId, StringResult savedName)
    {
        // A nonzero retcode leaves both holders untouched.
        int ret = rsp.getRetcode();
        if (ret != 0)
        {
            return ret;
        }

        MessagePacker pak = new MessagePacker();
        pak.setUnpackBuffer(rsp.getRspdata());

        // Preset for a reply without a readable status.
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
            // Two fields are expected: a long and then a string.
            byte eleCnt = pak.getByte();
            if (eleCnt < 2)
            {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }

            // The first field must carry the long tag 2.
            if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            // dirId is set before the name is checked, so a failure on the second field still
            // leaves dirId updated while savedName keeps its old value.
            dirId.setValue(pak.getLong());

            // The second field must carry the string tag 3.
            if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            savedName.setValue(pak.getString());
        }
        catch (PackException e)
        {
            // a broken body only replaces a success status
            if (ret == 0)
            {
                // Example: status 0 with a readable id but a missing name returns -90006, with
                // dirId already set.
                return -90006;
            }
            return ret;
        }
        return ret;
    }

    /**
     * Defaults 10000 and true.
     */
    public int addDir(long orgId, String dirName, long parentId, boolean isThirdParty, LongResult dirId, StringResult savedName)
    {
        return addDir(orgId, dirName, parentId, isThirdParty, dirId, savedName, 10000, true);
    }

    public int addDir(long orgId, String dirName, long parentId, boolean isThirdParty, LongResult dirId, StringResult savedName, final int timeout, final boolean replay)
    {
        byte[] reqData = __packAddDir(orgId, dirName, parentId, isThirdParty);
        ResponseNode rspNode = invoke("YunpanCenter", "addDir", reqData, timeout, replay);
        // Both holders are filled in place.
        return __unpackAddDir(rspNode, dirId, savedName);
    }

    public boolean async_addDir(long orgId, String dirName, long parentId, boolean isThirdParty, AddDirCallback cb)
    {
        return async_addDir(orgId, dirName, parentId, isThirdParty, cb, 10000, true);
    }

    /**
     * AddDirCallback gives the unpack its own two holders per reply.
     */
    public boolean async_addDir(long orgId, String dirName, long parentId, boolean isThirdParty, AddDirCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packAddDir(orgId, dirName, parentId, isThirdParty);
        return asyncCall("YunpanCenter", "addDir", reqData, cb, timeout, replay);
    }

    /**
     * Encodes orgId, fileId and isThirdParty.
     */
    public static byte[] __packDelFile(long orgId, long fileId, boolean isThirdParty)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 3 arguments
        int packLen = 4;
        packLen += MessagePacker.longSize(orgId);
        packLen += MessagePacker.longSize(fileId);
        // Budget for the boolean value.
        packLen += 1;
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        // Three fields follow.
        pak.putByte((byte) 3);

        pak.putByte((byte) 2);
        pak.putLong(orgId);

        pak.putByte((byte) 2);
        pak.putLong(fileId);

        pak.putByte((byte) 1);
        pak.putBoolean(isThirdParty);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackDelFile(ResponseNode rsp)
    {
        // The transport code, when nonzero, is the whole result.
        int ret = rsp.getRetcode();
        if (ret != 0)
        {
            return ret;
        }

        MessagePacker pak = new MessagePacker();
        pak.setUnpackBuffer(rsp.getRspdata());

        // Preset so that a reply with no readable status returns -90006.
        ret = -90006;
        try
        {
            // Only the status is read. No field count is checked, and anything after the status is
            // ignored.
            ret = pak.getInt();
        }
        catch (PackException e1)
        {
            return ret;
        }
        return ret;
    }

    /**
     * Defaults 10000 and true.
     */
    public int delFile(long orgId, long fileId, boolean isThirdParty)
    {
        return delFile(orgId, fileId, isThirdParty, 10000, true);
    }

    public int delFile(long orgId, long fileId, boolean isThirdParty, final int timeout, final boolean replay)
    {
        byte[] reqData = __packDelFile(orgId, fileId, isThirdParty);
        ResponseNode rspNode = invoke("YunpanCenter", "delFile", reqData, timeout, replay);
        // The returned int is the only outcome of this call.
        return __unpackDelFile(rspNode);
    }

    public boolean async_delFile(long orgId, long fileId, boolean isThirdParty, DelFileCallback cb)
    {
        return async_delFile(orgId, fileId, isThirdParty, cb, 10000, true);
    }

    /**
     * DelFileCallback hands only the status to its process method.
     */
    public boolean async_delFile(long orgId, long fileId, boolean isThirdParty, DelFileCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packDelFile(orgId, fileId, isThirdParty);
        return asyncCall("YunpanCenter", "delFile", reqData, cb, timeout, replay);
    }

    /**
     * Same layout as __packDelFile, with a directory id in the second field.
     */
    public static byte[] __packDelDir(long orgId, long dirId, boolean isThirdParty)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 3 arguments
        int packLen = 4;
        packLen += MessagePacker.longSize(orgId);
        packLen += MessagePacker.longSize(dirId);
        // One byte for the boolean.
        packLen += 1;
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        // Three fields follow.
        pak.putByte((byte) 3);

        pak.putByte((byte) 2);
        pak.putLong(orgId);

        pak.putByte((byte) 2);
        pak.putLong(dirId);

        pak.putByte((byte) 1);
        pak.putBoolean(isThirdParty);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackDelDir(ResponseNode rsp)
    {
        // A nonzero transport code is returned unchanged.
        int ret = rsp.getRetcode();
        if (ret != 0)
        {
            return ret;
        }

        MessagePacker pak = new MessagePacker();
        pak.setUnpackBuffer(rsp.getRspdata());

        // Preset for a reply too short to hold the status.
        ret = -90006;
        try
        {
            // The body after the status, if any, is not read.
            ret = pak.getInt();
        }
        catch (PackException e1)
        {
            return ret;
        }
        return ret;
    }

    /**
     * Defaults 10000 and true.
     */
    public int delDir(long orgId, long dirId, boolean isThirdParty)
    {
        return delDir(orgId, dirId, isThirdParty, 10000, true);
    }

    public int delDir(long orgId, long dirId, boolean isThirdParty, final int timeout, final boolean replay)
    {
        byte[] reqData = __packDelDir(orgId, dirId, isThirdParty);
        ResponseNode rspNode = invoke("YunpanCenter", "delDir", reqData, timeout, replay);
        // Returns just the status.
        return __unpackDelDir(rspNode);
    }

    public boolean async_delDir(long orgId, long dirId, boolean isThirdParty, DelDirCallback cb)
    {
        return async_delDir(orgId, dirId, isThirdParty, cb, 10000, true);
    }

    /**
     * DelDirCallback passes the status alone to process.
     */
    public boolean async_delDir(long orgId, long dirId, boolean isThirdParty, DelDirCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packDelDir(orgId, dirId, isThirdParty);
        return asyncCall("YunpanCenter", "delDir", reqData, cb, timeout, replay);
    }

    /**
     * Encodes orgId, fileId, name and isThirdParty; the string is third, after the two longs.
     */
    public static byte[] __packModifyFileName(long orgId, long fileId, String name, boolean isThirdParty)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 4 arguments
        int packLen = 5;
        packLen += MessagePacker.longSize(orgId);
        packLen += MessagePacker.longSize(fileId);
        // The name's size depends on its content.
        packLen += MessagePacker.stringSize(name);
        // One byte for isThirdParty.
        packLen += 1;
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        // Four fields follow.
        pak.putByte((byte) 4);

        pak.putByte((byte) 2);
        pak.putLong(orgId);

        pak.putByte((byte) 2);
        pak.putLong(fileId);

        pak.putByte((byte) 3);
        pak.putString(name);

        pak.putByte((byte) 1);
        pak.putBoolean(isThirdParty);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackModifyFileName(ResponseNode rsp)
    {
        // A nonzero transport code is returned as is.
        int ret = rsp.getRetcode();
        if (ret != 0)
        {
            return ret;
        }

        MessagePacker pak = new MessagePacker();
        pak.setUnpackBuffer(rsp.getRspdata());

        // Preset for an unreadable status.
        ret = -90006;
        try
        {
            // Only the status is taken from the reply.
            ret = pak.getInt();
        }
        catch (PackException e1)
        {
            return ret;
        }
        return ret;
    }

    /**
     * Defaults 10000 and true.
     */
    public int modifyFileName(long orgId, long fileId, String name, boolean isThirdParty)
    {
        return modifyFileName(orgId, fileId, name, isThirdParty, 10000, true);
    }

    public int modifyFileName(long orgId, long fileId, String name, boolean isThirdParty, final int timeout, final boolean replay)
    {
        byte[] reqData = __packModifyFileName(orgId, fileId, name, isThirdParty);
        ResponseNode rspNode = invoke("YunpanCenter", "modifyFileName", reqData, timeout, replay);
        // The status is the only result.
        return __unpackModifyFileName(rspNode);
    }

    public boolean async_modifyFileName(long orgId, long fileId, String name, boolean isThirdParty, ModifyFileNameCallback cb)
    {
        return async_modifyFileName(orgId, fileId, name, isThirdParty, cb, 10000, true);
    }

    /**
     * ModifyFileNameCallback receives only the status.
     */
    public boolean async_modifyFileName(long orgId, long fileId, String name, boolean isThirdParty, ModifyFileNameCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packModifyFileName(orgId, fileId, name, isThirdParty);
        return asyncCall("YunpanCenter", "modifyFileName", reqData, cb, timeout, replay);
    }

    /**
     * Same layout as __packModifyFileName, with a directory id in the second field.
     */
    public static byte[] __packModifyDirName(long orgId, long dirId, String name, boolean isThirdParty)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 4 arguments
        int packLen = 5;
        packLen += MessagePacker.longSize(orgId);
        packLen += MessagePacker.longSize(dirId);
        // Sized from the name itself.
        packLen += MessagePacker.stringSize(name);
        // One byte for the boolean.
        packLen += 1;
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        // Four fields follow.
        pak.putByte((byte) 4);

        pak.putByte((byte) 2);
        pak.putLong(orgId);

        pak.putByte((byte) 2);
        pak.putLong(dirId);

        pak.putByte((byte) 3);
        pak.putString(name);

        pak.putByte((byte) 1);
        pak.putBoolean(isThirdParty);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackModifyDirName(ResponseNode rsp)
    {
        // A nonzero transport code is returned unchanged.
        int ret = rsp.getRetcode();
        if (ret != 0)
        {
            return ret;
        }

        MessagePacker pak = new MessagePacker();
        pak.setUnpackBuffer(rsp.getRspdata());

        // Preset for an unreadable status.
        ret = -90006;
        try
        {
            // The status is the whole reply as far as this method reads.
            ret = pak.getInt();
        }
        catch (PackException e1)
        {
            return ret;
        }
        return ret;
    }

    /**
     * Defaults 10000 and true.
     */
    public int modifyDirName(long orgId, long dirId, String name, boolean isThirdParty)
    {
        return modifyDirName(orgId, dirId, name, isThirdParty, 10000, true);
    }

    public int modifyDirName(long orgId, long dirId, String name, boolean isThirdParty, final int timeout, final boolean replay)
    {
        byte[] reqData = __packModifyDirName(orgId, dirId, name, isThirdParty);
        ResponseNode rspNode = invoke("YunpanCenter", "modifyDirName", reqData, timeout, replay);
        // Returns the status only.
        return __unpackModifyDirName(rspNode);
    }

    public boolean async_modifyDirName(long orgId, long dirId, String name, boolean isThirdParty, ModifyDirNameCallback cb)
    {
        return async_modifyDirName(orgId, dirId, name, isThirdParty, cb, 10000, true);
    }

    /**
     * ModifyDirNameCallback receives only the status.
     */
    public boolean async_modifyDirName(long orgId, long dirId, String name, boolean isThirdParty, ModifyDirNameCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packModifyDirName(orgId, dirId, name, isThirdParty);
        return asyncCall("YunpanCenter", "modifyDirName", reqData, cb, timeout, replay);
    }

    /**
     * The shortest request here: a count of 1 and a single tagged long.
     */
    public static byte[] __packDelUserShare(long shareId)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 1 arguments
        int packLen = 2;
        packLen += MessagePacker.longSize(shareId);
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        // One field follows.
        pak.putByte((byte) 1);

        pak.putByte((byte) 2);
        pak.putLong(shareId);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackDelUserShare(ResponseNode rsp)
    {
        // A nonzero transport code is returned as is.
        int ret = rsp.getRetcode();
        if (ret != 0)
        {
            return ret;
        }

        MessagePacker pak = new MessagePacker();
        pak.setUnpackBuffer(rsp.getRspdata());

        // Preset for an unreadable status.
        ret = -90006;
        try
        {
            // Only the status is read.
            ret = pak.getInt();
        }
        catch (PackException e1)
        {
            return ret;
        }
        return ret;
    }

    /**
     * Defaults 10000 and true.
     */
    public int delUserShare(long shareId)
    {
        return delUserShare(shareId, 10000, true);
    }

    public int delUserShare(long shareId, final int timeout, final boolean replay)
    {
        byte[] reqData = __packDelUserShare(shareId);
        ResponseNode rspNode = invoke("YunpanCenter", "delUserShare", reqData, timeout, replay);
        // The status is the only result.
        return __unpackDelUserShare(rspNode);
    }

    public boolean async_delUserShare(long shareId, DelUserShareCallback cb)
    {
        return async_delUserShare(shareId, cb, 10000, true);
    }

    /**
     * DelUserShareCallback receives only the status.
     */
    public boolean async_delUserShare(long shareId, DelUserShareCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packDelUserShare(shareId);
        return asyncCall("YunpanCenter", "delUserShare", reqData, cb, timeout, replay);
    }

    /**
     * Encodes orgId, dirId, the file struct and isThirdParty. The file argument must not be null,
     * since its size() and packData are called on it.
     */
    public static byte[] __packGetUploadInfo(long orgId, long dirId, YPFileBaseInfo file, boolean isThirdParty)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 4 arguments
        int packLen = 5;
        packLen += MessagePacker.longSize(orgId);
        packLen += MessagePacker.longSize(dirId);
        // The struct reports its own encoded length; packData below has to write exactly that many
        // bytes for the buffer to come out full.
        packLen += file.size();
        // One byte for the trailing boolean.
        packLen += 1;
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        // Four fields follow.
        pak.putByte((byte) 4);

        pak.putByte((byte) 2);
        pak.putLong(orgId);

        pak.putByte((byte) 2);
        pak.putLong(dirId);

        // The struct tag 6 comes first, then the struct writes its own fields into the same
        // packer.
        pak.putByte((byte) 6);
        file.packData(pak);

        // The boolean goes after the struct, so it is written at the offset that packData leaves
        // behind.
        pak.putByte((byte) 1);
        pak.putBoolean(isThirdParty);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackGetUploadInfo(ResponseNode rsp, YPUploadInfo uploadInfo)
    {
        // A nonzero transport code leaves uploadInfo untouched.
        int ret = rsp.getRetcode();
        if (ret != 0)
        {
            return ret;
        }

        MessagePacker pak = new MessagePacker();
        pak.setUnpackBuffer(rsp.getRspdata());

        // Preset for a reply without a readable status.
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
            // One struct field is expected.
            byte eleCnt = pak.getByte();
            if (eleCnt < 1)
            {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }

            // The struct tag 6 is required.
            if (!MessagePacker.matchType(pak.getField().type, (byte) 6))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            // A null uploadInfo still lets the reply be consumed, into a local object that goes
            // nowhere.
            if (null == uploadInfo)
            {
                uploadInfo = new YPUploadInfo();
            }
            // Fills the struct in place; a failure part-way through can leave it partly updated.
            uploadInfo.unpackData(pak);
        }
        catch (PackException e)
        {
            // a broken body only replaces a success status
            if (ret == 0)
            {
                // Replaces only a zero status.
                return -90006;
            }
            return ret;
        }
        return ret;
    }

    /**
     * Defaults 10000 and true.
     */
    public int getUploadInfo(long orgId, long dirId, YPFileBaseInfo file, boolean isThirdParty, YPUploadInfo uploadInfo)
    {
        return getUploadInfo(orgId, dirId, file, isThirdParty, uploadInfo, 10000, true);
    }

    public int getUploadInfo(long orgId, long dirId, YPFileBaseInfo file, boolean isThirdParty, YPUploadInfo uploadInfo, final int timeout, final boolean replay)
    {
        byte[] reqData = __packGetUploadInfo(orgId, dirId, file, isThirdParty);
        ResponseNode rspNode = invoke("YunpanCenter", "getUploadInfo", reqData, timeout, replay);
        // uploadInfo is filled in place from the reply.
        return __unpackGetUploadInfo(rspNode, uploadInfo);
    }

    public boolean async_getUploadInfo(long orgId, long dirId, YPFileBaseInfo file, boolean isThirdParty, GetUploadInfoCallback cb)
    {
        return async_getUploadInfo(orgId, dirId, file, isThirdParty, cb, 10000, true);
    }

    /**
     * GetUploadInfoCallback supplies a new YPUploadInfo for each reply.
     */
    public boolean async_getUploadInfo(long orgId, long dirId, YPFileBaseInfo file, boolean isThirdParty, GetUploadInfoCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packGetUploadInfo(orgId, dirId, file, isThirdParty);
        return asyncCall("YunpanCenter", "getUploadInfo", reqData, cb, timeout, replay);
    }

    /**
     * Encodes orgId, fileId, isThirdParty and isSuccess. The two booleans differ only by position,
     * so swapping them would go unnoticed by any tag check.
     */
    public static byte[] __packUploadEnd(long orgId, long fileId, boolean isThirdParty, boolean isSuccess)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 4 arguments
        int packLen = 5;
        packLen += MessagePacker.longSize(orgId);
        packLen += MessagePacker.longSize(fileId);
        // One byte for isThirdParty.
        packLen += 1;
        // And one for isSuccess; for example, with 3-byte ids, packLen would be 5 + 3 + 3 + 1 + 1
        // = 13.
        packLen += 1;
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        // Four fields follow.
        pak.putByte((byte) 4);

        pak.putByte((byte) 2);
        pak.putLong(orgId);

        pak.putByte((byte) 2);
        pak.putLong(fileId);

        pak.putByte((byte) 1);
        pak.putBoolean(isThirdParty);

        // The last boolean, isSuccess, also carries tag 1.
        pak.putByte((byte) 1);
        pak.putBoolean(isSuccess);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackUploadEnd(ResponseNode rsp)
    {
        // A nonzero transport code is returned as is.
        int ret = rsp.getRetcode();
        if (ret != 0)
        {
            return ret;
        }

        MessagePacker pak = new MessagePacker();
        pak.setUnpackBuffer(rsp.getRspdata());

        // Preset for an unreadable status.
        ret = -90006;
        try
        {
            // Only the status is read; the rest of the body is ignored.
            ret = pak.getInt();
        }
        catch (PackException e1)
        {
            return ret;
        }
        return ret;
    }

    /**
     * Defaults 10000 and true.
     */
    public int uploadEnd(long orgId, long fileId, boolean isThirdParty, boolean isSuccess)
    {
        return uploadEnd(orgId, fileId, isThirdParty, isSuccess, 10000, true);
    }

    public int uploadEnd(long orgId, long fileId, boolean isThirdParty, boolean isSuccess, final int timeout, final boolean replay)
    {
        byte[] reqData = __packUploadEnd(orgId, fileId, isThirdParty, isSuccess);
        ResponseNode rspNode = invoke("YunpanCenter", "uploadEnd", reqData, timeout, replay);
        // Returns the status only.
        return __unpackUploadEnd(rspNode);
    }

    public boolean async_uploadEnd(long orgId, long fileId, boolean isThirdParty, boolean isSuccess, UploadEndCallback cb)
    {
        return async_uploadEnd(orgId, fileId, isThirdParty, isSuccess, cb, 10000, true);
    }

    /**
     * UploadEndCallback receives only the status.
     */
    public boolean async_uploadEnd(long orgId, long fileId, boolean isThirdParty, boolean isSuccess, UploadEndCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packUploadEnd(orgId, fileId, isThirdParty, isSuccess);
        return asyncCall("YunpanCenter", "uploadEnd", reqData, cb, timeout, replay);
    }

    /**
     * Encodes orgId, fileId and isThirdParty; the same layout as the delete-file request, sent
     * under a different method name.
     */
    public static byte[] __packGetDownUrl(long orgId, long fileId, boolean isThirdParty)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 3 arguments
        int packLen = 4;
        packLen += MessagePacker.longSize(orgId);
        packLen += MessagePacker.longSize(fileId);
        // One byte for the boolean.
        packLen += 1;
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        // Three fields follow.
        pak.putByte((byte) 3);

        pak.putByte((byte) 2);
        pak.putLong(orgId);

        pak.putByte((byte) 2);
        pak.putLong(fileId);

        pak.putByte((byte) 1);
        pak.putBoolean(isThirdParty);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackGetDownUrl(ResponseNode rsp, StringResult url)
    {
        // A nonzero transport code leaves url untouched.
        int ret = rsp.getRetcode();
        if (ret != 0)
        {
            return ret;
        }

        MessagePacker pak = new MessagePacker();
        pak.setUnpackBuffer(rsp.getRspdata());

        // Preset for an unreadable status.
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
            // One string field is expected.
            byte eleCnt = pak.getByte();
            if (eleCnt < 1)
            {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }

            // The string tag 3 is required.
            if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            // url is set only after the checks pass, so on a body error it keeps its earlier
            // value.
            url.setValue(pak.getString());
        }
        catch (PackException e)
        {
            // a broken body only replaces a success status
            if (ret == 0)
            {
                // Replaces only a zero status.
                return -90006;
            }
            return ret;
        }
        return ret;
    }

    /**
     * Defaults 10000 and true.
     */
    public int getDownUrl(long orgId, long fileId, boolean isThirdParty, StringResult url)
    {
        return getDownUrl(orgId, fileId, isThirdParty, url, 10000, true);
    }

    public int getDownUrl(long orgId, long fileId, boolean isThirdParty, StringResult url, final int timeout, final boolean replay)
    {
        byte[] reqData = __packGetDownUrl(orgId, fileId, isThirdParty);
        ResponseNode rspNode = invoke("YunpanCenter", "getDownUrl", reqData, timeout, replay);
        // url is filled in place.
        return __unpackGetDownUrl(rspNode, url);
    }

    public boolean async_getDownUrl(long orgId, long fileId, boolean isThirdParty, GetDownUrlCallback cb)
    {
        return async_getDownUrl(orgId, fileId, isThirdParty, cb, 10000, true);
    }

    /**
     * GetDownUrlCallback gives the unpack its own holder per reply.
     */
    public boolean async_getDownUrl(long orgId, long fileId, boolean isThirdParty, GetDownUrlCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packGetDownUrl(orgId, fileId, isThirdParty);
        return asyncCall("YunpanCenter", "getDownUrl", reqData, cb, timeout, replay);
    }

    /**
     * Encodes orgId, fileId and the key string. There is no boolean, so no extra byte is budgeted.
     */
    public static byte[] __packGetDownUrlPublic(long orgId, long fileId, String key)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 3 arguments
        int packLen = 4;
        packLen += MessagePacker.longSize(orgId);
        packLen += MessagePacker.longSize(fileId);
        // The key is sized from its content and is the last field.
        packLen += MessagePacker.stringSize(key);
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        // Three fields follow.
        pak.putByte((byte) 3);

        pak.putByte((byte) 2);
        pak.putLong(orgId);

        pak.putByte((byte) 2);
        pak.putLong(fileId);

        pak.putByte((byte) 3);
        pak.putString(key);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackGetDownUrlPublic(ResponseNode rsp, StringResult url)
    {
        // A nonzero transport code leaves url untouched.
        int ret = rsp.getRetcode();
        if (ret != 0)
        {
            return ret;
        }

        MessagePacker pak = new MessagePacker();
        pak.setUnpackBuffer(rsp.getRspdata());

        // Preset for an unreadable status.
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
            // The reply is read the same way as getDownUrl's: one string field.
            byte eleCnt = pak.getByte();
            if (eleCnt < 1)
            {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }

            // The string tag 3 is required.
            if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            // Set only after both checks pass.
            url.setValue(pak.getString());
        }
        catch (PackException e)
        {
            // a broken body only replaces a success status
            if (ret == 0)
            {
                // Replaces only a zero status.
                return -90006;
            }
            return ret;
        }
        return ret;
    }

    /**
     * Defaults 10000 and true.
     */
    public int getDownUrlPublic(long orgId, long fileId, String key, StringResult url)
    {
        return getDownUrlPublic(orgId, fileId, key, url, 10000, true);
    }

    public int getDownUrlPublic(long orgId, long fileId, String key, StringResult url, final int timeout, final boolean replay)
    {
        byte[] reqData = __packGetDownUrlPublic(orgId, fileId, key);
        ResponseNode rspNode = invoke("YunpanCenter", "getDownUrlPublic", reqData, timeout, replay);
        // url is filled in place.
        return __unpackGetDownUrlPublic(rspNode, url);
    }

    public boolean async_getDownUrlPublic(long orgId, long fileId, String key, GetDownUrlPublicCallback cb)
    {
        return async_getDownUrlPublic(orgId, fileId, key, cb, 10000, true);
    }

    /**
     * GetDownUrlPublicCallback supplies a new holder for each reply.
     */
    public boolean async_getDownUrlPublic(long orgId, long fileId, String key, GetDownUrlPublicCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packGetDownUrlPublic(orgId, fileId, key);
        return asyncCall("YunpanCenter", "getDownUrlPublic", reqData, cb, timeout, replay);
    }

    /**
     * Three longs in order: orgId, fromOrgId, fileId, with no boolean and no extra byte.
     */
    public static byte[] __packGetDownUrlFromOther(long orgId, long fromOrgId, long fileId)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 3 arguments
        int packLen = 4;
        packLen += MessagePacker.longSize(orgId);
        packLen += MessagePacker.longSize(fromOrgId);
        // The last long ends the budget: 4 plus the three longSize values.
        packLen += MessagePacker.longSize(fileId);
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        // Three fields follow.
        pak.putByte((byte) 3);

        pak.putByte((byte) 2);
        pak.putLong(orgId);

        pak.putByte((byte) 2);
        pak.putLong(fromOrgId);

        pak.putByte((byte) 2);
        pak.putLong(fileId);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackGetDownUrlFromOther(ResponseNode rsp, YPFileInfo fileInfo, StringResult url)
    {
        // A nonzero transport code leaves fileInfo and url untouched.
        int ret = rsp.getRetcode();
        if (ret != 0)
        {
            return ret;
        }

        MessagePacker pak = new MessagePacker();
        pak.setUnpackBuffer(rsp.getRspdata());

        // Preset for an unreadable status.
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
            // Two fields are expected: a struct and then a string.
            byte eleCnt = pak.getByte();
            if (eleCnt < 2)
            {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }

            // The first field must carry the struct tag 6.
            if (!MessagePacker.matchType(pak.getField().type, (byte) 6))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            // A null fileInfo still lets the struct be consumed, so the string after it can be
            // reached; the local object isn't passed back.
            if (null == fileInfo)
            {
                fileInfo = new YPFileInfo();
            }
            // The struct is read before the string, so a failure on the string leaves fileInfo
            // already filled and url unchanged.
            fileInfo.unpackData(pak);

            // The string tag 3 is required for the second field.
            if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            url.setValue(pak.getString());
        }
        catch (PackException e)
        {
            // a broken body only replaces a success status
            if (ret == 0)
            {
                // Example: status 0, a complete struct and a missing url return -90006, with
                // fileInfo already updated.
                return -90006;
            }
            return ret;
        }
        return ret;
    }

    /**
     * Defaults 10000 and true.
     */
    public int getDownUrlFromOther(long orgId, long fromOrgId, long fileId, YPFileInfo fileInfo, StringResult url)
    {
        return getDownUrlFromOther(orgId, fromOrgId, fileId, fileInfo, url, 10000, true);
    }

    public int getDownUrlFromOther(long orgId, long fromOrgId, long fileId, YPFileInfo fileInfo, StringResult url, final int timeout, final boolean replay)
    {
        byte[] reqData = __packGetDownUrlFromOther(orgId, fromOrgId, fileId);
        ResponseNode rspNode = invoke("YunpanCenter", "getDownUrlFromOther", reqData, timeout, replay);
        // Both outputs are filled in place.
        return __unpackGetDownUrlFromOther(rspNode, fileInfo, url);
    }

    public boolean async_getDownUrlFromOther(long orgId, long fromOrgId, long fileId, GetDownUrlFromOtherCallback cb)
    {
        return async_getDownUrlFromOther(orgId, fromOrgId, fileId, cb, 10000, true);
    }

    /**
     * GetDownUrlFromOtherCallback supplies a new YPFileInfo and holder for each reply.
     */
    public boolean async_getDownUrlFromOther(long orgId, long fromOrgId, long fileId, GetDownUrlFromOtherCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packGetDownUrlFromOther(orgId, fromOrgId, fileId);
        return asyncCall("YunpanCenter", "getDownUrlFromOther", reqData, cb, timeout, replay);
    }

    /**
     * Encodes fileId, orgId, userName and the users list, in that order; unlike the other calls,
     * fileId comes before orgId.
     */
    public static byte[] __packAddUserShare(long fileId, long orgId, String userName, ArrayList<YPShareUserInfo> users)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 4 arguments
        int packLen = 6;
        packLen += MessagePacker.longSize(fileId);
        packLen += MessagePacker.longSize(orgId);
        packLen += MessagePacker.stringSize(userName);
        // A null list is budgeted as a single byte, the same as the zero byte written for it
        // below.
        if (users == null)
        {
            packLen += 1;
        }
        else
        {
            // A non-null list is budgeted as an int-sized count plus each element's own size; an
            // empty list gives only intSize(0).
            packLen += MessagePacker.intSize(users.size());
            for (YPShareUserInfo e1 : users)
            {
                // Each element reports its own encoded length, which packData must match below.
                packLen += e1.size();
            }
        }
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        // Four fields follow.
        pak.putByte((byte) 4);

        pak.putByte((byte) 2);
        pak.putLong(fileId);

        pak.putByte((byte) 2);
        pak.putLong(orgId);

        pak.putByte((byte) 3);
        pak.putString(userName);

        // The list tag 4 is followed at once by the element type 6, then the count.
        pak.putByte((byte) 4);
        pak.putByte((byte) 6);
        if (users == null)
        {
            // A null list goes out as one zero byte instead of an int count.
            pak.putByte((byte) 0);
        }
        else
        {
            // The count is written with putInt, sized to match the intSize budget above.
            pak.putInt(users.size());
            for (YPShareUserInfo e2 : users)
            {
                // Elements are written in list order, each right after the one before it.
                e2.packData(pak);
            }
        }

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackAddUserShare(ResponseNode rsp, LongResult shareId)
    {
        // A nonzero transport code leaves shareId untouched.
        int ret = rsp.getRetcode();
        if (ret != 0)
        {
            return ret;
        }

        MessagePacker pak = new MessagePacker();
        pak.setUnpackBuffer(rsp.getRspdata());

        // Preset for an unreadable status.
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
            // One long field is expected.
            byte eleCnt = pak.getByte();
            if (eleCnt < 1)
            {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }

            // The long tag 2 is required.
            if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            // shareId is set only after both checks pass.
            shareId.setValue(pak.getLong());
        }
        catch (PackException e)
        {
            // a broken body only replaces a success status
            if (ret == 0)
            {
                // Replaces only a zero status.
                return -90006;
            }
            return ret;
        }
        return ret;
    }

    /**
     * Defaults 10000 and true.
     */
    public int addUserShare(long fileId, long orgId, String userName, ArrayList<YPShareUserInfo> users, LongResult shareId)
    {
        return addUserShare(fileId, orgId, userName, users, shareId, 10000, true);
    }

    public int addUserShare(long fileId, long orgId, String userName, ArrayList<YPShareUserInfo> users, LongResult shareId, final int timeout, final boolean replay)
    {
        byte[] reqData = __packAddUserShare(fileId, orgId, userName, users);
        ResponseNode rspNode = invoke("YunpanCenter", "addUserShare", reqData, timeout, replay);
        // shareId is filled in place from the reply.
        return __unpackAddUserShare(rspNode, shareId);
    }

    public boolean async_addUserShare(long fileId, long orgId, String userName, ArrayList<YPShareUserInfo> users, AddUserShareCallback cb)
    {
        return async_addUserShare(fileId, orgId, userName, users, cb, 10000, true);
    }

    /**
     * AddUserShareCallback passes a new LongResult to the unpack for each reply.
     */
    public boolean async_addUserShare(long fileId, long orgId, String userName, ArrayList<YPShareUserInfo> users, AddUserShareCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packAddUserShare(fileId, orgId, userName, users);
        return asyncCall("YunpanCenter", "addUserShare", reqData, cb, timeout, replay);
    }
}
