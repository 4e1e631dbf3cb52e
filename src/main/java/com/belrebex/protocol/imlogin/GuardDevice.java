/*
 * Holds one device entry of four fields. It converts the entry to and from the positional packed
 * form that IMLoginClient embeds in requests and reads back from list replies. The constructor
 * starts the strings as empty rather than null, and lastLoginTime starts at zero.
 */
package com.belrebex.protocol.imlogin;

import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.Packable;

import java.util.ArrayList;

/**
 * Packable record: a count byte, then a type tag and a value for each field in the order of
 * names(). size() is exactly what packData writes; unpackData reads the same layout and skips
 * fields that a newer sender adds after the known ones.
 */
public class GuardDevice implements Packable
{
    protected String imei_;
    protected String model_;
    protected String type_;
    protected long lastLoginTime_;

    public GuardDevice()
    {
        imei_ = "";
        model_ = "";
        type_ = "";
    }

    /**
     * Builds a new list on every call. The order must stay in step with packData and unpackData
     * when a field is added.
     */
    public static ArrayList<String> names()
    {
        ArrayList<String> names = new ArrayList<String>(4);
        names.add("imei");
        names.add("model");
        names.add("type");
        names.add("lastLoginTime");
        return names;
    }

    public String getImei()
    {
        return imei_;
    }

    public void setImei(String imei)
    {
        imei_ = imei;
    }

    public String getModel()
    {
        return model_;
    }

    public void setModel(String model)
    {
        model_ = model;
    }

    public String getType()
    {
        return type_;
    }

    public void setType(String type)
    {
        type_ = type;
    }

    public long getLastLoginTime()
    {
        return lastLoginTime_;
    }

    public void setLastLoginTime(long lastLoginTime)
    {
        lastLoginTime_ = lastLoginTime;
    }

    @Override
    public int size()
    {
        // the count byte plus the tag bytes of the 4 fields
        int size = 5;
        size += MessagePacker.stringSize(imei_);
        size += MessagePacker.stringSize(model_);
        size += MessagePacker.stringSize(type_);
        size += MessagePacker.longSize(lastLoginTime_);
        return size;
    }

    @Override
    public void packData(MessagePacker pak)
    {
        // The count written here must equal the number of fields that follow. A reader uses it
        // both to reject short records and to know how many extra fields to skip.
        pak.putByte((byte) 4);

        pak.putByte((byte) 3);
        pak.putString(imei_);

        pak.putByte((byte) 3);
        pak.putString(model_);

        pak.putByte((byte) 3);
        pak.putString(type_);

        // The long field is tagged 2, and unpackData checks that same tag before it calls getLong.
        pak.putByte((byte) 2);
        pak.putLong(lastLoginTime_);
    }

    @Override
    public void unpackData(MessagePacker pak) throws PackException
    {
        byte fieldCnt = pak.getByte();
        // A count below 4 is rejected before any field is assigned, which leaves the object
        // unchanged. A later type mismatch leaves the earlier fields already overwritten.
        if (fieldCnt < 4)
        {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }

        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        imei_ = pak.getString();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        model_ = pak.getString();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        type_ = pak.getString();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        lastLoginTime_ = pak.getLong();

        // skip fields added by newer protocol versions
        for (int i = 4; i < fieldCnt; i++)
        {
            // If fieldCnt is 6, this runs for i = 4 and 5 and skips two trailing fields. The
            // reader then stops at the start of the next item in a list.
            pak.skipField();
        }
    }
}
