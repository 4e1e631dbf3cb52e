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
public class StepUserInfo implements Packable
{
    protected long walkDays_;
    protected long totalStep_;

    public static ArrayList<String> names()
    {
        ArrayList<String> names = new ArrayList<String>(2);
        names.add("walkDays");
        names.add("totalStep");
        return names;
    }

    public long getWalkDays()
    {
        return walkDays_;
    }

    public void setWalkDays(long walkDays)
    {
        walkDays_ = walkDays;
    }

    public long getTotalStep()
    {
        return totalStep_;
    }

    public void setTotalStep(long totalStep)
    {
        totalStep_ = totalStep;
    }

    @Override
    public int size()
    {
        // the count byte plus the tag bytes of the 2 fields
        int size = 3;
        size += MessagePacker.longSize(walkDays_);
        size += MessagePacker.longSize(totalStep_);
        return size;
    }

    @Override
    public void packData(MessagePacker pak)
    {
        pak.putByte((byte) 2);

        pak.putByte((byte) 2);
        pak.putLong(walkDays_);

        pak.putByte((byte) 2);
        pak.putLong(totalStep_);
    }

    @Override
    public void unpackData(MessagePacker pak) throws PackException
    {
        byte fieldCnt = pak.getByte();
        if (fieldCnt < 2)
        {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        walkDays_ = pak.getLong();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        totalStep_ = pak.getLong();

        // skip fields added by newer protocol versions
        for (int i = 2; i < fieldCnt; i++)
        {
            pak.skipField();
        }
    }
}
