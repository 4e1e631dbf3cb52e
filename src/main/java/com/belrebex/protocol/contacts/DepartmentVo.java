/*
 * Holds one department's eight values (four longs, three strings and one int) and moves them
 * through a MessagePacker. packData writes the values as tag/value pairs. unpackData rejects any
 * record with fewer fields than it knows, then reads the values back in the same positions. size
 * must add up the same pieces as packData, using intSize for the int and longSize for the longs.
 */
package com.belrebex.protocol.contacts;

import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.Packable;

import java.util.ArrayList;

/**
 * Packable record: a count byte, then a type tag and a value for each field in the order of
 * names(). size() is exactly what packData writes; unpackData reads the same layout and skips
 * fields that a newer sender adds after the known ones.
 */
public class DepartmentVo implements Packable
{
    /**
     * Declaration order matches names() and the wire order. A new field must be appended at the
     * end in names, size, packData and unpackData. Older receivers skip trailing fields, so
     * appending keeps them working.
     */
    protected long id_;
    protected long parentId_;
    protected String parentIds_;
    protected String name_;
    protected String descript_;
    protected int sequence_;
    protected long version_;
    protected long userCounts_;

    /**
     * Strings start empty rather than null. The setters store whatever they are given.
     */
    public DepartmentVo()
    {
        parentIds_ = "";
        name_ = "";
        descript_ = "";
    }

    /**
     * Returns a new list on each call, so callers may change it. Index i names the i-th value on
     * the wire.
     */
    public static ArrayList<String> names()
    {
        ArrayList<String> names = new ArrayList<String>(8);
        names.add("id");
        names.add("parentId");
        names.add("parentIds");
        names.add("name");
        names.add("descript");
        names.add("sequence");
        names.add("version");
        names.add("userCounts");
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

    public long getParentId()
    {
        return parentId_;
    }

    public void setParentId(long parentId)
    {
        parentId_ = parentId;
    }

    public String getParentIds()
    {
        return parentIds_;
    }

    public void setParentIds(String parentIds)
    {
        parentIds_ = parentIds;
    }

    public String getName()
    {
        return name_;
    }

    public void setName(String name)
    {
        name_ = name;
    }

    public String getDescript()
    {
        return descript_;
    }

    public void setDescript(String descript)
    {
        descript_ = descript;
    }

    public int getSequence()
    {
        return sequence_;
    }

    public void setSequence(int sequence)
    {
        sequence_ = sequence;
    }

    public long getVersion()
    {
        return version_;
    }

    public void setVersion(long version)
    {
        version_ = version;
    }

    public long getUserCounts()
    {
        return userCounts_;
    }

    public void setUserCounts(long userCounts)
    {
        userCounts_ = userCounts;
    }

    /**
     * Must match packData byte for byte. sequence_ uses intSize because packData writes it with
     * putInt, even though its tag byte is the same as the longs'.
     */
    @Override
    public int size()
    {
        // the count byte plus the tag bytes of the 8 fields
        int size = 9;
        size += MessagePacker.longSize(id_);
        size += MessagePacker.longSize(parentId_);
        size += MessagePacker.stringSize(parentIds_);
        size += MessagePacker.stringSize(name_);
        size += MessagePacker.stringSize(descript_);
        size += MessagePacker.intSize(sequence_);
        size += MessagePacker.longSize(version_);
        size += MessagePacker.longSize(userCounts_);
        return size;
    }

    @Override
    public void packData(MessagePacker pak)
    {
        // This field count must equal the number of tag/value pairs below, because unpackData
        // compares it with its own count of 8.
        pak.putByte((byte) 8);

        // Tag 2 precedes both the long fields and the int sequence. Tag 3 precedes each string.
        pak.putByte((byte) 2);
        pak.putLong(id_);

        pak.putByte((byte) 2);
        pak.putLong(parentId_);

        pak.putByte((byte) 3);
        pak.putString(parentIds_);

        pak.putByte((byte) 3);
        pak.putString(name_);

        pak.putByte((byte) 3);
        pak.putString(descript_);

        pak.putByte((byte) 2);
        pak.putInt(sequence_);

        pak.putByte((byte) 2);
        pak.putLong(version_);

        pak.putByte((byte) 2);
        pak.putLong(userCounts_);
    }

    @Override
    public void unpackData(MessagePacker pak) throws PackException
    {
        // Read as a signed byte, so a count above 127 arrives negative and fails the check below,
        // as does any count under 8.
        byte fieldCnt = pak.getByte();
        if (fieldCnt < 8)
        {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        // Fields are assigned as they are read, so a PackException part-way through leaves the
        // earlier fields already overwritten.
        id_ = pak.getLong();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        parentId_ = pak.getLong();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        parentIds_ = pak.getString();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        name_ = pak.getString();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        descript_ = pak.getString();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        // Read with getInt to mirror putInt. The tag check accepts 2 for both ints and longs, so
        // the read width comes only from this position.
        sequence_ = pak.getInt();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        version_ = pak.getLong();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        userCounts_ = pak.getLong();

        // skip fields added by newer protocol versions
        for (int i = 8; i < fieldCnt; i++)
        {
            // Each extra field counts as one whatever its size. For example, a count of 10 skips
            // two fields after userCounts.
            pak.skipField();
        }
    }
}
