package com.belrebex.protocol.msgcenter;

import com.belrebex.component.aace.client.BaseClient;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.result.LongResult;

import com.belrebex.protocol.msgstruct.AckSingleMsg;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Client for the "SingleChat" facility.
 * Each call has a static __pack method that builds the request, a static __unpack method that
 * reads the reply, a blocking form that runs both around invoke, and an async form whose reply
 * goes to the given callback instead. Request fields go by position: a count byte, then a type
 * tag and a value for each argument.
 */
public class SingleChatClient extends BaseClient
{
    private static ReentrantLock uniqLock_ = new ReentrantLock();
    private static volatile SingleChatClient uniqInstance = null;

    /**
     * Returns the one shared client and creates it on first use.
     */
    public static SingleChatClient get()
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
                uniqInstance = new SingleChatClient();
            }
        }
        finally
        {
            uniqLock_.unlock();
        }
        return uniqInstance;
    }

    public static byte[] __packSendMsg(String chatId, int type, byte[] msg, boolean needBack, boolean isBida)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 5 arguments
        int packLen = 6;
        packLen += MessagePacker.stringSize(chatId);
        packLen += MessagePacker.intSize(type);
        packLen += MessagePacker.bytesSize(msg);
        packLen += 1;
        packLen += 1;
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 5);

        pak.putByte((byte) 3);
        pak.putString(chatId);

        pak.putByte((byte) 2);
        pak.putInt(type);

        pak.putByte((byte) 3);
        pak.putBytes(msg);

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
                return -90006;
            }
            return ret;
        }
        return ret;
    }

    /**
     * Uses the defaults of timeout 10000 and replay true, both passed to invoke.
     */
    public int sendMsg(String chatId, int type, byte[] msg, boolean needBack, boolean isBida, LongResult msgId, LongResult sendTime)
    {
        return sendMsg(chatId, type, msg, needBack, isBida, msgId, sendTime, 10000, true);
    }

    public int sendMsg(String chatId, int type, byte[] msg, boolean needBack, boolean isBida, LongResult msgId, LongResult sendTime, final int timeout, final boolean replay)
    {
        byte[] reqData = __packSendMsg(chatId, type, msg, needBack, isBida);
        ResponseNode rspNode = invoke("SingleChat", "sendMsg", reqData, timeout, replay);
        return __unpackSendMsg(rspNode, msgId, sendTime);
    }

    public boolean async_sendMsg(String chatId, int type, byte[] msg, boolean needBack, boolean isBida, SendMsgCallback cb)
    {
        return async_sendMsg(chatId, type, msg, needBack, isBida, cb, 10000, true);
    }

    /**
     * Returns what asyncCall returns. The reply reaches cb, not this method.
     */
    public boolean async_sendMsg(String chatId, int type, byte[] msg, boolean needBack, boolean isBida, SendMsgCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packSendMsg(chatId, type, msg, needBack, isBida);
        return asyncCall("SingleChat", "sendMsg", reqData, cb, timeout, replay);
    }

    public static byte[] __packAckReadMsg(ArrayList<AckSingleMsg> acks)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 1 arguments
        int packLen = 3;
        if (acks == null)
        {
            packLen += 1;
        }
        else
        {
            packLen += MessagePacker.intSize(acks.size());
            for (AckSingleMsg e1 : acks)
            {
                packLen += e1.size();
            }
        }
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 1);

        pak.putByte((byte) 4);
        pak.putByte((byte) 6);
        if (acks == null)
        {
            pak.putByte((byte) 0);
        }
        else
        {
            pak.putInt(acks.size());
            for (AckSingleMsg e2 : acks)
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
    public static int __unpackAckReadMsg(ResponseNode rsp)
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
    public int ackReadMsg(ArrayList<AckSingleMsg> acks)
    {
        return ackReadMsg(acks, 10000, true);
    }

    public int ackReadMsg(ArrayList<AckSingleMsg> acks, final int timeout, final boolean replay)
    {
        byte[] reqData = __packAckReadMsg(acks);
        ResponseNode rspNode = invoke("SingleChat", "ackReadMsg", reqData, timeout, replay);
        return __unpackAckReadMsg(rspNode);
    }

    public boolean async_ackReadMsg(ArrayList<AckSingleMsg> acks, AckReadMsgCallback cb)
    {
        return async_ackReadMsg(acks, cb, 10000, true);
    }

    /**
     * Returns what asyncCall returns. The reply reaches cb, not this method.
     */
    public boolean async_ackReadMsg(ArrayList<AckSingleMsg> acks, AckReadMsgCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packAckReadMsg(acks);
        return asyncCall("SingleChat", "ackReadMsg", reqData, cb, timeout, replay);
    }
}
