package com.belrebex.protocol.task;

import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.Packable;

import java.util.ArrayList;

/**
 * A file attached to a task comment: source 1 a picture (url is where it was uploaded), source 2 a
 * cloud-disk file (url holds the file id and owner as JSON).
 * <p>
 * Packable record: a count byte, then a type tag and a value for each field in the order of
 * names(). size() is exactly what packData writes; unpackData reads the same layout and skips
 * fields that a newer sender adds after the known ones.
 */
public class TaskFile implements Packable
{
    protected String name_;
    protected String fileType_;
    protected long fileSize_;
    protected int source_;
    protected String url_;

    public TaskFile()
    {
        name_ = "";
        fileType_ = "";
        url_ = "";
    }

    public static ArrayList<String> names()
    {
        ArrayList<String> names = new ArrayList<String>(5);
        names.add("name");
        names.add("fileType");
        names.add("fileSize");
        names.add("source");
        names.add("url");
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

    public String getFileType()
    {
        return fileType_;
    }

    public void setFileType(String fileType)
    {
        fileType_ = fileType;
    }

    public long getFileSize()
    {
        return fileSize_;
    }

    public void setFileSize(long fileSize)
    {
        fileSize_ = fileSize;
    }

    public int getSource()
    {
        return source_;
    }

    public void setSource(int source)
    {
        source_ = source;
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
        // the count byte plus the tag bytes of the 5 fields
        int size = 6;
        size += MessagePacker.stringSize(name_);
        size += MessagePacker.stringSize(fileType_);
        size += MessagePacker.longSize(fileSize_);
        size += MessagePacker.intSize(source_);
        size += MessagePacker.stringSize(url_);
        return size;
    }

    @Override
    public void packData(MessagePacker pak)
    {
        pak.putByte((byte) 5);

        pak.putByte((byte) 3);
        pak.putString(name_);

        pak.putByte((byte) 3);
        pak.putString(fileType_);

        pak.putByte((byte) 2);
        pak.putLong(fileSize_);

        pak.putByte((byte) 2);
        pak.putInt(source_);

        pak.putByte((byte) 3);
        pak.putString(url_);
    }

    @Override
    public void unpackData(MessagePacker pak) throws PackException
    {
        byte fieldCnt = pak.getByte();
        if (fieldCnt < 5)
        {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }

        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        name_ = pak.getString();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        fileType_ = pak.getString();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        fileSize_ = pak.getLong();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        source_ = pak.getInt();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        url_ = pak.getString();

        // skip fields added by newer protocol versions
        for (int i = 5; i < fieldCnt; i++)
        {
            pak.skipField();
        }
    }
}
