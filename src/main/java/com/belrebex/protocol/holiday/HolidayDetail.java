/*
 * Holds one holiday record of two longs, id and holidayTime, and two strings, holidayName and
 * holidayDesc, for the packer. packData writes a count of 4, then alternates tag 2 with a long and
 * tag 3 with a string in the order id, holidayName, holidayTime, holidayDesc; unpackData checks
 * each tag in that order before reading. GetHolidayDetailCallback builds a new instance for each
 * reply and hands it to HolidayInfoClient.__unpackGetHolidayDetail to fill.
 */
package com.belrebex.protocol.holiday;

import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.Packable;

import java.util.ArrayList;

/**
 * Packable record: a count byte, then a type tag and a value for each field in the order of
 * names(). size() is exactly what packData writes; unpackData reads the same layout and skips
 * fields that a newer sender adds after the known ones.
 */
public class HolidayDetail implements Packable
{
    protected long id_;
    protected String holidayName_;
    protected long holidayTime_;
    protected String holidayDesc_;

    /**
     * The longs default to 0 and the strings to empty, so these are the values packed for any
     * field never set.
     */
    public HolidayDetail()
    {
        holidayName_ = "";
        holidayDesc_ = "";
    }

    public static ArrayList<String> names()
    {
        ArrayList<String> names = new ArrayList<String>(4);
        names.add("id");
        names.add("holidayName");
        names.add("holidayTime");
        names.add("holidayDesc");
        return names;
    }

    public long getId()
    {
        return id_;
    }

    public void setId(long id)
    {
        id_ = id;
    }

    public String getHolidayName()
    {
        return holidayName_;
    }

    public void setHolidayName(String holidayName)
    {
        holidayName_ = holidayName;
    }

    public long getHolidayTime()
    {
        return holidayTime_;
    }

    public void setHolidayTime(long holidayTime)
    {
        holidayTime_ = holidayTime;
    }

    public String getHolidayDesc()
    {
        return holidayDesc_;
    }

    public void setHolidayDesc(String holidayDesc)
    {
        holidayDesc_ = holidayDesc;
    }

    @Override
    public int size()
    {
        // the count byte plus the tag bytes of the 4 fields
        int size = 5;
        // Each long costs the tag byte counted in the base 5 plus longSize of its value; changing
        // a field's type means changing this line and the matching put and get calls together.
        size += MessagePacker.longSize(id_);
        size += MessagePacker.stringSize(holidayName_);
        size += MessagePacker.longSize(holidayTime_);
        size += MessagePacker.stringSize(holidayDesc_);
        return size;
    }

    @Override
    public void packData(MessagePacker pak)
    {
        pak.putByte((byte) 4);

        pak.putByte((byte) 2);
        pak.putLong(id_);

        pak.putByte((byte) 3);
        pak.putString(holidayName_);

        pak.putByte((byte) 2);
        pak.putLong(holidayTime_);

        pak.putByte((byte) 3);
        pak.putString(holidayDesc_);
    }

    @Override
    public void unpackData(MessagePacker pak) throws PackException
    {
        // Nothing is read into a field until the count passes, so a short record leaves the object
        // unchanged; a later tag mismatch leaves only the fields before it replaced.
        byte fieldCnt = pak.getByte();
        if (fieldCnt < 4)
        {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        id_ = pak.getLong();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        holidayName_ = pak.getString();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        holidayTime_ = pak.getLong();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        holidayDesc_ = pak.getString();

        // skip fields added by newer protocol versions
        for (int i = 4; i < fieldCnt; i++)
        {
            // A record with a count of 5 from a sender with one more field has that fifth field
            // skipped here, after holidayDesc_ is read.
            pak.skipField();
        }
    }
}
