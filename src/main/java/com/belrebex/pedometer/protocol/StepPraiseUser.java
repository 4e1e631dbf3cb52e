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
public class StepPraiseUser implements Packable
{
    protected int pageIndex_;
    protected long timestamp_;

    public static ArrayList<String> names()
    {
        ArrayList<String> names = new ArrayList<String>(2);
        names.add("pageIndex");
        names.add("timestamp");
        return names;
    }

    public int getPageIndex()
    {
        return pageIndex_;
    }

    public void setPageIndex(int pageIndex)
    {
        pageIndex_ = pageIndex;
    }

    public long getTimestamp()
    {
        return timestamp_;
    }

    public void setTimestamp(long timestamp)
    {
        timestamp_ = timestamp;
    }

    @Override
    public int size()
    {
        // the count byte plus the tag bytes of the 2 fields
        int size = 3;
        size += MessagePacker.intSize(pageIndex_);
        size += MessagePacker.longSize(timestamp_);
        return size;
    }

    @Override
    public void packData(MessagePacker pak)
    {
        pak.putByte((byte) 2);

        pak.putByte((byte) 2);
        pak.putInt(pageIndex_);

        pak.putByte((byte) 2);
        pak.putLong(timestamp_);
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
        pageIndex_ = pak.getInt();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        timestamp_ = pak.getLong();

        // skip fields added by newer protocol versions
        for (int i = 2; i < fieldCnt; i++)
        {
            pak.skipField();
        }
    }
}
