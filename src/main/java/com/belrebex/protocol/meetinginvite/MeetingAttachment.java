/*
 * Holds a record of four values (two strings, an int and a long) and carries them to and from the
 * wire through MessagePacker. MeetingComment writes a list of these inside its own layout and
 * rebuilds each element with a fresh instance and unpackData. Any change to the field order or
 * tags here therefore changes that layout too.
 */
package com.belrebex.protocol.meetinginvite;

import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.Packable;

import java.util.ArrayList;

/**
 * Packable record: a count byte, then a type tag and a value for each field in the order of
 * names(). size() is exactly what packData writes; unpackData reads the same layout and skips
 * fields that a newer sender adds after the known ones.
 */
public class MeetingAttachment implements Packable
{
    protected String name_;
    protected int source_;
    protected String originalUrl_;
    protected long filesize_;

    public MeetingAttachment()
    {
        // Both strings start empty rather than null, so a fresh instance can be sized and packed
        // without setting them first.
        name_ = "";
        originalUrl_ = "";
    }

    public static ArrayList<String> names()
    {
        ArrayList<String> names = new ArrayList<String>(4);
        names.add("name");
        names.add("source");
        names.add("originalUrl");
        names.add("filesize");
        return names;
    }

    public String getName()
    {
        return name_;
    }

    public void setName(String name)
    {
        name_ = name;
    }

    public int getSource()
    {
        return source_;
    }

    public void setSource(int source)
    {
        source_ = source;
    }

    public String getOriginalUrl()
    {
        return originalUrl_;
    }

    public void setOriginalUrl(String originalUrl)
    {
        originalUrl_ = originalUrl;
    }

    public long getFilesize()
    {
        return filesize_;
    }

    public void setFilesize(long filesize)
    {
        filesize_ = filesize;
    }

    @Override
    public int size()
    {
        // the count byte plus the tag bytes of the 4 fields
        int size = 5;
        size += MessagePacker.stringSize(name_);
        size += MessagePacker.intSize(source_);
        size += MessagePacker.stringSize(originalUrl_);
        size += MessagePacker.longSize(filesize_);
        return size;
    }

    @Override
    public void packData(MessagePacker pak)
    {
        pak.putByte((byte) 4);

        pak.putByte((byte) 3);
        pak.putString(name_);

        // The int source and the long filesize both take tag 2, so the tag alone doesn't tell them
        // apart; position decides which read follows.
        pak.putByte((byte) 2);
        pak.putInt(source_);

        pak.putByte((byte) 3);
        pak.putString(originalUrl_);

        pak.putByte((byte) 2);
        pak.putLong(filesize_);
    }

    @Override
    public void unpackData(MessagePacker pak) throws PackException
    {
        byte fieldCnt = pak.getByte();
        // Fewer than 4 fields is rejected with code 3. More is accepted and the extras are skipped
        // at the end: a count of 6 reads the four known fields, then skips two.
        if (fieldCnt < 4)
        {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }

        // Each tag is checked before its value is read, and a mismatch throws code 5. Fields read
        // before the failure keep their new values, so a failed unpack can leave the object partly
        // overwritten.
        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        name_ = pak.getString();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        source_ = pak.getInt();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        originalUrl_ = pak.getString();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        filesize_ = pak.getLong();

        // skip fields added by newer protocol versions
        for (int i = 4; i < fieldCnt; i++)
        {
            pak.skipField();
        }
    }
}
