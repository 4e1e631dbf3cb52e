/*
 * Carries one detail record of six values (two longs, a title, an int count, a long activation
 * value and a received flag) and converts it to and from MessagePacker's tagged field layout.
 * Callers size a buffer with size() before packData fills it, and unpackData overwrites all six
 * fields from a reader in the same order.
 */
package com.belrebex.protocol.traffic;

import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.Packable;

import java.util.ArrayList;

/**
 * Packable record: a count byte, then a type tag and a value for each field in the order of
 * names(). size() is exactly what packData writes; unpackData reads the same layout and skips
 * fields that a newer sender adds after the known ones.
 */
public class GiveDetail implements Packable
{
    protected long trafficGiveDetailId_;
    protected long orgId_;
    protected String title_;
    protected int trafficCount_;
    protected long activationDate_;
    protected boolean isReceive_;

    /**
     * Only the title needs setting here. The numbers start at 0 and the flag at false by Java
     * defaults, so a fresh record packs with no null field.
     */
    public GiveDetail()
    {
        title_ = "";
    }

    /**
     * Builds a new list on each call, in the wire order that packData and unpackData follow.
     */
    public static ArrayList<String> names()
    {
        ArrayList<String> names = new ArrayList<String>(6);
        names.add("trafficGiveDetailId");
        names.add("orgId");
        names.add("title");
        names.add("trafficCount");
        names.add("activationDate");
        names.add("isReceive");
        return names;
    }

    public long getTrafficGiveDetailId()
    {
        return trafficGiveDetailId_;
    }

    public void setTrafficGiveDetailId(long trafficGiveDetailId)
    {
        trafficGiveDetailId_ = trafficGiveDetailId;
    }

    public long getOrgId()
    {
        return orgId_;
    }

    public void setOrgId(long orgId)
    {
        orgId_ = orgId;
    }

    public String getTitle()
    {
        return title_;
    }

    public void setTitle(String title)
    {
        title_ = title;
    }

    public int getTrafficCount()
    {
        return trafficCount_;
    }

    public void setTrafficCount(int trafficCount)
    {
        trafficCount_ = trafficCount;
    }

    public long getActivationDate()
    {
        return activationDate_;
    }

    public void setActivationDate(long activationDate)
    {
        activationDate_ = activationDate;
    }

    public boolean getIsReceive()
    {
        return isReceive_;
    }

    public void setIsReceive(boolean isReceive)
    {
        isReceive_ = isReceive;
    }

    /**
     * The base of 7 is one count byte plus one tag byte for each of the six fields. Example: with
     * all defaults the total is 7 + 3 × longSize(0) + stringSize("") + intSize(0) + 1.
     */
    @Override
    public int size()
    {
        // the count byte plus the tag bytes of the 6 fields
        int size = 7;
        size += MessagePacker.longSize(trafficGiveDetailId_);
        size += MessagePacker.longSize(orgId_);
        size += MessagePacker.stringSize(title_);
        size += MessagePacker.intSize(trafficCount_);
        size += MessagePacker.longSize(activationDate_);
        // The flag takes a fixed single byte, while the numbers' sizes come from longSize and
        // intSize.
        size += 1;
        return size;
    }

    @Override
    public void packData(MessagePacker pak)
    {
        pak.putByte((byte) 6);

        pak.putByte((byte) 2);
        pak.putLong(trafficGiveDetailId_);

        pak.putByte((byte) 2);
        pak.putLong(orgId_);

        pak.putByte((byte) 3);
        pak.putString(title_);

        // trafficCount_ is an int but carries tag 2 like the longs. unpackData checks that tag and
        // reads it back with getInt, so both sides must keep the int width.
        pak.putByte((byte) 2);
        pak.putInt(trafficCount_);

        pak.putByte((byte) 2);
        pak.putLong(activationDate_);

        // Tag 1 is paired with the boolean here and in unpackData.
        pak.putByte((byte) 1);
        pak.putBoolean(isReceive_);
    }

    @Override
    public void unpackData(MessagePacker pak) throws PackException
    {
        // A count below the six known fields is rejected before any field is assigned.
        byte fieldCnt = pak.getByte();
        if (fieldCnt < 6)
        {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }

        // Each tag is checked before its value is read. On a mismatch the PackException leaves
        // fields read before it with their new values.
        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        trafficGiveDetailId_ = pak.getLong();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        orgId_ = pak.getLong();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        title_ = pak.getString();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        // Read with getInt to match putInt in packData, although the tag is the same as for the
        // longs.
        trafficCount_ = pak.getInt();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        activationDate_ = pak.getLong();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 1))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        isReceive_ = pak.getBoolean();

        // skip fields added by newer protocol versions
        for (int i = 6; i < fieldCnt; i++)
        {
            // Example: a count byte of 8 runs this twice, leaving the reader just past this
            // record.
            pak.skipField();
        }
    }
}
