/*
 * Holds a fileId, name, key, token, storageType and url as one packable record, written by
 * packData and read back by unpackData field by field in the order names() lists. The count byte
 * and the type tags make each record self-describing, so size(), packData and unpackData must be
 * changed together whenever a field is added, moved or retyped.
 */
package com.belrebex.protocol.yunpanstruct;

import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.Packable;

import java.util.ArrayList;

/**
 * Packable record: a count byte, then a type tag and a value for each field in the order of
 * names(). size() is exactly what packData writes; unpackData reads the same layout and skips
 * fields that a newer sender adds after the known ones.
 */
public class YPUploadInfo implements Packable
{
    protected long fileId_;
    protected String name_;
    protected String key_;
    protected String token_;
    protected int storageType_;
    protected String url_;

    /**
     * fileId_ and storageType_ keep Java's default of 0; the strings start empty rather than null,
     * so size() and packData can hand them straight to stringSize and putString on a fresh
     * instance.
     */
    public YPUploadInfo()
    {
        name_ = "";
        key_ = "";
        token_ = "";
        url_ = "";
    }

    /**
     * A new list is built on each call, and its order is the wire order that packData and
     * unpackData follow.
     */
    public static ArrayList<String> names()
    {
        ArrayList<String> names = new ArrayList<String>(6);
        names.add("fileId");
        names.add("name");
        names.add("key");
        names.add("token");
        names.add("storageType");
        names.add("url");
        return names;
    }

    public long getFileId()
    {
        return fileId_;
    }

    public void setFileId(long fileId)
    {
        fileId_ = fileId;
    }

    public String getName()
    {
        return name_;
    }

    public void setName(String name)
    {
        name_ = name;
    }

    public String getKey()
    {
        return key_;
    }

    public void setKey(String key)
    {
        key_ = key;
    }

    public String getToken()
    {
        return token_;
    }

    public void setToken(String token)
    {
        token_ = token;
    }

    public int getStorageType()
    {
        return storageType_;
    }

    public void setStorageType(int storageType)
    {
        storageType_ = storageType;
    }

    public String getUrl()
    {
        return url_;
    }

    public void setUrl(String url)
    {
        url_ = url;
    }

    @Override
    public int size()
    {
        // the count byte plus the tag bytes of the 6 fields
        int size = 7;
        // Worked count: 1 count byte plus 6 tag bytes gives the starting 7, and each value then
        // adds its own encoded length, so the total can size a buffer before packData runs.
        size += MessagePacker.longSize(fileId_);
        size += MessagePacker.stringSize(name_);
        size += MessagePacker.stringSize(key_);
        size += MessagePacker.stringSize(token_);
        size += MessagePacker.intSize(storageType_);
        size += MessagePacker.stringSize(url_);
        return size;
    }

    @Override
    public void packData(MessagePacker pak)
    {
        // A reader that expects more than this count rejects the record, and one that expects
        // fewer skips the surplus.
        pak.putByte((byte) 6);

        pak.putByte((byte) 2);
        pak.putLong(fileId_);

        pak.putByte((byte) 3);
        pak.putString(name_);

        pak.putByte((byte) 3);
        pak.putString(key_);

        pak.putByte((byte) 3);
        pak.putString(token_);

        // storageType_ is an int but gets the same tag 2 as the long fileId_, so here that tag is
        // used for both integer widths.
        pak.putByte((byte) 2);
        pak.putInt(storageType_);

        pak.putByte((byte) 3);
        pak.putString(url_);
    }

    @Override
    public void unpackData(MessagePacker pak) throws PackException
    {
        // fieldCnt is a signed byte, so a count of 128 or more arrives negative and fails the
        // check below like a short record.
        byte fieldCnt = pak.getByte();
        if (fieldCnt < 6)
        {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }

        // Each field's tag is read and checked before its value, so the reads must follow
        // packData's order; the first mismatched tag throws with code 5.
        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        fileId_ = pak.getLong();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        name_ = pak.getString();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        key_ = pak.getString();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        token_ = pak.getString();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        storageType_ = pak.getInt();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        url_ = pak.getString();

        // skip fields added by newer protocol versions
        for (int i = 6; i < fieldCnt; i++)
        {
            // Fields beyond the six known ones are skipped one by one, which leaves the packer
            // just past this record for whatever reads next.
            pak.skipField();
        }
    }
}
