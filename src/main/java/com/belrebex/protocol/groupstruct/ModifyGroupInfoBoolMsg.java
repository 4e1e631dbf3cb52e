package com.belrebex.protocol.groupstruct;

import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.Packable;

import java.util.ArrayList;

/**
 * Packable record: a count byte, then a type tag and a value for each field in the order of
 * names(). size() is exactly what packData writes; unpackData reads the same layout and skips
 * fields that a newer sender adds after the known ones.
 */
public class ModifyGroupInfoBoolMsg implements Packable
{
    protected boolean value_;

    public static ArrayList<String> names()
    {
        ArrayList<String> names = new ArrayList<String>(1);
        names.add("value");
        return names;
    }

    public boolean getValue()
    {
        return value_;
    }

    public void setValue(boolean value)
    {
        value_ = value;
    }

    @Override
    public int size()
    {
        // the count byte plus the tag bytes of the 1 fields
        int size = 2;
        size += 1;
        return size;
    }

    @Override
    public void packData(MessagePacker pak)
    {
        pak.putByte((byte) 1);

        pak.putByte((byte) 1);
        pak.putBoolean(value_);
    }

    @Override
    public void unpackData(MessagePacker pak) throws PackException
    {
        byte fieldCnt = pak.getByte();
        if (fieldCnt < 1)
        {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }

        if (!MessagePacker.matchType(pak.getField().type, (byte) 1))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        value_ = pak.getBoolean();

        // skip fields added by newer protocol versions
        for (int i = 1; i < fieldCnt; i++)
        {
            pak.skipField();
        }
    }
}
