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
public class StepPraiseMe implements Packable
{
    protected String uid_;
    protected String name_;
    protected long time_;

    public StepPraiseMe()
    {
        uid_ = "";
        name_ = "";
    }

    public static ArrayList<String> names()
    {
        ArrayList<String> names = new ArrayList<String>(3);
        names.add("uid");
        names.add("name");
        names.add("time");
        return names;
    }

    public String getUid()
    {
        return uid_;
    }

    public void setUid(String uid)
    {
        uid_ = uid;
    }

    public String getName()
    {
        return name_;
    }

    public void setName(String name)
    {
        name_ = name;
    }

    public long getTime()
    {
        return time_;
    }

    public void setTime(long time)
    {
        time_ = time;
    }

    @Override
    public int size()
    {
        // the count byte plus the tag bytes of the 3 fields
        int size = 4;
        size += MessagePacker.stringSize(uid_);
        size += MessagePacker.stringSize(name_);
        size += MessagePacker.longSize(time_);
        return size;
    }

    @Override
    public void packData(MessagePacker pak)
    {
        pak.putByte((byte) 3);

        pak.putByte((byte) 3);
        pak.putString(uid_);

        pak.putByte((byte) 3);
        pak.putString(name_);

        pak.putByte((byte) 2);
        pak.putLong(time_);
    }

    @Override
    public void unpackData(MessagePacker pak) throws PackException
    {
        byte fieldCnt = pak.getByte();
        if (fieldCnt < 3)
        {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }

        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        uid_ = pak.getString();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        name_ = pak.getString();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        time_ = pak.getLong();

        // skip fields added by newer protocol versions
        for (int i = 3; i < fieldCnt; i++)
        {
            pak.skipField();
        }
    }
}
