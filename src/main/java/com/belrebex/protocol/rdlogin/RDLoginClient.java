/*
 * Serializes each RDLogin call's arguments into a tagged byte buffer, sends it through the
 * inherited invoke or asyncCall, and for blocking calls decodes the reply into holders the caller
 * passes in. Every remote method follows the same chain. A static __packX sizes the buffer from
 * the packer's size helpers and writes an element count, then tag-and-value pairs. The blocking X
 * sends those bytes and hands the ResponseNode to __unpackX, while async_X sends the same bytes
 * with a callback instead. Each __unpackX returns a nonzero transport retcode as is, otherwise the
 * status int read from the body, or -90006 when even that cannot be read; get() lazily creates one
 * shared client.
 */
package com.belrebex.protocol.rdlogin;

import com.belrebex.component.aace.client.BaseClient;
import com.belrebex.component.aace.result.StringResult;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.MessagePacker;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

public class RDLoginClient extends BaseClient
{
    /**
     * Taken only on the slow path of get(); the fast path reads the volatile field without
     * locking.
     */
    private static ReentrantLock uniqLock_ = new ReentrantLock();
    /**
     * Volatile so that a thread seeing a non-null reference on the unlocked read in get() also
     * sees a fully constructed client.
     */
    private static volatile RDLoginClient uniqInstance = null;

    /**
     * Double-checked lazy creation: the second null test under the lock stops two threads that
     * both missed the fast path from each building a client.
     */
    public static RDLoginClient get()
    {
        if (uniqInstance != null)
            return uniqInstance;

        uniqLock_.lock();
        if (uniqInstance != null)
        {
            uniqLock_.unlock();
            return uniqInstance;
        }

        uniqInstance = new RDLoginClient();
        uniqLock_.unlock();
        return uniqInstance;
    }

    /**
     * Packs four fields in call order: lid, pwd and passToken as tagged strings, then the device
     * as a nested record written by its own packData.
     */
    public static byte[] __packLogin(String lid, String pwd, String passToken, RDGuardDevice device)
    {
        MessagePacker pak = new MessagePacker();
        
        // 5 is one element-count byte plus one type tag per field, and the rest is each value's
        // encoded size. For example, if each string took 10 bytes and device.size() were 20,
        // packLen would be 5 + 30 + 20 = 55.
        int packLen = 5 + MessagePacker.stringSize(lid) + MessagePacker.stringSize(pwd) + MessagePacker.stringSize(passToken) + device.size();
        byte [] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        // Kept equal to the number of tag-and-value pairs written below and to the tags counted in
        // packLen.
        byte elemCnt = 4;
        pak.putByte(elemCnt);
        
        // The same tag byte 3 precedes each of the three strings; it becomes 6 only for the device
        // record.
        byte tmpType = 3;

        pak.putByte(tmpType);
        pak.putString(lid);

        pak.putByte(tmpType);
        pak.putString(pwd);

        pak.putByte(tmpType);
        pak.putString(passToken);

        tmpType = 6;
        pak.putByte(tmpType);
        device.packData(pak);

        return ret;
    }
    
    /**
     * Fills loginInfo and then cyLoginInfo, in that order, from the reply body and returns the
     * status. The body must hold at least two records, each checked for tag 6.
     */
    public static int __unpackLogin(ResponseNode rsp, RDLoginInfo loginInfo, CYLoginInfo cyLoginInfo)
    {
        // A nonzero transport retcode returns before any body is read, leaving both holders
        // untouched.
        int ret = rsp.getRetcode();
        if (ret != 0)
        {
            return ret;
        }

        MessagePacker pak = new MessagePacker();
        pak.setUnpackBuffer(rsp.getRspdata());

        // Preset so that a body too short to yield the status int returns -90006 from the catch
        // below.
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
            // With a null loginInfo the record is still parsed, into a local object the caller
            // never receives, so the read position still moves past it before cyLoginInfo is read.
            if (null == loginInfo)
            {
                loginInfo = new RDLoginInfo();
            }
            byte eleCnt = pak.getByte();
            // Fewer than two records cannot supply both loginInfo and cyLoginInfo; records beyond
            // the second are left unread.
            if (eleCnt < 2)
            {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }

            // The first record must carry tag 6 before loginInfo.unpackData parses it; any other
            // tag aborts with code 5.
            if (!MessagePacker.matchType(pak.getField().type, (byte) 6)) 
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }

            loginInfo.unpackData(pak);

           
            if (null == cyLoginInfo)
            {
                cyLoginInfo = new CYLoginInfo();
            }

            if (!MessagePacker.matchType(pak.getField().type, (byte) 6)) 
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }

            // Fields already copied into loginInfo stay there if this second record fails to
            // parse.
            cyLoginInfo.unpackData(pak);

        } catch (PackException e)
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
     * Defaults to timeout 10000 and replay true, the same values every short overload in this
     * class passes.
     */
    public int login(String lid, String pwd, String passToken, RDGuardDevice device, RDLoginInfo loginInfo, CYLoginInfo cyLoginInfo)
    {
        return login(lid, pwd, passToken, device, loginInfo, cyLoginInfo, 10000, true);
    }
    
    /**
     * Blocking form: packs the request, invokes the login method of the RDLogin facility and
     * returns whatever __unpackLogin yields.
     */
    public int login(String lid, String pwd, String passToken, RDGuardDevice device, RDLoginInfo loginInfo, CYLoginInfo cyLoginInfo, final int timeout, final boolean replay)
    {
        byte [] reqData = __packLogin(lid, pwd, passToken, device);
        String facility = "RDLogin";
        String method = "login";

        // The ResponseNode from invoke goes straight to the decoder, which checks its retcode
        // first.
        ResponseNode rspNode = invoke(facility, method, reqData, timeout, replay);

        int ret = __unpackLogin(rspNode, loginInfo, cyLoginInfo);

        return ret;
    }

    public boolean async_login(String lid, String pwd, String passToken, RDGuardDevice device, LoginCallback cb)
    {
        return async_login(lid, pwd, passToken, device, cb, 10000, true);
    }

    /**
     * Sends the same request bytes as login but hands the reply to cb through asyncCall. Nothing
     * is unpacked here, and the boolean is asyncCall's own result.
     */
    public boolean async_login(String lid, String pwd, String passToken, RDGuardDevice device, LoginCallback cb, final int timeout, final boolean replay)
    {
        byte [] reqData = __packLogin(lid, pwd, passToken, device);
        String facility = "RDLogin";
        String method = "login";
        boolean ret = asyncCall(facility, method, reqData, cb, timeout, replay);
        return ret;
    }
/**
 * Eight fields in order: rduid, mobile, code, account, pwd, qiyeId, regioncode and the device
 * record. Tag 2 precedes each int, 3 each string and 6 the device.
 */
public static byte[] __packLoginAgainByFirst(int rduid, String mobile, String code, String account, String pwd, int qiyeId, String regioncode, RDGuardDevice device)
{
    MessagePacker pak = new MessagePacker();
    
    // 9 is the count byte plus eight tags; each int's size comes from intSize rather than a fixed
    // width.
    int packLen = 9 + MessagePacker.intSize(rduid) + MessagePacker.stringSize(mobile) + MessagePacker.stringSize(code) + MessagePacker.stringSize(account) + MessagePacker.stringSize(pwd) + MessagePacker.intSize(qiyeId) + MessagePacker.stringSize(regioncode) + device.size();
    byte [] ret = new byte[packLen];
    pak.setPackBuffer(ret);

    byte elemCnt = 8;
    pak.putByte(elemCnt);

    byte tmpType = 2;

    pak.putByte(tmpType);
    pak.putInt(rduid);

    tmpType = 3;

    pak.putByte(tmpType);
    pak.putString(mobile);

    tmpType = 3;

    pak.putByte(tmpType);
    pak.putString(code);

    tmpType = 3;

    pak.putByte(tmpType);
    pak.putString(account);

    tmpType = 3;

    pak.putByte(tmpType);
    pak.putString(pwd);

    tmpType = 2;

    pak.putByte(tmpType);
    pak.putInt(qiyeId);

    tmpType = 3;

    pak.putByte(tmpType);
    pak.putString(regioncode);

    // The device record goes last, so its packData fills the tail of the buffer that device.size()
    // reserved.
    tmpType = 6;

    pak.putByte(tmpType);
    device.packData(pak);

    return ret;
}

/**
 * Decodes like __unpackLogin: a status int, then at least two tag-6 records, loginInfo then
 * cyLoginInfo.
 */
public static int __unpackLoginAgainByFirst(ResponseNode rsp, RDLoginInfo loginInfo, CYLoginInfo cyLoginInfo)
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

    try
    {
        if (null == loginInfo)
        {
            loginInfo = new RDLoginInfo();
        }
        byte eleCnt = pak.getByte();
        // As in __unpackLogin, two records are the minimum because both holders are read from this
        // one body.
        if (eleCnt < 2)
        {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }

        if (!MessagePacker.matchType(pak.getField().type, (byte) 6)) 
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }

        loginInfo.unpackData(pak);

        if (null == cyLoginInfo)
        {
            cyLoginInfo = new CYLoginInfo();
        }

        if (!MessagePacker.matchType(pak.getField().type, (byte) 6)) 
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }

        cyLoginInfo.unpackData(pak);

    } 
    catch (PackException e)
    {
        // For example, status 0 with a truncated body gives -90006, while status 5 with the same
        // body still returns 5.
        if (ret == 0)
        {
            return -90006;
        }
        return ret;
    }
    return ret;
}

public int loginAgainByFirst(int rduid, String mobile, String code, String account, String pwd, int qiyeId, String regioncode, RDGuardDevice device, RDLoginInfo loginInfo, CYLoginInfo cyLoginInfo)
{
    return loginAgainByFirst(rduid, mobile, code, account, pwd, qiyeId, regioncode, device, loginInfo, cyLoginInfo, 10000, true);
}

/**
 * Same path as login with the method name loginAgainByFirst; device must be non-null, since its
 * size() is called while the request is sized.
 */
public int loginAgainByFirst(int rduid, String mobile, String code, String account, String pwd, int qiyeId, String regioncode, RDGuardDevice device, RDLoginInfo loginInfo, CYLoginInfo cyLoginInfo, final int timeout, final boolean replay)
{
    byte [] reqData = __packLoginAgainByFirst(rduid, mobile, code, account, pwd, qiyeId, regioncode, device);
    String facility = "RDLogin";
    String method = "loginAgainByFirst";

    ResponseNode rspNode = invoke(facility, method, reqData, timeout, replay);

    int ret = __unpackLoginAgainByFirst(rspNode, loginInfo, cyLoginInfo);

    return ret;
}

public boolean async_loginAgainByFirst(int rduid, String mobile, String code, String account, String pwd, int qiyeId, String regioncode, RDGuardDevice device, LoginAgainByFirstCallback cb)
{
    return async_loginAgainByFirst(rduid, mobile, code, account, pwd, qiyeId, regioncode, device, cb, 10000, true);
}

/**
 * Async counterpart; the packed request is identical to the blocking call's.
 */
public boolean async_loginAgainByFirst(int rduid, String mobile, String code, String account, String pwd, int qiyeId, String regioncode, RDGuardDevice device, LoginAgainByFirstCallback cb, final int timeout, final boolean replay)
{
    byte [] reqData = __packLoginAgainByFirst(rduid, mobile, code, account, pwd, qiyeId, regioncode, device);
    String facility = "RDLogin";
    String method = "loginAgainByFirst";
    boolean ret = asyncCall(facility, method, reqData, cb, timeout, replay);
    return ret;
}
/**
 * Five fields: rduid, sessionId, qiyeId, regioncode and the device record. 6 is the count byte
 * plus five tags.
 */
public static byte[] __packLoginAgainByMgr(int rduid, String sessionId, int qiyeId, String regioncode, RDGuardDevice device)
{
    MessagePacker pak = new MessagePacker();
    
    int packLen = 6 + MessagePacker.intSize(rduid) + MessagePacker.stringSize(sessionId) + MessagePacker.intSize(qiyeId) + MessagePacker.stringSize(regioncode) + device.size();
    byte [] ret = new byte[packLen];
    pak.setPackBuffer(ret);

    byte elemCnt = 5;
    pak.putByte(elemCnt);

    byte tmpType = 2;

    pak.putByte(tmpType);
    pak.putInt(rduid);

    tmpType = 3;

    pak.putByte(tmpType);
    pak.putString(sessionId);

    tmpType = 2;

    pak.putByte(tmpType);
    pak.putInt(qiyeId);

    tmpType = 3;

    pak.putByte(tmpType);
    pak.putString(regioncode);

    tmpType = 6;

    pak.putByte(tmpType);
    device.packData(pak);

    return ret;
}

/**
 * Only a cyLoginInfo record is expected, so one record suffices here where the login replies need
 * two.
 */
public static int __unpackLoginAgainByMgr(ResponseNode rsp, CYLoginInfo cyLoginInfo)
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

    try
    {
        // A null holder is replaced by a local object, so the parsed data is dropped but the count
        // and tag checks still run.
        if (null == cyLoginInfo)
        {
            cyLoginInfo = new CYLoginInfo();
        }
        byte eleCnt = pak.getByte();
        if (eleCnt < 1)
        {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }

        // The single record must carry tag 6, the same tag the login decoders require for each of
        // theirs.
        if (!MessagePacker.matchType(pak.getField().type, (byte) 6)) 
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }

        cyLoginInfo.unpackData(pak);

    } 
    catch (PackException e)
    {
        if (ret == 0)
        {
            return -90006;
        }
        return ret;
    }
    return ret;
}

public int loginAgainByMgr(int rduid, String sessionId, int qiyeId, String regioncode, RDGuardDevice device, CYLoginInfo cyLoginInfo)
{
    return loginAgainByMgr(rduid, sessionId, qiyeId, regioncode, device, cyLoginInfo, 10000, true);
}

/**
 * Blocking loginAgainByMgr; the reply fills cyLoginInfo only.
 */
public int loginAgainByMgr(int rduid, String sessionId, int qiyeId, String regioncode, RDGuardDevice device, CYLoginInfo cyLoginInfo, final int timeout, final boolean replay)
{
    byte [] reqData = __packLoginAgainByMgr(rduid, sessionId, qiyeId, regioncode, device);
    String facility = "RDLogin";
    String method = "loginAgainByMgr";

    ResponseNode rspNode = invoke(facility, method, reqData, timeout, replay);

    int ret = __unpackLoginAgainByMgr(rspNode, cyLoginInfo);

    return ret;
}

public boolean async_loginAgainByMgr(int rduid, String sessionId, int qiyeId, String regioncode, RDGuardDevice device, LoginAgainByMgrCallback cb)
{
    return async_loginAgainByMgr(rduid, sessionId, qiyeId, regioncode, device, cb, 10000, true);
}

public boolean async_loginAgainByMgr(int rduid, String sessionId, int qiyeId, String regioncode, RDGuardDevice device, LoginAgainByMgrCallback cb, final int timeout, final boolean replay)
{
    byte [] reqData = __packLoginAgainByMgr(rduid, sessionId, qiyeId, regioncode, device);
    String facility = "RDLogin";
    String method = "loginAgainByMgr";
    boolean ret = asyncCall(facility, method, reqData, cb, timeout, replay);
    return ret;
}
/**
 * Unlike the login variants, no device record is packed. mobile, authToken as a tag-2 int, vtoken
 * and regionCode make four fields, so 5 covers the count byte and four tags.
 */
public static byte[] __packTokenLogin(String mobile, int authToken, String vtoken, String regionCode)
{
    MessagePacker pak = new MessagePacker();
    
    int packLen = 5 + MessagePacker.stringSize(mobile) + MessagePacker.intSize(authToken) + MessagePacker.stringSize(vtoken) + MessagePacker.stringSize(regionCode);
    byte [] ret = new byte[packLen];
    pak.setPackBuffer(ret);

    byte elemCnt = 4;
    pak.putByte(elemCnt);

    byte tmpType = 3;

    pak.putByte(tmpType);
    pak.putString(mobile);

    tmpType = 2;

    pak.putByte(tmpType);
    pak.putInt(authToken);

    tmpType = 3;

    pak.putByte(tmpType);
    pak.putString(vtoken);

    tmpType = 3;

    pak.putByte(tmpType);
    pak.putString(regionCode);

    return ret;
}

/**
 * Decodes like __unpackLoginAgainByMgr: a status int, then at least one tag-6 record read into
 * cyLoginInfo.
 */
public static int __unpackTokenLogin(ResponseNode rsp, CYLoginInfo cyLoginInfo)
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

    try
    {
        if (null == cyLoginInfo)
        {
            cyLoginInfo = new CYLoginInfo();
        }
        byte eleCnt = pak.getByte();
        if (eleCnt < 1)
        {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }

        if (!MessagePacker.matchType(pak.getField().type, (byte) 6)) 
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }

        cyLoginInfo.unpackData(pak);

    } 
    catch (PackException e)
    {
        if (ret == 0)
        {
            return -90006;
        }
        return ret;
    }
    return ret;
}

public int tokenLogin(String mobile, int authToken, String vtoken, String regionCode, CYLoginInfo cyLoginInfo)
{
    return tokenLogin(mobile, authToken, vtoken, regionCode, cyLoginInfo, 10000, true);
}

/**
 * Blocking tokenLogin; returns the retcode, the server status or -90006 as decoded by
 * __unpackTokenLogin.
 */
public int tokenLogin(String mobile, int authToken, String vtoken, String regionCode, CYLoginInfo cyLoginInfo, final int timeout, final boolean replay)
{
    byte [] reqData = __packTokenLogin(mobile, authToken, vtoken, regionCode);
    String facility = "RDLogin";
    String method = "tokenLogin";

    ResponseNode rspNode = invoke(facility, method, reqData, timeout, replay);

    int ret = __unpackTokenLogin(rspNode, cyLoginInfo);

    return ret;
}

public boolean async_tokenLogin(String mobile, int authToken, String vtoken, String regionCode, TokenLoginCallback cb)
{
    return async_tokenLogin(mobile, authToken, vtoken, regionCode, cb, 10000, true);
}

public boolean async_tokenLogin(String mobile, int authToken, String vtoken, String regionCode, TokenLoginCallback cb, final int timeout, final boolean replay)
{
    byte [] reqData = __packTokenLogin(mobile, authToken, vtoken, regionCode);
    String facility = "RDLogin";
    String method = "tokenLogin";
    boolean ret = asyncCall(facility, method, reqData, cb, timeout, replay);
    return ret;
}
/**
 * Packs rdUid as a tag-2 int, followed by token, oldPwd and newPwd as tag-3 strings.
 */
public static byte[] __packUpdatePassword(int rdUid, String token, String oldPwd, String newPwd)
{
    MessagePacker pak = new MessagePacker();
    
    int packLen = 5 + MessagePacker.intSize(rdUid) + MessagePacker.stringSize(token) + MessagePacker.stringSize(oldPwd) + MessagePacker.stringSize(newPwd);
    byte [] ret = new byte[packLen];
    pak.setPackBuffer(ret);

    byte elemCnt = 4;
    pak.putByte(elemCnt);

    byte tmpType = 2;

    pak.putByte(tmpType);
    pak.putInt(rdUid);

    tmpType = 3;

    pak.putByte(tmpType);
    pak.putString(token);

    tmpType = 3;

    pak.putByte(tmpType);
    pak.putString(oldPwd);

    tmpType = 3;

    pak.putByte(tmpType);
    pak.putString(newPwd);

    return ret;
}

/**
 * Only the status int is read and any bytes after it are ignored, so the only failure is a body
 * too short for that int.
 */
public static int __unpackUpdatePassword(ResponseNode rsp)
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

    // Whatever status the server sent, including 0, is passed back unchanged.
    return ret;
}

public int updatePassword(int rdUid, String token, String oldPwd, String newPwd)
{
    return updatePassword(rdUid, token, oldPwd, newPwd, 10000, true);
}

/**
 * Blocking updatePassword; the result carries no data beyond the status.
 */
public int updatePassword(int rdUid, String token, String oldPwd, String newPwd, final int timeout, final boolean replay)
{
    byte [] reqData = __packUpdatePassword(rdUid, token, oldPwd, newPwd);
    String facility = "RDLogin";
    String method = "updatePassword";

    ResponseNode rspNode = invoke(facility, method, reqData, timeout, replay);

    int ret = __unpackUpdatePassword(rspNode);

    return ret;
}

public boolean async_updatePassword(int rdUid, String token, String oldPwd, String newPwd, UpdatePasswordCallback cb)
{
    return async_updatePassword(rdUid, token, oldPwd, newPwd, cb, 10000, true);
}

public boolean async_updatePassword(int rdUid, String token, String oldPwd, String newPwd, UpdatePasswordCallback cb, final int timeout, final boolean replay)
{
    byte [] reqData = __packUpdatePassword(rdUid, token, oldPwd, newPwd);
    String facility = "RDLogin";
    String method = "updatePassword";
    boolean ret = asyncCall(facility, method, reqData, cb, timeout, replay);
    return ret;
}
/**
 * A single tag-3 string; 2 is the count byte plus its tag.
 */
public static byte[] __packSetNewPsw(String newPsw)
{
    MessagePacker pak = new MessagePacker();
    
    int packLen = 2 + MessagePacker.stringSize(newPsw);
    byte [] ret = new byte[packLen];
    pak.setPackBuffer(ret);

    byte elemCnt = 1;
    pak.putByte(elemCnt);

    byte tmpType = 3;

    pak.putByte(tmpType);
    pak.putString(newPsw);

    return ret;
}

/**
 * Here the status lives in code and ret is the output holder. ret must be non-null, since setValue
 * is called on it without a null check once the tag-3 field matches.
 */
public static int __unpackSetNewPsw(ResponseNode rsp, StringResult ret)
{
    int code = rsp.getRetcode();
    if (code != 0)
    {
        return code;
    }

    MessagePacker pak = new MessagePacker();
    pak.setUnpackBuffer(rsp.getRspdata());

    code = -90006;
    try
    {
        code = pak.getInt();
    }
    catch (PackException e1)
    {
        return code;
    }

    try
    {
        byte eleCnt = pak.getByte();
        if (eleCnt < 1)
        {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }

        // A first field not tagged 3 is rejected before getString, leaving ret unchanged and
        // turning a status of 0 into -90006.
        if (!MessagePacker.matchType(pak.getField().type, (byte) 3)) 
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }

        ret.setValue(pak.getString());

    } 
    catch (PackException e)
    {
        if (code == 0)
        {
            return -90006;
        }
        return code;
    }
    return code;
}

public int setNewPsw(String newPsw, StringResult ret)
{
    return setNewPsw(newPsw, ret, 10000, true);
}

/**
 * Blocking setNewPsw; on success ret receives the string from the reply.
 */
public int setNewPsw(String newPsw, StringResult ret, final int timeout, final boolean replay)
{
    byte [] reqData = __packSetNewPsw(newPsw);
    String facility = "RDLogin";
    String method = "setNewPsw";

    ResponseNode rspNode = invoke(facility, method, reqData, timeout, replay);

    int code = __unpackSetNewPsw(rspNode, ret);

    return code;
}

public boolean async_setNewPsw(String newPsw, SetNewPswCallback cb)
{
    return async_setNewPsw(newPsw, cb, 10000, true);
}

public boolean async_setNewPsw(String newPsw, SetNewPswCallback cb, final int timeout, final boolean replay)
{
    byte [] reqData = __packSetNewPsw(newPsw);
    String facility = "RDLogin";
    String method = "setNewPsw";
    boolean ret = asyncCall(facility, method, reqData, cb, timeout, replay);
    return ret;
}
/**
 * Packs firstLogin and qiyeid as tag-2 ints around mobile as a tag-3 string; 4 is the count byte
 * plus three tags.
 */
public static byte[] __packSendSMSCodeByMobile(int firstLogin, String mobile, int qiyeid)
{
    MessagePacker pak = new MessagePacker();
    
    int packLen = 4 + MessagePacker.intSize(firstLogin) + MessagePacker.stringSize(mobile) + MessagePacker.intSize(qiyeid);
    byte [] ret = new byte[packLen];
    pak.setPackBuffer(ret);

    byte elemCnt = 3;
    pak.putByte(elemCnt);

    byte tmpType = 2;

    pak.putByte(tmpType);
    pak.putInt(firstLogin);

    tmpType = 3;

    pak.putByte(tmpType);
    pak.putString(mobile);

    tmpType = 2;

    pak.putByte(tmpType);
    pak.putInt(qiyeid);

    return ret;
}

/**
 * Like __unpackUpdatePassword, it reads only the status int and nothing after it.
 */
public static int __unpackSendSMSCodeByMobile(ResponseNode rsp)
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

public int sendSMSCodeByMobile(int firstLogin, String mobile, int qiyeid)
{
    return sendSMSCodeByMobile(firstLogin, mobile, qiyeid, 10000, true);
}

/**
 * Blocking sendSMSCodeByMobile; it returns the retcode, the status or -90006, with no other
 * output.
 */
public int sendSMSCodeByMobile(int firstLogin, String mobile, int qiyeid, final int timeout, final boolean replay)
{
    byte [] reqData = __packSendSMSCodeByMobile(firstLogin, mobile, qiyeid);
    String facility = "RDLogin";
    String method = "sendSMSCodeByMobile";

    ResponseNode rspNode = invoke(facility, method, reqData, timeout, replay);

    int ret = __unpackSendSMSCodeByMobile(rspNode);

    return ret;
}

public boolean async_sendSMSCodeByMobile(int firstLogin, String mobile, int qiyeid, SendSMSCodeByMobileCallback cb)
{
    return async_sendSMSCodeByMobile(firstLogin, mobile, qiyeid, cb, 10000, true);
}

public boolean async_sendSMSCodeByMobile(int firstLogin, String mobile, int qiyeid, SendSMSCodeByMobileCallback cb, final int timeout, final boolean replay)
{
    byte [] reqData = __packSendSMSCodeByMobile(firstLogin, mobile, qiyeid);
    String facility = "RDLogin";
    String method = "sendSMSCodeByMobile";
    boolean ret = asyncCall(facility, method, reqData, cb, timeout, replay);
    return ret;
}
/**
 * Single int field; 2 covers the count byte and the tag for rdUid.
 */
public static byte[] __packGetRoleInfo(int rdUid)
{
    MessagePacker pak = new MessagePacker();
    
    int packLen = 2 + MessagePacker.intSize(rdUid);
    byte [] ret = new byte[packLen];
    pak.setPackBuffer(ret);

    byte elemCnt = 1;
    pak.putByte(elemCnt);

    byte tmpType = 2;

    pak.putByte(tmpType);
    pak.putInt(rdUid);

    return ret;
}

/**
 * Appends rather than replaces: rdRoles keeps any entries it already held and gets new roles after
 * them. rdRoles must be non-null.
 */
public static int __unpackGetRoleInfo(ResponseNode rsp, ArrayList<RDRoleInfo> rdRoles)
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

    try
    {
        int listSize = 0;
        byte eleCnt = pak.getByte();
        if (eleCnt < 1)
        {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }

        // Tag 4 marks the list. Its int length comes first, then that many role records, with no
        // per-element tag checked here.
        if (!MessagePacker.matchType(pak.getField().type, (byte) 4)) 
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }

        listSize = pak.getInt();

        // A count above 10485760 or below 0 is rejected before ensureCapacity, so a corrupt length
        // cannot ask for a huge or negative allocation.
        if (listSize > 10485760 || listSize < 0) 
        {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }

        rdRoles.ensureCapacity(listSize);
        // If record k fails, roles 0 to k-1 are already in rdRoles; with status 0 the call then
        // returns -90006 with that partial list in place.
        for (int i = 0; i < listSize; i++)
        {
            RDRoleInfo elem = null;
            if (null == elem) { elem = new RDRoleInfo(); }
            elem.unpackData(pak);
            rdRoles.add(elem);
        }


    } 
    catch (PackException e)
    {
        if (ret == 0)
        {
            return -90006;
        }
        return ret;
    }
    return ret;
}

public int getRoleInfo(int rdUid, ArrayList<RDRoleInfo> rdRoles)
{
    return getRoleInfo(rdUid, rdRoles, 10000, true);
}

/**
 * Blocking getRoleInfo; decoded roles are appended to rdRoles.
 */
public int getRoleInfo(int rdUid, ArrayList<RDRoleInfo> rdRoles, final int timeout, final boolean replay)
{
    byte [] reqData = __packGetRoleInfo(rdUid);
    String facility = "RDLogin";
    String method = "getRoleInfo";

    ResponseNode rspNode = invoke(facility, method, reqData, timeout, replay);

    int ret = __unpackGetRoleInfo(rspNode, rdRoles);

    return ret;
}

public boolean async_getRoleInfo(int rdUid, GetRoleInfoCallback cb)
{
    return async_getRoleInfo(rdUid, cb, 10000, true);
}

/**
 * Async counterpart; the same single-int request goes to asyncCall with cb.
 */
public boolean async_getRoleInfo(int rdUid, GetRoleInfoCallback cb, final int timeout, final boolean replay)
{
    byte [] reqData = __packGetRoleInfo(rdUid);
    String facility = "RDLogin";
    String method = "getRoleInfo";
    boolean ret = asyncCall(facility, method, reqData, cb, timeout, replay);
    return ret;
}
}
