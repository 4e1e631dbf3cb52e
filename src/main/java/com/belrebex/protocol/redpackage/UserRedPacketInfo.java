package com.belrebex.protocol.redpackage;

import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.Packable;

import java.util.ArrayList;

/**
 * Packable record: a count byte, then a type tag and a value for each field in the order of
 * names(). size() is exactly what packData writes; unpackData reads the same layout and skips
 * fields that a newer sender adds after the known ones.
 */
public class UserRedPacketInfo implements Packable
{
    protected long packetId_;
    protected long gold_;
    protected long createTime_;

    public static ArrayList<String> names()
    {
        ArrayList<String> names = new ArrayList<String>(3);
        names.add("packetId");
        names.add("gold");
        names.add("createTime");
        return names;
    }

    public long getPacketId()
    {
        return packetId_;
    }

    public void setPacketId(long packetId)
    {
        packetId_ = packetId;
    }

    public long getGold()
    {
        return gold_;
    }

    public void setGold(long gold)
    {
        gold_ = gold;
    }

    public long getCreateTime()
    {
        return createTime_;
    }

    public void setCreateTime(long createTime)
    {
        createTime_ = createTime;
    }

    @Override
    public int size()
    {
        // the count byte plus the tag bytes of the 3 fields
        int size = 4;
        size += MessagePacker.longSize(packetId_);
        size += MessagePacker.longSize(gold_);
        size += MessagePacker.longSize(createTime_);
        return size;
    }

    @Override
    public void packData(MessagePacker pak)
    {
        pak.putByte((byte) 3);

        pak.putByte((byte) 2);
        pak.putLong(packetId_);

        pak.putByte((byte) 2);
        pak.putLong(gold_);

        pak.putByte((byte) 2);
        pak.putLong(createTime_);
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
        packetId_ = pak.getLong();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        gold_ = pak.getLong();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        createTime_ = pak.getLong();

        // skip fields added by newer protocol versions
        for (int i = 3; i < fieldCnt; i++)
        {
            pak.skipField();
        }
    }
}
