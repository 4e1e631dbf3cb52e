/*
 * Holds one collected record of six fields and converts it to and from the positional wire layout
 * used by CollectClient. __packAddInfo sizes its buffer with size() and then fills it with
 * packData, so the two must stay in step. __unpackGetData makes one fresh record per list element
 * and calls unpackData on it. The getters and setters read and write the fields directly with no
 * checks.
 */
package com.belrebex.protocol.collection;

import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.Packable;

import java.util.ArrayList;

/**
 * Packable record: a count byte, then a type tag and a value for each field in the order of
 * names(). size() is exactly what packData writes; unpackData reads the same layout and skips
 * fields that a newer sender adds after the known ones.
 */
public class CollectInfo implements Packable
{
    protected String uid_;
    protected String name_;
    protected String uniqueId_;
    protected long collectTime_;
    protected int contentType_;
    protected String content_;

    /**
     * Every String field starts as an empty string, so size and packData have a value to work on;
     * collectTime and contentType start at 0.
     */
    public CollectInfo()
    {
        uid_ = "";
        name_ = "";
        uniqueId_ = "";
        content_ = "";
    }

    /**
     * Builds a new list on each call, in the same order packData writes the fields.
     */
    public static ArrayList<String> names()
    {
        ArrayList<String> names = new ArrayList<String>(6);
        names.add("uid");
        names.add("name");
        names.add("uniqueId");
        names.add("collectTime");
        names.add("contentType");
        names.add("content");
        return names;
    }

    public String getUid()
    {
        return uid_;
    }

    public void setUid(String uid)
    {
        // Stores the argument without any check; a null is kept as it is and reaches size and
        // packData later.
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

    public String getUniqueId()
    {
        return uniqueId_;
    }

    public void setUniqueId(String uniqueId)
    {
        uniqueId_ = uniqueId;
    }

    public long getCollectTime()
    {
        return collectTime_;
    }

    public void setCollectTime(long collectTime)
    {
        collectTime_ = collectTime;
    }

    public int getContentType()
    {
        return contentType_;
    }

    public void setContentType(int contentType)
    {
        contentType_ = contentType;
    }

    public String getContent()
    {
        return content_;
    }

    public void setContent(String content)
    {
        content_ = content;
    }

    @Override
    public int size()
    {
        // the count byte plus the tag bytes of the 6 fields
        int size = 7;
        // Each field's size comes from the MessagePacker helper that matches its put call in
        // packData. A field added or changed there needs the same change here, or the array from
        // __packAddInfo will have the wrong length.
        size += MessagePacker.stringSize(uid_);
        size += MessagePacker.stringSize(name_);
        size += MessagePacker.stringSize(uniqueId_);
        size += MessagePacker.longSize(collectTime_);
        size += MessagePacker.intSize(contentType_);
        size += MessagePacker.stringSize(content_);
        return size;
    }

    @Override
    public void packData(MessagePacker pak)
    {
        // This count must equal the number of tag and value pairs written below. unpackData
        // rejects any count under 6.
        pak.putByte((byte) 6);

        pak.putByte((byte) 3);
        pak.putString(uid_);

        pak.putByte((byte) 3);
        pak.putString(name_);

        pak.putByte((byte) 3);
        pak.putString(uniqueId_);

        // Tag 2 is used for both the long and the int field, so the tag does not give the width;
        // the reader relies on field order.
        pak.putByte((byte) 2);
        pak.putLong(collectTime_);

        pak.putByte((byte) 2);
        pak.putInt(contentType_);

        pak.putByte((byte) 3);
        pak.putString(content_);
    }

    @Override
    public void unpackData(MessagePacker pak) throws PackException
    {
        // With a count of 6, exactly the known fields are read. With 8, they are read and two more
        // fields are skipped. Any lower count throws before a field changes.
        byte fieldCnt = pak.getByte();
        if (fieldCnt < 6)
        {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }

        // Fields are overwritten one by one, so a type mismatch later on throws with the earlier
        // fields already replaced, leaving the record partly updated.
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

        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        uniqueId_ = pak.getString();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        collectTime_ = pak.getLong();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        contentType_ = pak.getInt();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        content_ = pak.getString();

        // skip fields added by newer protocol versions
        for (int i = 6; i < fieldCnt; i++)
        {
            // Runs fieldCnt minus 6 times, so once for a count of 7.
            pak.skipField();
        }
    }
}
