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
public class DayData implements Packable
{
    protected String date_;
    protected long step_;

    public DayData()
    {
        date_ = "";
    }

    public static ArrayList<String> names()
    {
        ArrayList<String> names = new ArrayList<String>(2);
        names.add("date");
        names.add("step");
        return names;
    }

    public String getDate()
    {
        return date_;
    }

    public void setDate(String date)
    {
        date_ = date;
    }

    public long getStep()
    {
        return step_;
    }

    public void setStep(long step)
    {
        step_ = step;
    }

    @Override
    public int size()
    {
        // the count byte plus the tag bytes of the 2 fields
        int size = 3;
        size += MessagePacker.stringSize(date_);
        size += MessagePacker.longSize(step_);
        return size;
    }

    @Override
    public void packData(MessagePacker pak)
    {
        pak.putByte((byte) 2);

        pak.putByte((byte) 3);
        pak.putString(date_);

        pak.putByte((byte) 2);
        pak.putLong(step_);
    }

    @Override
    public void unpackData(MessagePacker pak) throws PackException
    {
        byte fieldCnt = pak.getByte();
        if (fieldCnt < 2)
        {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }

        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        date_ = pak.getString();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        step_ = pak.getLong();

        // skip fields added by newer protocol versions
        for (int i = 2; i < fieldCnt; i++)
        {
            pak.skipField();
        }
    }
}
