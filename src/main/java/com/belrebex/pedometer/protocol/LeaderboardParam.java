/*
 * Holds seven long, int and boolean query values and writes them as the one argument of
 * StepClient.__packGetLeaderboard. That method allocates exactly 2 plus size() bytes and then
 * calls packData into that array, so size, packData, unpackData and names must list the same
 * fields in the same order with matching tags. With no constructor, a new instance holds zeros and
 * false.
 */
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
public class LeaderboardParam implements Packable
{
    /**
     * Every field travels by position only, so a new field needs a step at the same index in
     * names, size, packData and unpackData, and the counts 7 and 8 must change with it.
     */
    protected long orgId_;
    protected long deptId_;
    protected int type_;
    protected boolean isPosition_;
    protected int pageIndex_;
    protected int pageSize_;
    protected long timestamp_;

    /**
     * Builds a new list on each call, in wire order, so a caller may change it without affecting
     * later calls.
     */
    public static ArrayList<String> names()
    {
        ArrayList<String> names = new ArrayList<String>(7);
        names.add("orgId");
        names.add("deptId");
        names.add("type");
        names.add("isPosition");
        names.add("pageIndex");
        names.add("pageSize");
        names.add("timestamp");
        return names;
    }

    public long getOrgId()
    {
        return orgId_;
    }

    public void setOrgId(long orgId)
    {
        orgId_ = orgId;
    }

    public long getDeptId()
    {
        return deptId_;
    }

    public void setDeptId(long deptId)
    {
        deptId_ = deptId;
    }

    public int getType()
    {
        return type_;
    }

    public void setType(int type)
    {
        type_ = type;
    }

    public boolean getIsPosition()
    {
        return isPosition_;
    }

    public void setIsPosition(boolean isPosition)
    {
        isPosition_ = isPosition;
    }

    public int getPageIndex()
    {
        return pageIndex_;
    }

    public void setPageIndex(int pageIndex)
    {
        pageIndex_ = pageIndex;
    }

    public int getPageSize()
    {
        return pageSize_;
    }

    public void setPageSize(int pageSize)
    {
        pageSize_ = pageSize;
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
        // the count byte plus the tag bytes of the 7 fields
        int size = 8;
        // The 8 above is the count byte plus one tag byte for each of the 7 fields. Each value
        // then adds the size MessagePacker reports for its current value.
        size += MessagePacker.longSize(orgId_);
        size += MessagePacker.longSize(deptId_);
        size += MessagePacker.intSize(type_);
        // The boolean isPosition_ is counted as a fixed single byte instead of going through a
        // MessagePacker size helper.
        size += 1;
        size += MessagePacker.intSize(pageIndex_);
        size += MessagePacker.intSize(pageSize_);
        size += MessagePacker.longSize(timestamp_);
        return size;
    }

    @Override
    public void packData(MessagePacker pak)
    {
        pak.putByte((byte) 7);

        pak.putByte((byte) 2);
        pak.putLong(orgId_);

        pak.putByte((byte) 2);
        pak.putLong(deptId_);

        pak.putByte((byte) 2);
        pak.putInt(type_);

        pak.putByte((byte) 1);
        pak.putBoolean(isPosition_);

        pak.putByte((byte) 2);
        pak.putInt(pageIndex_);

        pak.putByte((byte) 2);
        pak.putInt(pageSize_);

        pak.putByte((byte) 2);
        pak.putLong(timestamp_);
    }

    @Override
    public void unpackData(MessagePacker pak) throws PackException
    {
        // fieldCnt is a signed byte, so a count above 127 reads as negative. Such a count fails
        // the length check below with code 3, as does any count under 7.
        byte fieldCnt = pak.getByte();
        if (fieldCnt < 7)
        {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }

        // Each tag is checked with matchType before its value is read. A wrong kind stops with
        // code 5, and fields already read stay set on this object.
        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        orgId_ = pak.getLong();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        deptId_ = pak.getLong();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        type_ = pak.getInt();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 1))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        isPosition_ = pak.getBoolean();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        pageIndex_ = pak.getInt();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        pageSize_ = pak.getInt();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        timestamp_ = pak.getLong();

        // skip fields added by newer protocol versions
        for (int i = 7; i < fieldCnt; i++)
        {
            // Example: with fieldCnt 9 this runs for i = 7 and 8, skipping two unknown fields so
            // the packer ends right after this record.
            pak.skipField();
        }
    }
}
