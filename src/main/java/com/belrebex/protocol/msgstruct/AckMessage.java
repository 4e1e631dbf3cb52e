package com.belrebex.protocol.msgstruct;

import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.Packable;

import java.util.ArrayList;

/**
 * Packable record: a count byte, then a type tag and a value for each field in the order of
 * names(). size() is exactly what packData writes; unpackData reads the same layout and skips
 * fields that a newer sender adds after the known ones.
 */
public class AckMessage implements Packable
{
    protected long msgId_;
    protected int status_;
    protected int count_;

    public static ArrayList<String> names()
    {
        ArrayList<String> names = new ArrayList<String>(3);
        names.add("msgId");
        names.add("status");
        names.add("count");
        return names;
    }

    public long getMsgId()
    {
        return msgId_;
    }

    public void setMsgId(long msgId)
    {
        msgId_ = msgId;
    }

    public int getStatus()
    {
        return status_;
    }

    public void setStatus(int status)
    {
        status_ = status;
    }

    public int getCount()
    {
        return count_;
    }

    public void setCount(int count)
    {
        count_ = count;
    }

    @Override
    public int size()
    {
        // the count byte plus the tag bytes of the 3 fields
        int size = 4;
        size += MessagePacker.longSize(msgId_);
        size += MessagePacker.intSize(status_);
        size += MessagePacker.intSize(count_);
        return size;
    }

    @Override
    public void packData(MessagePacker pak)
    {
        pak.putByte((byte) 3);

        pak.putByte((byte) 2);
        pak.putLong(msgId_);

        pak.putByte((byte) 2);
        pak.putInt(status_);

        pak.putByte((byte) 2);
        pak.putInt(count_);
    }

    @Override
    public void unpackData(MessagePacker pak) throws PackException
    {
        byte fieldCnt = pak.getByte();
        if (fieldCnt < 3)
        {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        msgId_ = pak.getLong();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        status_ = pak.getInt();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        count_ = pak.getInt();

        // skip fields added by newer protocol versions
        for (int i = 3; i < fieldCnt; i++)
        {
            pak.skipField();
        }
    }
}
