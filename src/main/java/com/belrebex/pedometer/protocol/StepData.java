/*
 * Holds two strings (uid and n), a long s, an int praise count and a boolean praise flag, and
 * converts them to and from a MessagePacker stream. packData and unpackData walk the five fields
 * in one fixed order, each value preceded by a one-byte type tag. size() has to add up the same
 * bytes that packData writes, so a buffer sized from it fits the packed output.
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
public class StepData implements Packable
{
    protected String uid_;
    protected String n_;
    protected long s_;
    protected int praiseNumber_;
    protected boolean isPraise_;

    /**
     * Starting both strings empty lets a freshly built object be sized and packed without first
     * calling the string setters.
     */
    public StepData()
    {
        uid_ = "";
        n_ = "";
    }

    public static ArrayList<String> names()
    {
        ArrayList<String> names = new ArrayList<String>(5);
        names.add("uid");
        names.add("n");
        names.add("s");
        names.add("praiseNumber");
        names.add("isPraise");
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

    public String getN()
    {
        return n_;
    }

    public void setN(String n)
    {
        n_ = n;
    }

    public long getS()
    {
        return s_;
    }

    public void setS(long s)
    {
        s_ = s;
    }

    public int getPraiseNumber()
    {
        return praiseNumber_;
    }

    public void setPraiseNumber(int praiseNumber)
    {
        praiseNumber_ = praiseNumber;
    }

    public boolean getIsPraise()
    {
        return isPraise_;
    }

    public void setIsPraise(boolean isPraise)
    {
        isPraise_ = isPraise;
    }

    @Override
    public int size()
    {
        // the count byte plus the tag bytes of the 5 fields
        int size = 6;
        size += MessagePacker.stringSize(uid_);
        size += MessagePacker.stringSize(n_);
        size += MessagePacker.longSize(s_);
        size += MessagePacker.intSize(praiseNumber_);
        // The boolean is counted as a fixed single byte, while the int and long sizes are worked
        // out from their values by intSize and longSize.
        size += 1;
        return size;
    }

    @Override
    public void packData(MessagePacker pak)
    {
        pak.putByte((byte) 5);

        pak.putByte((byte) 3);
        pak.putString(uid_);

        pak.putByte((byte) 3);
        pak.putString(n_);

        pak.putByte((byte) 2);
        pak.putLong(s_);

        // The int praise count is written under the same tag 2 as the long s, so both integer
        // widths share one type tag.
        pak.putByte((byte) 2);
        pak.putInt(praiseNumber_);

        pak.putByte((byte) 1);
        pak.putBoolean(isPraise_);
    }

    @Override
    public void unpackData(MessagePacker pak) throws PackException
    {
        byte fieldCnt = pak.getByte();
        // Fewer than 5 fields cannot fill this record, so reading stops with length error code 3
        // before any value is read; a count of 7 instead leaves 2 trailing fields for the skip
        // loop below.
        if (fieldCnt < 5)
        {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }

        // Each field's tag is read and checked against the tag packData wrote for it. A mismatch
        // throws error code 5, and any fields already read stay overwritten.
        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        uid_ = pak.getString();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        n_ = pak.getString();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        s_ = pak.getLong();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        praiseNumber_ = pak.getInt();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 1))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        isPraise_ = pak.getBoolean();

        // skip fields added by newer protocol versions
        for (int i = 5; i < fieldCnt; i++)
        {
            // With fieldCnt 7, this runs for i = 5 and i = 6, so both extra fields are passed
            // over.
            pak.skipField();
        }
    }
}
