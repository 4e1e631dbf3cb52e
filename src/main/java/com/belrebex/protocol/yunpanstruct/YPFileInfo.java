/*
 * Holds one file entry (id, dirId, name, time, file size and MIME type) and converts it to and
 * from the MessagePacker wire form. A caller sizes the buffer with size(), then calls packData,
 * and the other side rebuilds the object with unpackData from a packer positioned at the count
 * byte. The wire order is fixed, so any change to packData must be made in size(), unpackData and
 * names() too.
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
public class YPFileInfo implements Packable
{
    protected long id_;
    protected long dirId_;
    protected String name_;
    protected long time_;
    protected long fileSize_;
    protected String mimeType_;

    /**
     * The strings start empty rather than null, so a fresh object already has string values for
     * size() and packData to measure and write.
     */
    public YPFileInfo()
    {
        name_ = "";
        mimeType_ = "";
    }

    /**
     * Builds a new list on each call, in the same order the fields take on the wire.
     */
    public static ArrayList<String> names()
    {
        ArrayList<String> names = new ArrayList<String>(6);
        names.add("id");
        names.add("dirId");
        names.add("name");
        names.add("time");
        names.add("fileSize");
        names.add("mimeType");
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

    public long getDirId()
    {
        return dirId_;
    }

    public void setDirId(long dirId)
    {
        dirId_ = dirId;
    }

    public String getName()
    {
        return name_;
    }

    public void setName(String name)
    {
        name_ = name;
    }

    public long getTime()
    {
        return time_;
    }

    public void setTime(long time)
    {
        time_ = time;
    }

    public long getFileSize()
    {
        return fileSize_;
    }

    public void setFileSize(long fileSize)
    {
        fileSize_ = fileSize;
    }

    public String getMimeType()
    {
        return mimeType_;
    }

    public void setMimeType(String mimeType)
    {
        mimeType_ = mimeType;
    }

    @Override
    public int size()
    {
        // the count byte plus the tag bytes of the 6 fields
        int size = 7;
        size += MessagePacker.longSize(id_);
        size += MessagePacker.longSize(dirId_);
        size += MessagePacker.stringSize(name_);
        size += MessagePacker.longSize(time_);
        size += MessagePacker.longSize(fileSize_);
        size += MessagePacker.stringSize(mimeType_);
        return size;
    }

    @Override
    public void packData(MessagePacker pak)
    {
        // The count 6 must equal the number of fields written below, since a reader uses it to
        // find how many trailing fields to skip.
        pak.putByte((byte) 6);

        // Tag 2 comes before each long and tag 3 before each string; unpackData checks these exact
        // tags in the same order.
        pak.putByte((byte) 2);
        pak.putLong(id_);

        pak.putByte((byte) 2);
        pak.putLong(dirId_);

        pak.putByte((byte) 3);
        pak.putString(name_);

        pak.putByte((byte) 2);
        pak.putLong(time_);

        pak.putByte((byte) 2);
        pak.putLong(fileSize_);

        pak.putByte((byte) 3);
        pak.putString(mimeType_);
    }

    @Override
    public void unpackData(MessagePacker pak) throws PackException
    {
        byte fieldCnt = pak.getByte();
        // A count below 6 is rejected with code 3 before any field is read, so the object keeps
        // its earlier values.
        if (fieldCnt < 6)
        {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }

        // Each tag is checked before its value is read. A mismatch throws code 5, but fields
        // already read stay overwritten, so a failed unpack can leave the object partly updated.
        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        id_ = pak.getLong();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        dirId_ = pak.getLong();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        name_ = pak.getString();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        time_ = pak.getLong();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        fileSize_ = pak.getLong();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        mimeType_ = pak.getString();

        // skip fields added by newer protocol versions
        for (int i = 6; i < fieldCnt; i++)
        {
            // With a count of 8, this loop runs for i = 6 and 7, skipping the two unknown fields
            // so the packer ends just past this record.
            pak.skipField();
        }
    }
}
