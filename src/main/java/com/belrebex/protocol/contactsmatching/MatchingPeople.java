/*
 * Holds three strings (uid, name and mobile) and a boolean flag as a packable record.
 * ContactsMatchingClient.__unpackGetMatchingPeople builds one of these for each element of its two
 * reply lists. The strings start as empty strings rather than null. size, packData and unpackData
 * visit the four fields in the order of names().
 */
package com.belrebex.protocol.contactsmatching;

import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.Packable;

import java.util.ArrayList;

/**
 * Packable record: a count byte, then a type tag and a value for each field in the order of
 * names(). size() is exactly what packData writes; unpackData reads the same layout and skips
 * fields that a newer sender adds after the known ones.
 */
public class MatchingPeople implements Packable
{
    protected String uid_;
    protected String name_;
    protected String mobile_;
    protected boolean isActivated_;

    public MatchingPeople()
    {
        uid_ = "";
        name_ = "";
        mobile_ = "";
    }

    public static ArrayList<String> names()
    {
        ArrayList<String> names = new ArrayList<String>(4);
        names.add("uid");
        names.add("name");
        names.add("mobile");
        names.add("isActivated");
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

    public String getMobile()
    {
        return mobile_;
    }

    public void setMobile(String mobile)
    {
        mobile_ = mobile;
    }

    public boolean getIsActivated()
    {
        return isActivated_;
    }

    public void setIsActivated(boolean isActivated)
    {
        isActivated_ = isActivated;
    }

    @Override
    public int size()
    {
        // the count byte plus the tag bytes of the 4 fields
        int size = 5;
        size += MessagePacker.stringSize(uid_);
        size += MessagePacker.stringSize(name_);
        size += MessagePacker.stringSize(mobile_);
        // The boolean always adds one byte, whatever its value.
        size += 1;
        return size;
    }

    @Override
    public void packData(MessagePacker pak)
    {
        pak.putByte((byte) 4);

        pak.putByte((byte) 3);
        pak.putString(uid_);

        pak.putByte((byte) 3);
        pak.putString(name_);

        pak.putByte((byte) 3);
        pak.putString(mobile_);

        pak.putByte((byte) 1);
        pak.putBoolean(isActivated_);
    }

    @Override
    public void unpackData(MessagePacker pak) throws PackException
    {
        // A count below 4 means the sender has fewer fields than this reader needs. A count above
        // 127 reads as negative and fails as well.
        byte fieldCnt = pak.getByte();
        if (fieldCnt < 4)
        {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }

        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        // Fields are assigned as they are read, so an exception further on leaves this object
        // partly overwritten.
        uid_ = pak.getString();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        name_ = pak.getString();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        mobile_ = pak.getString();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 1))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        isActivated_ = pak.getBoolean();

        // skip fields added by newer protocol versions
        for (int i = 4; i < fieldCnt; i++)
        {
            // With fieldCnt 6, i runs 4 and 5 and skips the two trailing fields. This leaves the
            // buffer positioned at whatever follows, such as the next list element.
            pak.skipField();
        }
    }
}
