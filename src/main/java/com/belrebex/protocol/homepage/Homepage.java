/*
 * Holds a homepage layout of a name, a version, a list of shortcut groups, a list of data entries
 * and one int, and packs it to and from the shared field layout. Each list element is packed by
 * its own class. size() adds up the element sizes so a caller can allocate the buffer before
 * packData, and unpackData rebuilds both lists from the counts in the data.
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
public class Homepage implements Packable
{
    protected String name_;
    protected long version_;
    protected ArrayList<ShortCutGroup> shortCuts_;
    protected ArrayList<DataVo> data_;
    protected int commonUtilSize_;

    /**
     * The name and both lists start empty, so a new page packs as two zero-length lists; version_
     * and commonUtilSize_ start at 0.
     */
    public Homepage()
    {
        name_ = "";
        shortCuts_ = new ArrayList<ShortCutGroup>();
        data_ = new ArrayList<DataVo>();
    }

    public static ArrayList<String> names()
    {
        ArrayList<String> names = new ArrayList<String>(5);
        names.add("name");
        names.add("version");
        names.add("shortCuts");
        names.add("data");
        names.add("commonUtilSize");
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

    public long getVersion()
    {
        return version_;
    }

    public void setVersion(long version)
    {
        version_ = version;
    }

    public ArrayList<ShortCutGroup> getShortCuts()
    {
        return shortCuts_;
    }

    /**
     * Stores the caller's list itself, and unpackData later clears and refills that same list, so
     * the caller sees its contents replaced.
     */
    public void setShortCuts(ArrayList<ShortCutGroup> shortCuts)
    {
        shortCuts_ = shortCuts;
    }

    public ArrayList<DataVo> getData()
    {
        return data_;
    }

    public void setData(ArrayList<DataVo> data)
    {
        data_ = data;
    }

    public int getCommonUtilSize()
    {
        return commonUtilSize_;
    }

    public void setCommonUtilSize(int commonUtilSize)
    {
        commonUtilSize_ = commonUtilSize;
    }

    /**
     * The starting 8 is one count byte, five field tags and the extra element tag written after
     * each of the two list tags: 1 + 5 + 2.
     */
    @Override
    public int size()
    {
        // the count byte plus the tag bytes of the 5 fields
        int size = 8;
        size += MessagePacker.stringSize(name_);
        size += MessagePacker.longSize(version_);
        // A null list adds 1 to match the single zero byte that packData writes in place of an int
        // count and elements.
        if (shortCuts_ == null)
        {
            size += 1;
        }
        else
        {
            size += MessagePacker.intSize(shortCuts_.size());
            for (ShortCutGroup e1 : shortCuts_)
            {
                size += e1.size();
            }
        }
        if (data_ == null)
        {
            size += 1;
        }
        else
        {
            size += MessagePacker.intSize(data_.size());
            for (DataVo e2 : data_)
            {
                size += e2.size();
            }
        }
        size += MessagePacker.intSize(commonUtilSize_);
        return size;
    }

    @Override
    public void packData(MessagePacker pak)
    {
        pak.putByte((byte) 5);

        pak.putByte((byte) 3);
        pak.putString(name_);

        pak.putByte((byte) 2);
        pak.putLong(version_);

        // A list is written as tag 4, then the element tag 6, then an int count, then each
        // element's own packed record.
        pak.putByte((byte) 4);
        pak.putByte((byte) 6);
        if (shortCuts_ == null)
        {
            pak.putByte((byte) 0);
        }
        else
        {
            pak.putInt(shortCuts_.size());
            for (ShortCutGroup e3 : shortCuts_)
            {
                e3.packData(pak);
            }
        }

        pak.putByte((byte) 4);
        pak.putByte((byte) 6);
        if (data_ == null)
        {
            pak.putByte((byte) 0);
        }
        else
        {
            pak.putInt(data_.size());
            for (DataVo e4 : data_)
            {
                e4.packData(pak);
            }
        }

        pak.putByte((byte) 2);
        pak.putInt(commonUtilSize_);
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

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        version_ = pak.getLong();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 4))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        // A null list is replaced with a new one. An existing list, which may be one given through
        // setShortCuts, is cleared so elements from an earlier unpack do not remain.
        if (shortCuts_ == null)
        {
            shortCuts_ = new ArrayList<ShortCutGroup>();
        }
        shortCuts_.clear();
        int count5 = pak.getInt();
        // The count is bounded before ensureCapacity, so a negative value or one above 10485760
        // fails as a length error instead of reserving that much room.
        if (count5 > 10485760 || count5 < 0)
        {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
        shortCuts_.ensureCapacity(count5);
        for (int icount5 = 0; icount5 < count5; icount5++)
        {
            ShortCutGroup elem6 = new ShortCutGroup();
            // Each element reads its own count and fields. A failure there ends the whole unpack,
            // leaving the list with only the elements read so far.
            elem6.unpackData(pak);
            shortCuts_.add(elem6);
        }

        if (!MessagePacker.matchType(pak.getField().type, (byte) 4))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        if (data_ == null)
        {
            data_ = new ArrayList<DataVo>();
        }
        data_.clear();
        int count7 = pak.getInt();
        if (count7 > 10485760 || count7 < 0)
        {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
        data_.ensureCapacity(count7);
        for (int icount7 = 0; icount7 < count7; icount7++)
        {
            DataVo elem8 = new DataVo();
            elem8.unpackData(pak);
            data_.add(elem8);
        }

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        commonUtilSize_ = pak.getInt();

        // skip fields added by newer protocol versions
        for (int i = 5; i < fieldCnt; i++)
        {
            // Skips fieldCnt - 5 trailing fields, and none when the count is exactly 5.
            pak.skipField();
        }
    }
}
