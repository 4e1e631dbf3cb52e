package com.belrebex.protocol.openaccount;

import com.belrebex.component.aace.client.BaseClient;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.result.StringResult;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Client for the "OpenAccount" facility (the official accounts): searching, reading, following,
 * unfollowing and the taps on an account's menu; the accounts come back as a JSON list.
 * Each call has a static __pack method that builds the request, a static __unpack method that
 * reads the reply, a blocking form that runs both around invoke, and an async form whose reply
 * goes to the given callback instead. Request fields go by position: a count byte, then a type
 * tag and a value for each argument.
 */
public class OpenAccountClient extends BaseClient
{
    private static ReentrantLock uniqLock_ = new ReentrantLock();
    private static volatile OpenAccountClient uniqInstance = null;

    /**
     * Returns the one shared client and creates it on first use.
     */
    public static OpenAccountClient get()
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
                uniqInstance = new OpenAccountClient();
            }
        }
        finally
        {
            uniqLock_.unlock();
        }
        return uniqInstance;
    }

    public static byte[] __packGetFollowedAccounts()
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 0 arguments
        int packLen = 1;
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 0);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackGetFollowedAccounts(ResponseNode rsp, StringResult accounts)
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
            accounts.setValue(pak.getString());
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
    public int getFollowedAccounts(StringResult accounts)
    {
        return getFollowedAccounts(accounts, 10000, true);
    }

    public int getFollowedAccounts(StringResult accounts, final int timeout, final boolean replay)
    {
        byte[] reqData = __packGetFollowedAccounts();
        ResponseNode rspNode = invoke("OpenAccount", "getFollowedAccounts", reqData, timeout, replay);
        return __unpackGetFollowedAccounts(rspNode, accounts);
    }

    public boolean async_getFollowedAccounts(GetFollowedAccountsCallback cb)
    {
        return async_getFollowedAccounts(cb, 10000, true);
    }

    /**
     * Returns what asyncCall returns. The reply reaches cb, not this method.
     */
    public boolean async_getFollowedAccounts(GetFollowedAccountsCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packGetFollowedAccounts();
        return asyncCall("OpenAccount", "getFollowedAccounts", reqData, cb, timeout, replay);
    }

    public static byte[] __packGetAccounts(ArrayList<String> openIds)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 1 arguments (a list has two)
        int packLen = 3;
        if (openIds == null)
        {
            packLen += 1;
        }
        else
        {
            packLen += MessagePacker.intSize(openIds.size());
            for (String e1 : openIds)
            {
                packLen += MessagePacker.stringSize(e1);
            }
        }
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 1);

        pak.putByte((byte) 4);
        pak.putByte((byte) 3);
        if (openIds == null)
        {
            pak.putByte((byte) 0);
        }
        else
        {
            pak.putInt(openIds.size());
            for (String e1 : openIds)
            {
                pak.putString(e1);
            }
        }

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackGetAccounts(ResponseNode rsp, StringResult accounts)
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
            accounts.setValue(pak.getString());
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
    public int getAccounts(ArrayList<String> openIds, StringResult accounts)
    {
        return getAccounts(openIds, accounts, 10000, true);
    }

    public int getAccounts(ArrayList<String> openIds, StringResult accounts, final int timeout, final boolean replay)
    {
        byte[] reqData = __packGetAccounts(openIds);
        ResponseNode rspNode = invoke("OpenAccount", "getAccounts", reqData, timeout, replay);
        return __unpackGetAccounts(rspNode, accounts);
    }

    public boolean async_getAccounts(ArrayList<String> openIds, GetAccountsCallback cb)
    {
        return async_getAccounts(openIds, cb, 10000, true);
    }

    /**
     * Returns what asyncCall returns. The reply reaches cb, not this method.
     */
    public boolean async_getAccounts(ArrayList<String> openIds, GetAccountsCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packGetAccounts(openIds);
        return asyncCall("OpenAccount", "getAccounts", reqData, cb, timeout, replay);
    }

    public static byte[] __packSearchAccounts(String keyword, int page)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 2 arguments
        int packLen = 3;
        packLen += MessagePacker.stringSize(keyword);
        packLen += MessagePacker.intSize(page);
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 2);

        pak.putByte((byte) 3);
        pak.putString(keyword);

        pak.putByte((byte) 2);
        pak.putInt(page);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackSearchAccounts(ResponseNode rsp, StringResult accounts)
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
            accounts.setValue(pak.getString());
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
    public int searchAccounts(String keyword, int page, StringResult accounts)
    {
        return searchAccounts(keyword, page, accounts, 10000, true);
    }

    public int searchAccounts(String keyword, int page, StringResult accounts, final int timeout, final boolean replay)
    {
        byte[] reqData = __packSearchAccounts(keyword, page);
        ResponseNode rspNode = invoke("OpenAccount", "searchAccounts", reqData, timeout, replay);
        return __unpackSearchAccounts(rspNode, accounts);
    }

    public boolean async_searchAccounts(String keyword, int page, SearchAccountsCallback cb)
    {
        return async_searchAccounts(keyword, page, cb, 10000, true);
    }

    /**
     * Returns what asyncCall returns. The reply reaches cb, not this method.
     */
    public boolean async_searchAccounts(String keyword, int page, SearchAccountsCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packSearchAccounts(keyword, page);
        return asyncCall("OpenAccount", "searchAccounts", reqData, cb, timeout, replay);
    }

    public static byte[] __packFollow(String openId)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 1 arguments
        int packLen = 2;
        packLen += MessagePacker.stringSize(openId);
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 1);

        pak.putByte((byte) 3);
        pak.putString(openId);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackFollow(ResponseNode rsp)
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
    public int follow(String openId)
    {
        return follow(openId, 10000, true);
    }

    public int follow(String openId, final int timeout, final boolean replay)
    {
        byte[] reqData = __packFollow(openId);
        ResponseNode rspNode = invoke("OpenAccount", "follow", reqData, timeout, replay);
        return __unpackFollow(rspNode);
    }

    public boolean async_follow(String openId, FollowCallback cb)
    {
        return async_follow(openId, cb, 10000, true);
    }

    /**
     * Returns what asyncCall returns. The reply reaches cb, not this method.
     */
    public boolean async_follow(String openId, FollowCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packFollow(openId);
        return asyncCall("OpenAccount", "follow", reqData, cb, timeout, replay);
    }

    public static byte[] __packUnfollow(String openId)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 1 arguments
        int packLen = 2;
        packLen += MessagePacker.stringSize(openId);
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 1);

        pak.putByte((byte) 3);
        pak.putString(openId);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackUnfollow(ResponseNode rsp)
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
    public int unfollow(String openId)
    {
        return unfollow(openId, 10000, true);
    }

    public int unfollow(String openId, final int timeout, final boolean replay)
    {
        byte[] reqData = __packUnfollow(openId);
        ResponseNode rspNode = invoke("OpenAccount", "unfollow", reqData, timeout, replay);
        return __unpackUnfollow(rspNode);
    }

    public boolean async_unfollow(String openId, UnfollowCallback cb)
    {
        return async_unfollow(openId, cb, 10000, true);
    }

    /**
     * Returns what asyncCall returns. The reply reaches cb, not this method.
     */
    public boolean async_unfollow(String openId, UnfollowCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packUnfollow(openId);
        return asyncCall("OpenAccount", "unfollow", reqData, cb, timeout, replay);
    }

    public static byte[] __packClickMenu(String openId, String menuKey)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 2 arguments
        int packLen = 3;
        packLen += MessagePacker.stringSize(openId);
        packLen += MessagePacker.stringSize(menuKey);
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 2);

        pak.putByte((byte) 3);
        pak.putString(openId);

        pak.putByte((byte) 3);
        pak.putString(menuKey);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackClickMenu(ResponseNode rsp)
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
    public int clickMenu(String openId, String menuKey)
    {
        return clickMenu(openId, menuKey, 10000, true);
    }

    public int clickMenu(String openId, String menuKey, final int timeout, final boolean replay)
    {
        byte[] reqData = __packClickMenu(openId, menuKey);
        ResponseNode rspNode = invoke("OpenAccount", "clickMenu", reqData, timeout, replay);
        return __unpackClickMenu(rspNode);
    }

    public boolean async_clickMenu(String openId, String menuKey, ClickMenuCallback cb)
    {
        return async_clickMenu(openId, menuKey, cb, 10000, true);
    }

    /**
     * Returns what asyncCall returns. The reply reaches cb, not this method.
     */
    public boolean async_clickMenu(String openId, String menuKey, ClickMenuCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packClickMenu(openId, menuKey);
        return asyncCall("OpenAccount", "clickMenu", reqData, cb, timeout, replay);
    }
}
