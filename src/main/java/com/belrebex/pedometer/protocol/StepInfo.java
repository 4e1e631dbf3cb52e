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
public class StepInfo implements Packable
{
    protected long time_;
    protected int step_;

    public static ArrayList<String> names()
    {
        ArrayList<String> names = new ArrayList<String>(2);
        names.add("time");
        names.add("step");
        return names;
    }

    public long getTime()
    {
        return time_;
    }

    public void setTime(long time)
    {
        time_ = time;
    }

    public int getStep()
    {
        return step_;
    }

    public void setStep(int step)
    {
        step_ = step;
    }

    @Override
    public int size()
    {
        // the count byte plus the tag bytes of the 2 fields
        int size = 3;
        size += MessagePacker.longSize(time_);
        size += MessagePacker.intSize(step_);
        return size;
    }

    @Override
    public void packData(MessagePacker pak)
    {
        pak.putByte((byte) 2);

        pak.putByte((byte) 2);
        pak.putLong(time_);

        pak.putByte((byte) 2);
        pak.putInt(step_);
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
        time_ = pak.getLong();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        step_ = pak.getInt();

        // skip fields added by newer protocol versions
        for (int i = 2; i < fieldCnt; i++)
        {
            pak.skipField();
        }
    }
}
