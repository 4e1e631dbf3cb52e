package com.belrebex.protocol.persondetail;

import com.belrebex.component.aace.client.BaseClient;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.result.IntResult;
import com.belrebex.component.aace.result.LongResult;

import java.util.concurrent.locks.ReentrantLock;

/**
 * Client for the "UserProficeCenter" facility.
 * Each call has a static __pack method that builds the request, a static __unpack method that
 * reads the reply, a blocking form that runs both around invoke, and an async form whose reply
 * goes to the given callback instead. Request fields go by position: a count byte, then a type
 * tag and a value for each argument.
 */
public class UserProficeCenterClient extends BaseClient
{
    private static ReentrantLock uniqLock_ = new ReentrantLock();
    private static volatile UserProficeCenterClient uniqInstance = null;

    /**
     * Returns the one shared client and creates it on first use.
     */
    public static UserProficeCenterClient get()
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
                uniqInstance = new UserProficeCenterClient();
            }
        }
        finally
        {
            uniqLock_.unlock();
        }
        return uniqInstance;
    }

    public static byte[] __packSetSex(int sex)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 1 arguments
        int packLen = 2;
        packLen += MessagePacker.intSize(sex);
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 1);

        pak.putByte((byte) 2);
        pak.putInt(sex);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackSetSex(ResponseNode rsp)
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
    public int setSex(int sex)
    {
        return setSex(sex, 10000, true);
    }

    public int setSex(int sex, final int timeout, final boolean replay)
    {
        byte[] reqData = __packSetSex(sex);
        ResponseNode rspNode = invoke("UserProficeCenter", "setSex", reqData, timeout, replay);
        return __unpackSetSex(rspNode);
    }

    public boolean async_setSex(int sex, SetSexCallback cb)
    {
        return async_setSex(sex, cb, 10000, true);
    }

    /**
     * Returns what asyncCall returns. The reply reaches cb, not this method.
     */
    public boolean async_setSex(int sex, SetSexCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packSetSex(sex);
        return asyncCall("UserProficeCenter", "setSex", reqData, cb, timeout, replay);
    }

    public static byte[] __packSetBirthday(long birthday)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 1 arguments
        int packLen = 2;
        packLen += MessagePacker.longSize(birthday);
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 1);

        pak.putByte((byte) 2);
        pak.putLong(birthday);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackSetBirthday(ResponseNode rsp)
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
    public int setBirthday(long birthday)
    {
        return setBirthday(birthday, 10000, true);
    }

    public int setBirthday(long birthday, final int timeout, final boolean replay)
    {
        byte[] reqData = __packSetBirthday(birthday);
        ResponseNode rspNode = invoke("UserProficeCenter", "setBirthday", reqData, timeout, replay);
        return __unpackSetBirthday(rspNode);
    }

    public boolean async_setBirthday(long birthday, SetBirthdayCallback cb)
    {
        return async_setBirthday(birthday, cb, 10000, true);
    }

    /**
     * Returns what asyncCall returns. The reply reaches cb, not this method.
     */
    public boolean async_setBirthday(long birthday, SetBirthdayCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packSetBirthday(birthday);
        return asyncCall("UserProficeCenter", "setBirthday", reqData, cb, timeout, replay);
    }

    public static byte[] __packGetBirthdayAndSex()
    {
        // a request without arguments carries only a zero field count
        return new byte[]{ 0 };
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackGetBirthdayAndSex(ResponseNode rsp, LongResult birthday, IntResult sex)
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
            birthday.setValue(pak.getLong());

            if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            sex.setValue(pak.getInt());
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
    public int getBirthdayAndSex(LongResult birthday, IntResult sex)
    {
        return getBirthdayAndSex(birthday, sex, 10000, true);
    }

    public int getBirthdayAndSex(LongResult birthday, IntResult sex, final int timeout, final boolean replay)
    {
        byte[] reqData = __packGetBirthdayAndSex();
        ResponseNode rspNode = invoke("UserProficeCenter", "getBirthdayAndSex", reqData, timeout, replay);
        return __unpackGetBirthdayAndSex(rspNode, birthday, sex);
    }

    public boolean async_getBirthdayAndSex(GetBirthdayAndSexCallback cb)
    {
        return async_getBirthdayAndSex(cb, 10000, true);
    }

    /**
     * Returns what asyncCall returns. The reply reaches cb, not this method.
     */
    public boolean async_getBirthdayAndSex(GetBirthdayAndSexCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packGetBirthdayAndSex();
        return asyncCall("UserProficeCenter", "getBirthdayAndSex", reqData, cb, timeout, replay);
    }

    public static byte[] __packGetSexAndHW()
    {
        // a request without arguments carries only a zero field count
        return new byte[]{ 0 };
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackGetSexAndHW(ResponseNode rsp, IntResult sex, LongResult height, LongResult weight)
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
            if (eleCnt < 3)
            {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }

            if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            sex.setValue(pak.getInt());

            if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            height.setValue(pak.getLong());

            if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            weight.setValue(pak.getLong());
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
    public int getSexAndHW(IntResult sex, LongResult height, LongResult weight)
    {
        return getSexAndHW(sex, height, weight, 10000, true);
    }

    public int getSexAndHW(IntResult sex, LongResult height, LongResult weight, final int timeout, final boolean replay)
    {
        byte[] reqData = __packGetSexAndHW();
        ResponseNode rspNode = invoke("UserProficeCenter", "getSexAndHW", reqData, timeout, replay);
        return __unpackGetSexAndHW(rspNode, sex, height, weight);
    }

    public boolean async_getSexAndHW(GetSexAndHWCallback cb)
    {
        return async_getSexAndHW(cb, 10000, true);
    }

    /**
     * Returns what asyncCall returns. The reply reaches cb, not this method.
     */
    public boolean async_getSexAndHW(GetSexAndHWCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packGetSexAndHW();
        return asyncCall("UserProficeCenter", "getSexAndHW", reqData, cb, timeout, replay);
    }

    public static byte[] __packSetHeight(int height)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 1 arguments
        int packLen = 2;
        packLen += MessagePacker.intSize(height);
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 1);

        pak.putByte((byte) 2);
        pak.putInt(height);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackSetHeight(ResponseNode rsp)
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
    public int setHeight(int height)
    {
        return setHeight(height, 10000, true);
    }

    public int setHeight(int height, final int timeout, final boolean replay)
    {
        byte[] reqData = __packSetHeight(height);
        ResponseNode rspNode = invoke("UserProficeCenter", "setHeight", reqData, timeout, replay);
        return __unpackSetHeight(rspNode);
    }

    public boolean async_setHeight(int height, SetHeightCallback cb)
    {
        return async_setHeight(height, cb, 10000, true);
    }

    /**
     * Returns what asyncCall returns. The reply reaches cb, not this method.
     */
    public boolean async_setHeight(int height, SetHeightCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packSetHeight(height);
        return asyncCall("UserProficeCenter", "setHeight", reqData, cb, timeout, replay);
    }

    public static byte[] __packSetWeight(int weight)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 1 arguments
        int packLen = 2;
        packLen += MessagePacker.intSize(weight);
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 1);

        pak.putByte((byte) 2);
        pak.putInt(weight);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackSetWeight(ResponseNode rsp)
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
    public int setWeight(int weight)
    {
        return setWeight(weight, 10000, true);
    }

    public int setWeight(int weight, final int timeout, final boolean replay)
    {
        byte[] reqData = __packSetWeight(weight);
        ResponseNode rspNode = invoke("UserProficeCenter", "setWeight", reqData, timeout, replay);
        return __unpackSetWeight(rspNode);
    }

    public boolean async_setWeight(int weight, SetWeightCallback cb)
    {
        return async_setWeight(weight, cb, 10000, true);
    }

    /**
     * Returns what asyncCall returns. The reply reaches cb, not this method.
     */
    public boolean async_setWeight(int weight, SetWeightCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packSetWeight(weight);
        return asyncCall("UserProficeCenter", "setWeight", reqData, cb, timeout, replay);
    }
}
