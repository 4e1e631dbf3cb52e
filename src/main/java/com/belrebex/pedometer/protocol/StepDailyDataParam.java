package com.belrebex.pedometer.protocol;

import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.Packable;

import java.util.ArrayList;

/**
 * Packable record: a count byte, then a type tag and a value for each field in the order of
 * names(). size() is exactly what packData writes; unpackData reads the same layout and skips
 * fields that a newer sender adds after the known ones.
 */
public class StepDailyDataParam implements Packable
{
    protected long beginTime_;

    public static ArrayList<String> names()
    {
        ArrayList<String> names = new ArrayList<String>(1);
        names.add("beginTime");
        return names;
    }

    public long getBeginTime()
    {
        return beginTime_;
    }

    public void setBeginTime(long beginTime)
    {
        beginTime_ = beginTime;
    }

    @Override
    public int size()
    {
        // the count byte plus the tag bytes of the 1 fields
        int size = 2;
        size += MessagePacker.longSize(beginTime_);
        return size;
    }

    @Override
    public void packData(MessagePacker pak)
    {
        pak.putByte((byte) 1);

        pak.putByte((byte) 2);
        pak.putLong(beginTime_);
    }

    @Override
    public void unpackData(MessagePacker pak) throws PackException
    {
        byte fieldCnt = pak.getByte();
        if (fieldCnt < 1)
        {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        beginTime_ = pak.getLong();

        // skip fields added by newer protocol versions
        for (int i = 1; i < fieldCnt; i++)
        {
            pak.skipField();
        }
    }
}
