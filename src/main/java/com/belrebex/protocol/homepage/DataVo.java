/*
 * Holds one data entry of nine values (ints and strings) and turns it into and from the packed
 * field layout. A writer calls size() first to allocate the buffer and then packData to fill it,
 * so the two must list the same fields with the same size functions or the buffer length is wrong.
 * unpackData replaces the fields in order, starting from a packer positioned at this record's
 * count byte.
 */
package com.belrebex.protocol.homepage;

import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.Packable;

import java.util.ArrayList;

/**
 * Packable record: a count byte, then a type tag and a value for each field in the order of
 * names(). size() is exactly what packData writes; unpackData reads the same layout and skips
 * fields that a newer sender adds after the known ones.
 */
public class DataVo implements Packable
{
    protected int dataId_;
    protected String name_;
    protected String icon_;
    protected int src_;
    protected int sequence_;
    protected String referTo_;
    protected int viByAdmin_;
    protected int targetType_;
    protected String target_;

    /**
     * Strings start empty rather than null so a new record can go straight to size() and packData;
     * the int fields keep Java's default of 0.
     */
    public DataVo()
    {
        name_ = "";
        icon_ = "";
        referTo_ = "";
        target_ = "";
    }

    /**
     * Builds a new list on each call, so callers may change it. Its order is the wire order used
     * by packData and unpackData, and it must change together with them.
     */
    public static ArrayList<String> names()
    {
        ArrayList<String> names = new ArrayList<String>(9);
        names.add("dataId");
        names.add("name");
        names.add("icon");
        names.add("src");
        names.add("sequence");
        names.add("referTo");
        names.add("viByAdmin");
        names.add("targetType");
        names.add("target");
        return names;
    }

    public int getDataId()
    {
        return dataId_;
    }

    public void setDataId(int dataId)
    {
        dataId_ = dataId;
    }

    public String getName()
    {
        return name_;
    }

    public void setName(String name)
    {
        name_ = name;
    }

    public String getIcon()
    {
        return icon_;
    }

    public void setIcon(String icon)
    {
        icon_ = icon;
    }

    public int getSrc()
    {
        return src_;
    }

    public void setSrc(int src)
    {
        src_ = src;
    }

    public int getSequence()
    {
        return sequence_;
    }

    public void setSequence(int sequence)
    {
        sequence_ = sequence;
    }

    public String getReferTo()
    {
        return referTo_;
    }

    public void setReferTo(String referTo)
    {
        referTo_ = referTo;
    }

    public int getViByAdmin()
    {
        return viByAdmin_;
    }

    public void setViByAdmin(int viByAdmin)
    {
        viByAdmin_ = viByAdmin;
    }

    public int getTargetType()
    {
        return targetType_;
    }

    public void setTargetType(int targetType)
    {
        targetType_ = targetType;
    }

    public String getTarget()
    {
        return target_;
    }

    public void setTarget(String target)
    {
        target_ = target;
    }

    /**
     * Must stay equal to the bytes packData writes, because callers allocate exactly this many and
     * pack into it. Each value's size comes from MessagePacker for its current content, so the
     * result changes whenever a string field changes.
     */
    @Override
    public int size()
    {
        // the count byte plus the tag bytes of the 9 fields
        int size = 10;
        size += MessagePacker.intSize(dataId_);
        size += MessagePacker.stringSize(name_);
        size += MessagePacker.stringSize(icon_);
        size += MessagePacker.intSize(src_);
        size += MessagePacker.intSize(sequence_);
        size += MessagePacker.stringSize(referTo_);
        size += MessagePacker.intSize(viByAdmin_);
        size += MessagePacker.intSize(targetType_);
        size += MessagePacker.stringSize(target_);
        return size;
    }

    @Override
    public void packData(MessagePacker pak)
    {
        // The count written here must equal the number of fields below, because a reader uses it
        // to know how many fields to expect and how many to skip.
        pak.putByte((byte) 9);

        // Each value is preceded by its tag byte: 2 before each int and 3 before each string,
        // matching the checks in unpackData.
        pak.putByte((byte) 2);
        pak.putInt(dataId_);

        pak.putByte((byte) 3);
        pak.putString(name_);

        pak.putByte((byte) 3);
        pak.putString(icon_);

        pak.putByte((byte) 2);
        pak.putInt(src_);

        pak.putByte((byte) 2);
        pak.putInt(sequence_);

        pak.putByte((byte) 3);
        pak.putString(referTo_);

        pak.putByte((byte) 2);
        pak.putInt(viByAdmin_);

        pak.putByte((byte) 2);
        pak.putInt(targetType_);

        pak.putByte((byte) 3);
        pak.putString(target_);
    }

    @Override
    public void unpackData(MessagePacker pak) throws PackException
    {
        // Read as a signed byte, so a count above 127 comes out negative and fails the check below
        // like a short record.
        byte fieldCnt = pak.getByte();
        if (fieldCnt < 9)
        {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }

        // Each tag is checked before its value is read. A mismatch throws, and the fields already
        // read stay overwritten, so a failed unpack leaves the record partly updated.
        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        dataId_ = pak.getInt();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        name_ = pak.getString();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        icon_ = pak.getString();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        src_ = pak.getInt();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        sequence_ = pak.getInt();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        referTo_ = pak.getString();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        viByAdmin_ = pak.getInt();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        targetType_ = pak.getInt();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        target_ = pak.getString();

        // skip fields added by newer protocol versions
        for (int i = 9; i < fieldCnt; i++)
        {
            // Runs fieldCnt - 9 times: a count of 11 skips two trailing fields, and a count of
            // exactly 9 skips none.
            pak.skipField();
        }
    }
}
