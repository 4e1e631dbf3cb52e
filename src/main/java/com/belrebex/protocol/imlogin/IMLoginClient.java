/*
 * Wraps the remote "IMLogin" calls behind one shared client that get creates lazily under a lock.
 * Every call follows the same path: a static __pack method encodes the arguments into an exactly
 * sized byte array, then the blocking form hands it to invoke and parses the returned node with
 * the matching static __unpack method, while the async form passes it to asyncCall with a
 * callback. The callbacks in this package call the same static __unpack methods on each reply, so
 * one decoder serves both forms. Each __unpack returns an int status and writes result values into
 * holders the caller supplies.
 */
package com.belrebex.protocol.imlogin;

import com.belrebex.component.aace.client.BaseClient;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.result.StringResult;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Client for the "IMLogin" facility.
 * Each call has a static __pack method that builds the request, a static __unpack method that
 * reads the reply, a blocking form that runs both around invoke, and an async form whose reply
 * goes to the given callback instead. Request fields go by position: a count byte, then a type
 * tag and a value for each argument.
 */
public class IMLoginClient extends BaseClient
{
    /**
     * Used only to guard the first creation of the shared client in get; once the instance exists,
     * callers return it without touching the lock.
     */
    private static ReentrantLock uniqLock_ = new ReentrantLock();
    /**
     * Volatile so that a thread reading a non-null value on the unlocked path in get also sees the
     * client fully constructed by whichever thread created it.
     */
    private static volatile IMLoginClient uniqInstance = null;

    /**
     * Returns the single shared client, creating it on first use; all later calls get the same
     * object, so state held by BaseClient is shared by every caller of this class.
     */
    public static IMLoginClient get()
    {
        // Unlocked fast path for the common case where the client already exists.
        if (uniqInstance != null)
        {
            return uniqInstance;
        }

        // The unlock sits in finally, so a constructor that throws still releases the lock and
        // lets the next caller try again.
        uniqLock_.lock();
        try
        {
            // checked again under the lock, so racing first callers create only one client
            if (uniqInstance == null)
            {
                uniqInstance = new IMLoginClient();
            }
        }
        finally
        {
            uniqLock_.unlock();
        }
        // Read again after unlocking; by now it was set under the lock either by this thread or by
        // the thread that won the race.
        return uniqInstance;
    }

    /**
     * Encodes one argument, a list of strings. A null list is sent as a single zero byte where the
     * count and elements would otherwise go.
     */
    public static byte[] __packUserHasLogin(ArrayList<String> uids)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 1 arguments
        int packLen = 3;
        // The list takes two tag bytes, one for the list itself and one for its element type, so
        // the base is 3 even though there is only one argument; a null list then adds just the one
        // byte for the zero written below.
        if (uids == null)
        {
            packLen += 1;
        }
        else
        {
            // Sizes here must add up to exactly what the put calls below write, since the buffer
            // is allocated at this length and never grows. Example: for two ids, packLen is 3 plus
            // intSize(2) plus stringSize of each id.
            packLen += MessagePacker.intSize(uids.size());
            for (String e1 : uids)
            {
                packLen += MessagePacker.stringSize(e1);
            }
        }
        // The array is created at the computed length and filled in place by the packer, then
        // returned as the request itself.
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        // Argument count first; after it each argument's tag and value follow in declaration
        // order, because the server reads them by position.
        pak.putByte((byte) 1);

        // The list tag 4 is followed by the element tag 3, and then either the count with each
        // string in list order, or the lone zero byte for null.
        pak.putByte((byte) 4);
        pak.putByte((byte) 3);
        if (uids == null)
        {
            pak.putByte((byte) 0);
        }
        else
        {
            pak.putInt(uids.size());
            for (String e2 : uids)
            {
                pak.putString(e2);
            }
        }

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackUserHasLogin(ResponseNode rsp, ArrayList<UserLoginStatus> statuses)
    {
        // A nonzero code from the node means no body is parsed at all and statuses is left
        // untouched.
        int ret = rsp.getRetcode();
        if (ret != 0)
        {
            return ret;
        }

        // Reading starts at the front of the reply bytes, where the server status integer sits.
        MessagePacker pak = new MessagePacker();
        pak.setUnpackBuffer(rsp.getRspdata());

        // Preset so that a reply too short to hold even the status integer makes the catch below
        // return -90006.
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
            // The body opens with a count byte of result fields; at least one is required, and
            // only the first is read, so any later fields are ignored.
            byte eleCnt = pak.getByte();
            if (eleCnt < 1)
            {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }

            // The first field must carry the list tag; any other tag aborts parsing through the
            // catch below.
            if (!MessagePacker.matchType(pak.getField().type, (byte) 4))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            int count1 = pak.getInt();
            // Counts outside 0..10485760 are rejected before ensureCapacity, so a corrupt count
            // cannot make the list reserve a huge backing array. Example: a count of 20000000
            // throws here and, with server status 0, the call returns -90006.
            if (count1 > 10485760 || count1 < 0)
            {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            // The caller's list is appended to, not cleared, so entries already in it stay in
            // front of the new ones.
            statuses.ensureCapacity(count1);
            for (int icount1 = 0; icount1 < count1; icount1++)
            {
                // Each element is a new UserLoginStatus read from the stream in order; if one
                // fails partway, the elements added before it remain in statuses.
                UserLoginStatus elem2 = new UserLoginStatus();
                elem2.unpackData(pak);
                statuses.add(elem2);
            }
        }
        catch (PackException e)
        {
            // a broken body only replaces a success status
            if (ret == 0)
            {
                return -90006;
            }
            // Example: server status 5 with a truncated list returns 5, while status 0 with the
            // same truncated list returns -90006.
            return ret;
        }
        return ret;
    }

    /**
     * Blocking form with the defaults used throughout this class: 10000 for timeout and true for
     * replay.
     */
    public int userHasLogin(ArrayList<String> uids, ArrayList<UserLoginStatus> statuses)
    {
        return userHasLogin(uids, statuses, 10000, true);
    }

    /**
     * Packs the request, blocks in invoke, then parses the node it returns; statuses is filled in
     * place and the int is the status from __unpackUserHasLogin.
     */
    public int userHasLogin(ArrayList<String> uids, ArrayList<UserLoginStatus> statuses, final int timeout, final boolean replay)
    {
        byte[] reqData = __packUserHasLogin(uids);
        ResponseNode rspNode = invoke("IMLogin", "userHasLogin", reqData, timeout, replay);
        return __unpackUserHasLogin(rspNode, statuses);
    }

    /**
     * Async form with the same defaults as the blocking one.
     */
    public boolean async_userHasLogin(ArrayList<String> uids, UserHasLoginCallback cb)
    {
        return async_userHasLogin(uids, cb, 10000, true);
    }

    /**
     * The request is packed here on the calling thread; the reply is not parsed in this method but
     * goes to cb, and the boolean returned is whatever asyncCall reports.
     */
    public boolean async_userHasLogin(ArrayList<String> uids, UserHasLoginCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packUserHasLogin(uids);
        return asyncCall("IMLogin", "userHasLogin", reqData, cb, timeout, replay);
    }

    /**
     * Two string arguments, mobile then name; the base of 3 is the count byte plus one tag per
     * string.
     */
    public static byte[] __packModifyName(String mobile, String name)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 2 arguments
        int packLen = 3;
        packLen += MessagePacker.stringSize(mobile);
        packLen += MessagePacker.stringSize(name);
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 2);

        // Each string value is preceded by tag 3, the same tag the reply readers in this class
        // check for a string field.
        pak.putByte((byte) 3);
        pak.putString(mobile);

        pak.putByte((byte) 3);
        pak.putString(name);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackModifyName(ResponseNode rsp)
    {
        // No result values are returned for this call, so only the status is of interest.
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
            // Only the status integer is read; any bytes after it in the reply are left unread and
            // do not affect the result.
            ret = pak.getInt();
        }
        catch (PackException e1)
        {
            return ret;
        }
        return ret;
    }

    public int modifyName(String mobile, String name)
    {
        return modifyName(mobile, name, 10000, true);
    }

    /**
     * Returns the transport code or server status unchanged; there are no out-values to fill.
     */
    public int modifyName(String mobile, String name, final int timeout, final boolean replay)
    {
        byte[] reqData = __packModifyName(mobile, name);
        ResponseNode rspNode = invoke("IMLogin", "modifyName", reqData, timeout, replay);
        return __unpackModifyName(rspNode);
    }

    public boolean async_modifyName(String mobile, String name, ModifyNameCallback cb)
    {
        return async_modifyName(mobile, name, cb, 10000, true);
    }

    /**
     * The packed request goes to asyncCall, and the reply is delivered to cb rather than parsed
     * here.
     */
    public boolean async_modifyName(String mobile, String name, ModifyNameCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packModifyName(mobile, name);
        return asyncCall("IMLogin", "modifyName", reqData, cb, timeout, replay);
    }

    /**
     * Four arguments in the order mobile, dialCode, appCode, version; the base of 5 is the count
     * byte plus four tags, and each int value is sized with intSize.
     */
    public static byte[] __packGetCheckCode(String mobile, int dialCode, int appCode, String version)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 4 arguments
        int packLen = 5;
        packLen += MessagePacker.stringSize(mobile);
        packLen += MessagePacker.intSize(dialCode);
        packLen += MessagePacker.intSize(appCode);
        packLen += MessagePacker.stringSize(version);
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 4);

        pak.putByte((byte) 3);
        pak.putString(mobile);

        // Int arguments are preceded by tag 2; dialCode and appCode both use it, so swapping them
        // would go unnoticed by the type tags.
        pak.putByte((byte) 2);
        pak.putInt(dialCode);

        pak.putByte((byte) 2);
        pak.putInt(appCode);

        pak.putByte((byte) 3);
        pak.putString(version);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackGetCheckCode(ResponseNode rsp, StringResult passportId)
    {
        // On a nonzero transport code passportId is left exactly as the caller passed it.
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
            // At least one result field is needed; the first one is read as the passport id, and
            // further fields are skipped.
            byte eleCnt = pak.getByte();
            if (eleCnt < 1)
            {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }

            // The field must carry the string tag; otherwise parsing stops and a success status
            // turns into -90006.
            if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            // Written only after the count and type checks pass, so a reply that fails them leaves
            // passportId with its earlier value.
            passportId.setValue(pak.getString());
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
     * Blocking form with defaults; the caller reads the result from passportId after the call
     * returns.
     */
    public int getCheckCode(String mobile, int dialCode, int appCode, String version, StringResult passportId)
    {
        return getCheckCode(mobile, dialCode, appCode, version, passportId, 10000, true);
    }

    public int getCheckCode(String mobile, int dialCode, int appCode, String version, StringResult passportId, final int timeout, final boolean replay)
    {
        byte[] reqData = __packGetCheckCode(mobile, dialCode, appCode, version);
        ResponseNode rspNode = invoke("IMLogin", "getCheckCode", reqData, timeout, replay);
        // The StringResult given by the caller is the one filled, so the same holder should not be
        // shared by concurrent calls.
        return __unpackGetCheckCode(rspNode, passportId);
    }

    /**
     * Async form with the default timeout and replay values.
     */
    public boolean async_getCheckCode(String mobile, int dialCode, int appCode, String version, GetCheckCodeCallback cb)
    {
        return async_getCheckCode(mobile, dialCode, appCode, version, cb, 10000, true);
    }

    /**
     * GetCheckCodeCallback decodes the reply with __unpackGetCheckCode into a new StringResult for
     * each reply and passes the string along whatever the status.
     */
    public boolean async_getCheckCode(String mobile, int dialCode, int appCode, String version, GetCheckCodeCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packGetCheckCode(mobile, dialCode, appCode, version);
        return asyncCall("IMLogin", "getCheckCode", reqData, cb, timeout, replay);
    }

    /**
     * Six arguments, the fifth a structure; device must not be null, since its size and packData
     * methods are called on it directly.
     */
    public static byte[] __packVerifyCheckCode(String account, String passportId, String password, String checkCode, GuardDevice device, int appCode)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 6 arguments
        int packLen = 7;
        packLen += MessagePacker.stringSize(account);
        packLen += MessagePacker.stringSize(passportId);
        packLen += MessagePacker.stringSize(password);
        packLen += MessagePacker.stringSize(checkCode);
        // The structure's byte count comes from device.size(), which must match what
        // device.packData writes below, or the exactly sized buffer will not fit the request.
        packLen += device.size();
        packLen += MessagePacker.intSize(appCode);
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        // Count of 6, matching the six tag-and-value pairs written below in declaration order.
        pak.putByte((byte) 6);

        pak.putByte((byte) 3);
        pak.putString(account);

        pak.putByte((byte) 3);
        pak.putString(passportId);

        pak.putByte((byte) 3);
        pak.putString(password);

        pak.putByte((byte) 3);
        pak.putString(checkCode);

        // The structure gets one tag byte here; its own contents are written by packData with the
        // same packer, continuing at the current position.
        pak.putByte((byte) 6);
        device.packData(pak);

        pak.putByte((byte) 2);
        pak.putInt(appCode);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackVerifyCheckCode(ResponseNode rsp)
    {
        // The verification outcome is carried only by the returned int; no out-values exist for
        // this call.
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
        // A reply holding just the status integer is enough; nothing after it is examined.
        return ret;
    }

    public int verifyCheckCode(String account, String passportId, String password, String checkCode, GuardDevice device, int appCode)
    {
        return verifyCheckCode(account, passportId, password, checkCode, device, appCode, 10000, true);
    }

    public int verifyCheckCode(String account, String passportId, String password, String checkCode, GuardDevice device, int appCode, final int timeout, final boolean replay)
    {
        // The request is fully packed before invoke is called, so a null device fails here without
        // any network call.
        byte[] reqData = __packVerifyCheckCode(account, passportId, password, checkCode, device, appCode);
        ResponseNode rspNode = invoke("IMLogin", "verifyCheckCode", reqData, timeout, replay);
        return __unpackVerifyCheckCode(rspNode);
    }

    public boolean async_verifyCheckCode(String account, String passportId, String password, String checkCode, GuardDevice device, int appCode, VerifyCheckCodeCallback cb)
    {
        return async_verifyCheckCode(account, passportId, password, checkCode, device, appCode, cb, 10000, true);
    }

    public boolean async_verifyCheckCode(String account, String passportId, String password, String checkCode, GuardDevice device, int appCode, VerifyCheckCodeCallback cb, final int timeout, final boolean replay)
    {
        // As in the blocking form, packing happens before asyncCall, so packing errors surface on
        // the calling thread.
        byte[] reqData = __packVerifyCheckCode(account, passportId, password, checkCode, device, appCode);
        return asyncCall("IMLogin", "verifyCheckCode", reqData, cb, timeout, replay);
    }

    /**
     * Two string arguments, passportId then guardCode, each tagged 3; the base of 3 is the count
     * byte plus two tags.
     */
    public static byte[] __packScanTwoDimensionCode(String passportId, String guardCode)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 2 arguments
        int packLen = 3;
        packLen += MessagePacker.stringSize(passportId);
        packLen += MessagePacker.stringSize(guardCode);
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 2);

        pak.putByte((byte) 3);
        pak.putString(passportId);

        pak.putByte((byte) 3);
        pak.putString(guardCode);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackScanTwoDimensionCode(ResponseNode rsp, StringResult sessionToken)
    {
        // sessionToken is left untouched when the transport code is nonzero.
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
            // The first result field holds the session token; extra fields after it are not read.
            byte eleCnt = pak.getByte();
            if (eleCnt < 1)
            {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }

            if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            // The token is written whenever the body parses, even for a nonzero server status, so
            // callers should check the returned status before using it.
            sessionToken.setValue(pak.getString());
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

    public int scanTwoDimensionCode(String passportId, String guardCode, StringResult sessionToken)
    {
        return scanTwoDimensionCode(passportId, guardCode, sessionToken, 10000, true);
    }

    /**
     * Fills sessionToken in place and returns the status; the token can later be passed to
     * twoDimensionCodeConfirm, which takes a sessionToken argument.
     */
    public int scanTwoDimensionCode(String passportId, String guardCode, StringResult sessionToken, final int timeout, final boolean replay)
    {
        byte[] reqData = __packScanTwoDimensionCode(passportId, guardCode);
        ResponseNode rspNode = invoke("IMLogin", "scanTwoDimensionCode", reqData, timeout, replay);
        return __unpackScanTwoDimensionCode(rspNode, sessionToken);
    }

    public boolean async_scanTwoDimensionCode(String passportId, String guardCode, ScanTwoDimensionCodeCallback cb)
    {
        return async_scanTwoDimensionCode(passportId, guardCode, cb, 10000, true);
    }

    /**
     * The reply is not parsed here but goes to cb.
     */
    public boolean async_scanTwoDimensionCode(String passportId, String guardCode, ScanTwoDimensionCodeCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packScanTwoDimensionCode(passportId, guardCode);
        return asyncCall("IMLogin", "scanTwoDimensionCode", reqData, cb, timeout, replay);
    }

    /**
     * Three arguments, two strings and an int; the base of 4 is the count byte plus three tags.
     */
    public static byte[] __packTwoDimensionCodeConfirm(String passportId, String sessionToken, int appCode)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 3 arguments
        int packLen = 4;
        packLen += MessagePacker.stringSize(passportId);
        packLen += MessagePacker.stringSize(sessionToken);
        packLen += MessagePacker.intSize(appCode);
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 3);

        pak.putByte((byte) 3);
        pak.putString(passportId);

        pak.putByte((byte) 3);
        pak.putString(sessionToken);

        pak.putByte((byte) 2);
        pak.putInt(appCode);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackTwoDimensionCodeConfirm(ResponseNode rsp)
    {
        // This call returns only a status; there is nothing else to decode.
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
        // The status integer read from the body is returned unchanged, including any nonzero
        // server code.
        return ret;
    }

    public int twoDimensionCodeConfirm(String passportId, String sessionToken, int appCode)
    {
        return twoDimensionCodeConfirm(passportId, sessionToken, appCode, 10000, true);
    }

    /**
     * Uses invoke with the given timeout and replay flag, then reduces the reply to its status.
     */
    public int twoDimensionCodeConfirm(String passportId, String sessionToken, int appCode, final int timeout, final boolean replay)
    {
        byte[] reqData = __packTwoDimensionCodeConfirm(passportId, sessionToken, appCode);
        ResponseNode rspNode = invoke("IMLogin", "twoDimensionCodeConfirm", reqData, timeout, replay);
        return __unpackTwoDimensionCodeConfirm(rspNode);
    }

    public boolean async_twoDimensionCodeConfirm(String passportId, String sessionToken, int appCode, TwoDimensionCodeConfirmCallback cb)
    {
        return async_twoDimensionCodeConfirm(passportId, sessionToken, appCode, cb, 10000, true);
    }

    /**
     * The packed request is handed to asyncCall, and cb receives the reply.
     */
    public boolean async_twoDimensionCodeConfirm(String passportId, String sessionToken, int appCode, TwoDimensionCodeConfirmCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packTwoDimensionCodeConfirm(passportId, sessionToken, appCode);
        return asyncCall("IMLogin", "twoDimensionCodeConfirm", reqData, cb, timeout, replay);
    }

    /**
     * A single int argument; the base of 2 is the count byte plus its one tag.
     */
    public static byte[] __packGetGuardDevice(int appCode)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 1 arguments
        int packLen = 2;
        packLen += MessagePacker.intSize(appCode);
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 1);

        pak.putByte((byte) 2);
        pak.putInt(appCode);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackGetGuardDevice(ResponseNode rsp, ArrayList<GuardDevice> devices)
    {
        // On a nonzero transport code devices stays as the caller passed it.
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
            // The device list is the first result field; a reply with a field count below 1 is
            // treated as broken.
            byte eleCnt = pak.getByte();
            if (eleCnt < 1)
            {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }

            // The field must carry the list tag; each element is then decoded as a GuardDevice.
            if (!MessagePacker.matchType(pak.getField().type, (byte) 4))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            // The count is bounded to 0..10485760 before any space is reserved; a negative or
            // larger count counts as a broken body.
            int count1 = pak.getInt();
            if (count1 > 10485760 || count1 < 0)
            {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            // devices is appended to, not cleared: GetGuardDeviceCallback passes a new empty list
            // for each reply, while the blocking form uses whatever list the caller gives.
            devices.ensureCapacity(count1);
            for (int icount1 = 0; icount1 < count1; icount1++)
            {
                // Each element is decoded into a new GuardDevice; elements decoded before a
                // failure remain in devices.
                GuardDevice elem2 = new GuardDevice();
                elem2.unpackData(pak);
                devices.add(elem2);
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

    public int getGuardDevice(int appCode, ArrayList<GuardDevice> devices)
    {
        return getGuardDevice(appCode, devices, 10000, true);
    }

    /**
     * The caller reads the result from devices after this returns, and only when the returned
     * status is 0 is the list known to be complete.
     */
    public int getGuardDevice(int appCode, ArrayList<GuardDevice> devices, final int timeout, final boolean replay)
    {
        byte[] reqData = __packGetGuardDevice(appCode);
        ResponseNode rspNode = invoke("IMLogin", "getGuardDevice", reqData, timeout, replay);
        return __unpackGetGuardDevice(rspNode, devices);
    }

    public boolean async_getGuardDevice(int appCode, GetGuardDeviceCallback cb)
    {
        return async_getGuardDevice(appCode, cb, 10000, true);
    }

    /**
     * GetGuardDeviceCallback decodes the reply with __unpackGetGuardDevice and passes the list on
     * even when the status is nonzero.
     */
    public boolean async_getGuardDevice(int appCode, GetGuardDeviceCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packGetGuardDevice(appCode);
        return asyncCall("IMLogin", "getGuardDevice", reqData, cb, timeout, replay);
    }

    /**
     * appCode then imei, tagged 2 and 3; the server reads them by position, so their order must
     * not change.
     */
    public static byte[] __packDelGuardDevice(int appCode, String imei)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 2 arguments
        int packLen = 3;
        packLen += MessagePacker.intSize(appCode);
        packLen += MessagePacker.stringSize(imei);
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 2);

        pak.putByte((byte) 2);
        pak.putInt(appCode);

        pak.putByte((byte) 3);
        pak.putString(imei);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackDelGuardDevice(ResponseNode rsp)
    {
        // Only a status comes back for this call.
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
        // Bytes after the status integer are ignored.
        return ret;
    }

    public int delGuardDevice(int appCode, String imei)
    {
        return delGuardDevice(appCode, imei, 10000, true);
    }

    /**
     * Packs, blocks in invoke, then returns the transport code or the server status.
     */
    public int delGuardDevice(int appCode, String imei, final int timeout, final boolean replay)
    {
        byte[] reqData = __packDelGuardDevice(appCode, imei);
        ResponseNode rspNode = invoke("IMLogin", "delGuardDevice", reqData, timeout, replay);
        return __unpackDelGuardDevice(rspNode);
    }

    public boolean async_delGuardDevice(int appCode, String imei, DelGuardDeviceCallback cb)
    {
        return async_delGuardDevice(appCode, imei, cb, 10000, true);
    }

    /**
     * DelGuardDeviceCallback decodes the reply with __unpackDelGuardDevice and passes the status
     * to process.
     */
    public boolean async_delGuardDevice(int appCode, String imei, DelGuardDeviceCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packDelGuardDevice(appCode, imei);
        return asyncCall("IMLogin", "delGuardDevice", reqData, cb, timeout, replay);
    }

    /**
     * Four arguments with a structure third; as in the other packers, device must not be null
     * because its methods are called directly.
     */
    public static byte[] __packVerifyLoginCheckCode(String account, String passportId, GuardDevice device, int appCode)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 4 arguments
        int packLen = 5;
        packLen += MessagePacker.stringSize(account);
        packLen += MessagePacker.stringSize(passportId);
        // device.size() has to agree with the bytes device.packData writes below for the buffer to
        // be exactly full.
        packLen += device.size();
        packLen += MessagePacker.intSize(appCode);
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 4);

        pak.putByte((byte) 3);
        pak.putString(account);

        pak.putByte((byte) 3);
        pak.putString(passportId);

        // One tag byte for the structure, after which packData writes its fields with the same
        // packer.
        pak.putByte((byte) 6);
        device.packData(pak);

        pak.putByte((byte) 2);
        pak.putInt(appCode);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackVerifyLoginCheckCode(ResponseNode rsp)
    {
        // The outcome is carried only by the returned int.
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
        // A reply with a readable status integer is accepted as is; trailing bytes are not
        // checked.
        return ret;
    }

    public int verifyLoginCheckCode(String account, String passportId, GuardDevice device, int appCode)
    {
        return verifyLoginCheckCode(account, passportId, device, appCode, 10000, true);
    }

    public int verifyLoginCheckCode(String account, String passportId, GuardDevice device, int appCode, final int timeout, final boolean replay)
    {
        // Packing runs before invoke, so a null device raises an exception before any request is
        // sent.
        byte[] reqData = __packVerifyLoginCheckCode(account, passportId, device, appCode);
        ResponseNode rspNode = invoke("IMLogin", "verifyLoginCheckCode", reqData, timeout, replay);
        return __unpackVerifyLoginCheckCode(rspNode);
    }

    public boolean async_verifyLoginCheckCode(String account, String passportId, GuardDevice device, int appCode, VerifyLoginCheckCodeCallback cb)
    {
        return async_verifyLoginCheckCode(account, passportId, device, appCode, cb, 10000, true);
    }

    public boolean async_verifyLoginCheckCode(String account, String passportId, GuardDevice device, int appCode, VerifyLoginCheckCodeCallback cb, final int timeout, final boolean replay)
    {
        // The reply is delivered to cb rather than parsed here.
        byte[] reqData = __packVerifyLoginCheckCode(account, passportId, device, appCode);
        return asyncCall("IMLogin", "verifyLoginCheckCode", reqData, cb, timeout, replay);
    }

    /**
     * account then appCode, tagged 3 and 2; the base of 3 is the count byte plus two tags.
     */
    public static byte[] __packGetUidOrgInfo(String account, int appCode)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 2 arguments
        int packLen = 3;
        packLen += MessagePacker.stringSize(account);
        packLen += MessagePacker.intSize(appCode);
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 2);

        pak.putByte((byte) 3);
        pak.putString(account);

        pak.putByte((byte) 2);
        pak.putInt(appCode);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackGetUidOrgInfo(ResponseNode rsp, ArrayList<UidOrgInfo> orgs)
    {
        // orgs stays unchanged when the transport code is nonzero.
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
            // The organisation list is the first result field; further fields are not read.
            byte eleCnt = pak.getByte();
            if (eleCnt < 1)
            {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }

            // The field must carry the list tag; each element is then decoded as a UidOrgInfo.
            if (!MessagePacker.matchType(pak.getField().type, (byte) 4))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            // Counts outside 0..10485760 stop parsing before ensureCapacity. Example: a count of
            // -1 throws, and with server status 0 the call returns -90006.
            int count1 = pak.getInt();
            if (count1 > 10485760 || count1 < 0)
            {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            // orgs is appended to, not cleared; GetUidOrgInfoCallback supplies a new list for each
            // reply.
            orgs.ensureCapacity(count1);
            for (int icount1 = 0; icount1 < count1; icount1++)
            {
                // Each entry is decoded in stream order; entries decoded before a failure stay in
                // orgs.
                UidOrgInfo elem2 = new UidOrgInfo();
                elem2.unpackData(pak);
                orgs.add(elem2);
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

    public int getUidOrgInfo(String account, int appCode, ArrayList<UidOrgInfo> orgs)
    {
        return getUidOrgInfo(account, appCode, orgs, 10000, true);
    }

    /**
     * Fills orgs in place; the list is only known to be complete when the returned status is 0.
     */
    public int getUidOrgInfo(String account, int appCode, ArrayList<UidOrgInfo> orgs, final int timeout, final boolean replay)
    {
        byte[] reqData = __packGetUidOrgInfo(account, appCode);
        ResponseNode rspNode = invoke("IMLogin", "getUidOrgInfo", reqData, timeout, replay);
        return __unpackGetUidOrgInfo(rspNode, orgs);
    }

    public boolean async_getUidOrgInfo(String account, int appCode, GetUidOrgInfoCallback cb)
    {
        return async_getUidOrgInfo(account, appCode, cb, 10000, true);
    }

    /**
     * GetUidOrgInfoCallback decodes the reply with __unpackGetUidOrgInfo and passes both the
     * status and the list on, whatever the status.
     */
    public boolean async_getUidOrgInfo(String account, int appCode, GetUidOrgInfoCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packGetUidOrgInfo(account, appCode);
        return asyncCall("IMLogin", "getUidOrgInfo", reqData, cb, timeout, replay);
    }

    /**
     * Five arguments, four strings then a structure; the base of 6 is the count byte plus five
     * tags, and device must not be null.
     */
    public static byte[] __packRegistUser(String account, String mobile, String password, String token, GuardDevice device)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 5 arguments
        int packLen = 6;
        packLen += MessagePacker.stringSize(account);
        packLen += MessagePacker.stringSize(mobile);
        packLen += MessagePacker.stringSize(password);
        packLen += MessagePacker.stringSize(token);
        // The structure's share of the length comes from device.size() and must match what
        // device.packData writes at the end.
        packLen += device.size();
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 5);

        pak.putByte((byte) 3);
        pak.putString(account);

        pak.putByte((byte) 3);
        pak.putString(mobile);

        pak.putByte((byte) 3);
        pak.putString(password);

        pak.putByte((byte) 3);
        pak.putString(token);

        // The structure is the last argument, so its packData fills the buffer up to its final
        // byte.
        pak.putByte((byte) 6);
        device.packData(pak);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackRegistUser(ResponseNode rsp)
    {
        // Registration returns only a status.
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
        // The status integer is returned as read, with no body after it examined.
        return ret;
    }

    public int registUser(String account, String mobile, String password, String token, GuardDevice device)
    {
        return registUser(account, mobile, password, token, device, 10000, true);
    }

    /**
     * Packs all five arguments, blocks in invoke, then reduces the reply to its status.
     */
    public int registUser(String account, String mobile, String password, String token, GuardDevice device, final int timeout, final boolean replay)
    {
        byte[] reqData = __packRegistUser(account, mobile, password, token, device);
        ResponseNode rspNode = invoke("IMLogin", "registUser", reqData, timeout, replay);
        return __unpackRegistUser(rspNode);
    }

    public boolean async_registUser(String account, String mobile, String password, String token, GuardDevice device, RegistUserCallback cb)
    {
        return async_registUser(account, mobile, password, token, device, cb, 10000, true);
    }

    /**
     * The reply goes to cb rather than being parsed here.
     */
    public boolean async_registUser(String account, String mobile, String password, String token, GuardDevice device, RegistUserCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packRegistUser(account, mobile, password, token, device);
        return asyncCall("IMLogin", "registUser", reqData, cb, timeout, replay);
    }

    /**
     * Five arguments alternating string and int, then a structure last; the base of 6 is the count
     * byte plus five tags.
     */
    public static byte[] __packOpenApp(String mobile, int appCode, String version, int platform, GuardDevice device)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 5 arguments
        int packLen = 6;
        packLen += MessagePacker.stringSize(mobile);
        packLen += MessagePacker.intSize(appCode);
        packLen += MessagePacker.stringSize(version);
        packLen += MessagePacker.intSize(platform);
        // device.size() sizes the structure's bytes; device must be non-null and must write
        // exactly that many bytes in packData.
        packLen += device.size();
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        // Count of 5, then tags 3, 2, 3, 2 and 6 in the order mobile, appCode, version, platform,
        // device.
        pak.putByte((byte) 5);

        pak.putByte((byte) 3);
        pak.putString(mobile);

        pak.putByte((byte) 2);
        pak.putInt(appCode);

        pak.putByte((byte) 3);
        pak.putString(version);

        pak.putByte((byte) 2);
        pak.putInt(platform);

        pak.putByte((byte) 6);
        device.packData(pak);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackOpenApp(ResponseNode rsp)
    {
        // This call returns only a status.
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
        // Only the leading status integer is read from the reply.
        return ret;
    }

    public int openApp(String mobile, int appCode, String version, int platform, GuardDevice device)
    {
        return openApp(mobile, appCode, version, platform, device, 10000, true);
    }

    public int openApp(String mobile, int appCode, String version, int platform, GuardDevice device, final int timeout, final boolean replay)
    {
        // Packing happens first, so a null device fails before invoke is reached.
        byte[] reqData = __packOpenApp(mobile, appCode, version, platform, device);
        ResponseNode rspNode = invoke("IMLogin", "openApp", reqData, timeout, replay);
        return __unpackOpenApp(rspNode);
    }

    public boolean async_openApp(String mobile, int appCode, String version, int platform, GuardDevice device, OpenAppCallback cb)
    {
        return async_openApp(mobile, appCode, version, platform, device, cb, 10000, true);
    }

    public boolean async_openApp(String mobile, int appCode, String version, int platform, GuardDevice device, OpenAppCallback cb, final int timeout, final boolean replay)
    {
        // The packed request goes to asyncCall, and cb receives the reply.
        byte[] reqData = __packOpenApp(mobile, appCode, version, platform, device);
        return asyncCall("IMLogin", "openApp", reqData, cb, timeout, replay);
    }

    /**
     * Three arguments, version then two ints; the base of 4 is the count byte plus three tags.
     */
    public static byte[] __packNewUpdateCheck(String version, int platform, int buildCode)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 3 arguments
        int packLen = 4;
        packLen += MessagePacker.stringSize(version);
        packLen += MessagePacker.intSize(platform);
        packLen += MessagePacker.intSize(buildCode);
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 3);

        pak.putByte((byte) 3);
        pak.putString(version);

        pak.putByte((byte) 2);
        pak.putInt(platform);

        pak.putByte((byte) 2);
        pak.putInt(buildCode);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackNewUpdateCheck(ResponseNode rsp, UpdateStruct update)
    {
        // update is not touched when the transport code is nonzero.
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
            // The update description is the first result field; a field count below 1 is treated
            // as a broken body.
            byte eleCnt = pak.getByte();
            if (eleCnt < 1)
            {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }

            // The field must carry the structure tag 6, the same tag the packers in this class
            // write before a structure argument.
            if (!MessagePacker.matchType(pak.getField().type, (byte) 6))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            if (null == update)
            {
                update = new UpdateStruct();
            }
            // UpdateStruct.unpackData reads the structure's fields from the stream into the object
            // passed by the caller, which is how the blocking newUpdateCheck sees the result.
            update.unpackData(pak);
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

    public int newUpdateCheck(String version, int platform, int buildCode, UpdateStruct update)
    {
        return newUpdateCheck(version, platform, buildCode, update, 10000, true);
    }

    /**
     * The caller's UpdateStruct is filled in place; check the returned status before relying on
     * its fields.
     */
    public int newUpdateCheck(String version, int platform, int buildCode, UpdateStruct update, final int timeout, final boolean replay)
    {
        byte[] reqData = __packNewUpdateCheck(version, platform, buildCode);
        ResponseNode rspNode = invoke("IMLogin", "newUpdateCheck", reqData, timeout, replay);
        return __unpackNewUpdateCheck(rspNode, update);
    }

    public boolean async_newUpdateCheck(String version, int platform, int buildCode, NewUpdateCheckCallback cb)
    {
        return async_newUpdateCheck(version, platform, buildCode, cb, 10000, true);
    }

    /**
     * Nothing is parsed here; the reply is delivered to cb, and the boolean returned is whatever
     * asyncCall reports.
     */
    public boolean async_newUpdateCheck(String version, int platform, int buildCode, NewUpdateCheckCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packNewUpdateCheck(version, platform, buildCode);
        return asyncCall("IMLogin", "newUpdateCheck", reqData, cb, timeout, replay);
    }
}
